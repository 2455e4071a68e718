/*
 * Builds and drives the heads-up display for the car mini game: a top bar with the logo, the
 * current score and the money, and a bottom play area with HP dots, a pause button, HP and nitro
 * bonus buttons, up/down steering buttons and a countdown animation. It also builds a pause popup
 * and a game-over popup that can offer a revive through an ad. The constructor lays everything out
 * from the screen size. The game pushes state in through updateScore, updateHp, setMaxHp,
 * updateMoney and showGameOver. Button listeners push actions out through the static
 * localControlGame callback, which controlMiniGameInit sets. Stored values such as the high score,
 * money and bonus counts live in ControlMiniGameGlobals and are persisted through its Store
 * method.
 */
package com.solbenia.switchcarsracing.controlMiniGameCar;

import static com.solbenia.switchcarsracing.Game.globalAcMessage;
import static com.solbenia.switchcarsracing.Game.globalAdMob;
import static com.solbenia.switchcarsracing.Game.globalEnvironment;
import static com.solbenia.switchcarsracing.Game.globalPlayService;
import static com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameGlobals.sound;
import static com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameGlobals.soundEffectsValue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.Game.Env;

import zalroNix.control.GameControl;
import zalroNix.control.GameControl.ShImage;
import zalroNix.control.GameControl.ShImageButton;
import zalroNix.control.GameControl.ShLabel;
import zalroNix.control.GameControl.ShPopUp;
import zalroNix.control.GameControl.ShPopUpAnimation;
import zalroNix.control.GameControl.ShTextButton;
import zalroNix.control.GameControl_If;
import zalroNix.control.GameDebugging;

public class ControlMiniGameCar implements GameControl_If{

	public GameControl control;
	/**
	 * Static, so one callback is shared by every instance; each listener, showAdSuccess and
	 * AnimatedImageEnd_Cb call through it.
	 */
	protected static ControlMiniGameCar_If localControlGame;

	private final GameDebugging debugging;

	/**
	 * Static but assigned in the constructor, so building a second instance replaces the label
	 * that ControlMiniGameCarShowFpsAndHeap and ControlMiniGameCarUpdate act on.
	 */
	private static ShLabel debugText = null;

	/**
	 * Filled HP dots; each sits at the same spot as the matching noHp background dot, and setHp
	 * decides which of the pair shows.
	 */
	private final Image Hp1, Hp2, Hp3, Hp4, Hp5;
	private final Image noHp1, noHp2, noHp3, noHp4, noHp5;
	/**
	 * Last distance passed to updateScore; showGameOver compares it with the stored high score.
	 */
	private long localScore;
	private final ShLabel record, score, scorePopup, money;
	/**
	 * Upper bound used by setHp to decide which empty-slot backgrounds may be shown; starts at 5
	 * until setMaxHp changes it.
	 */
	private long localMaxHp = 5;
	private final ShPopUp popupGameOver;
	private final ShImage headerLoseWin;
	private final Game localGame;
	private boolean showDebug;
	private final ShTextButton hpBonusButton, nitroBonusButton;
	private final ShImageButton ButtonUp, ButtonDown;
	private final ShTextButton ButtonShowAdGameOver;
	private final Group adText;
	/**
	 * Ad revives still available. controlMiniGameInit and both replay buttons reset it to 1,
	 * showAdSuccess uses one up, and showGameOver offers the ad only while it is above 0.
	 */
	private int numberRevives;
	private final ShImage loadingCircle;

	/**
	 * Maps an HP count to filled dots from the left, e.g. 3 fills dots 1 to 3 and leaves 4 and 5
	 * empty. Values outside 0 to 5 match no case, so the display stays as it was.
	 */
	public void updateHp(final int numHp) {
		switch (numHp) {
			case 0:
				setHp(false, false, false, false, false);
				break;
			case 1:
				setHp(true, false, false, false, false);
				break;
			case 2:
				setHp(true, true, false, false, false);
				break;
			case 3:
				setHp(true, true, true, false, false);
				break;
			case 4:
				setHp(true, true, true, true, false);
				break;
			case 5:
				setHp(true, true, true, true, true);
				break;
		}
	}

