package com.garridor.foshuffle.platform;

public interface GamePrefs
{
    void setMusic(boolean enabled);
    void setHints(boolean enabled);
    void setName(String name);
    void setLanguage(String code);

    void clearProgress();
    void resetData();

    Boolean getMusic();
    float getVolume();
}
