/*
 * Central game object. create() loads the skin, counts the launch, shows a splash screen and
 * queues every card, digit, header and sound asset. render() then polls the asset manager each
 * frame and switches to the title screen once, when loading finishes. Menu screens are built
 * lazily and reused, while the game screen is rebuilt on each visit. The current round's deck
 * type, level, final card, count and lives live on this single instance, and the deck-dependent
 * helpers branch on isSuited(), so setDeckType must run before them. Progress, chips and settings
 * are kept in named libGDX preference files.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.garridor.foshuffle.platform.GamePrefs;
import com.garridor.foshuffle.screens.DifficultySelectScreen;
import com.garridor.foshuffle.screens.GameScreen;
import com.garridor.foshuffle.screens.ModeSelectScreen;
import com.garridor.foshuffle.screens.SettingsScreen;
import com.garridor.foshuffle.screens.TitleScreen;
import com.garridor.foshuffle.screens.TitleScreen2;
import com.garridor.foshuffle.screens.ValuesHelpScreen;

public final class FoShuffleGame extends Game {

	/**
	 * The suit order sets the suited value offsets in cardIndex: suit index times 13, so Diamonds
	 * add 0 and Spades add 39.
	 */
	public static final String[] suits = new String[] {"D", "C", "H", "S"};
	public static final String[] ranks = new String[] {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
	/**
	 * Uses the same "rank OF suit" form that cardImagePath splits on spaces.
	 */
	public static final String[] aceNames = new String[] {"A OF D", "A OF C", "A OF H", "A OF S"};
	/**
	 * These names are the keys in the star, completion and best-count preference files, so a
	 * levelId must be 0 to 5.
	 */
	public static final String[] levelNames = new String[] {"Practice", "Beginner", "Intermediate", "Professional", "Expert", "Master"};
	/**
	 * Set by the constructor; getInstance returns null until a game has been constructed.
	 */
	private static FoShuffleGame instance;
	public GamePrefs adHandler;
	public Sound switchSound;
	private Skin skin;
	private String finalCard;
	private String deckType;
	private int finalCount = 0;
	private int lives = 0;
	private String selectedLevel;
	private Music music;
	/**
	 * Set in create() before any screen is built; other classes multiply font scales by it.
	 */
	public static float scale;
	public AssetManager assetManager;
	private long loadStartTime;
	/**
	 * Guards render() so the title screen is shown only on the first frame on which loading is
	 * complete.
	 */
	private boolean assetsLoaded = false;
	private TitleScreen2 titleScreen;
	private ModeSelectScreen typeSelectScreen;
	private DifficultySelectScreen difficultySelectScreen;
	private ValuesHelpScreen valuesHelpScreen;
	private SettingsScreen settingsScreen;
	/**
	 * Counted in memory only and never persisted, unlike the chip total itself.
	 */
	private int chipsSpent;


	public PurchaseManager purchaseManager;

	public static FoShuffleGame getInstance() {
		return instance;
	}

	FoShuffleGame(GamePrefs handler) {
		instance = this;
		adHandler = handler;
	}

	@Override
	public void create() {
		long startTimeSkin = System.currentTimeMillis();
		skin = new Skin(Gdx.files.internal("uiskin.json"));

		long endTimeSkin = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Skin loading took: %s ms", endTimeSkin - startTimeSkin));

		// The 720x1184 reference layout is scaled by the smaller ratio so it fits both ways; at
		// 1080x1920, scaleX is 1.5 and scaleY is about 1.62, so scale is 1.5.
		float scaleX = Gdx.graphics.getWidth() / 720f;
		float scaleY = Gdx.graphics.getHeight() / 1184f;
		scale = Math.min(scaleX, scaleY);


		// PLAY_COUNT rises by one on every launch; maybeShowAd reads it, so the first launch
		// (count 1) shows no interstitial.
		Preferences preferences = Gdx.app.getPreferences("STATS");
		int playCount = preferences.getInteger("PLAY_COUNT", 0);
		preferences.putInteger("PLAY_COUNT", playCount + 1);
		preferences.flush();

		// Loaded directly rather than through the asset manager, so it can play while the splash
		// screen is still up and the queue is loading.
		switchSound = Gdx.audio.newSound(Gdx.files.internal("sounds/switch24.wav"));

		long startTimeSplash = System.currentTimeMillis();
		TitleScreen splashScreen = new TitleScreen(this);
		long endTimeSplash = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build splashScreen", endTimeSplash - startTimeSplash));

		// The splash screen is set before the assets are queued; the queue is only worked through
		// by the update() calls in render().
		setScreen(splashScreen);

		assetManager = new AssetManager();
		assetManager.load("fancy/bg-normal.png", Texture.class);
		assetManager.load("fancy/bg-titlescreen-with-extras.png", Texture.class);
		// Queues all 52 faces by building "rank OF suit" names and mapping them through
		// cardImagePath, the same path other code derives for a card.
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {
				String rankLabel = ranks[i];
				String suitLabel = suits[j];
				String name = rankLabel + " OF " + suitLabel;
				String path = cardImagePath(name);
				assetManager.load(path, Texture.class);
			}
		}
		assetManager.load("fancy/cards/cardBackRed1.png", Texture.class);
		loadDigitTextures();
		assetManager.load("fancy/header-values-suited.png", Texture.class);
		assetManager.load("fancy/header-values-non-suited.png", Texture.class);
		assetManager.load("fancy/top-panel-bg.png", Texture.class);
		assetManager.load("fancy/header-equals.png", Texture.class);
		assetManager.load("fancy/header-no-equals.png", Texture.class);
		assetManager.load("dimmedbg-70.png", Texture.class);
		assetManager.load("fancy/dimmedbg-90.png", Texture.class);
		assetManager.load("fancy/spotlight-yellow-with-stars.png", Texture.class);
		assetManager.load("fancy/spotlight-red.png", Texture.class);
		assetManager.load("fancy/header-correct.png", Texture.class);
		assetManager.load("fancy/header-incorrect.png", Texture.class);
		assetManager.load("fancy/header-whats-the-count.png", Texture.class);
		assetManager.load("fancy/header-how-to-play.png", Texture.class);
		assetManager.load("fancy/header-whats-the-final-card.png", Texture.class);
		assetManager.load("fancy/header-type-select.png", Texture.class);
		assetManager.load("fancy/header-non-suited.png", Texture.class);
		assetManager.load("fancy/header-suited.png", Texture.class);
		assetManager.load("fancy/header-suited-grey.png", Texture.class);
		assetManager.load("fancy/star-yellow.png", Texture.class);
		assetManager.load("fancy/spotlight-red.png", Texture.class);
		assetManager.load("fancy/spotlight-yellow-with-stars.png", Texture.class);
		assetManager.load("sounds/cardSlide6.wav", Sound.class);
		assetManager.load("sounds/switch24.wav", Sound.class);
		assetManager.load("sounds/point.wav", Sound.class);
		assetManager.load("sounds/bzzzt.wav", Sound.class);
		// The start time is taken after queueing; render() logs the elapsed time once loading is
		// done.
		loadStartTime = System.currentTimeMillis();

		// Registers a single entitlement offer, "remove_ads"; AdsPurchaseObserver receives the
		// purchase manager's results.
		PurchaseManagerConfig purchaseConfig = new PurchaseManagerConfig();
		purchaseConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier("remove_ads"));
		purchaseManager.install(new AdsPurchaseObserver(this), purchaseConfig, true);
	}

	private void loadDigitTextures() {
		String digitPathFormat = "fancy/digits/%s.png";

		// Queues fancy/digits/0.png through fancy/digits/9.png.
		for (int i = 0; i < 10; i++) {
			String digitPath = String.format(digitPathFormat, i);
			assetManager.load(digitPath, Texture.class);
		}
	}

	/**
	 * Suited values run 1 to 52 and non-suited values 1 to 13. For example, the 4 of Hearts
	 * (rankIndex 3, suitIndex 2) gives 3+1+26 = 30 suited or 4 non-suited. Any deckChoice other
	 * than "SUITED" counts as non-suited.
	 */
	public static int cardIndex(int rankIndex, int suitIndex, String deckChoice) {
		int index;
		if (deckChoice.equals("SUITED")) {
			index = rankIndex + 1 + (suitIndex * 13);
		} else {
			index = rankIndex + 1;
		}
		return index;
	}

	/**
	 * Each call creates a new looping Music at volume 0.15. The MUSIC setting, which defaults to
	 * on, only decides whether it starts now; setMusicPlaying relies on this having run first.
	 */
	public void playMusic() {
		music = Gdx.audio.newMusic(Gdx.files.internal("sounds/jazz.mp3"));
		music.setLooping(true);
		music.setVolume(0.15f);
		Preferences settings = Gdx.app.getPreferences("SETTINGS");
		boolean playing = settings.getBoolean("MUSIC", true);
		if (playing) {
			music.play();
		}
	}

	@Override
	public void render() {
		// Draws the current screen (the splash) before the loading step below.
		super.render();
		// It is important to call update() until all assets are loaded
		if (assetManager.update() && !assetsLoaded) {
			// update() keeps returning true once everything is loaded, so without this flag the
			// title screen would be set again on every frame.
			assetsLoaded = true;
			long loadEndTime = System.currentTimeMillis();
			Gdx.app.log("FOShuffle", String.format("Asset loading took: %s ms", loadEndTime - loadStartTime));

			showTitleScreen();
		}
	}

	@Override
	public void dispose() {
		// the screens the game keeps: the one-off screens dispose themselves when they are left
		for (Screen keptScreen : new Screen[] {titleScreen, typeSelectScreen, difficultySelectScreen, valuesHelpScreen, settingsScreen}) {
			if (keptScreen != null) {
				keptScreen.dispose();
			}
		}
		// Disposing the asset manager frees every queued texture and sound. switchSound is
		// disposed separately because it was loaded outside the manager.
		skin.dispose();
		assetManager.dispose();
		switchSound.dispose();
		if (music != null) {
			music.dispose();
		}
		purchaseManager.dispose();
	}

	/**
	 * Expects "RANK OF SUIT" with single spaces: split[0] is the rank and split[2] the suit
	 * letter. For example, "10 OF H" gives boardgamepack/PNG/Cards/cardHearts10.png. A name with
	 * fewer than three words throws ArrayIndexOutOfBoundsException.
	 */
	public static String cardImagePath(String name) {
		String[] split = name.split(" ");
		String suit = "";

		if (split[2].equals("C")) {
			suit = "Clubs";
		} else if (split[2].equals("D")) {
			suit = "Diamonds";
		} else if (split[2].equals("H")) {
			suit = "Hearts";
		} else if (split[2].equals("S")) {
			suit = "Spades";
		}

		return "boardgamepack/PNG/Cards/card" + suit + split[0] + ".png";
	}

	/**
	 * Builds the title screen on first use only; later calls reuse the same instance, so the
	 * timing logged then is near zero.
	 */
	public void showTitleScreen() {
		long startTime = System.currentTimeMillis();
		if (titleScreen == null) {
			titleScreen = new TitleScreen2(this);
		}

		long endTime = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build title screen", endTime - startTime));

		setScreen(titleScreen);
	}

	public void showSettingsScreen() {
		long startTime = System.currentTimeMillis();
		if (settingsScreen == null) {
			settingsScreen = new SettingsScreen(this);
		}

		long endTime = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build settings screen", endTime - startTime));

		setScreen(settingsScreen);
	}

	public void showTypeSelectScreen() {
		long startTime = System.currentTimeMillis();
		if (typeSelectScreen == null) {
			typeSelectScreen = new ModeSelectScreen(this);
		}

		long endTime = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build type select screen", endTime - startTime));

		setScreen(typeSelectScreen);
	}

	public void showDifficultySelectScreen() {
		long startTime = System.currentTimeMillis();
		if (difficultySelectScreen == null) {
			difficultySelectScreen = new DifficultySelectScreen(this);
		}
		long endTime = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build difficulty select screen", endTime - startTime));

		setScreen(difficultySelectScreen);
	}

	/**
	 * The screen object is reused, but buildContent(mode) runs on every call so the shown values
	 * match the requested mode.
	 */
	public void showValuesHelpScreen(String mode) {
		long startTime = System.currentTimeMillis();
		if (valuesHelpScreen == null) {
			valuesHelpScreen = new ValuesHelpScreen(this);
		}

		valuesHelpScreen.buildContent(mode);
		long endTime = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build difficulty select screen", endTime - startTime));

		setScreen(valuesHelpScreen);
	}

	/**
	 * Unlike the menu screens, a fresh GameScreen is built on every call and is not cached.
	 */
	public void showFinalSelectionScreen() {
		long startTime = System.currentTimeMillis();
		GameScreen finalCardScreen = new GameScreen(this);
		long endTime = System.currentTimeMillis();
		Gdx.app.log("FOShuffle", String.format("Took %d ms to build FinalSelectionScreen", endTime - startTime));

		setScreen(finalCardScreen);
	}

	public void setFinalCard(String card) {
		finalCard = card;
	}

	public String getFinalCard() {
		return finalCard;
	}

	public void setDeckType(String deckType) {
		this.deckType = deckType;
	}

	/**
	 * deckType must have been set, or this throws NullPointerException; the count, completion,
	 * best and help helpers below all depend on it.
	 */
	public boolean isSuited() {
		return deckType.equals("SUITED");
	}

	public String getSelectedLevel() {
		return selectedLevel;
	}

	public void setSelectedLevel(String selectedLevel) {
		this.selectedLevel = selectedLevel;
	}

	public int getFinalCount() {
		return finalCount;
	}

	public void setFinalCount(int count) {
		finalCount = count;
	}

	/**
	 * Non-suited: four copies of 1+...+13 = 4*91 = 364. Suited: 1+...+52 = 52*53/2 = 1378. The
	 * final card's value is this total minus the count of the first 51 cards.
	 */
	public int getTotalCount() {
		int totalCount;
		if (isSuited()) {
			totalCount = 1378;
		} else {
			totalCount = 364;
		}
		return totalCount;
	}

	public Preferences getCompletionsPreferences() {
		Preferences completedPreferences;
		if (isSuited()) {
			completedPreferences = Gdx.app.getPreferences("SUITED_COMPLETIONS");
		} else {
			completedPreferences = Gdx.app.getPreferences("NON_SUITED_COMPLETIONS");
		}
		return completedPreferences;
	}

	public void setLives(int count) {
		lives = count;
	}

	public Preferences getBestCompletionPreferences() {
		Preferences bestPreferences;
		if (isSuited()) {
			bestPreferences = Gdx.app.getPreferences("SUITED_BEST_COMPLETION");
		} else {
			bestPreferences = Gdx.app.getPreferences("NON_SUITED_BEST_COMPLETION");
		}
		return bestPreferences;
	}

	public int getLives() {
		return lives;
	}

	public String getDeckType() {
		return deckType;
	}

	public TopPanel newTopPanel(boolean showSettings, boolean showHome, boolean showBack, boolean isTutorial) {
		return new TopPanel(this, showSettings, showHome, showBack, isTutorial);
	}

	/**
	 * Adds each level's best star count from both deck types, reading 12 keys in all, with 0 for
	 * any level never played.
	 */
	public static int getTotalStars() {
		int numStars = 0;
		Preferences suitedStars = Gdx.app.getPreferences("SUITED_STARS");
		for (int i = 0; i < 6; i++) {
			numStars += suitedStars.getInteger(levelNames[i], 0);
		}
		Preferences notSuitedStars = Gdx.app.getPreferences("NON_SUITED_STARS");
		for (int i = 0; i < 6; i++) {
			numStars += notSuitedStars.getInteger(levelNames[i], 0);
		}
		return numStars;
	}

	/**
	 * Defaults to 5 when nothing is stored yet, which matches the cap used in checkCoinRecharge.
	 */
	public static int getChips() {
		Preferences chipPreferences = Gdx.app.getPreferences("CHIPS");
		int numChips = chipPreferences.getInteger("NUM_CHIPS", 5);
		return numChips;
	}

	/**
	 * 50 density-independent units converted to pixels through the screen density.
	 */
	public static float getUnitSize() {
		return 50f * Gdx.graphics.getDensity();
	}


	public static float getPanelHeight() {
		return Gdx.graphics.getHeight() * .1f;
	}

	public float getBannerOffset() {
		return adHandler.getBannerHeight() + 0.04F;
	}

	/**
	 * Stores one chip fewer and starts a one-minute recharge timer only when none is pending, so a
	 * countdown already running is not pushed back. For example, spending at time T with no timer
	 * set stores NEXT_RECHARGE = T+60000.
	 */
	public void spendChip() {
		int newChipValue = getChips() - 1;
		chipsSpent++;
		Preferences chipPreferences = Gdx.app.getPreferences("CHIPS");
		chipPreferences.putInteger("NUM_CHIPS", newChipValue);
		long currentNextRechargeTime = chipPreferences.getLong("NEXT_RECHARGE", 0l);
		if (currentNextRechargeTime == 0) {
			// add one minute to the current time (60 seconds * 1000 for ms)
			long nextRechargeTime = System.currentTimeMillis() + 60000l;
			chipPreferences.putLong("NEXT_RECHARGE", nextRechargeTime);
		}
		chipPreferences.flush();
	}

	/**
	 * Grants one chip for the minute that ended at NEXT_RECHARGE plus one for each further whole
	 * minute, capped at 5. For example, with 1 chip and now = R+30000, one chip is added and the
	 * next recharge moves to R+60000. With 2 chips and now = R+150000, 150000/60000 = 2, plus 1,
	 * gives 3, reaching the cap of 5.
	 */
	public void checkCoinRecharge() {
		int numChips = getChips();
		Gdx.app.log("checkCoinRecharge", "Checking Coin Recharge");
		int maxNumChips = 5;
		if (numChips < maxNumChips) {
			Gdx.app.log("checkCoinRecharge", "Less Than Max Chips, checking recharge time");
			Preferences chipPreferences = Gdx.app.getPreferences("CHIPS");
			// check for next recharge time
			long rechargeTime = chipPreferences.getLong("NEXT_RECHARGE", 0l);
			long currentTime = System.currentTimeMillis();
			Gdx.app.log("checkCoinRecharge","CurrentTime: " + currentTime);
			Gdx.app.log("checkCoinRecharge","RechargeTime: " + rechargeTime);
			if (rechargeTime > 0) {
				Gdx.app.log("checkCoinRecharge", "Less Than Max Chips, checking recharge time");
				if (currentTime >= rechargeTime) {
					Gdx.app.log("checkCoinRecharge", "Time To Recharge, calculating recharge amount");
					long millisPerMinute = 1000 * 60;
					// find how many minutes since recharge time we are
					int rechargeAmount = (int) ((currentTime - rechargeTime) / millisPerMinute) + 1;
					Gdx.app.log("checkCoinRecharge", "Recharge amount: " + rechargeAmount);
					// The cap keeps long absences from overfilling; any minutes beyond it are
					// dropped.
					int finalChipAmount = numChips + rechargeAmount;
					if (finalChipAmount > maxNumChips) {
						finalChipAmount = maxNumChips;
					}
					Gdx.app.log("checkCoinRecharge", "Final amount: " + finalChipAmount);
					chipPreferences.putInteger("NUM_CHIPS", finalChipAmount);
					// at the maximum no recharge is due: the next spent chip starts a new minute
					long nextRechargeTime = finalChipAmount == maxNumChips ? 0 : rechargeTime + rechargeAmount * millisPerMinute;
					Gdx.app.log("checkCoinRecharge", "Next Recharge time: " + nextRechargeTime);
					chipPreferences.putLong("NEXT_RECHARGE", nextRechargeTime);
					chipPreferences.flush();
				} else {
					// Integer division gives the whole seconds left, used only for the log.
					long timeLeft = (rechargeTime - currentTime) / 1000l;
					Gdx.app.log("checkCoinRecharge", "Not time to recharge yet: " + timeLeft + " more seconds");
				}
			} else {
				Gdx.app.log("checkCoinRecharge", "No recharge time set, this should have been set if we are less than the max");
			}
		} else {
			Gdx.app.log("checkCoinRecharge", "Already at max chips");
		}

	}

	public int getChipsSpent() {
		return chipsSpent;
	}
	public void resetChipsSpent(int chipsSpent) {
		this.chipsSpent = 0;
	}

	/**
	 * Requires playMusic() to have created music first; otherwise music is null.
	 */
	public void setMusicPlaying(boolean playSound) {
		if (playSound) {
			music.play();
		} else {
			music.stop();
		}
	}

	public static void playSound(Sound sound) {
		playSound(sound, 1);
	}

	/**
	 * A null sound is ignored. The SOUNDS setting, which defaults to on, is read on every play, so
	 * a change takes effect at once.
	 */
	public static void playSound(Sound sound, float volume) {
		if (sound != null) {
			Preferences settings = Gdx.app.getPreferences("SETTINGS");
			boolean playSound = settings.getBoolean("SOUNDS", true);
			if (playSound) {
				sound.play(volume);
			}
		}
	}

	/**
	 * levelId indexes levelNames, so it must be 0 to 5; an unplayed level reads as 0.
	 */
	public static int getStars(int levelId, boolean isSuited) {
		int stars;
		if (isSuited) {
			Preferences starPreferences = Gdx.app.getPreferences("SUITED_STARS");
			stars = starPreferences.getInteger(levelNames[levelId], 0);
		} else {
			Preferences starPreferences = Gdx.app.getPreferences("NON_SUITED_STARS");
			stars = starPreferences.getInteger(levelNames[levelId], 0);
		}
		return stars;
	}

	public static int getCompletions(int levelId, boolean isSuited) {
		int completions;
		if (isSuited){
			Preferences completionPreferences = Gdx.app.getPreferences("SUITED_COMPLETIONS");
			completions = completionPreferences.getInteger(levelNames[levelId], 0);
		} else {
			Preferences completionPreferences = Gdx.app.getPreferences("NON_SUITED_COMPLETIONS");
			completions = completionPreferences.getInteger(levelNames[levelId], 0);
		}
		return completions;
	}
	public static int getBestCounts(int levelId, boolean isSuited) {
		int bestCounts;
		if (isSuited){
			Preferences suitedPreferences = Gdx.app.getPreferences("SUITED_BEST_COUNTS");
			bestCounts = suitedPreferences.getInteger(levelNames[levelId], 0);
		} else {
			Preferences notSuitedPreferences = Gdx.app.getPreferences("NON_SUITED_BEST_COUNTS");
			bestCounts = notSuitedPreferences.getInteger(levelNames[levelId], 0);
		}
		return bestCounts;
	}

	/**
	 * Keeps only the highest star count ever earned for the level, and flushes only when that
	 * value changes.
	 */
	public static void saveStars(int stars, String selectedLevel, boolean isSuited) {
		Preferences starPreferences= isSuited?Gdx.app.getPreferences("SUITED_STARS") : Gdx.app.getPreferences("NON_SUITED_STARS");
			int currentStars = starPreferences.getInteger(selectedLevel, 0);
			if (stars > currentStars) {
				starPreferences.putInteger(selectedLevel, stars);
				starPreferences.flush();
			}
	}

	/**
	 * Read-increment-write, flushed at once; the key is the level name as passed, which should
	 * match a levelNames entry.
	 */
	public static void incrementCompletions(String selectedLevel, boolean isSuited) {
		Preferences completionPreferences = isSuited?Gdx.app.getPreferences("SUITED_COMPLETIONS") : Gdx.app.getPreferences("NON_SUITED_COMPLETIONS");
		int currentCompletions = completionPreferences.getInteger(selectedLevel, 0);
		completionPreferences.putInteger(selectedLevel, currentCompletions + 1);
		completionPreferences.flush();
	}
	/**
	 * Like saveStars, this only raises the stored best and never lowers it.
	 */
	public static void saveBestCount(int bestCount, String selectedLevel, boolean isSuited) {

		Preferences bestCountPreferences = isSuited?Gdx.app.getPreferences("SUITED_BEST_COUNTS") : Gdx.app.getPreferences("NON_SUITED_BEST_COUNTS");
		int currentBestCount = bestCountPreferences.getInteger(selectedLevel, 0);
		if (bestCount > currentBestCount) {
			bestCountPreferences.putInteger(selectedLevel, bestCount);
			bestCountPreferences.flush();
		}
	}

	/**
	 * Kept separately per deck type, so hiding help in one mode leaves the other unchanged.
	 */
	public void setShowHelp(boolean show) {
		Preferences showHelpPreferences;
		if (isSuited()) {
			showHelpPreferences = Gdx.app.getPreferences("SUITED_SHOW_HELP");
		} else {
			showHelpPreferences = Gdx.app.getPreferences("NON_SUITED_SHOW_HELP");
		}
		showHelpPreferences.putBoolean("showHelp", show);
		showHelpPreferences.flush();
	}

	/**
	 * Defaults to true, so help shows until the player turns it off for this deck type.
	 */
	public boolean getShowHelp() {
		Preferences showHelpPreferences;
		if (isSuited()) {
			showHelpPreferences = Gdx.app.getPreferences("SUITED_SHOW_HELP");
		} else {
			showHelpPreferences = Gdx.app.getPreferences("NON_SUITED_SHOW_HELP");
		}
		return showHelpPreferences.getBoolean("showHelp", true);
	}

	public Skin getSkin() {
		return skin;
	}

	/**
	 * Reads the flag that removeAds sets; it is false until a purchase is recorded.
	 */
	public static boolean hasRemovedAds() {
		Preferences prefs = Gdx.app.getPreferences("IAP");
		return prefs.getBoolean("remove_ads", false);
	}

	public void restorePurchases() {
		Gdx.app.log("FOShuffle", "purchase restoreClicked()");
		purchaseManager.purchaseRestore();
	}

	/**
	 * Sets the flag to true and flushes, so the ad removal persists across launches.
	 */
	public static void removeAds(boolean succeeded) {
		Preferences prefs = Gdx.app.getPreferences("IAP");
		prefs.putBoolean("remove_ads", true).flush();
	}

	public TitleScreen2 getTitleScreen() {
		return titleScreen;
	}

	public SettingsScreen getSettingsScreen() {
		return settingsScreen;
	}

	public void playSwitchSound() {
		playSound(switchSound, 1);
	}

	/**
	 * Shows an interstitial only from the second launch onward, because create() has already
	 * raised PLAY_COUNT for this launch.
	 */
	public void maybeShowAd() {
		Preferences stats = Gdx.app.getPreferences("STATS");
		int playCount = stats.getInteger("PLAY_COUNT", 0);
		if (playCount >= 2) {
			adHandler.showInterstitial();
		}

	}
}
