/*
 * Plays counting rounds on GameScreen2 and the final card selection on GameScreen through Harness
 * taps, checking the running count, chips, stars, best counts, completions and logged events.
 * Helpers share the navigation: enter() picks a mode and level, awaitInput() waits for the guess
 * table, type() enters a number and submits it, and value() turns a dealt card's text into its
 * count. A card's first space-separated word is its rank and its third the suit letter.
 */
package com.garridor.foshuffle.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.garridor.foshuffle.FoShuffleGame;
import com.garridor.foshuffle.Harness;
import java.util.List;
import org.junit.jupiter.api.Test;

class RoundTest {

	/**
	 * A rank's index plus one is its value, so A counts 1 and K 13.
	 */
	private static final List<String> RANKS = List.of("A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K");
	/**
	 * In suited mode a card also adds 13 times its suit's index here: D adds 0, S adds 39.
	 */
	private static final String SUITS = "DCHS";

	@Test
	void aCountingRound() {
		Harness h = Harness.start();
		GameScreen2 round = enter(h, 0, 0);
		verify(h.logger).log("ProgressionEvents", "Start NON_SUITED Practice");
		assertTrue(h.text().contains("The goal is to correctly determine the final card in the deck"));
		h.tap("arrowRight");
		assertTrue(h.text().contains("You can do this by counting the cards as they are dealt"));
		h.tap("arrowLeft");
		assertTrue(h.text().contains("The goal is to correctly determine the final card in the deck"));
		// The sixth radio button jumps to the last help page.
		h.tap(h.find("radio").get(5));
		assertTrue(h.text().contains("The last thing to do is select the final card!"));
		h.tap("Dont Show Again").tap("playLg");
		// "Dont Show Again" turns the help flag off before the round starts.
		assertFalse(h.game.getShowHelp());

		awaitInput(h, round);
		// Practice deals one card before asking for the count, leaving 51.
		assertEquals(51, round.deck.size());
		// An empty submit, then a digit typed and removed with "<", brings no feedback.
		h.tap("submit").tap("9").tap("<");
		assertNull(round.feedbackTable);
		type(h, round.runningCount);
		assertTrue(h.text().contains("Nice job!\nYou made it through 1 cards!"));
		h.tap("continue");
		awaitInput(h, round);
		assertEquals(50, round.deck.size());

		type(h, round.runningCount + 1);
		h.tap("mainMenu");
		// With help turned off, non-suited Beginner opens without its help table.
		assertNull(enter(h, 0, 1).helpTable);
		h.prefs("NON_SUITED_COMPLETIONS").putInteger("Beginner", 1).flush();
		h.tap("home");
		// The flag cleared in non-suited mode does not hide help on suited Practice.
		assertNotNull(enter(h, 1, 0).helpTable);
	}

	@Test
	void theCountAddsTheRankAndInSuitedModeTheSuit() {
		for (int mode = 0; mode < 2; mode++) {
			Harness h = Harness.start();
			h.prefs("NON_SUITED_COMPLETIONS").putInteger("Beginner", 1).flush();
			GameScreen2 round = enter(h, mode, 1);
			// Beginner deals three cards before asking, so those three are copied before the deck
			// changes.
			List<String> dealt = List.copyOf(round.deck.subList(0, 3));
			h.tap("cross");
			awaitInput(h, round);
			int expected = 0;
			for (String card : dealt) {
				expected += value(card, mode == 1);
			}
			assertEquals(expected, round.runningCount, dealt::toString);
			type(h, expected);
			assertTrue(h.text().contains("You made it through 3 cards!"));
		}
	}

	@Test
	void aWrongCountCostsAChipAndWithNoneLeftTheGameEnds() {
		Harness h = Harness.install();
		h.prefs("CHIPS").putInteger("NUM_CHIPS", 1).flush();
		h.prefs("STATS").putInteger("PLAY_COUNT", 1).flush();
		h.launch();
		GameScreen2 round = enter(h, 0, 0);
		h.tap("cross");
		awaitInput(h, round);
		type(h, round.runningCount + 1);
		// The wrong-count feedback shows the true count beside the typed one.
		assertTrue(h.text().contains("The Count was: " + round.runningCount + "\nYou Counted: " + (round.runningCount + 1)));
		// Continuing spends the only chip.
		h.tap("continueForChip");
		assertEquals(0, FoShuffleGame.getChips());
		assertTrue(h.text().contains("Chips:\n0"));

		awaitInput(h, round);
		type(h, round.runningCount + 1);
		// With no chips the continue button is disabled, and tapping it leaves the round showing.
		assertTrue(((Button) h.find("continueForChip").get(0)).isDisabled());
		h.tap("continueForChip");
		assertSame(round, h.game.getScreen());
		h.tap("mainMenu");
		assertInstanceOf(TitleScreen2.class, h.game.getScreen());
		assertTrue(h.text().contains("Chips:\n0"));
		// Leaving after the loss logs a fail event, shows an interstitial and records one star for
		// Practice.
		verify(h.logger).log("ProgressionEvents", "Fail NON_SUITED Practice score 1.0");
		verify(h.logger).log("DesktopGamePrefs", "show interstitial");
		assertEquals(1, h.prefs("NON_SUITED_STARS").getInteger("Practice"));
	}