	/**
	 * Filled dots are set directly, but a background dot is toggled only when its slot is within
	 * localMaxHp. For example, with localMaxHp 3 and all flags false, noHp1 to noHp3 become
	 * visible while noHp4 and noHp5 keep their earlier state, which setMaxHp leaves hidden.
	 */
	private void setHp(final boolean showHp1, final boolean showHp2, final boolean showHp3, final boolean showHp4, final boolean showHp5) {
		Hp1.setVisible(showHp1);
		Hp2.setVisible(showHp2);
		Hp3.setVisible(showHp3);
		Hp4.setVisible(showHp4);
		Hp5.setVisible(showHp5);
		if (localMaxHp > 0) {
			noHp1.setVisible(!showHp1);
		}
		if (localMaxHp > 1) {
			noHp2.setVisible(!showHp2);
		}
		if (localMaxHp > 2) {
			noHp3.setVisible(!showHp3);
		}
		if (localMaxHp > 3) {
			noHp4.setVisible(!showHp4);
		}
		if (localMaxHp > 4) {
			noHp5.setVisible(!showHp5);
		}
	}

	/**
	 * Hides every background first so that slots above the new maximum stay hidden, because setHp
	 * never touches them. localMaxHp must be set before updateHp, since setHp reads it, and the
	 * bar then starts full at maxHp.
	 */
	public void setMaxHp(final int maxHp) {
		noHp1.setVisible(false);
		noHp2.setVisible(false);
		noHp3.setVisible(false);
		noHp4.setVisible(false);
		noHp5.setVisible(false);
		localMaxHp = maxHp;
		updateHp(maxHp);
	}

	public void showGameOver() {
		// The ad button's spinner is cleared whenever the popup opens, so a load still pending
		// from an earlier attempt does not stay visible.
		loadingCircle.setVisible(false);
		// The ad button is shown only if a revive remains, the acceptance flag in the globals is
		// set, and isAdReady returns 0 or 1, which are the two codes the button's listener acts
		// on.
		if (numberRevives > 0 && ControlMiniGameGlobals.gtcAndPpAccepted
				&& (Game.globalAdMob.isAdReady() == 0 || Game.globalAdMob.isAdReady() == 1)) {
			ButtonShowAdGameOver.setVisible(true);
			adText.setVisible(true);
		}
		else {
			ButtonShowAdGameOver.setVisible(false);
			adText.setVisible(false);
		}
		// The comparison is strict, so matching the high score exactly still gives the lose
		// header. A new record is persisted, cached and pushed to the main menu before the labels
		// below read it.
		if (ControlMiniGameGlobals.highScoreStore < localScore) {
			ControlMiniGameGlobals.Store("highScore", localScore);
			ControlMiniGameGlobals.highScoreStore = localScore;
			Game.localControlMiniGameMainMenuCar.updateScore(localScore);
			headerLoseWin.change("HeaderWin");
		}
		else {
			headerLoseWin.change("HeaderLose");
		}

		// The record label reads highScoreStore after the update above, so on a new record it
		// shows the same value as the score label.
		record.setText(Long.toString(ControlMiniGameGlobals.highScoreStore));
		record.adjustLabelToParent();
		scorePopup.setText(Long.toString(localScore));
		scorePopup.adjustLabelToParent();
		popupGameOver.show();
		// Submits the stored high score rather than localScore, so a worse run resubmits the
		// previous best.
		storeScore();
	}

	public void closeGameOver() {
		popupGameOver.close();
	}

