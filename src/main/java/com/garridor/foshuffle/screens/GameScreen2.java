/*
 * Runs one counting game: a 52-card deck is built from the game's rank and suit tables and
 * shuffled, its last card is stored as the final card, and render deals cards from the front on a
 * timer while adding each card's value to a running count. After cardLimit cards, or when only the
 * final card remains, the keypad input fades in and the timer stops. submitGuess compares the
 * typed guess with the count and shows an overlay built by buildFeedbackTable.
 * continueAfterFeedback then resumes dealing, moves to the final selection screen after the last
 * round, or ends the game after a wrong answer with no chips left. The flags isWaiting, isLastCard
 * and isCorrect carry state between these steps, and the listener objects are each given this
 * screen.
 */
package com.garridor.foshuffle.screens;

import com.analytics.events.ProgressionEvents;
import com.analytics.events.ProgressionStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garridor.foshuffle.ButtonPressListener;
import com.garridor.foshuffle.FoShuffleGame;
import com.garridor.foshuffle.HowToPlayCarousel;
import com.garridor.foshuffle.ResultBanner;

import java.util.ArrayList;
import java.util.Collections;

public final class GameScreen2 implements Screen {

	/**
	 * Static, so it is shared by every instance and overwritten by each constructor; render deals
	 * at most this many cards per round before asking for a guess.
	 */
	private static int cardLimit;
	private float fontBase;
	private float buttonHeight;
	private float buttonWidth;
	private float headerHeightPct = 0.08f;
	private final Skin skin;
	ArrayList<String> deck;
	/**
	 * Sum of the values of every card dealt so far, across all rounds; it is never reset after
	 * construction.
	 */
	int runningCount;
	/**
	 * Parsed guess from the last submit, kept so the feedback table can show it beside the real
	 * count.
	 */
	int guessValue;
	/**
	 * Cards dealt in finished rounds; it grows by roundCards in submitGuess on a correct answer
	 * and in continueAfterFeedback after a wrong one.
	 */
	int streak;
	int lives;
	/**
	 * Cards dealt since the last guess; reset to 0 in continueAfterFeedback.
	 */
	int roundCards;
	int maxGuessLength;
	boolean isCorrect;
	/**
	 * Set in submitGuess once only the final card is left in the deck; the next continue then goes
	 * to the final selection screen.
	 */
	boolean isLastCard;
	/**
	 * True while the input is shown and a guess is awaited; it freezes flipTimer in render.
	 */
	boolean isWaiting;
	/**
	 * While this is false, render deals nothing and updates no labels; the constructor sets it
	 * only when the help overlay is skipped.
	 */
	boolean readyToFlip;
	
	/**
	 * Seconds between dealt cards, and also how long each card takes to slide to the discard pile,
	 * so one card lands just as the next one starts.
	 */
	private float flipDelay = 1.2f;
	private float flipTimer = 0;
	String guess;
	Label countLabel;
	Label messageLabel;
	Label streakLabel;
	Label hintLabel;
	private Label guessLabel;
	Button dontShowBox;
	TextButton continueButton;
	private TextButton discardButton;
	private TextButton deckButton;
	Table topPanel;

	private Table mainTable;
	Table inputTable;
	Table helpTable;
	Table feedbackTable;

	private Sound slideSound;
	Sound pointSound, switchSound, buzzSound;
	final FoShuffleGame game;
	final Stage stage;
	