	@Test
	void theBestCountIsKeptPerLevelAndMode() {
		Harness h = Harness.start();
		playOut(h, enter(h, 0, 0), 2);
		Preferences best = h.prefs("NON_SUITED_BEST_COUNTS");
		// Two right counts before the miss give Practice a best of 2; the later run of one does
		// not lower it.
		assertEquals(2, best.getInteger("Practice"));
		playOut(h, enter(h, 0, 0), 1);
		assertEquals(2, best.getInteger("Practice"));
		assertFalse(best.contains("Beginner"));
		// Only the played level and mode get a best count key.
		assertFalse(h.prefs("SUITED_BEST_COUNTS").contains("Practice"));
		verify(h.logger, never()).log("DesktopGamePrefs", "show interstitial");
	}

	/** Counts right a number of times, then wrong, and leaves for the main menu. */
	private static void playOut(Harness h, GameScreen2 round, int rightCounts) {
		h.tap("cross");
		for (int i = 0; i < rightCounts; i++) {
			awaitInput(h, round);
			type(h, round.runningCount);
			h.tap("continue");
		}
		awaitInput(h, round);
		type(h, round.runningCount + 1);
		h.tap("mainMenu");
	}

	@Test
	void practiceOffersASkipAfterAStreakOverFour() {
		Harness h = Harness.start();
		GameScreen2 round = enter(h, 0, 0);
		h.tap("cross");
		for (int streak = 1; streak <= 5; streak++) {
			awaitInput(h, round);
			type(h, round.runningCount);
			// The skip button shows only once Practice reaches a streak of five right counts.
			assertEquals(streak > 4, h.find("skip").get(0).isVisible(), "streak " + streak);
			if (streak < 5) {
				h.tap("continue");
			}
		}
		h.tap("skip");
		assertInstanceOf(DifficultySelectScreen.class, h.game.getScreen());

		// From the difficulty select screen straight into Beginner; two right counts there bring
		// no skip.
		round = enter(h, -1, 1);
		h.tap("cross");
		for (int i = 0; i < 2; i++) {
			awaitInput(h, round);
			type(h, round.runningCount);
			assertFalse(h.find("skip").get(0).isVisible());
			h.tap("continue");
		}
	}

	@Test
	void theFinalCardIsChosenAndRevealed() {
		Harness h = Harness.start();
		GameScreen finalCard = countAllCards(h, 0, 0);
		String last = h.game.getFinalCard();
		// Non-suited mode offers 13 cards, one per rank, so the right one is the grid child at the
		// final card's rank index.
		assertEquals(13, finalCard.cardGrid.getChildren().size);
		h.tap(finalCard.cardGrid.getChildren().get(RANKS.indexOf(last.split(" ")[0])));
		h.tap(finalCard.finalCardButton);
		assertTrue(h.text().contains("Nice job!\nYou are a true card shark!"));
		// A right final card gives all three stars, a completion and a best count of 51.
		assertEquals(0, h.find("star-grey").size());
		assertEquals(3, h.prefs("NON_SUITED_STARS").getInteger("Master"));
		assertEquals(1, h.prefs("NON_SUITED_COMPLETIONS").getInteger("Master"));
		assertEquals(51, h.prefs("NON_SUITED_BEST_COUNTS").getInteger("Master"));
		verify(h.logger).log("ProgressionEvents", "Complete NON_SUITED Master score 0.0");
		h.tap("share");
		// Share goes through the platform's share(), which on the desktop writes to the clipboard.
		verify(h.clipboard).setContents(contains("I just beat #51Shuffle!"));
		h.tap("continue");
		assertInstanceOf(DifficultySelectScreen.class, h.game.getScreen());
		// No chip was spent, so the count is still the starting five.
		assertEquals(5, FoShuffleGame.getChips());
		assertEquals(0, finalCard.stage.getActors().size, "the final selection left behind is disposed");
		// winSound is a mock from RETURNS_MOCKS, so its dispose can be verified.
		verify(finalCard.winSound).dispose();
	}

