// The desktop platform. The ad calls are a stand-in: there is no ad service on the desktop, so they only log.
package com.garridor.foshuffle;

import com.badlogic.gdx.Gdx;
import com.garridor.foshuffle.platform.GamePrefs;

/**
 * Each ad call only writes a log line. Tests verify those lines through the mocked logger, for
 * example "show interstitial".
 */
final class DesktopGamePrefs implements GamePrefs
{
	private static final String TAG = "DesktopGamePrefs";

	@Override
	public void setBannerVisible(boolean enabled) {
		Gdx.app.log(TAG, "banner visible: " + enabled);
	}

	@Override
	public void setNotificationsEnabled(boolean enabled) {
		Gdx.app.log(TAG, "notifications enabled: " + enabled);
	}

	@Override
	public void share(String text) {
		// Sharing puts the text on the clipboard. RoundTest checks the share text there.
		Gdx.app.getClipboard().setContents(text);
	}

	@Override
	public void openUrl(String url) {
		Gdx.net.openURI(url);
	}

	@Override
	public void hideAds() {
		Gdx.app.log(TAG, "hide ads");
	}

	@Override
	public void onGameStart() {
		Gdx.app.log(TAG, "game start");
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log(TAG, "show interstitial");
	}

	@Override
	public Boolean areNotificationsEnabled() {
		// setNotificationsEnabled only logs, so this reads whatever else wrote
		// SETTINGS/NOTIFICATIONS. An unset key counts as enabled.
		return Gdx.app.getPreferences("SETTINGS").getBoolean("NOTIFICATIONS", true);
	}

	// the banner's share of the screen height: no banner on the desktop
	@Override
	public float getBannerHeight() {
		return 0;
	}
}