	/**
	 * The construction order matters: several layouts read the sizes of actors built just before
	 * them, and updateButtonControlPosition runs last to place the controls for the current
	 * orientation setting.
	 */
	public ControlMiniGameCar(final Game game) {
		localGame = game;

        // Play-area height is width / 2.7, capped at three quarters of the height. On 1920x1080
        // that gives 1920 / 2.7 ≈ 711.1, which is under the 810 cap, so the top area gets the
        // remaining 368.9 pixels.
        float bottomSize = Gdx.graphics.getWidth() / 2.7f;
        if (bottomSize > Gdx.graphics.getHeight() / 4f * 3f) {
            bottomSize = Gdx.graphics.getHeight() / 4f * 3f;
        }
        float topSize = Gdx.graphics.getHeight() - bottomSize;

		// Passes this as the GameControl_If callback, which is how AnimatedImageEnd_Cb is reached
		// when the countdown ends.
		control = new GameControl("font/PeraltaRegular.fnt", "tiled/level_X999/menu/images.atlas", null, this);
		// body
		control.new ShImage("sideLeft", 0, 0, 0, 90f, null);
		control.new ShImage("sideRight", 100, 0, 0, 90f, null);
		// The bottom background is a thin strip one twentieth of the play-area height.
		control.new ShImage("bottomBg", 0, 0, 100, control.getHeightPercent(bottomSize / 20f, null), null);
		final Group topArea = control.createGroup(0, 100, 100, control.getHeightPercent(topSize, null), 0f, 0f, null);
		control.new ShImage("topBg", 0, 100, 100, 100, topArea);

		// score bars
		final Group groupLogoArea = new Group();
		control.addContent(groupLogoArea, topArea);
        // The logo group takes 30% of the top width and 80% of its height, centred. The score and
        // money groups are sized from the space on either side of it.
        groupLogoArea.setSize(topArea.getWidth()*0.30f, topArea.getHeight()*0.8f);
		groupLogoArea.setPosition((topArea.getWidth() - groupLogoArea.getWidth()) / 2f, (topArea.getHeight() - groupLogoArea.getHeight()) / 2f);
		control.new ShImage("logo", 50, 50, groupLogoArea);

		final Group groupScoreAreaAll = new Group();
		control.addContent(groupScoreAreaAll, topArea);
		// Takes 90% of the space left of the logo and ends exactly at the logo's left edge.
		groupScoreAreaAll.setSize(groupLogoArea.getX() * 0.9f, topArea.getHeight() * 0.8f);
		groupScoreAreaAll.setPosition(groupLogoArea.getX() - groupScoreAreaAll.getWidth(), (topArea.getHeight() - groupScoreAreaAll.getHeight()) / 2f);

		final Group groupScoreAreaTitle = new Group();
		control.addContent(groupScoreAreaTitle, groupScoreAreaAll);
		// The title takes the top 31% of the group, and the score bar below gets 95% of the space
		// under it.
		groupScoreAreaTitle.setSize(groupScoreAreaAll.getWidth(), groupScoreAreaAll.getHeight() * 0.31f);
		groupScoreAreaTitle.setY(groupScoreAreaAll.getHeight() - groupScoreAreaTitle.getHeight());
		control.new ShImage("Record", 0, 0, groupScoreAreaTitle);

		final Group groupScoreArea = new Group();
		control.addContent(groupScoreArea, groupScoreAreaAll);
		groupScoreArea.setSize(groupScoreAreaAll.getWidth(), groupScoreAreaTitle.getY() * 0.95f);
		final ShImage imageScoreBarBg = control.new ShImage("ScoreBarBg", 0, 100, groupScoreArea);
		final Group groupScoreTextArea = new Group();
		control.addContent(groupScoreTextArea, groupScoreArea);
		// The text area is the middle 60% of the bar background, offset by 20% of its width, so
		// the label is centred on the bar.
		groupScoreTextArea.setSize(imageScoreBarBg.getWidth() * 0.6f, imageScoreBarBg.getHeight());
		groupScoreTextArea.setPosition(imageScoreBarBg.getX() + imageScoreBarBg.getWidth() * 0.2f, imageScoreBarBg.getY());
		// Starts by showing the stored high score; updateScore replaces it once the run reports
		// distance.
		score = control.new ShLabel(Long.toString(ControlMiniGameGlobals.highScoreStore), 0.0001f, Color.WHITE, 50, 50, groupScoreTextArea, false);
		score.adjustLabelToParent();
		// Added after the label, so this bar frame is drawn over the text.
		control.new ShImage("transparent/Score_Bar", 0, 100, groupScoreArea);

		final Group groupMoneyAreaAll = new Group();
		control.addContent(groupMoneyAreaAll, topArea);
		groupMoneyAreaAll.setSize(groupLogoArea.getX() * 0.9f, topArea.getHeight() * 0.8f);
		// Mirrors the score block on the right, starting at the logo's right edge.
		groupMoneyAreaAll.setPosition(groupLogoArea.getX() + groupLogoArea.getWidth(), (topArea.getHeight() - groupMoneyAreaAll.getHeight()) / 2f);

		final Group groupMoneyAreaTitle = new Group();
		control.addContent(groupMoneyAreaTitle, groupMoneyAreaAll);
		groupMoneyAreaTitle.setSize(groupMoneyAreaAll.getWidth(), groupMoneyAreaAll.getHeight() * 0.31f);
		groupMoneyAreaTitle.setY(groupMoneyAreaAll.getHeight() - groupMoneyAreaTitle.getHeight());
		control.new ShImage("money", 100, 0, groupMoneyAreaTitle);

		final Group groupMoneyArea = new Group();
		control.addContent(groupMoneyArea, groupMoneyAreaAll);
		groupMoneyArea.setSize(groupMoneyAreaAll.getWidth(), groupMoneyAreaTitle.getY() * 0.95f);
		final ShImage imageMoneyBarBg = control.new ShImage("ScoreBarBg", 100, 100, groupMoneyArea);
		final Group groupMoneyTextArea = new Group();
		control.addContent(groupMoneyTextArea, groupMoneyArea);
		groupMoneyTextArea.setSize(imageMoneyBarBg.getWidth() * 0.6f, imageMoneyBarBg.getHeight());
		groupMoneyTextArea.setPosition(imageMoneyBarBg.getX() + imageMoneyBarBg.getWidth() * 0.2f, imageMoneyBarBg.getY());
		money = control.new ShLabel(ControlMiniGameGlobals.moneyStore + "$", 0.0001f, Color.WHITE, 50, 50, groupMoneyTextArea, false);
		money.adjustLabelToParent();
		control.new ShImage("transparent/Score_Bar", 100, 100, groupMoneyArea);

		popupGameOver = control.new ShPopUp(new Color(0, 0, 0, 0.7f), "popupCenter", 50f, 50f, 50F, 90F, 5f, 5f, 1f, 1f);
		popupGameOver.setTopArea("popupTop", 50f, 102f, 15f, 50f, 5f, 5f, 14f, 17f);
		popupGameOver.setBottomArea("popupBottom", 50f, 102f, 15f, 50f, 5f, 5f, 8f, 10f);
		popupGameOver.setAnimation(ShPopUpAnimation.APPEAR);
		// Kept as a field so showGameOver can swap it between the win and lose headers.
		headerLoseWin = control.new ShImage("HeaderLose", 50f, 0f, popupGameOver.groupTop);

		final ShImage recordHeader = control.new ShImage("Record", 0, 0, 40f, 0, popupGameOver.groupCenter);
		final ShImage recordBackground = control.new ShImage("Table", 0, 0, 50F, 0, popupGameOver.groupCenter);

		// Wraps the table background in a plain group so the record label can get a child area of
		// 85% by 90% of that background.
		final Group recordOuterGroup = new Group();
		recordOuterGroup.addActor(recordBackground);
		recordOuterGroup.setSize(recordBackground.getWidth(), recordBackground.getHeight());
		final Group recordTextArea = control.createGroup(50f, 100f, 85f, 90f, 0f, 0f, recordOuterGroup);
		record = control.new ShLabel("0", 0.0001f, Color.WHITE, 50, 50, recordTextArea, false);
		record.adjustLabelToParent();

		final ShImage scoreHeader = control.new ShImage("Score", 0, 0, 40f, 0, popupGameOver.groupCenter);
		final ShImage scoreBackground = control.new ShImage("Table", 0, 0, 50F, 0, popupGameOver.groupCenter);
		final Group scoreOuterGroup = new Group();
		scoreOuterGroup.addActor(scoreBackground);
		scoreOuterGroup.setSize(scoreBackground.getWidth(), scoreBackground.getHeight());
		final Group scoreTextArea = control.createGroup(50f, 100f, 85f, 90f, 0f, 0f, scoreOuterGroup);
		scorePopup = control.new ShLabel("0", 0.0001f, Color.WHITE, 50, 50, scoreTextArea, false);
		scorePopup.adjustLabelToParent();

		// Two rows of header plus value. Padding is taken as 5% and 3% of the popup centre width,
		// and the table is centred horizontally once packed.
		final Table tableGameOverItems = new Table();
		tableGameOverItems.add(recordHeader).width(recordHeader.getWidth()).height(recordHeader.getHeight())
				.padRight(popupGameOver.groupCenter.getWidth() * 0.05f).padBottom(popupGameOver.groupCenter.getWidth() * 0.03f);
		tableGameOverItems.add(recordOuterGroup).width(recordOuterGroup.getWidth()).height(recordOuterGroup.getHeight())
				.padBottom(popupGameOver.groupCenter.getWidth() * 0.03f);
		tableGameOverItems.row();
		tableGameOverItems.add(scoreHeader).width(scoreHeader.getWidth()).height(scoreHeader.getHeight())
				.padRight(popupGameOver.groupCenter.getWidth() * 0.05f);
		tableGameOverItems.add(scoreOuterGroup).width(scoreOuterGroup.getWidth()).height(scoreOuterGroup.getHeight());
		tableGameOverItems.pack();
		popupGameOver.groupCenter.addActor(tableGameOverItems);
		tableGameOverItems.setX((popupGameOver.groupCenter.getWidth() - tableGameOverItems.getWidth()) / 2f);

		// The centre height must match the packed table before pack, so the popup is sized to its
		// content.
		popupGameOver.groupCenter.setHeight(tableGameOverItems.getHeight());
		popupGameOver.pack();

		final ImageButton ButtonMainMenu = control.new ShImageButton("Main_Menu_BTN", "Main_Menu_BTN_Active", 0, 0, 0, 100, popupGameOver.groupBottom);
		// In every listener in this class, touchDown returns true so the button receives touchUp,
		// and touchUp returns early when the release lands outside the button, so dragging off
		// cancels the press.
		ButtonMainMenu.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonMainMenu.getWidth() || y < 0 || y > ButtonMainMenu.getHeight()) {
					return;
				}
				localGame.startLevelMiniGameCarMainMenu();
				// The popup is removed outright here, while the replay path calls closeGameOver
				// instead.
				popupGameOver.remove();
				control.runAnimatedImage("countdown", true, false);
				sound.playSound("buttonklick", soundEffectsValue);
			}
		});

		final ImageButton ButtonReplay = control.new ShImageButton("Replay_BTN", "Replay_BTN_Active", 100, 0, 0, 100, popupGameOver.groupBottom);
		ButtonReplay.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonReplay.getWidth() || y < 0 || y > ButtonReplay.getHeight()) {
					return;
				}
				// A fresh run gets its single revive back before restarting; restart(true) here
				// differs from the false passed by showAdSuccess.
				numberRevives = 1;
				closeGameOver();
				localControlGame.restart(true);
				control.runAnimatedImage("countdown", true, false);
				sound.playSound("buttonklick", soundEffectsValue);
			}
		});

		final Group groupAdMain = new Group();
		// The ad group is attached only on Android. Elsewhere its children are still built, so
		// fields like adText and loadingCircle are never null, but they never reach the stage.
		if (globalEnvironment == Env.ANDROID) {
			popupGameOver.groupBottom.addActor(groupAdMain);
		}
		// This first width is provisional; it sizes the text area, and the group is resized below
		// to fit the label.
		groupAdMain.setSize(ButtonReplay.getX() - (ButtonMainMenu.getX() + ButtonMainMenu.getWidth()) - (ButtonMainMenu.getWidth() * 1.2f),
				popupGameOver.groupBottom.getHeight());
		//Button
		ButtonShowAdGameOver = control.new ShTextButton("playAd", "playAdActive", "x1", 0.0006f, Color.BLACK, 0, 0, 0, 100, groupAdMain, false);
		ButtonShowAdGameOver.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonShowAdGameOver.getWidth() || y < 0 || y > ButtonShowAdGameOver.getHeight()) {
					return;
				}
				// Code 0 shows the ad and code 1 opens the accept message. Any other value makes
				// the tap do nothing.
				if (globalAdMob.isAdReady() == 0) {
					globalAdMob.showAd();
				}
				else if (globalAdMob.isAdReady() == 1) {
					globalAcMessage.initAcceptMessage(true);
				}
			}
		});
		adText = new Group();
		groupAdMain.addActor(adText);
		// The label is first fitted to the leftover width, then the group is shrunk to the label,
		// widened by 1.2 button widths, and the button is right-aligned.
		adText.setSize(groupAdMain.getWidth() - ButtonShowAdGameOver.getWidth() * 1.1f, groupAdMain.getHeight());
		final ShLabel labelAdText = control.new ShLabel("playMenuInfoAd", 0.0001f, Color.WHITE, 50, 50, adText, true);
		labelAdText.adjustLabelToParent();
		labelAdText.setAlignment(Align.center);
		adText.setWidth(labelAdText.getWidth());
		labelAdText.setX(0);
		groupAdMain.setWidth(adText.getWidth() + ButtonShowAdGameOver.getWidth() * 1.2f);
		ButtonShowAdGameOver.setX(groupAdMain.getWidth() - ButtonShowAdGameOver.getWidth());

		// The ad group is centred in the bottom area only after its final width is known.
		groupAdMain.setX((popupGameOver.groupBottom.getWidth() - groupAdMain.getWidth()) / 2);
		// The spinner is a child of the ad button at 80% of its size. It is made untouchable so
		// taps still reach the button.
		loadingCircle = control.new ShImage("transparent/loadingCycle", 50f, 50f, 80f, 80f, ButtonShowAdGameOver);
		loadingCircle.setTouchable(Touchable.disabled);
		loadingCircle.addAnimationRotate(2f);

		//debugging
		debugging = new GameDebugging();
		// Shows fps and heap in the centre of the top area; ControlMiniGameCarUpdate refreshes it
		// only while showDebug is true.
		debugText = control.new ShLabel(debugging.getFps() + "\n" + debugging.getHeap(), 0.00025f, Color.WHITE, 50f, 50f, topArea, false);
		debugText.background(new Color(0, 0, 0, 0.7f), 10);

		// play area
		final Group playArea = control.createGroup(0, 0, 100, control.getHeightPercent(bottomSize, null), 0f, 0f, null);
		final Group groupHp = control.createGroup(50, 105, 30, 0, 540, 100, playArea);
		control.new ShImage("HP_Bar", 0, 0, 100, 100, groupHp);
		// Dots are spaced at 10, 30, 50, 70 and 90 percent across the HP bar.
		Hp1 = control.new ShImage("HP_Dot", 10, 50, 15, 0, groupHp);
		Hp2 = control.new ShImage("HP_Dot", 30, 50, 15, 0, groupHp);
		Hp3 = control.new ShImage("HP_Dot", 50, 50, 15, 0, groupHp);
		Hp4 = control.new ShImage("HP_Dot", 70, 50, 15, 0, groupHp);
		Hp5 = control.new ShImage("HP_Dot", 90, 50, 15, 0, groupHp);

		// The empty-slot dots are created after the filled ones, so they draw above them at the
		// same positions; setHp keeps only one of each pair visible within the maximum.
		noHp1 = control.new ShImage("HP_Dot_BG", 10, 50, 15, 0, groupHp);
		noHp2 = control.new ShImage("HP_Dot_BG", 30, 50, 15, 0, groupHp);
		noHp3 = control.new ShImage("HP_Dot_BG", 50, 50, 15, 0, groupHp);
		noHp4 = control.new ShImage("HP_Dot_BG", 70, 50, 15, 0, groupHp);
		noHp5 = control.new ShImage("HP_Dot_BG", 90, 50, 15, 0, groupHp);

		//pause menu
		final ShPopUp popupPause = control.new ShPopUp(new Color(0, 0, 0, 0.7f), 50f, 50f, 35F, 100F, 0f, 0f, 0f, 0f);
		popupPause.setTopArea("WindowPauseTop", 50f, 100f, 20f, 50f, 5f, 5f, 14f, 10f);
		popupPause.setBottomArea("WindowPauseBottom", 50f, 100f, 30f, 50f, 5f, 5f, 20f, 25f);
		popupPause.groupCenter.setHeight(0);
		popupPause.pack();
		popupPause.setAnimation(ShPopUpAnimation.APPEAR);
		control.new ShImage("HeaderPause", 50f, 50f, popupPause.groupTop);

		final ImageButton ButtonPauseHome = control.new ShImageButton("Main_Menu_BTN", "Main_Menu_BTN_Active", 0, 0, 0, 100, popupPause.groupBottom);
		ButtonPauseHome.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonPauseHome.getWidth() || y < 0 || y > ButtonPauseHome.getHeight()) {
					return;
				}
				localGame.startLevelMiniGameCarMainMenu();
				popupPause.remove();
				// Stops and rewinds the countdown before starting it again, so the main menu path
				// begins from the first frame even if a countdown was running.
				control.runAnimatedImage("countdown", false, true);
				control.resetAnimatedImage("countdown");
				control.runAnimatedImage("countdown", true, false);
				sound.playSound("buttonklick", soundEffectsValue);
			}
		});

		final ImageButton ButtonPauseReplay = control.new ShImageButton("Replay_BTN", "Replay_BTN_Active", 50, 0, 0, 100, popupPause.groupBottom);
		ButtonPauseReplay.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonPauseReplay.getWidth() || y < 0 || y > ButtonPauseReplay.getHeight()) {
					return;
				}
				// Unlike the game-over replay, this also rewinds a countdown that may be in
				// progress before running it again.
				numberRevives = 1;
				localControlGame.restart(true);

				control.runAnimatedImage("countdown", false, true);
				control.resetAnimatedImage("countdown");
				control.runAnimatedImage("countdown", true, false);
				popupPause.close();
				sound.playSound("buttonklick", soundEffectsValue);
			}
		});

		final ImageButton ButtonPausePlay = control.new ShImageButton("Play_BTN", "Play_BTN_Active", 100, 0, 0, 100, popupPause.groupBottom);
		ButtonPausePlay.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonPausePlay.getWidth() || y < 0 || y > ButtonPausePlay.getHeight()) {
					return;
				}
				// Resumes the game before the popup closes.
				localControlGame.pause(false);
				popupPause.close();
				sound.playSound("buttonklick", soundEffectsValue);
			}
		});

		final ImageButton pauseButton = control.new ShImageButton("Pause_BTN", "Pause_BTN_Active", 0, 0, 5, 0, playArea);
		// The pause button is a square with the HP bar's height, placed to the right of the bar
		// with a gap of 10% of its own width.
		pauseButton.setSize(groupHp.getHeight(), groupHp.getHeight());
		pauseButton.setPosition(groupHp.getX() + groupHp.getWidth() + pauseButton.getWidth() * 0.1f, groupHp.getY());

		pauseButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > pauseButton.getWidth() || y < 0 || y > pauseButton.getHeight()) {
					return;
				}
				// Pausing is refused while the game-over popup has a parent, so the pause popup
				// cannot open over it.
				if (popupGameOver.getParent() == null) {
					popupPause.show();
					localControlGame.pause(true);
					sound.playSound("buttonklick", soundEffectsValue);
				}
			}
		});

		// start countdown
		final String code[] = { "Countdown/Countdown00", "Countdown/Countdown01", "Countdown/Countdown02", "Countdown/Countdown03", "Countdown/Countdown04",
				"Countdown/Countdown05", "Countdown/Countdown06", "Countdown/Countdown07", "Countdown/Countdown08", "Countdown/Countdown09",
				"Countdown/Countdown10", "Countdown/Countdown11", "Countdown/Countdown12", "Countdown/Countdown13", "Countdown/Countdown14",
				"Countdown/Countdown15", "Countdown/Countdown16", "Countdown/Countdown17", "Countdown/Countdown18", "Countdown/Countdown19",
				"Countdown/Countdown20", "Countdown/Countdown21", "Countdown/Countdown22", "Countdown/Countdown23", "Countdown/Countdown24",
				"Countdown/Countdown25", "Countdown/Countdown26", "Countdown/Countdown27", "Countdown/Countdown28", "Countdown/Countdown29",
				"Countdown/Countdown30", "Countdown/Countdown31", "Countdown/Countdown32", "Countdown/Countdown33", "Countdown/Countdown34",
				"Countdown/Countdown35", "Countdown/Countdown36", "Countdown/Countdown37", "Countdown/Countdown38", "Countdown/Countdown39",
				"Countdown/Countdown40", "Countdown/Countdown41", "Countdown/Countdown42", "Countdown/Countdown43", "Countdown/Countdown44",
				"Countdown/Countdown45", "Countdown/Countdown46" };

		// The countdown uses the 47 frames listed above. When it ends, GameControl calls
		// AnimatedImageEnd_Cb, which starts traffic.
		control.addAnimatedImagePercentage("countdown", 50f, 50f, 0f, 60f, code, 35f, true, playArea, false);

		hpBonusButton = control.new ShTextButton("transparent/HP_Bonus", "transparent/HP_Bonus", ControlMiniGameGlobals.bonusHp + "/5", 0.0004f, Color.WHITE, 97,
				99, 8, 0, playArea, false);
		hpBonusButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > hpBonusButton.getWidth() || y < 0 || y > hpBonusButton.getHeight()) {
					return;
				}
				// The short-circuit means carBonusHp is asked only when stock remains. Stock is
				// spent only if it returns true, and is then persisted and shown on both this HUD
				// and the main menu.
				if (ControlMiniGameGlobals.bonusHp > 0 && localControlGame.carBonusHp()) {
					ControlMiniGameGlobals.bonusHp--;
					ControlMiniGameGlobals.Store("bonusHp", ControlMiniGameGlobals.bonusHp);
					updateBonusHp();
					Game.localControlMiniGameMainMenuCar.updateBonusHp();
				}
			}
		});

		nitroBonusButton = control.new ShTextButton("transparent/Nitro_Icon", "transparent/Nitro_Icon", ControlMiniGameGlobals.bonusNitro + "/5", 0.0004f,
				Color.WHITE, 97, 7, 8, 0, playArea, false);
		nitroBonusButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > nitroBonusButton.getWidth() || y < 0 || y > nitroBonusButton.getHeight()) {
					return;
				}
				// Same rule as the HP bonus: a nitro is spent only when stock is positive and
				// carBonusNitro accepts it.
				if (ControlMiniGameGlobals.bonusNitro > 0 && localControlGame.carBonusNitro()) {
					ControlMiniGameGlobals.bonusNitro--;
					ControlMiniGameGlobals.Store("bonusNitro", ControlMiniGameGlobals.bonusNitro);
					updateBonusNitro();
					Game.localControlMiniGameMainMenuCar.updateBonusNitro();
				}
			}
		});

		ButtonUp = control.new ShImageButton("transparent/Up_BTN", "transparent/Up_BTN_Active", 0, 100, 13, 47, playArea);
		ButtonUp.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonUp.getWidth() || y < 0 || y > ButtonUp.getHeight()) {
					return;
				}
				// Steering fires on release inside the button, not on press.
				localControlGame.carUp();
			}
		});

		ButtonDown = control.new ShImageButton("transparent/Down_BTN", "transparent/Down_BTN_Active", 0, 9, 13, 47, playArea);
		ButtonDown.addListener(new InputListener() {
			@Override
			public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				return true;
			}

			@Override
			public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
				if (x < 0 || x > ButtonDown.getWidth() || y < 0 || y > ButtonDown.getHeight()) {
					return;
				}
				localControlGame.carDown();
			}
		});
		updateButtonControlPosition();
	}

	/**
	 * Uses one revive and restarts with false, unlike replay's true, then reruns the countdown,
	 * which starts traffic again when it ends.
	 */
	public void showAdSuccess() {
		numberRevives--;
		closeGameOver();
		localControlGame.restart(false);
		control.runAnimatedImage("countdown", true, false);
	}

	public void showLoadingCircle(final boolean show) {
		loadingCircle.setVisible(show);
	}

	private void storeScore() {
		// Nothing is submitted while the high score is 0 or below.
		if (ControlMiniGameGlobals.highScoreStore > 0) {
			globalPlayService.submitScore(ControlMiniGameGlobals.highScoreStore);
		}
	}

	public void updateBonusHp() {
		// Always shows the count out of 5, e.g. 3 stored bonuses read "3/5".
		hpBonusButton.setText(ControlMiniGameGlobals.bonusHp + "/5");

	}

	public void updateBonusNitro() {
		nitroBonusButton.setText(ControlMiniGameGlobals.bonusNitro + "/5");
	}

	/**
	 * In horizontal mode, up is low on the left, down is low on the right, and the bonuses sit in
	 * the top corners. Otherwise both steering buttons stack on the left and both bonuses stack on
	 * the right.
	 */
	public void updateButtonControlPosition() {
		if (ControlMiniGameGlobals.controlHorizontal) {
			ButtonDown.position(100, 9, 13, 47);
			ButtonUp.position(0, 9, 13, 47);
			hpBonusButton.position(3, 99, 8, 0);

			nitroBonusButton.position(97, 99, 8, 0);
		}
		else {
			ButtonDown.position(0, 9, 13, 47);
			ButtonUp.position(0, 100, 13, 47);
			hpBonusButton.position(97, 99, 8, 0);

			nitroBonusButton.position(97, 7, 8, 0);
		}
	}

	// ===========================================================
	// public methods
	// ===========================================================

	public void ControlMiniGameCarShowFpsAndHeap(final boolean show) {
		// Controls both the label's visibility and whether ControlMiniGameCarUpdate spends time
		// rebuilding its text.
		showDebug = show;
		debugText.setVisible(show);
	}

	/**
	 * Expected once per frame. The debug text is repacked so its background fits the new text, and
	 * then GameControl updates.
	 */
	public void ControlMiniGameCarUpdate() {
		if (showDebug) {
			debugText.setText(debugging.getFps() + "\n" + debugging.getHeap());
			debugText.pack();
		}
		control.updateControl();
	}

	/**
	 * Must run before any touch or game over, since the listeners call localControlGame; it also
	 * grants one revive.
	 */
	public void controlMiniGameInit(final ControlMiniGameCar_If callback) {
		localControlGame = callback;
		numberRevives = 1;
	}

	/**
	 * The distance replaces the score rather than adding to it, and it becomes the value
	 * showGameOver checks for a new record.
	 */
	public void updateScore(final long distance) {
		localScore = distance;
		score.setText(Long.toString(distance));
		score.adjustLabelToParent();
	}

	/**
	 * Adds a delta to the stored total, e.g. 120 plus 15 gives 135 and the label "135$". It
	 * persists the total, then refreshes the main menu and this label.
	 */
	public void updateMoney(final long moneyValue) {
		ControlMiniGameGlobals.moneyStore += moneyValue;
		ControlMiniGameGlobals.Store("money", ControlMiniGameGlobals.moneyStore);
		Game.localControlMiniGameMainMenuCar.updateMoney();
		updateMoneyText();
	}

	public void updateMoneyText() {
		money.setText(ControlMiniGameGlobals.moneyStore + "$");
		money.adjustLabelToParent();
	}

	@Override
	public void AnimatedImageEnd_Cb() {
		control.runAnimatedImage("countdown", false, true);
		control.resetAnimatedImage("countdown");
		localControlGame.startTraffic();
	}

	@Override
	public void spinWheelFinish_Cb(final int rewardNumber) {
	}

}
