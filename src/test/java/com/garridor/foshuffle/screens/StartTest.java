/*
 * Checks a fresh install's start: the splash screen right after create(), then the title screen
 * with its four buttons, five chips and a play count of one.
 */
package com.garridor.foshuffle.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garridor.foshuffle.Harness;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void theSplashShowsWhileTheAssetsLoadThenTheTitleScreen() {
		// create() alone stops at the splash; awaitTitle() renders through the asset loading.
		Harness h = Harness.install().create();
		assertInstanceOf(TitleScreen.class, h.game.getScreen());
		h.awaitTitle();
		assertInstanceOf(TitleScreen2.class, h.game.getScreen());
		assertTrue(h.shows("playLg") && h.shows("about") && h.shows("noAds") && h.shows("settings"));
		assertTrue(h.text().contains("Chips:\n5"));
		// The first launch records a play count of one.
		assertEquals(1, h.prefs("STATS").getInteger("PLAY_COUNT"));
	}
}