	public GameScreen2(final FoShuffleGame game, int cardTarget) {
		this.game = game;
		this.game.adHandler.hideAds(); //We want to hide ads if any were being shown...
		cardLimit = cardTarget;

		roundCards = 0;
		runningCount = 0;
		streak = 0;
		guess = "";
		maxGuessLength = 5;
		lives = 3;

		isWaiting = false;
		isLastCard = false;

		// Button size follows screen height: 20% of it, with width height/1.4; a 1920 px tall
		// screen gives 384 by about 274 px.
		buttonHeight = Gdx.graphics.getHeight()*0.2f;
		buttonWidth = buttonHeight / 1.4f;

		fontBase = FoShuffleGame.scale; //Use the game's global scale for fonts.


		// Create the Stage
		stage = new Stage(new ScreenViewport());

		// Get the Skin from the game
		skin = game.getSkin();
		// Added first so every later actor draws over it.
		Image bg = new Image(game.assetManager.get("fancy/bg-normal.png", Texture.class));
		bg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage.addActor(bg);

		buildDeck();
		Gdx.app.log("GAMESCREEN", deck.toString()); //Print the whole deck to the log.
		// Shuffled in place; the last element after shuffling is the final card recorded below and
		// is never dealt.
		Collections.shuffle(deck);

		mainTable = new Table();
		mainTable.setFillParent(true);
		// Hidden until show() fades it in.
		mainTable.setVisible(false);
		
		mainTable.top();
		// Top padding clears the top panel, which is a separate stage actor; the bottom padding
		// reserves a share of the height given by the banner offset.
		mainTable.padTop(FoShuffleGame.getPanelHeight()*1.05f);
		mainTable.padBottom(Value.percentHeight(game.getBannerOffset(), mainTable));
		mainTable.defaults().space(Value.percentHeight(0.01f, mainTable));

		
		discardButton = new TextButton("Discard", skin);
		discardButton.getLabel().setFontScale(fontBase*0.8f);
		discardButton.setVisible(false);
		mainTable.add(discardButton).size(buttonWidth, buttonHeight).expandX();
		
		Button panel = new Button(skin.get("greenPanel",  Button.ButtonStyle.class));
		countLabel = new Label("Count:\n"+runningCount, skin);
		countLabel.setAlignment(Align.center);
		countLabel.setFontScale(fontBase*0.6f);
		panel.add(countLabel);
		mainTable.add(panel).size(Value.percentWidth(0.2f, mainTable));
		
		deckButton = new TextButton("Current\nDeck", skin);
		deckButton.getLabel().setFontScale(fontBase*0.65f);
		
		//Use the card back as the deck button's image.
		TextureRegionDrawable deckBack = new TextureRegionDrawable(new TextureRegion(game.assetManager.get("fancy/cards/cardBackRed1.png", Texture.class)));
		TextButton.TextButtonStyle newTBS = skin.get(TextButton.TextButtonStyle.class);
		// The skin's default style is a shared object, so it is copied before its up drawable is
		// replaced; changing it directly would give every default TextButton the card back.
		TextButton.TextButtonStyle currentTBS = new TextButton.TextButtonStyle(newTBS);
		currentTBS.up = deckBack;
		deckButton.setStyle(currentTBS);
		
		
		mainTable.add(deckButton).size(buttonWidth, buttonHeight).expandX();
		mainTable.row();
		
		// Input Table
		
		Table t = new Table(); //Should be located inside the mainTable.
		
		//filename: fancy/header-whats-the-count.png
		
		TextureRegionDrawable textureDrawable = new TextureRegionDrawable(new TextureRegion(game.assetManager.get("fancy/header-whats-the-count.png", Texture.class)));
		Image img = new Image(textureDrawable);
		img.setScaling(Scaling.fit);
		t.add(img).width(Value.percentWidth(0.80f, mainTable)).height(Value.percentHeight(headerHeightPct, mainTable));
		t.row();
		
		panel = new Button(skin.get("greenPanel",  Button.ButtonStyle.class));
		guessLabel = new Label(guess, skin);
		guessLabel.setFontScale(fontBase*1.2f);
		panel.add(guessLabel);
		t.add(panel).width(Value.percentWidth(0.35f, t)).height(Value.percentHeight(0.10f, mainTable));
		t.row();
		
		Table keypad = new Table();
		
		//Default Padding
		
		keypad.defaults().pad(Value.percentHeight(-0.0075f, keypad));
		
		//Row 1
		keypad.add(createKeyButton("7")).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("8")).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("9")).size(Value.percentHeight(0.25f, keypad));
		
		keypad.row();
		//Row 2
		keypad.add(createKeyButton("4")).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("5")).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("6")).size(Value.percentHeight(0.25f, keypad));
		
		keypad.row();
		//Row 3
		keypad.add(createKeyButton("1")).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("2")).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("3")).size(Value.percentHeight(0.25f, keypad));
		
		keypad.row();
		//Row 4
		TextButton blankBtn = createKeyButton("");
		// Invisible placeholder that keeps 0 in the middle column.
		blankBtn.setVisible(false);
		
		keypad.add(blankBtn).size(Value.percentHeight(0.25f, keypad));
		keypad.add(createKeyButton("0")).size(Value.percentHeight(0.25f, keypad));
		
		
		final TextButton backSpace = createKeyButton("<");
		// Drops the listeners createKeyButton attached, so this key keeps only the two listeners
		// added next.
		backSpace.clearListeners();
		
		backSpace.addListener(new ButtonPressListener());
		backSpace.addListener(new BackspaceClickListener(this));
		
		keypad.add(backSpace).size(Value.percentHeight(0.25f, keypad));
		
		t.add(keypad).grow();
		t.row();
		
		Button submitButton = new Button(skin.get("submit", Button.ButtonStyle.class));
		submitButton.addListener(new ButtonPressListener());
		submitButton.addListener(new SubmitClickListener(this));
		
		t.add(submitButton).width(Value.percentWidth(0.40f, t)).height(Value.percentHeight(0.15f, t)).bottom();
		inputTable = t;
		inputTable.setVisible(false);
		// Spans all three columns of the row above and takes the remaining space.
		mainTable.add(inputTable).colspan(3).grow();
		mainTable.row();
		
		//PRE-BUILD FEEDBACK TABLE
		
		messageLabel = new Label("", skin);
		messageLabel.setFontScale(fontBase*1.5f);
		streakLabel = new Label(String.format("You made it through %s cards!", streak), skin);
		streakLabel.setFontScale(fontBase*0.8f);
		streakLabel.setVisible(false);
		
		hintLabel = new Label("", skin);
		hintLabel.setWrap(true);
		hintLabel.setAlignment(Align.center);
		hintLabel.setFontScale(fontBase*0.5f);
		
		continueButton = new TextButton("Continue For ", skin);
		continueButton.padLeft(Value.percentWidth(0.075f, continueButton));
		continueButton.padRight(Value.percentWidth(0.075f, continueButton));
		continueButton.padBottom(Value.percentHeight(0.15f, continueButton));
		continueButton.setVisible(false);
		continueButton.addListener(new ButtonPressListener());
		continueButton.addListener(new ContinueClickListener(this));
		continueButton.getLabel().setFontScale(fontBase);

		// Add the table to the stage
		stage.addActor(mainTable);

		// Dealing removes from index 0 and stops with one card left, so this last element is the
		// card the player must identify at the end.
		game.setFinalCard(deck.get(deck.size() - 1));

		//SHOW HELP TABLE

		if(game.getShowHelp()) {

			Table helpOverlay = new Table();
			helpOverlay.setFillParent(true);

			TextureRegionDrawable dimmedBg = new TextureRegionDrawable(new TextureRegion(game.assetManager.get("fancy/dimmedbg-90.png", Texture.class)));
			helpOverlay.setBackground(dimmedBg);


			Button inner = new Button(skin.get("beigePanel",  Button.ButtonStyle.class));
			inner.padTop(Value.percentHeight(0.08f, inner));
			inner.padBottom(Value.percentHeight(0.15f, inner));
			inner.padLeft(Value.percentWidth(0.11f, inner));
			inner.padRight(Value.percentWidth(0.11f, inner));

			TextureRegionDrawable helpHeader = new TextureRegionDrawable(new TextureRegion(game.assetManager.get("fancy/header-how-to-play.png", Texture.class)));
			Image helpHeaderImage = new Image(helpHeader);
			helpHeaderImage.setScaling(Scaling.fit);
			inner.add(helpHeaderImage).height(Value.percentHeight(0.15f, inner)).width(Value.percentWidth(0.65f, inner)).padRight(Value.percentWidth(-0.04f, inner));

			Button closeButton = new Button(skin.get("cross",  Button.ButtonStyle.class));

			closeButton.addListener(new ButtonPressListener());
			closeButton.addListener(new ShuffleClickListener(this));
			inner.add(closeButton).size(Value.percentWidth(0.08f, inner)).align(Align.topRight);
			inner.row();
			
			HowToPlayCarousel carousel = new HowToPlayCarousel(game.isSuited(), game.getSelectedLevel(), cardLimit);

			
			carousel.getPlayButton().addListener(new ShuffleClickListener(this));
			
			inner.add(carousel).grow().colspan(2);
			inner.row();


			Label l = new Label("Dont Show Again", skin);
			l.setFontScale(fontBase*0.5f);

			l.addListener(new PlayClickListener(this));
			inner.add(l).align(Align.right);

			dontShowBox = new Button(skin.get("radio",  Button.ButtonStyle.class));
			// The box starts disabled; closeHelp stores the disabled flag as the show-help
			// setting, so leaving the box untouched keeps help showing next time.
			dontShowBox.setDisabled(true);

			dontShowBox.addListener(new ResumeClickListener(this));
			inner.add(dontShowBox).size(Value.percentWidth(0.08f, inner)).align(Align.topRight);
			helpOverlay.add(inner).width(Value.percentWidth(0.98f, helpOverlay)).height(Value.percentHeight(0.4f, helpOverlay));

			helpTable = helpOverlay;
			stage.addActor(helpTable);
		}
		else {
			readyToFlip = true;
		}

		refreshTopPanel();

		slideSound = game.assetManager.get("sounds/cardSlide6.wav", Sound.class);
		switchSound = game.assetManager.get("sounds/switch24.wav", Sound.class);
		pointSound = game.assetManager.get("sounds/point.wav", Sound.class);
		buzzSound = game.assetManager.get("sounds/bzzzt.wav", Sound.class);
		
		ProgressionEvents.addProgressionEvent(ProgressionStatus.Start, this.game.getDeckType(), game.getSelectedLevel());

	}
	
	/**
	 * Replaces the top panel with a new one from the game, removing the old one first so panels do
	 * not stack; called again after spendChip in continueAfterFeedback.
	 */
	final void refreshTopPanel() {
		if(topPanel!=null) {
			topPanel.remove();
		}
		
		topPanel = game.newTopPanel(false,true,false,false);
		stage.addActor(topPanel);
	}
	
	/**
	 * Records a failed progression along with the streak reached.
	 */
	final void logFailEvent() {
		ProgressionEvents.addProgressionEvent(ProgressionStatus.Fail, game.getDeckType(), game.getSelectedLevel(), streak);
	}
	
	/**
	 * Keeps the best streak per difficulty in one of two preference files, chosen by suited mode.
	 * The stored value is replaced only when streak is strictly greater, with 0 read when no entry
	 * exists, and flush writes it to storage.
	 */
	final void saveHighScore() {
		Preferences p;
		
		if(game.isSuited()) {
			p = Gdx.app.getPreferences("SUITED_BEST_COUNTS");
		}
		else {
			p = Gdx.app.getPreferences("NON_SUITED_BEST_COUNTS");
		}
		
		String difficulty = game.getSelectedLevel();

		int i = p.getInteger(difficulty, 0);
		
		if(streak>i) {
			p.putInteger(difficulty, streak);
			Gdx.app.log("GAMESCREEN", "High Score Updated: "+streak);
			Gdx.app.log("GAMESCREEN", "Difficulty: "+difficulty);
			
			p.flush();
		}
	}

	//Adds a keypad digit to the guess, up to the maximum length.
	final void appendToGuess(String digit) {
		// Digits beyond maxGuessLength (5) are dropped, so the guess stays at most 99999 and
		// parses as an int.
		if(guess.length()<maxGuessLength) {
			guess = guess+digit;
		}
	}

	//Removes the last digit of the guess.
	final void removeLastDigit() {
		// Does nothing on an empty guess.
		if(guess.length()>0) {
			guess = guess.substring(0, guess.length()-1);
		}
	}

	//Leaves the feedback table: goes to the final selection, keeps playing or ends the game.
	final void continueAfterFeedback() {
		// After the final round the player moves on even when wrong, but a wrong answer still
		// costs a chip.
		if(isLastCard) {
			if(!isCorrect) {
				game.spendChip();
			}
			game.setFinalCount(runningCount);
			game.setLives(lives);
			game.showFinalSelectionScreen();
		}
		else {
			topPanel.setTouchable(Touchable.childrenOnly);
			// Chips are read before spendChip, so the end check below uses the count the player
			// had when answering: with 1 chip the wrong answer spends it and play goes on, with 0
			// the game ends.
			int chips = FoShuffleGame.getChips();
			feedbackTable.addAction(new SequenceAction(Actions.fadeOut(0.4f), Actions.removeActor()));

			if(!isCorrect) {
				game.spendChip();
				refreshTopPanel();
				// The cards of a missed round still count toward the streak once the player pays
				// to continue.
				streak+=roundCards;
			}

			// Resetting this makes flipDone false in render until the next round fills.
			roundCards = 0;

			if(!isCorrect&&chips<=0) {
				logFailEvent();
				game.maybeShowAd();
				game.showTitleScreen();
			}
			else {
				messageLabel.setVisible(false);
				streakLabel.setVisible(false);
				hintLabel.setVisible(false);
				continueButton.setVisible(false);
				// Restarts flipTimer, so dealing resumes on the following frames.
				isWaiting = false;
			}
		}
	}

	//Fades the help table out and stores the "Dont Show Again" choice.
	final void closeHelp() {
		// The task runs after the fade and before the overlay is removed.
		helpTable.addAction(new SequenceAction(Actions.fadeOut(0.4f), Actions.run(new DelayedShowTask(this)), Actions.removeActor()));
		game.setShowHelp(dontShowBox.isDisabled());
	}

	final void toggleDontShowAgain() {
		FoShuffleGame.playSound(switchSound);
		dontShowBox.setDisabled(!dontShowBox.isDisabled());
	}

	final void returnToMainMenu() {
		logFailEvent();
		// One star for any positive streak, none otherwise.
		FoShuffleGame.saveStars(streak>0 ? 1 : 0, game.getSelectedLevel(), game.isSuited());
		FoShuffleGame.saveBestCount(streak, game.getSelectedLevel(), game.isSuited());
		game.maybeShowAd();
		game.showTitleScreen();
	}

	//Checks the guess against the running count and shows the feedback table.
	final void submitGuess() {
		boolean skipOffered = false;
		// isCorrect compares the typed number with the running count; the count label is updated
		// in either case, revealing the real count.
		guessValue = Integer.parseInt(guess);
		isCorrect = guessValue==runningCount;
		countLabel.setText("Count:\n"+runningCount);

		if(isCorrect) {
			// Only a correct answer adds this round's cards here; a wrong one adds them later in
			// continueAfterFeedback.
			streak+=roundCards;
			FoShuffleGame.playSound(pointSound);
		}
		else {
			FoShuffleGame.playSound(buzzSound);
		}

		// In Practice, a streak above 4 cards offers skipping, which the feedback table shows.
		if(game.getSelectedLevel().equals("Practice")&&streak>4) {
			saveHighScore();
			skipOffered = true;
		}

		if(!isCorrect) {
			// Blocks the top panel while a wrong answer's feedback is shown; continueAfterFeedback
			// sets it back to childrenOnly.
			topPanel.setTouchable(Touchable.disabled);
		}

		saveHighScore();
		guess = "";

		// With one card left every dealable card has been counted, so this round was the last.
		if(deck.size()==1) {
			isLastCard = true;
		}

		feedbackTable = buildFeedbackTable(isCorrect, skipOffered);
		// Fades in from alpha 0 while the input table fades out and is hidden, which lets render
		// show it again for the next round.
		feedbackTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.fadeIn(0.4f)));
		stage.addActor(feedbackTable);
		inputTable.addAction(new SequenceAction(Actions.fadeOut(0.4f), Actions.hide()));
	}

	/**
	 * Builds a keypad key in the brown square style; each key gets the press listener and a key
	 * listener given this screen.
	 */
	private TextButton createKeyButton(String text) {
		TextButton btn = new TextButton(text, skin.get("squareButtonBrown", TextButton.TextButtonStyle.class));
		btn.getLabel().setFontScale(fontBase);
		btn.padBottom(Value.percentHeight(0.15f, btn));
		
		btn.addListener(new ButtonPressListener());
		btn.addListener(new KeyClickListener(this));
		
		return btn;
	}

	/**
	 * Builds a full-screen overlay stacking a dimmed background, a spotlight and a content table.
	 * no_mistakes picks the yellow or red art, the header, the message and which buttons show;
	 * skipOffered only matters for a correct answer.
	 */
	final Table buildFeedbackTable(boolean no_mistakes, boolean skipOffered) {
		Table t = new Table();
		
		t.setFillParent(true);
		t.padBottom(Value.percentHeight(game.getBannerOffset(), t));

		Stack stack = new Stack();

		TextureRegionDrawable bg2 = new TextureRegionDrawable(new TextureRegion(game.assetManager.get("fancy/dimmedbg-90.png", Texture.class)));
		Image img = new Image(bg2);

		stack.add(img);

		String spotLightString = "";
		if(no_mistakes)
			spotLightString = "fancy/spotlight-yellow-with-stars.png";
		else
			spotLightString = "fancy/spotlight-red.png";


		TextureRegionDrawable spotlight = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(spotLightString, Texture.class)));

		Image spotImg = new Image(spotlight);

		stack.add(spotImg);

		//Then we actually add the other objects properly.

		Table childTable = new Table();
		childTable.setFillParent(true);
		childTable.padBottom(FoShuffleGame.getUnitSize()*1.15f);
		childTable.defaults().space(Value.percentHeight(0.02f, childTable));

		String headerType = "";
		if(no_mistakes)
			headerType = "fancy/header-correct.png";
		else
			headerType = "fancy/header-incorrect.png";

		TextureRegionDrawable headerDrawable = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(headerType, Texture.class)));

		Image headerImg;
		if(no_mistakes)
			headerImg = new ResultBanner(game, false);
		else
			headerImg = new Image(headerDrawable);

		headerImg.setScaling(Scaling.fit);
		childTable.add(headerImg).width(Value.percentWidth(0.80f, childTable)).height(Value.percentHeight(0.20f, childTable)).expandY().align(Align.bottom).bottom();

		childTable.row();

		String niceJobText = String.format("Nice job!\nYou made it through %s cards!", streak);
		// After the last round the text says the first 51 cards were counted; a wrong answer
		// replaces either text with the real count and the guess.
		String truth = (isLastCard)?"Nice job!\nYou counted the first 51 cards!\nNow for the final step:\nIdentify the last card":niceJobText;

		String lossMessage = String.format("The Count was: %s\nYou Counted: %s", runningCount, guessValue);

		if(!no_mistakes)
			truth=lossMessage;

		Label successLabel = new Label(truth, skin);
		successLabel.setAlignment(Align.center);
		successLabel.setFontScale(fontBase*0.7f);

		childTable.add(successLabel).growX();

		childTable.row();
		Table starTable = new Table();
		
		int filledStars;
		
		// One yellow star once streak exceeds 1, otherwise all three grey; the star row is only
		// added after a wrong answer.
		if(streak>1) {
			filledStars = 1;
		} else {
			filledStars = 0;
		}
		
		for(int i = 0; i<3; i++) {
			String starStyle = "star-grey";
			
			if(i<filledStars) {
				starStyle = "star-yellow";
			}
			
			Button b = new Button(skin.get(starStyle, Button.ButtonStyle.class));
			// The middle star sits lower through extra top padding.
			if(i==1) {
				starTable.add(b).size(Value.percentHeight(0.80f, starTable)).padTop(Value.percentHeight(0.2f, starTable));
			} else {
				starTable.add(b).size(Value.percentHeight(0.80f, starTable));
			}
		}
		
		if(!no_mistakes) {
			//Add the stars!
			childTable.add(starTable).width(Value.percentWidth(0.70f, childTable)).height(Value.percentHeight(0.15f, childTable));
			childTable.row();
		}

		// Correct answers get the plain continue style, wrong ones the continue-for-chip style.
		String buttontype = (no_mistakes)?"continue":"continueForChip";
		Button continueBtn = new Button(skin.get(buttontype, Button.ButtonStyle.class));

		continueBtn.addListener(new ButtonPressListener());
		continueBtn.addListener(new ContinueClickListener(this));
		childTable.add(continueBtn).width(Value.percentWidth(0.6f, t)).height(Value.percentHeight(0.15f, t));

		childTable.row();
		Label practiceLabel = new Label("It looks like you are on a roll!\nWould you like to skip practice?", skin);
		practiceLabel.setAlignment(Align.center);
		practiceLabel.setFontScale(fontBase*0.6f);

		if(no_mistakes) {
			childTable.add(practiceLabel).growX().space(Value.percentHeight(0.05f, t));
			childTable.row();
		}

		Button skipBtn = new Button(skin.get("skip", Button.ButtonStyle.class));
		skipBtn.addListener(new ButtonPressListener());
		skipBtn.addListener(new SkipClickListener(this));

		//If the player has no chips left and got this answer wrong,
		//the continue button is disabled.

		int chips = FoShuffleGame.getChips();

		if(!no_mistakes&&chips<=0) {
			continueBtn.clearListeners();
			continueBtn.setDisabled(true);
		}

		childTable.add(skipBtn).width(Value.percentWidth(0.4f, t)).height(Value.percentHeight(0.1f, t));

		stack.add(childTable);

		//Hide the skip practice option if the player got it right
		//but skipping is not offered.
		if(no_mistakes&&!skipOffered) {
			skipBtn.setVisible(false);
			practiceLabel.setVisible(false);
		}

		// On a wrong answer the skip button becomes a main menu button: its listeners are cleared
		// and replaced, and the practice text is hidden.
		if(!no_mistakes) {
			practiceLabel.setVisible(false);

			//Replace the skip button with a menu button.
			skipBtn.setStyle(skin.get("mainMenu", Button.ButtonStyle.class));

			skipBtn.clearListeners();
			skipBtn.addListener(new ButtonPressListener());
			skipBtn.addListener(new MainMenuClickListener(this));
		}

		t.add(stack).grow();

		return t;
	}
	
	/**
	 * Creates 52 strings of the form rank OF suit, in rank-major order, from the first 13 ranks
	 * and 4 suits of the game's tables; render splits them on spaces, reading the rank at index 0
	 * and the suit at index 2.
	 */
	private void buildDeck() {
		deck = new ArrayList<String>();
		
		for(int i = 0; i<13; i++) {
			for(int j = 0; j<4; j++) {
				deck.add(FoShuffleGame.ranks[i]+" OF "+FoShuffleGame.suits[j]);
			}
		}
	}
	
	@Override
	public final void show() {
		// The stage receives input only while this screen is shown.
		Gdx.input.setInputProcessor(stage);
		
		//Fade the main table in.
		mainTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.show(), Actions.fadeIn(0.4f)));
	}
	
	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		
		if(topPanel!=null) {
			// Kept above overlays added later, such as the feedback table and help overlay.
			topPanel.toFront();
		}
		
		stage.draw();

		if(readyToFlip)
		{
			//Create the Card Actor. Start with a card back. On completion, change texture to proper card image.
			if(!isWaiting)
				flipTimer+=delta;

			if(deck.size()==1)
				deckButton.setText(deck.size()+"\ncard\nleft");
			else
				deckButton.setText(deck.size()+"\ncards\nleft");

			// Mirrors the guess string each frame, so keypad edits need no label update of their
			// own.
			guessLabel.setText(guess);


			boolean flipAndRemove = false;

			// Reset to 0 rather than reduced by flipDelay, so extra time is dropped: with
			// flipDelay 1.2 and 0.5 s frames, the third frame reaches 1.5 and deals, then the
			// count restarts at 0.
			if(flipTimer>=flipDelay) {
				flipTimer=0;
				flipAndRemove=true;
			}

			// Two guards: the final card is never dealt, and no more than cardLimit cards are
			// dealt per round.
			if(flipAndRemove&&deck.size()>0) {
			
				Gdx.app.log("GAMESCREEN", "FLIP AND REMOVE CARD");

				if(deck.size()>1) { //We leave the last card
					if(roundCards<cardLimit) {
						String card = deck.remove(0);
						Gdx.app.log("GAMESCREEN", "UPDATING INTERNAL COUNT WITH: "+card);
						String[] s = card.split(" ");
						int suitVal = 0;

						// Suit offset index: D is 0, C 1, H 2, S 3; any other suit text leaves 0.
						if(s[2].equals("D")) {
							suitVal = 0;
						} else if(s[2].equals("C")) {
							suitVal = 1;
						} else if(s[2].equals("H")) {
							suitVal = 2;
						} else if(s[2].equals("S")) {
							suitVal = 3;
						}

						String num = s[0];

						int cardValue = 0;

						// A, J, Q and K map to 1, 11, 12 and 13; any other rank text is parsed as
						// an integer.
						if(num.equals("A"))
							cardValue = 1;
						else if(num.equals("J"))
							cardValue = 11;
						else if(num.equals("Q"))
							cardValue = 12;
						else if(num.equals("K"))
							cardValue = 13;
						else {
							cardValue = Integer.parseInt(num);
						}

						// In suited mode each suit shifts values by 13: Q OF H adds 12 + 2*13 =
						// 38, but only 12 otherwise.
						if(game.isSuited()) {
							cardValue+=(suitVal*13);

						}

						runningCount+=cardValue;

						//instead of decrementing the card count in the card button
						//We want to pop the first card in

						TextButton dealtCard = new TextButton("", skin);

						String cardString = FoShuffleGame.cardImagePath(card);

						TextureRegionDrawable cardBack = new TextureRegionDrawable(new TextureRegion(game.assetManager.get("fancy/cards/cardBackRed1.png", Texture.class)));



						TextureRegionDrawable faceUp = new TextureRegionDrawable(new TextureRegion(game.assetManager.get(cardString, Texture.class)));

						TextButton.TextButtonStyle newTBS = skin.get(TextButton.TextButtonStyle.class);
						// Each dealt card gets its own style copy, handed to the flip runnable
						// along with the face-up drawable, so changes to it touch only this card.
						TextButton.TextButtonStyle currentTBS = new TextButton.TextButtonStyle(newTBS);
						currentTBS.up = cardBack;

						dealtCard.setStyle(currentTBS);

						dealtCard.getLabel().setFontScale(5f);
						dealtCard.setSize(deckButton.getWidth(), deckButton.getHeight());

						// The card starts on top of the deck button, at its size.
						dealtCard.setPosition(deckButton.getX(), deckButton.getY());

						stage.addActor(dealtCard);

						//Add the action to flip the card over.
						RunnableAction runnableAction = Actions.run(new CardFlipRunnable(this, currentTBS, faceUp));

						//We add a scale to the button so it looks like it is actually flipping over

						dealtCard.setOrigin(Align.center);
						// A Group draws its scale only with transform on, and the centre origin
						// makes the card squeeze toward its middle.
						dealtCard.setTransform(true);

						// The card's width shrinks to 0 in 0.15 s, the runnable runs while it is
						// edge-on, then the width returns over another 0.15 s.
						SequenceAction seq = new SequenceAction(Actions.scaleTo(0, 1, 0.15f, Interpolation.sineIn), runnableAction, Actions.scaleTo(1, 1, 0.15f, Interpolation.sineOut));

						// Stage position of the discard button's lower-left corner; the card
						// slides there over flipDelay while it flips.
						Vector2 v = discardButton.localToStageCoordinates(new Vector2(0,0));
						dealtCard.addAction(new ParallelAction(seq, Actions.moveTo(v.x, v.y, flipDelay)));

						roundCards++;
						FoShuffleGame.playSound(slideSound, 1);
					}
				} else { //This is the last card.
					Gdx.app.log("GAMESCREEN", "DONE FLIPPING TIME TO GUESS B");
				}
			}
			
			boolean flipDone = false;
			
			// A round ends after cardLimit cards, or early when only the final card remains before
			// the last guess.
			if((roundCards==cardLimit)||(deck.size()==1&&!isLastCard))
				flipDone=true;
			
			// The input is shown only while no feedback overlay is on the stage, so it does not
			// reappear under the previous guess's feedback.
			if(flipDone&&(feedbackTable==null||feedbackTable.getStage()==null)) {
				// The visibility check keeps the fade from restarting every frame.
				if(!inputTable.isVisible()) {
					inputTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.show(), Actions.fadeIn(0.4f)));

					isWaiting=true; //We are done flipping and are now
					//waiting for the guess
				}
			}

			//TEST LAST CASE
			if(isLastCard&&isCorrect) {
				//Modify the feedback widgets in place.
				hintLabel.setText("Congrats, you made it!\nNow for the final step:\nMake your selection for the last card");
				hintLabel.setAlignment(Align.center);

				streakLabel.remove();

				//Modify continue button
				continueButton.setText("Continue\nto final selection");
				continueButton.getLabel().setFontScale(fontBase*0.8f);

				continueButton.clearListeners();
				continueButton.addListener(new ContinueClickListener(this));
			}
		}
		
	}
	
	@Override
	public final void resize(int width, int height) {
		// Passing true recentres the camera, so stage coordinates match the new window size in
		// pixels.
		stage.getViewport().update(width, height, true);
	}
	
	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
	}
	
	@Override
	public final void hide() {
		mainTable.clearActions();
		mainTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.touchable(Touchable.childrenOnly)));
		dispose(); //Each game builds a new screen: this one is not shown again.
	}

	@Override
	public final void dispose() {
		// Frees the stage only; sounds and textures come from the game's asset manager and are not
		// disposed here.
		stage.dispose();
	}
}
