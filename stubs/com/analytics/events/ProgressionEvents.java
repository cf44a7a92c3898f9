// Stand-in for the analytics SDK, which can't be had here: each progression event is written to the log.
package com.analytics.events;

import com.badlogic.gdx.Gdx;

public final class ProgressionEvents {

	private ProgressionEvents() {
	}

	public static void addProgressionEvent(ProgressionStatus status, String deckType, String level) {
		Gdx.app.log("ProgressionEvents", status + " " + deckType + " " + level);
	}

	public static void addProgressionEvent(ProgressionStatus status, String deckType, String level, double score) {
		Gdx.app.log("ProgressionEvents", status + " " + deckType + " " + level + " score " + score);
	}
}
