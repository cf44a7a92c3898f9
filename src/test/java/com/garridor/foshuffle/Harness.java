/*
 * Replaces libGDX's global Gdx services with a headless application and mocked GL, graphics,
 * input, audio, network, clipboard and logger, so whole game sessions run inside a JVM test. A
 * test builds one with install() or start(); game time advances only when frames() or awaitTitle()
 * call render(). find() walks the current screen's Stage depth-first by button style or text, and
 * tap() sends a touch down and up to an actor's centre. The Gdx fields are static, so each new
 * Harness overwrites the previous one's services.
 */
package com.garridor.foshuffle;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Clipboard;
import com.garridor.foshuffle.billing.BillingStandIn;
import com.garridor.foshuffle.screens.TitleScreen2;
import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Runs the game as DesktopLauncher joins it, on libGDX's headless backend in a 720x1184 window, and taps its buttons. */
public final class Harness {
	static {
		try {
			// Runs once, before any Harness builds a headless application, so preferences the
			// tests write land under a fresh temporary home.
			System.setProperty("user.home", Files.createTempDirectory("foshuffle-prefs").toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each new Harness takes the next preferences directory (run0, run1, …), so each install
	 * starts with empty preferences.
	 */
	private static int runs;
	/**
	 * These mocks stay reachable so tests can verify clipboard contents, logged events, opened
	 * links and music playback.
	 */
	public final Clipboard clipboard = mock(Clipboard.class);
	public final ApplicationLogger logger = mock(ApplicationLogger.class);
	public final Net net = mock(Net.class);
	public final Music music = mock(Music.class);
	public FoShuffleGame game;

	private Harness() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// With a negative rate the backend runs no frames of its own, which is what lets the tests
		// call render() on their own thread.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = "run" + runs++;
		new HeadlessApplication(new ApplicationAdapter() {}, config) {
			{
				// With no updates the main loop only disposes its lifecycle listeners and ends: let it end before
				// the game starts, or it may dispose the Timer thread that the splash registers.
				try {
					mainLoopThread.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}

			// share() on the desktop writes through this clipboard, so RoundTest can check the
			// shared text on the mock.
			@Override
			public Clipboard getClipboard() {
				return clipboard;
			}
		};
		// Gdx.app.log calls reach this mock, which is how tests check the progression events and
		// the ad calls.
		Gdx.app.setApplicationLogger(logger);
		// stubOnly stops Mockito recording calls, which would otherwise pile up across every
		// rendered frame.
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// Non-zero handles make shader, program and buffer creation look successful.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenBuffer()).thenReturn(1);
		// Every shader query writes 1 into the result buffer, so each compile check passes.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		// Program queries report success only for GL_LINK_STATUS; any other query, such as a
		// count, reads 0.
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		// A fixed 720x1184 screen, and a 0.25 second delta on each render, so frames(4) moves the
		// game on by one second.
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return 720; }
			public int getHeight() { return 1184; }
			public int getBackBufferWidth() { return 720; }
			public int getBackBufferHeight() { return 1184; }
			public float getDeltaTime() { return 0.25f; }
		};
		// The stored processor is what stage() reads back: the Stage the current screen installed.
		Gdx.input = new MockInput() {
			InputProcessor processor;
			public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
			public InputProcessor getInputProcessor() { return processor; }
		};
		// RETURNS_MOCKS gives every new sound a mock instead of null; music always returns the one
		// shared mock that tests verify.
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		when(Gdx.audio.newMusic(any())).thenReturn(music);
		Gdx.net = net;
	}

	/** A new install: empty preferences; call launch() to start the game. */
	public static Harness install() {
		return new Harness();
	}

	/** A new install, started up to the title screen. */
	public static Harness start() {
		return install().launch();
	}

	/** Starts the game as the launcher does and waits for the title screen. */
	public Harness launch() {
		return create().awaitTitle();
	}

	public Harness create() {
		// The headless application was given an empty adapter, so the game is built here and
		// create() is called directly.
		game = DesktopLauncher.newGame();
		game.create();
		return this;
	}

	public Harness awaitTitle() {
		// Each render moves the splash's loading on; the loop ends once the screen switches to
		// TitleScreen2.
		while (!(game.getScreen() instanceof TitleScreen2)) {
			game.render();
		}
		// A further second of game time lets the title screen settle before a test reads it.
		return frames(4);
	}

	public BillingStandIn billing() {
		// The cast holds only while the game's purchase manager is a BillingStandIn, which own()
		// in the tests relies on.
		return (BillingStandIn) game.purchaseManager;
	}

	public Preferences prefs(String name) {
		return Gdx.app.getPreferences(name);
	}

	/** Renders n frames of a quarter second each. */
	public Harness frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
		}
		return this;
	}

	public Stage stage() {
		// The current screen's Stage is the input processor; anything else fails this cast.
		return (Stage) Gdx.input.getInputProcessor();
	}

	/** The buttons, then the labels, on the current screen that show the skin's button style or the text. */
	public List<Actor> find(String styleOrText) {
		List<Actor> found = new ArrayList<>();
		collect(stage().getRoot(), styleOrText, found);
		// List.sort is stable, so within buttons and within labels the depth-first order is kept,
		// and find("playLg").get(1) is the second such button met in the tree.
		found.sort((a, b) -> Boolean.compare(a instanceof Label, b instanceof Label)); // buttons before labels
		return found;
	}

	private void collect(Group group, String key, List<Actor> found) {
		for (Actor actor : group.getChildren()) {
			// A style match only counts plain Buttons whose style is the very instance the skin
			// keeps under the key; has() is checked first because Skin.get throws for a missing
			// name.
			boolean styled = actor instanceof Button && !(actor instanceof TextButton)
					&& game.getSkin().has(key, Button.ButtonStyle.class)
					&& ((Button) actor).getStyle() == game.getSkin().get(key, Button.ButtonStyle.class);
			// A text match needs the whole text to equal the key, so tap("9") hits the key
			// labelled 9 and not one labelled 19.
			boolean text = actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(key)
					|| actor instanceof Label && ((Label) actor).getText().toString().equals(key);
			if (styled || text) {
				found.add(actor);
			}
			// A group is added before its children, which is what makes the match order
			// depth-first.
			if (actor instanceof Group) {
				collect((Group) actor, key, found);
			}
		}
	}

	public boolean shows(String styleOrText) {
		return !find(styleOrText).isEmpty();
	}

	/** Taps the first actor that find() gives, where a player's finger would. */
	public Harness tap(String styleOrText) {
		List<Actor> found = find(styleOrText);
		if (found.isEmpty()) {
			throw new AssertionError("nothing on screen shows " + styleOrText);
		}
		return tap(found.get(0));
	}

	public Harness tap(Actor actor) {
		// Every ScrollPane above the actor is scrolled to it, centred vertically, and the visible
		// scroll jumps there at once so the touch lands on the actor.
		for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof ScrollPane) {
				ScrollPane pane = (ScrollPane) parent;
				Vector2 at = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
				pane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight(), false, true);
				pane.updateVisualScroll();
				frames(1);
			}
		}
		Stage stage = actor.getStage();
		// The actor's centre goes from its own coordinates to the stage's and then to screen
		// coordinates, because Stage.touchDown takes screen pixels.
		Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		// A down then an up at the same point is what a ClickListener counts as a click.
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
		// Two seconds of game time let the tap's transitions and actions finish before the test
		// looks again.
		return frames(8);
	}

	/** Every label's text on the current screen, one a line. */
	public String text() {
		StringBuilder out = new StringBuilder();
		collectText(stage().getRoot(), out);
		return out.toString();
	}

	private void collectText(Group group, StringBuilder out) {
		for (Actor actor : group.getChildren()) {
			// Only a label's own visibility flag is checked; labels are read depth-first, each
			// followed by a newline.
			if (actor instanceof Label && actor.isVisible()) {
				out.append(((Label) actor).getText()).append('\n');
			}
			if (actor instanceof Group) {
				collectText((Group) actor, out);
			}
		}
	}
}
