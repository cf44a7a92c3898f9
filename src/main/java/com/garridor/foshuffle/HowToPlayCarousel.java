/*
 * Builds a paged how-to-play panel. The constructor picks the suited or non-suited text set,
 * formatting the difficulty and cards per deal into one page, then lays out a row with the left
 * arrow, the page text and the right arrow, and below it one radio button per page. The three page
 * listeners change the package-visible pageIndex and call refreshPage(), which rebuilds the page
 * table and updates the arrows and radio buttons. The last page adds the play button; callers get
 * it through getPlayButton() to attach their own action.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public final class HowToPlayCarousel extends Table {

	private final Skin skin;
	/**
	 * Loaded separately for each carousel; the page listeners play it through
	 * FoShuffleGame.playSound, which respects the SOUNDS setting.
	 */
	final Sound switchSound;
	Label textLabel;
	private final Table navTable;
	private Table pageTable;
	private final Button leftButton;
	private final Button rightButton;
	String[] pages;
	int pageIndex = 0;
	private final ArrayList<Button> radioButtons;
	private Button playButton;
	/**
	 * A fraction of the containing table's width: radio buttons use it directly and the arrows use
	 * 1.5 times it.
	 */
	private float arrowScale = .075f;

	public HowToPlayCarousel(boolean suited, String difficulty, int cardsPerDeal) {
		String[] practiceTextLines = {
				"The goal is to correctly determine the final card in the deck",
				"You can do this by counting the cards as they are dealt",
				"In Non-Suited mode, a card's value is equal to its rank. Starting with Aces (1) Up to Kings (13)",
				"For this difficulty (Practice), cards will be dealt 1 at a time. you need to add the card values and keep track of the count",
				"The total count of a non-suited deck is 364. Subtract the count for the first 51 cards from the total count and you will be left with the final card's value!",
				"The last thing to do is select the final card!"
		};


		skin = FoShuffleGame.getInstance().getSkin();
		switchSound = Gdx.audio.newSound(Gdx.files.internal("sounds/switch24.wav"));
		navTable = new Table();
		String[] suitedTextLines = {
				"The goal is to correctly determine the final card in the deck",
				"You can do this by counting the cards as they are dealt",
				"In Suited mode, a card's value is determined by its rank and suit. Starting with the Ace of Diamonds (1) Up to the King of Spades (52)",
				String.format("For this difficulty (%s), cards will be dealt %s at a time. you need to add the card values and keep track of the count", difficulty, cardsPerDeal),
				"Rank Order:\nAces are lowest (1) up to Kings(13)",
				"Suited Values:\nDiamonds = rank + 0\nClubs = Rank + 13\nHearts = Rank + 26\nSpades = Rank + 39",
				"The total count of a suited deck is 1378. Subtract the count for the first 51 cards from the total count and you will be left with the final card's value!",
				"The last thing to do is select the final card!"
		};


		String[] nonSuitedTextLines = {
				"The goal is to correctly determine the final card in the deck",
				"You can do this by counting the cards as they are dealt",
				"In Non-Suited mode, a card's value is equal to its rank. Starting with Aces (1) Up to Kings (13)",
				String.format("For this difficulty (%s), cards will be dealt %s at a time. you need to add the card values and keep track of the count", difficulty, cardsPerDeal),
				"The total count of a non-suited deck is 364. Subtract the count for the first 51 cards from the total count and you will be left with the final card's value!",
				"The last thing to do is select the final card!"
		};

		// The chosen array fixes the page count, and with it the number of radio buttons below: 8
		// suited pages or 6 non-suited.
		pages = suited? suitedTextLines : nonSuitedTextLines;

		leftButton = new Button(skin.get("arrowLeft", Button.ButtonStyle.class));
		leftButton.addListener(new ButtonPressListener());
		leftButton.addListener(new PreviousPageListener(this));
		navTable.add(leftButton).size(Value.percentWidth(arrowScale * 1.5f, navTable));
		pageTable = buildTextTable();
		navTable.add(pageTable).width(Value.percentWidth(.75f, navTable)).grow();
		rightButton = new Button(skin.get("arrowRight", Button.ButtonStyle.class));
		rightButton.addListener(new NextPageListener(this));
		navTable.add(rightButton).size(Value.percentWidth(arrowScale * 1.5f, navTable));
		add(navTable).grow();
		row();
		Table indexTable = new Table();
		indexTable.defaults().space(Value.percentWidth(.01f, indexTable));
		radioButtons = new ArrayList<>();
		for (int i = 0; i < pages.length; i++) {
			Button indexButton = new Button(skin.get("radio", Button.ButtonStyle.class));
			indexTable.add(indexButton).size(Value.percentWidth(arrowScale, indexTable));
			indexButton.addListener(new RadioPageListener( this, i));
			radioButtons.add(indexButton);
		}
		add(indexTable).height(Value.percentHeight(.2f, this)).width(Value.percentWidth(.8f, this));
		// Created after the first buildTextTable call; the refreshPage() at the end rebuilds the
		// page now that playButton exists.
		playButton = new Button(skin.get("playLg", Button.ButtonStyle.class));
		playButton.addListener(new ButtonPressListener());
		refreshPage();
	}

	/**
	 * Builds a new label from pages[pageIndex] on each call and replaces textLabel, so the text
	 * always follows the current index.
	 */
	private Table buildTextTable() {
		Table tableOut = new Table();
		textLabel = new Label(pages[pageIndex], skin);
		textLabel.setWrap(true);
		textLabel.setAlignment(Align.center);
		textLabel.setFontScale(FoShuffleGame.scale * .5f);
		tableOut.add(textLabel).grow();
		tableOut.row();
		// Only the final page shows the play button, below the text.
		if (pageIndex == pages.length - 1) {
			tableOut.add(playButton).size(Value.percentWidth(.7f, tableOut), Value.percentHeight(.4f, tableOut)).expand();
			tableOut.row();
		}
		return tableOut;
	}

	/**
	 * Hides the left arrow on the first page and the right arrow on the last. Only the current
	 * page's radio button stays enabled.
	 */
	void refreshPage() {
		leftButton.setVisible(pageIndex != 0);
		rightButton.setVisible(pageIndex != (pages.length - 1));
		for (int i = 0; i < radioButtons.size(); i++) {
			Button indexButton = radioButtons.get(i);
			indexButton.setDisabled(i != pageIndex);
		}
		// getCell finds the cell by the actor it holds, so pageTable must always point at the
		// table currently shown; it is updated after the swap.
		Cell cell = navTable.getCell(pageTable);
		Table newTable = buildTextTable();
		cell.setActor(newTable);
		pageTable = newTable;
	}

	public Button getPlayButton() {
		return playButton;
	}

}
