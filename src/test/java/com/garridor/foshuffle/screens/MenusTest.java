/*
 * Drives the menu screens through Harness: chip recharge at launch, the settings toggles and their
 * stored values, the about screen, unlocking suited mode, the values help screen and the locking
 * of difficulty levels. Each test starts a fresh install and checks the current screen's type, its
 * visible text, what find() returns and the preference files the screens write.
 */
package com.garridor.foshuffle.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.garridor.foshuffle.FoShuffleGame;
import com.garridor.foshuffle.Harness;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class MenusTest {

	private static final long MINUTE = 60000;

	@Test
	void chipsComeBackOneAMinuteUpToFive() {
		// chips before, minutes since the recharge fell due (negative: not due yet), chips after the start
		long[][] cases = {{2, -1, 2}, {2, 0, 3}, {0, 2, 3}, {2, 7, 5}};
		for (long[] c : cases) {
			Harness h = Harness.install();
			Preferences chips = h.prefs("CHIPS");
			chips.putInteger("NUM_CHIPS", (int) c[0]);
			// Half a minute is taken off so no case sits on a minute boundary: for {2, 0, 3} the
			// recharge fell due 30 s ago, giving one chip; for {2, 7, 5} it is 7.5 minutes late,
			// which gives eight chips, capped at five; for {2, -1, 2} it is still 30 s away.
			chips.putLong("NEXT_RECHARGE", System.currentTimeMillis() - c[1] * MINUTE - MINUTE / 2).flush();
			h.launch();
			assertEquals(c[2], FoShuffleGame.getChips(), () -> "case " + c[0] + " chips, " + c[1] + " minutes");
			assertTrue(h.text().contains("Chips:\n" + c[2]));
			// a chip spent now comes back where the recharge left off, or a whole minute later from five
			h.game.spendChip();
			long due = chips.getLong("NEXT_RECHARGE") - System.currentTimeMillis();
			// The 5 second tolerance covers the time spent rendering between writing the
			// preference and reading it back.
			assertEquals(c[2] == 5 ? MINUTE : MINUTE / 2, due, 5000, () -> "case " + c[0] + " chips, next chip in " + due + " ms");
		}
	}

	@Test
	void settingsTogglesFlipOnTheFirstTapAndAreKept() {
		Harness h = Harness.start();
		// The title screen starts the music on a new install.
		verify(h.music).play();
		h.tap("settings");
		assertInstanceOf(SettingsScreen.class, h.game.getScreen());
		// A new install shows all three toggles in the "on" style; one tap each turns them all
		// off, which also stops the music.
		List<Actor> toggles = h.find("on");
		assertEquals(3, toggles.size());
		for (Actor toggle : toggles) {
			h.tap(toggle);
		}
		verify(h.music).stop();
		Preferences settings = h.prefs("SETTINGS");
		assertFalse(settings.getBoolean("SOUNDS", true) || settings.getBoolean("MUSIC", true));
		assertFalse(h.game.adHandler.areNotificationsEnabled());
		// The second toggle controls music: turning it back on plays again, the title's play
		// making two, and the next tap leaves it off.
		h.tap(toggles.get(1));
		verify(h.music, times(2)).play();
		h.tap(toggles.get(1));
		h.tap("home");
		assertInstanceOf(TitleScreen2.class, h.game.getScreen());

		clearInvocations(h.music);
		// Relaunching in the same Harness keeps its preferences, so the music stays silent and all
		// three toggles show "off".
		h.launch();
		verify(h.music, never()).play();
		h.tap("settings");
		assertEquals(3, h.find("off").size());
	}

	@Test
	void aboutOpensTheIntroVideoAndPlaysOn() {
		Harness h = Harness.start();
		h.tap("about");
		assertInstanceOf(AboutScreen.class, h.game.getScreen());
		assertTrue(h.text().contains("A card counting game inspired by the world's greatest card player"));
		h.tap("watchIntro");
		verify(h.net).openURI("https://www.youtube.com/watch?v=JGbm9GMkWvs");
		// The about stage is kept to check, after leaving, that its actors were removed.
		Stage about = h.stage();
		h.tap("playLg");
		assertInstanceOf(ModeSelectScreen.class, h.game.getScreen());
		assertEquals(0, about.getActors().size, "the about screen left behind is disposed");
	}

	@Test
	void suitedModeOpensOnceNonSuitedWasCompletedBeyondPractice() {
		Harness h = Harness.start();
		h.tap("playLg");
		assertInstanceOf(ModeSelectScreen.class, h.game.getScreen());
		assertSuitedLocked(h, true);
		// The suited play button is disabled, so tapping it leaves mode select showing.
		h.tap(h.find("playLg").get(1));
		assertInstanceOf(ModeSelectScreen.class, h.game.getScreen());

		// Completions on Practice do not unlock suited mode; the Expert completion below does.
		h.prefs("NON_SUITED_COMPLETIONS").putInteger("Practice", 4).flush();
		h.tap("home").tap("playLg");
		assertSuitedLocked(h, true);

		h.prefs("NON_SUITED_COMPLETIONS").putInteger("Expert", 1).flush();
		h.tap("home").tap("playLg");
		assertSuitedLocked(h, false);
		h.tap(h.find("playLg").get(1));
		assertInstanceOf(DifficultySelectScreen.class, h.game.getScreen());
		assertTrue(h.game.isSuited());
	}

	private static void assertSuitedLocked(Harness h, boolean locked) {
		Button suitedPlay = (Button) h.find("playLg").get(1);
		assertEquals(locked, suitedPlay.isDisabled());
		assertEquals(locked, h.text().contains("Complete non-suited mode on any non-practice difficulty to unlock"));
		// The suited values button shows only once suited mode is unlocked.
		assertEquals(locked ? 1 : 2, h.find("values").size());
	}

	@Test
	void cardValuesShowRankOrRankAndSuit() {
		Harness h = Harness.start();
		// A Beginner completion unlocks suited mode, so its values button, the second one found,
		// exists.
		h.prefs("NON_SUITED_COMPLETIONS").putInteger("Beginner", 1).flush();
		h.tap("playLg").tap("values");
		assertInstanceOf(ValuesHelpScreen.class, h.game.getScreen());
		List<Integer> nonSuited = new ArrayList<>();
		List<Integer> suited = new ArrayList<>();
		for (int rank = 1; rank <= 13; rank++) {
			for (int suit = 0; suit < 4; suit++) {
				nonSuited.add(rank);
				// Suited values add 13 for each suit: rank 1 appears as 1, 14, 27 and 40.
				suited.add(rank + 13 * suit);
			}
		}
		assertEquals(nonSuited, shownValues(h));
		h.tap("back");
		assertInstanceOf(ModeSelectScreen.class, h.game.getScreen());
		h.tap(h.find("values").get(1));
		assertEquals(suited, shownValues(h));
	}

	/** The number each card of the values screen shows, read from its digit images. */
	private static List<Integer> shownValues(Harness h) {
		List<Integer> values = new ArrayList<>();
		List<Actor> all = new ArrayList<>();
		all.add(h.stage().getRoot());
		// Children are appended to the list as it is read, which walks the tree breadth-first
		// without recursion; a Stack's own children are not walked.
		for (int i = 0; i < all.size(); i++) {
			Actor actor = all.get(i);
			if (actor instanceof Stack) {
				String number = "";
				for (Actor digit : ((Group) ((Stack) actor).getChild(1)).getChildren()) {
					Texture texture = ((TextureRegionDrawable) ((Image) digit).getDrawable()).getRegion().getTexture();
					// Each digit image's asset file name, with every non-digit removed, gives one
					// digit, joined in child order.
					number += h.game.assetManager.getAssetFileName(texture).replaceAll("\\D", "");
				}
				values.add(Integer.parseInt(number));
			} else if (actor instanceof Group) {
				all.addAll(List.of(((Group) actor).getChildren().toArray()));
			}
		}
		return values;
	}

	@Test
	void levelsOpenByTheBestCountOfTheLevelBefore() {
		Harness h = Harness.start();
		h.tap("playLg").tap("playLg");
		assertInstanceOf(DifficultySelectScreen.class, h.game.getScreen());
		// The six play buttons, Practice to Master: only Practice and Beginner start open.
		assertEquals(List.of(false, false, true, true, true, true), locked(h));
		assertTrue(h.text().contains("Count 12 cards\non Beginner to unlock"));

		Preferences best = h.prefs("NON_SUITED_BEST_COUNTS");
		// A best count of 11 on Beginner still leaves Intermediate locked; 12 opens it.
		best.putInteger("Beginner", 11).flush();
		assertEquals(List.of(false, false, true, true, true, true), reenter(h));
		best.putInteger("Beginner", 12).putInteger("Intermediate", 15).putInteger("Professional", 19).flush();
		// Intermediate's 15 opens Professional, but Professional's 19 is not enough for Expert.
		assertEquals(List.of(false, false, false, false, true, true), reenter(h));
		best.putInteger("Professional", 20).putInteger("Expert", 25).flush();
		// Professional's 20 and Expert's 25 open the last two levels.
		assertEquals(List.of(false, false, false, false, false, false), reenter(h));

		h.prefs("NON_SUITED_STARS").putInteger("Practice", 3).putInteger("Beginner", 2).flush();
		h.prefs("NON_SUITED_COMPLETIONS").putInteger("Practice", 2).flush();
		reenter(h);
		assertTrue(h.text().contains("Completions: 2\n"));
		assertTrue(h.text().contains("Best Count: 12 cards\n"));
		// Six levels of three stars make 18; three gold on Practice and two on Beginner leave 13
		// grey.
		assertEquals(6 * 3 - 3 - 2, h.find("star-grey").size());
	}

	/** Back to mode select and into non-suited's levels again; which levels are locked. */
	private static List<Boolean> reenter(Harness h) {
		h.tap("back");
		assertInstanceOf(ModeSelectScreen.class, h.game.getScreen());
		h.tap("playLg");
		return locked(h);
	}

	private static List<Boolean> locked(Harness h) {
		List<Boolean> locked = new ArrayList<>();
		// The disabled flag of each play button, in find() order from Practice to Master.
		for (Actor play : h.find("playLg")) {
			locked.add(((Button) play).isDisabled());
		}
		return locked;
	}
}
