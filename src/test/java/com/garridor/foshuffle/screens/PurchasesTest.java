/*
 * Checks that buying ad removal through the game's BillingStandIn fails while the product is
 * unowned and succeeds once own() has marked it, that the result survives a relaunch, and that
 * restore from settings reports nothing to restore or removes the ads accordingly.
 */
package com.garridor.foshuffle.screens;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garridor.foshuffle.FoShuffleGame;
import com.garridor.foshuffle.Harness;
import org.junit.jupiter.api.Test;

class PurchasesTest {

	@Test
	void removeAdsIsRefusedUnpaidAndKeptOncePaid() {
		Harness h = Harness.start();
		h.tap("noAds");
		assertTrue(h.text().contains("Purchase failed: Not paid"));
		assertFalse(FoShuffleGame.hasRemovedAds());
		assertTrue(h.shows("noAds"));

		// After own() the same purchase tap succeeds, and the title screen drops its ad button.
		h.billing().own("remove_ads");
		h.tap("noAds");
		assertTrue(h.text().contains("Ads removed"));
		assertTrue(FoShuffleGame.hasRemovedAds());
		assertFalse(h.shows("noAds"));
		assertTrue(h.shows("about"));

		// A relaunch in the same Harness keeps the purchase, so the ad button stays hidden.
		h.launch();
		assertFalse(h.shows("noAds"));
	}

	@Test
	void restoreFindsNothingUnpaidAndRemovesTheAdsWhenOwned() {
		Harness h = Harness.start();
		h.tap("settings").tap("restore");
		assertTrue(h.text().contains("No purchases to restore"));
		assertFalse(FoShuffleGame.hasRemovedAds());

		h.billing().own("remove_ads");
		h.tap("restore");
		assertTrue(h.text().contains("Purchases restored: ads removed"));
		assertTrue(FoShuffleGame.hasRemovedAds());
		h.tap("home");
		assertFalse(h.shows("noAds"));
	}
}