	@Test
	void aWrongLastCountCostsAChipBeforeTheFinalSelection() {
		Harness h = Harness.start();
		countAllCards(h, 0, 1);
		// The miss on the last count costs one chip before the final selection.
		assertEquals(4, FoShuffleGame.getChips());
	}

	@Test
	void aWrongFinalCardLosesInBothModesAndCostsAChip() {
		for (int mode = 0; mode < 2; mode++) {
			Harness h = Harness.start();
			GameScreen finalCard = countAllCards(h, mode, 0);
			String[] last = h.game.getFinalCard().split(" ");
			int rank = RANKS.indexOf(last[0]);
			int suit = SUITS.indexOf(last[2]);
			// non-suited: the next rank of the final card's suit; suited: the same rank in the next suit
			int wrong = mode == 0 ? (rank + 1) % 13 : rank * 4 + (suit + 1) % 4;
			assertEquals(mode == 0 ? 13 : 52, finalCard.cardGrid.getChildren().size);
			h.tap(finalCard.cardGrid.getChildren().get(wrong));
			h.tap(finalCard.finalCardButton);
			assertTrue(h.text().contains("Oops!\nYou are almost there!"));
			// A wrong final card still earns two stars and keeps the best count of 51, but records
			// no completion.
			assertEquals(1, h.find("star-grey").size());
			String prefix = mode == 0 ? "NON_SUITED_" : "SUITED_";
			assertEquals(2, h.prefs(prefix + "STARS").getInteger("Master"));
			assertFalse(h.prefs(prefix + "COMPLETIONS").contains("Master"));
			assertEquals(51, h.prefs(prefix + "BEST_COUNTS").getInteger("Master"));
			h.tap("continueForChip");
			assertEquals(4, FoShuffleGame.getChips());
			assertInstanceOf(DifficultySelectScreen.class, h.game.getScreen());
		}
	}

	/** Opens every level, plays Master in the mode, counts the 51 cards (off by miss) and goes on to the final selection. */
	private static GameScreen countAllCards(Harness h, int mode, int miss) {
		// A best count of 51 on each of the first five levels opens Master in both modes; the
		// Beginner completion below opens suited mode.
		for (String prefs : new String[] {"NON_SUITED_BEST_COUNTS", "SUITED_BEST_COUNTS"}) {
			for (int level = 0; level < 5; level++) {
				h.prefs(prefs).putInteger(FoShuffleGame.levelNames[level], 51);
			}
			h.prefs(prefs).flush();
		}
		h.prefs("NON_SUITED_COMPLETIONS").putInteger("Beginner", 1).flush();
		GameScreen2 round = enter(h, mode, 5);
		h.tap("cross");
		awaitInput(h, round);
		// The 51 counted cards plus the final one cover the deck: 4 × 91 = 364 in non-suited mode,
		// and 1 + … + 52 = 1378 in suited.
		assertEquals(mode == 0 ? 364 : 1378, round.runningCount + value(h.game.getFinalCard(), mode == 1));
		type(h, round.runningCount + miss);
		assertTrue(h.text().contains(miss == 0 ? "You counted the first 51 cards!" : "You Counted: " + (round.runningCount + miss)));
		// Either continue leads on to the final card selection, returned as the current screen.
		h.tap(miss == 0 ? "continue" : "continueForChip");
		return (GameScreen) h.game.getScreen();
	}

	/** From the title (mode -1: from the difficulty select screen) into a level of non-suited (0) or suited (1) mode. */
	private static GameScreen2 enter(Harness h, int mode, int level) {
		// Mode -1 starts on the difficulty select screen, so only the level is tapped.
		if (mode >= 0) {
			h.tap("playLg").tap(h.find("playLg").get(mode));
		}
		h.tap(h.find("playLg").get(level));
		return (GameScreen2) h.game.getScreen();
	}

	private static void awaitInput(Harness h, GameScreen2 round) {
		// Up to 400 frames, 100 seconds of game time, for the dealing to end and the guess table
		// to show, then two more for it to settle.
		for (int i = 0; i < 400 && !round.inputTable.isVisible(); i++) {
			h.frames(1);
		}
		h.frames(2);
	}

	private static void type(Harness h, int count) {
		// Each digit is tapped as a number key's text, so 27 taps "2", then "7", then submit.
		for (char digit : String.valueOf(count).toCharArray()) {
			h.tap(String.valueOf(digit));
		}
		h.tap("submit");
	}

	private static int value(String card, boolean suited) {
		String[] parts = card.split(" ");
		// A card whose first word is Q and third is H counts 12 in non-suited mode and 12 + 13 × 2
		// = 38 in suited.
		return RANKS.indexOf(parts[0]) + 1 + (suited ? 13 * SUITS.indexOf(parts[2]) : 0);
	}
}
