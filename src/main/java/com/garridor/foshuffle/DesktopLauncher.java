/*
 * Starts the game in a fixed 450 by 740 window. It uses DesktopGamePrefs for settings and
 * BillingStandIn as the purchase manager, so store calls get answers without a real billing
 * service.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.garridor.foshuffle.billing.BillingStandIn;

public final class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("51 Shuffle");
		// the portrait 720:1184 shape the game is laid out for
		config.setWindowedMode(450, 740);
		config.setResizable(false);
		new Lwjgl3Application(newGame(), config);
	}

	static FoShuffleGame newGame() {
		FoShuffleGame game = new FoShuffleGame(new DesktopGamePrefs());
		// The manager is assigned before the game is passed to the application, so it is already
		// in place when the game starts.
		game.purchaseManager = new BillingStandIn();
		return game;
	}
}
