/*
 * Declares the platform hooks the game calls for banners, interstitials, ad removal,
 * notifications, game start, sharing text and opening URLs.
 */
package com.garridor.foshuffle.platform;

public interface GamePrefs
{
    void setBannerVisible(boolean enabled);
    void setNotificationsEnabled(boolean enabled);
    void share(String text);
    void openUrl(String url);

    void hideAds();
    void onGameStart();
    void showInterstitial();

    Boolean areNotificationsEnabled();
    float getBannerHeight();
}
