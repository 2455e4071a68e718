/*
 * Builds and runs the car mini game's main menu: a header with high score and money, a car
 * carousel with a buy button, bonus counters, a shop popup, a settings and credits popup, and a
 * notice popup. The constructor first loads stored state through ControlMiniGameGlobals.init(),
 * copies ownership and unlock flags into carsList and selects a car. It then builds every widget
 * through the shared GameControl, which must exist before any widget is made, and ends with
 * updateSelectCare to sync the carousel. Purchases debit ControlMiniGameGlobals.moneyStore,
 * persist through Store and refresh both this menu and Game.localControlMiniGameCar. Through
 * Level_If, activateLevel resets the screen on entry and updateLevel runs each frame.
 */
package com.solbenia.switchcarsracing.controlMiniGameCar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.solbenia.switchcarsracing.Game;

import java.util.ArrayList;
import java.util.List;

import zalroNix.control.GameControl;
import zalroNix.control.GameDebugging;
import zalroNix.helper.Level_If;

@SuppressWarnings("Convert2Diamond")
public class ControlMiniGameMainMenuCar implements Level_If {

    /**
     * Direction in which updateSelectCare slides the car image: LEFT is used by the backward
     * button, RIGHT by the forward button.
     */
    private enum moveAnimation {
        LEFT,
        RIGHT,
        /** No moving, the car is set directly */
        NO_ANIMATION
    }
    /**
     * Factory and owner of every widget on this screen; all ShImage, ShLabel and popup objects are
     * created through it, so it is assigned in the constructor before the first widget.
     */
    private final GameControl control;
    /**
     * Static, so it is shared by every instance of this menu; the constructor assigns it,
     * updateLevel rewrites its text and the settings OK button toggles its visibility.
     */
    private static GameControl.ShLabel debugText = null;
    /**
     * Source of the FPS and heap strings shown in debugText.
     */
    private final GameDebugging debugging;
    /**
     * One car on the carousel. id equals the car's index in carsList and is passed to
     * startLevelMiniGameCar. name is the image shown when buyAllowed is true and nameDisable the
     * image shown otherwise. bought and buyAllowed change at runtime, and the three car fields are
     * display strings copied into the info labels.
     */
    private static class carBuy {
        private final int id;
        private final int price;
        private final String name;
        private final String nameDisable;
        private Boolean bought;
        private Boolean buyAllowed;
        private final String carSpeed;
        private final String carLive;
        private final String carNitro;

        /**
         * Stores the values as given; no range checks are made, so price is used as is by
         * buyCarCheck.
         */
        public carBuy(int id, int price, String name, String nameDisable, Boolean bought, Boolean buyAllowed, String carSpeed, String carLive, String carNitro) {
            this.id = id;
            this.price = price;
            this.name = name;
            this.nameDisable = nameDisable;
            this.bought = bought;
            this.buyAllowed = buyAllowed;
            this.carSpeed = carSpeed;
            this.carLive = carLive;
            this.carNitro = carNitro;
        }

    }
     /** Index of the selected car in carsList */
    private int carSelected = 0;
    /**
     * Double-brace initialised list whose order is significant: the index must equal id, because
     * the constructor uses e.id as carSelected and buyCarCheck unlocks by index (buying index 1
     * allows index 2, buying index 2 allows index 3). Index 0 is free and owned from the start;
     * the bought and buyAllowed values for indices 1 to 3 are overwritten from stored values in
     * the constructor.
     */
    private final List<carBuy> carsList = new ArrayList<ControlMiniGameMainMenuCar.carBuy>() {
        {
            add(new carBuy(0, 0, "Car1", "Car1", true, true, "150", "2", "2s"));
            add(new carBuy(1, 20000, "Car2", "Car2", false, true, "200", "3", "4s"));
            add(new carBuy(2, 50000, "Car3", "Car3Disable", false, false, "250", "4", "6s"));
            add(new carBuy(3, 100000, "Car4", "Car4Disable", false, false, "300", "5", "8s"));
        }
    };

    /**
     * Shows the stored high score; rewritten by updateScore.
     */
    private final GameControl.ShLabel score;
    /**
     * Shows moneyStore followed by "$"; rewritten by updateMoney after every purchase.
     */
    private final GameControl.ShLabel money;
    private final GameControl.ShImage shownCar;
    /**
     * Resting x position of the car image, captured right after it is built; every carousel
     * animation returns the image to this x.
     */
    private final float carCenterPoss;
    /**
     * Shows the selected car's price, or an empty string once the car is bought.
     */
    private final Label price;
    /**
     * Error popups below start detached: activateLevel and the shop close handlers remove them,
     * and animationZoomIn brings them back when a purchase or start fails.
     */
    private final GameControl.ShLabel buyErrorMoney;
    private final GameControl.ShLabel buyErrorReleased;
    private final GameControl.ShLabel notYourCarError;
    private final GameControl.ShImageButton ButtonBackwardCar;
    private final GameControl.ShImageButton ButtonForwardCar;
    private final ImageButton ButtonBayCar;
    private final Label carInfoSpeed;
    private final Label carInfoLive;
    private final Label carInfoNitroTime;
    /**
     * Settings fields without final are assigned in createSettingsAndCreditsMenu, not directly in
     * the constructor, which is why they cannot be final.
     */
    private GameControl.ShPopUp popupSettings;
    /**
     * Exists only on Android; on other platforms it stays null and every use of it is guarded by
     * an ANDROID check.
     */
    private Slider sliderMusic;
    private Slider sliderSound;
    private CheckBox debugEnable;
    private final TextButton hpBonusBuyButton;
    private final Label hpBonusText;
    private final TextButton nitroBonusBuyButton;
    private final Label nitroBonusText;
    /**
     * Shop errors: buyBonusErrorMoney for too little money, buyBonusErrorTrunk for a bonus already
     * at its cap of 5.
     */
    private final GameControl.ShLabel buyBonusErrorMoney;
    private final GameControl.ShLabel buyBonusErrorTrunk;
    
    /**
     * Used by the Play button to start the race.
     */
    private final Game localGame;
    /**
     * Scroll pane of the settings popup; its scroll percent is also read by the link and
     * data-management listeners to tell a tap from a drag.
     */
    private ScrollPane scrollSetup;
    private CheckBox controlPositionHorizontal;
    private CheckBox controlPositionVertical;
    private TextButton textButtonManageYourData;
    /**
     * Popup shown only through showGameCenterNotActive.
     */
    private GameControl.ShPopUp popupGameCenterNotActive;
    
    
    /**
     * Order matters here: globals are loaded before carsList is synced and before any label reads
     * a stored value, the GameControl is made before any widget, and createSettingsAndCreditsMenu
     * runs before the settings button whose listener reads its fields.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public ControlMiniGameMainMenuCar(final Game localGame) {
        this.localGame = localGame;
        
        // Street (bottom) height is width / 2.7, capped at three quarters of the screen height.
        // Example: 1920x1080 gives 711.1, under the 810 cap; 2400x1080 gives 888.9, capped to 810.
        // The top area gets whatever height is left.
        float streetHeight = Gdx.graphics.getWidth() / 2.7f;
        
        if (streetHeight > (Gdx.graphics.getHeight() / 4f * 3f)) {
            streetHeight = ((Gdx.graphics.getHeight() / 4f) * 3f);
        }
        
        float topSize = Gdx.graphics.getHeight() - streetHeight;
        // Must run before the carsList sync below and before any label reads highScoreStore,
        // moneyStore or bonus counts.
        ControlMiniGameGlobals.init();
        
        // The language bundle is loaded before any widget is created, since many labels below are
        // given key-like strings such as mainMenuErrorMoney rather than display text.
        GameControl.initMultiLanguage("language/MyBundle", "");
        
        // Car index 0 keeps its literal true values; only indices 1 to 3 take their flags from
        // stored values.
        carsList.get(1).bought = ControlMiniGameGlobals.boughtCar2Store;
        carsList.get(2).bought = ControlMiniGameGlobals.boughtCar3Store;
        carsList.get(3).bought = ControlMiniGameGlobals.boughtCar4Store;
        //check if Car_3 and Car_4 can bough
        carsList.get(2).buyAllowed = ControlMiniGameGlobals.buyAllowedCar3Store;
        carsList.get(3).buyAllowed = ControlMiniGameGlobals.buyAllowedCar4Store;
//***********************************************************************
        //set the best bought car
        for (carBuy e : carsList) {
            if (e.bought) {
                carSelected = e.id;
            }
        }
//***********************************************************************
        
        control = new GameControl("font/PeraltaRegular.fnt", "tiled/level_X999/mainMenu/images.atlas", null);

        // Registers the red outlined font under the name "errorFont", which the error labels below
        // refer to by that name.
        control.createBitmapFont("errorFont", "font/Peralta-Regular.ttf", 30, Color.RED, 2f, Color.BLACK, 3, 3, new Color(0.54f, 0.07f, 0.12f, 0.7f));
        control.initEmoji("emojis/emojis25.atlas");
        //********************************************************************
        control.new ShImage("BG", 0, 0, 100f, 90f, null);
        control.new ShImage("sideLeft", 0, 0, 0, 90f, null);
        control.new ShImage("sideRight", 100, 0, 0, 90f, null);
        control.new ShImage("transparent/Start", 50, 0, 28f, 0, null);
        // Bottom background height is given as a percentage derived from streetHeight / 20.
        control.new ShImage("bottomBg", 0, 0, 100f, control.getHeightPercent(streetHeight / 20f, null), null);

//********************************************************************************
//TOP
//********************************************************************************
        Group topArea = control.createGroup(0, 100, 100, control.getHeightPercent(topSize, null), 0,0, null);
        control.new ShImage("topBg", 0, 100f, 100f, 100f, topArea);
        
        Group groupLogoArea = new Group();
        control.addContent(groupLogoArea, topArea);
        // Logo box takes 30% of the header width and 80% of its height and is centred in both
        // directions, so the space on each side of it is (1 - 0.3) / 2 of the header width.
        groupLogoArea.setSize(topArea.getWidth() * 0.3f, topArea.getHeight() * 0.8f);
        groupLogoArea.setPosition((topArea.getWidth() - groupLogoArea.getWidth()) / 2, (topArea.getHeight() - groupLogoArea.getHeight()) / 2);
        control.new ShImage("logo", 50, 50, groupLogoArea);
        
        //Score area start
        Group groupScoreAreaAll = new Group();
        control.addContent(groupScoreAreaAll, topArea);
        // Score block is 90% of the space left of the logo and placed so that its right edge
        // touches the logo. Example: header width 1000 gives logo x 350 and width 300, so the
        // score block is 315 wide at x 35 and the money block starts at 650, ending at 965.
        groupScoreAreaAll.setSize(groupLogoArea.getX() * 0.9f, topArea.getHeight() * 0.8f);
        groupScoreAreaAll.setPosition(groupLogoArea.getX() - groupScoreAreaAll.getWidth(), (topArea.getHeight() - groupScoreAreaAll.getHeight()) / 2);
        
        Group groupScoreAreaTitle = new Group();
        control.addContent(groupScoreAreaTitle, groupScoreAreaAll);
        // The title strip takes the top 31% of the block; the bar below uses 95% of the remaining
        // height.
        groupScoreAreaTitle.setSize(groupScoreAreaAll.getWidth(), groupScoreAreaAll.getHeight() * 0.31f);
        groupScoreAreaTitle.setY(groupScoreAreaAll.getHeight() - groupScoreAreaTitle.getHeight());
        control.new ShImage("Record", 0, 0, groupScoreAreaTitle);
        
        Group groupScoreArea = new Group();
        control.addContent(groupScoreArea, groupScoreAreaAll);
        groupScoreArea.setSize(groupScoreAreaAll.getWidth(), groupScoreAreaTitle.getY() * 0.95f);
        GameControl.ShImage imageScoreBarBg = control.new ShImage("ScoreBarBg", 0, 100, groupScoreArea);
                
        Group groupScoreTextArea = new Group();
        control.addContent(groupScoreTextArea, groupScoreArea);
        // The text box is inset 20% from each side of the bar image, leaving the middle 60% for
        // the number.
        groupScoreTextArea.setSize(imageScoreBarBg.getWidth() * 0.6f, imageScoreBarBg.getHeight());
        groupScoreTextArea.setPosition(imageScoreBarBg.getX() + (imageScoreBarBg.getWidth() * 0.2f), imageScoreBarBg.getY());
        
        score = control.new ShLabel(Long.toString(ControlMiniGameGlobals.highScoreStore), 0.0001f, Color.WHITE, 50, 50, groupScoreTextArea, false);
        // Fits the label to its parent box after the text is set; updateScore repeats this because
        // a longer score needs rescaling.
        score.adjustLabelToParent();
        
        // Added after the score label, so this overlay image is drawn on top of the number.
        control.new ShImage("transparent/Score_Bar", 0, 100, groupScoreArea);
        //Score area end
        
        //Money area start
        Group groupMoneyAreaAll = new Group();
        control.addContent(groupMoneyAreaAll, topArea);
        groupMoneyAreaAll.setSize(groupLogoArea.getX() * 0.9f, topArea.getHeight() * 0.8f);
        groupMoneyAreaAll.setPosition(groupLogoArea.getX() + groupLogoArea.getWidth(), (topArea.getHeight() - groupMoneyAreaAll.getHeight()) / 2);
        
        Group groupMoneyAreaTitle = new Group();
        control.addContent(groupMoneyAreaTitle, groupMoneyAreaAll);
        groupMoneyAreaTitle.setSize(groupMoneyAreaAll.getWidth(), groupMoneyAreaAll.getHeight() * 0.31f);
        groupMoneyAreaTitle.setY(groupMoneyAreaAll.getHeight() - groupMoneyAreaTitle.getHeight());
        control.new ShImage("money", 100, 0, groupMoneyAreaTitle);
        
        Group groupMoneyArea = new Group();
        control.addContent(groupMoneyArea, groupMoneyAreaAll);
        groupMoneyArea.setSize(groupMoneyAreaAll.getWidth(), groupMoneyAreaTitle.getY() * 0.95f);
        GameControl.ShImage imageMoneyBarBg = control.new ShImage("ScoreBarBg", 100, 100, groupMoneyArea);

        Group groupMoneyTextArea = new Group();
        control.addContent(groupMoneyTextArea, groupMoneyArea);
        groupMoneyTextArea.setSize(imageMoneyBarBg.getWidth() * 0.6f, imageMoneyBarBg.getHeight());
        groupMoneyTextArea.setPosition(imageMoneyBarBg.getX() + (imageMoneyBarBg.getWidth() * 0.2f), imageMoneyBarBg.getY());
     
        // Same layout as the score block, mirrored to the right of the logo.
        money = control.new ShLabel(ControlMiniGameGlobals.moneyStore + "$", 0.0001f, Color.WHITE, 50, 50, groupMoneyTextArea, false);
        money.adjustLabelToParent();
        
        control.new ShImage("transparent/Score_Bar", 100, 100, groupMoneyArea);
        //Money table end
        //********************************************************************************
        //Debugging start
        debugging = new GameDebugging();
        
        // Debug overlay placed in the header; it is visible only when showFpsAndHeap is set and is
        // refreshed in updateLevel.
        debugText = control.new ShLabel(
                debugging.getFps() 
                + "\n"
                + debugging.getHeap(),
                0.00025f, Color.WHITE, 50, 50,
                topArea, false);
        debugText.background(new Color(0, 0, 0, 0.7f), 10);
        debugText.setVisible(ControlMiniGameGlobals.showFpsAndHeap);
        //Debugging end
        //********************************************************************************
//********************************************************************************
//BUTTOM
//********************************************************************************
        Group playArea = control.createGroup(0, 0, 100, control.getHeightPercent(streetHeight, null), 0,0, null);

        // Placeholder text; updateSelectCare at the end of the constructor replaces it with the
        // real price or an empty string.
        price = control.new ShLabel("50000$", 0.0005f, Color.WHITE, 50, 99, playArea, false);
        // Created with the plain image name even for locked cars; the closing updateSelectCare
        // call swaps in the disabled image when needed.
        shownCar = control.new ShImage(carsList.get(carSelected).name, 50, 80, 20, 0, playArea);
        // Captured before any animation moves the image, so it records the centred rest position.
        carCenterPoss = shownCar.getX();
        
        // Each error label gets a translucent background, is wrapped through addToContainer and
        // made untouchable so that it cannot swallow taps meant for the buttons beneath it.
        buyErrorMoney = control.new ShLabel("errorFont", "mainMenuErrorMoney", 0.0007f, Color.WHITE, 50, 50, playArea, true);
        buyErrorMoney.background(new Color(0, 0, 0, 0.7f), (int) (buyErrorMoney.getHeight() * 0.4f));
        buyErrorMoney.addToContainer();
        buyErrorMoney.setTouchable(Touchable.disabled);
        
        buyErrorReleased = control.new ShLabel("errorFont", "mainMenuErrorCarBefore", 0.0007f, Color.WHITE, 50, 50, playArea, true);
        buyErrorReleased.background(new Color(0, 0, 0, 0.7f), (int) (buyErrorMoney.getHeight() * 0.4f));
        buyErrorReleased.addToContainer();
        buyErrorReleased.setTouchable(Touchable.disabled);

        notYourCarError = control.new ShLabel("errorFont", "mainMenuErrorNotYour", 0.0007f, Color.WHITE, 50, 50, playArea, true);
        notYourCarError.background(new Color(0, 0, 0, 0.7f), (int) (buyErrorMoney.getHeight() * 0.4f));
        notYourCarError.addToContainer();
        notYourCarError.setTouchable(Touchable.disabled);
        
        // The buy button is hidden by updateSelectCare for owned cars, so buyCarCheck is reached
        // only for unbought ones.
        ButtonBayCar = control.new ShImageButton("transparent/Buy", "transparent/BuyActive", 50, 27, 15, 0, playArea);
        // Pattern used by every button listener here: touchDown returns true so that touchUp is
        // delivered, and touchUp ignores a release outside the actor's bounds, which lets the user
        // cancel a press by sliding off the button.
        ButtonBayCar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonBayCar.getWidth() || y < 0 || y > ButtonBayCar.getHeight()) {
                    return;
                }
                buyCarCheck();
            }
        });
        
        //page change car
        ButtonBackwardCar = control.new ShImageButton("Backward_BTN", "BackwardActive_BTN", "BackwardDisable_BTN", 32, 70, 8, 0, playArea);
        ButtonBackwardCar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonBackwardCar.getWidth() || y < 0 || y > ButtonBackwardCar.getHeight()) {
                    return;
                }
                // The index is changed before updateSelectCare so that its image swap and info
                // labels read the new car.
                if( carSelected > 0) {
                    carSelected --;
                    updateSelectCare(moveAnimation.LEFT);
                    ControlMiniGameGlobals.sound.playSound("tire", ControlMiniGameGlobals.soundEffectsValue);
                }
            } 
        });
       
        //page change car
        ButtonForwardCar = control.new ShImageButton("Forward_BTN", "ForwardActive_BTN", "ForwardDisable_BTN", 68, 70, 8, 0, playArea);
        ButtonForwardCar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonForwardCar.getWidth() || y < 0 || y > ButtonForwardCar.getHeight()) {
                    return;
                }
                // 3 is the last index of the four-entry carsList; updateSelectCare disables the
                // button with the same bound.
                if (carSelected < 3) {
                    carSelected ++;
                    updateSelectCare(moveAnimation.RIGHT);
                    ControlMiniGameGlobals.sound.playSound("tire", ControlMiniGameGlobals.soundEffectsValue);
                }
            }
        });
        
//********************************************************************************
//bonus
//********************************************************************************
              
        Label titleBonus = control.new ShLabel("mainMenuRaceBonus", 0.0007f, Color.WHITE, true);
        
        // Each bonus counter is a Stack, so the "n/5" text is drawn centred over its icon; 5 is
        // the cap enforced by the shop buttons.
        GameControl.ShImage hpBonusIcon = control.new ShImage("HP_Bonus");
        hpBonusText = control.new ShLabel(ControlMiniGameGlobals.bonusHp + "/5", 0.0006f, Color.WHITE, false);
        hpBonusText.setAlignment(Align.center);  
        Stack stackHpBonus = new Stack();
        stackHpBonus.add(hpBonusIcon);
        stackHpBonus.add(hpBonusText);       

        GameControl.ShImage nitroBonusIcon = control.new ShImage("Nitro_Icon");
        nitroBonusText = control.new ShLabel(ControlMiniGameGlobals.bonusNitro + "/5", 0.0006f, Color.WHITE, false);
        nitroBonusText.setAlignment(Align.center); 
        Stack stackNitroBonus = new Stack();
        stackNitroBonus.add(nitroBonusIcon);
        stackNitroBonus.add(nitroBonusText);

        // Bonus table rectangle computed as percentages of playArea; the two icon cells are square
        // at a quarter of the table width, each with 20 px right padding.
        GameControl.posSize tableSizeBonus = control.getPosPercentSizePercent(98, 10, 30, 46, 0, 0, playArea);
        Table bonusTable = new Table();
        bonusTable.setWidth(tableSizeBonus.width);
        bonusTable.setHeight(tableSizeBonus.height);
        bonusTable.setX(tableSizeBonus.posX);
        bonusTable.setY(tableSizeBonus.posY);
        control.addContent(bonusTable, playArea);

        // The title spans both icon columns.
        bonusTable.add(titleBonus).colspan(2).left();
        bonusTable.row();
        bonusTable.add(stackHpBonus).width(tableSizeBonus.width / 4).height(tableSizeBonus.width / 4)
                .pad(0, 0, 0, 20);
        bonusTable.add(stackNitroBonus).width(tableSizeBonus.width / 4).height(tableSizeBonus.width / 4)
                .pad(0, 0, 0, 20);
        
//********************************************************************************
//car Selected Info
//********************************************************************************      
        
        Label titleCarInfo = control.new ShLabel("mainMenuCarInfoTitle", 0.0007f, Color.WHITE, true);
        Label titleCarInfoSpeed = control.new ShLabel("mainMenuCarInfoSpeed", 0.0004f, Color.WHITE, true);
        Label titleCarInfoLive = control.new ShLabel("mainMenuCarInfoLive", 0.0004f, Color.WHITE, true);
        Label titleCarInfoNitroTime = control.new ShLabel("mainMenuCarInfoNitro", 0.0004f, Color.WHITE, true);
        
        carInfoSpeed = control.new ShLabel("120",  0.0004f, Color.WHITE, false);
        carInfoLive = control.new ShLabel("2",  0.0004f, Color.WHITE, false);
        carInfoNitroTime = control.new ShLabel("2s",  0.0004f, Color.WHITE, false);
        
        Table carInfoTable = new Table();
        control.addContent(carInfoTable, playArea);
        carInfoTable.add(titleCarInfo).colspan(2).left();
        carInfoTable.row();
        carInfoTable.add(titleCarInfoSpeed).pad(0, 0, 0, 10).left();
        carInfoTable.add(carInfoSpeed).pad(0, 0, 0, 10).left();
        carInfoTable.row();
        carInfoTable.add(titleCarInfoLive).pad(0, 0, 0, 10).left();
        carInfoTable.add(carInfoLive).pad(0, 0, 0, 10).left();
        carInfoTable.row();
        carInfoTable.add(titleCarInfoNitroTime).pad(0, 0, 0, 10).left();
        carInfoTable.add(carInfoNitroTime).pad(0, 0, 0, 10).left(); 
        // The table is packed first so that its size is known for centring. It is centred
        // horizontally on the bonus table and vertically in the gap between the bonus table top
        // and the playArea top. Example: playArea height 700, bonus table y 50 and height 300
        // leave a gap from 350 to 700 centred at 525; a 200 px tall table is placed at y 425.
        carInfoTable.pack();
        //set car info on the center of the street
        carInfoTable.setPosition(bonusTable.getX() + bonusTable.getWidth() / 2 - carInfoTable.getWidth() / 2, bonusTable.getY() + bonusTable.getHeight() + ((playArea.getHeight() - bonusTable.getY() - bonusTable.getHeight()) / 2) - carInfoTable.getHeight() / 2);
     
         //Round Rectangle background
        final GameControl.Highlight backgroundTable = control.paintRectangleRoundCorner(0, 0, (int) (titleCarInfo.getWidth() * 1.1f), (int) (carInfoTable.getHeight() * 1.05f), new Color(0, 0, 0, 0.7f), (int)(titleCarInfo.getWidth() * 0.07f), playArea);
        // Centres the backdrop horizontally on the table and aligns their top edges, so the extra
        // 5% height hangs below the table.
        backgroundTable.image.setX(carInfoTable.getX() + carInfoTable.getWidth() / 2 - backgroundTable.image.getWidth() / 2);
        backgroundTable.image.setY(carInfoTable.getY() + carInfoTable.getHeight() - backgroundTable.image.getHeight());
        // Moves the backdrop one z step below the table so that it is drawn behind the text.
        backgroundTable.image.setZIndex(carInfoTable.getZIndex() - 1);    
           
//********************************************************************************
//start game
//********************************************************************************
        GameControl.ShImageButton ButtonPlay = control.new ShImageButton("Start_BTN", "StartActive_BTN", 8, 95, 18, 0, playArea);
        ButtonPlay.animationBounce();
        ButtonPlay.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonPlay.getWidth() || y < 0 || y > ButtonPlay.getHeight()) {
                    return;
                }
                // An unowned car cannot be raced; the player sees the error instead and no level
                // starts.
                if (!carsList.get(carSelected).bought) {
                    notYourCarError.animationZoomIn(1, 0.5f, 4, true);
                    ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
                } else {

                    // Passes the car id and the current music, effect and debug settings to the
                    // race level.
                    localGame.startLevelMiniGameCar(carsList.get(carSelected).id, ControlMiniGameGlobals.musicValue, ControlMiniGameGlobals.soundEffectsValue, ControlMiniGameGlobals.showFpsAndHeap);
                    ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
                }
            }
        });
          
//********************************************************************************
//Shop
//********************************************************************************    
        ImageButton ButtonShop;        
        // Shop popup; its centre height is later fitted to the shop table.
        GameControl.ShPopUp popupShop = control.new ShPopUp(new Color(0, 0, 0, 0.7f), "popupCenter", 50, 50, 50, 90, 5, 5, 0, 3);
        popupShop.setTopArea("popupTop", 50, 102, 15, 50, 5, 5, 14, 17);   
        popupShop.setBottomArea("popupBottom", 50, 102, 15, 50, 5, 5, 8, 10);   
        popupShop.setAnimation(GameControl.ShPopUpAnimation.TOP_DOWN);
        
        // Closing through the background also detaches both shop errors so that they do not show
        // when the shop is reopened.
        popupShop.closeOnPressBackground(true, new GameControl.ShPopUpCallBackListener() {
            @Override
            public void closePopUp() {
                buyBonusErrorMoney.removeActor();
                buyBonusErrorTrunk.removeActor();
                ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
            }
        });
        
        control.new ShImage("headerShop", 50, 50, popupShop.groupTop);
        
        GameControl.ShImage hpBonusBuy = control.new ShImage("HP_Bonus");
        Label hpBonusBuyPrice = control.new ShLabel("mainMenuShopHp", 0.0003f, Color.WHITE, true);
        hpBonusBuyPrice.setWrap(true);
        // The button text shows the current count out of 5, kept in sync by updateBonusHp.
        hpBonusBuyButton = control.new ShTextButton("OK_BTN", "OKActive_BTN", ControlMiniGameGlobals.bonusHp + "/5", 0.0004f, Color.WHITE, false);
        
        GameControl.ShImage nitroBonusBuy = control.new ShImage("Nitro_Icon");
        Label nitroBonusBuyPrice = control.new ShLabel("mainMenuShopNitro", 0.0003f, Color.WHITE, true);
        nitroBonusBuyPrice.setWrap(true);
        nitroBonusBuyButton = control.new ShTextButton("OK_BTN", "OKActive_BTN", ControlMiniGameGlobals.bonusNitro + "/5", 0.0004f, Color.WHITE, false);

        // Each row is icon, description and buy button at 16%, 58% and 16% of the centre width
        // with two 4% gaps, 98% in total; the table is then centred horizontally.
        Table carInfoTableShop = new Table();
        control.addContent(carInfoTableShop, popupShop.groupCenter);
        carInfoTableShop.add(hpBonusBuy).width(popupShop.groupCenter.getWidth() * 0.16f).height(popupShop.groupCenter.getWidth() * 0.16f).pad(0, 0, popupShop.groupCenter.getHeight() * 0.04f, popupShop.groupCenter.getWidth() * 0.04f).left();
        carInfoTableShop.add(hpBonusBuyPrice).width(popupShop.groupCenter.getWidth() * 0.58f).pad(0, 0, popupShop.groupCenter.getHeight() * 0.04f, 0);
        carInfoTableShop.add(hpBonusBuyButton).width(popupShop.groupCenter.getWidth() * 0.16f).height(popupShop.groupCenter.getWidth() * 0.16f).pad(0, popupShop.groupCenter.getWidth() * 0.04f, popupShop.groupCenter.getHeight() * 0.04f, 0).left();
        carInfoTableShop.row();
        carInfoTableShop.add(nitroBonusBuy).width(popupShop.groupCenter.getWidth() * 0.16f).height(popupShop.groupCenter.getWidth() * 0.16f).pad(0, 0, 0, popupShop.groupCenter.getWidth() * 0.04f).left();
        carInfoTableShop.add(nitroBonusBuyPrice).width(popupShop.groupCenter.getWidth() * 0.58f).pad(0, 0, 0, 0);
        carInfoTableShop.add(nitroBonusBuyButton).width(popupShop.groupCenter.getWidth() * 0.16f).height(popupShop.groupCenter.getWidth() * 0.16f).pad(0, popupShop.groupCenter.getWidth() * 0.04f, 0, 0).left();
        carInfoTableShop.pack();
        carInfoTableShop.setX((popupShop.groupCenter.getWidth() - carInfoTableShop.getWidth()) / 2);
        //the popup center height fits the shop table
        popupShop.groupCenter.setHeight(carInfoTableShop.getHeight());
        popupShop.pack();

        buyBonusErrorMoney = control.new ShLabel("errorFont", "mainMenuShopErrorPoor", 0.0007f, Color.WHITE, 50, 50, popupShop.groupCenter, true);
        buyBonusErrorMoney.background(new Color(0, 0, 0, 0.7f), (int) (buyBonusErrorMoney.getHeight() * 0.4f));
        buyBonusErrorMoney.addToContainer();
        buyBonusErrorMoney.setTouchable(Touchable.disabled);

        buyBonusErrorTrunk = control.new ShLabel("errorFont", "mainMenuShopErrorTrunk", 0.0007f, Color.WHITE, 50, 50, popupShop.groupCenter, true);
        buyBonusErrorTrunk.background(new Color(0, 0, 0, 0.7f), (int) (buyBonusErrorMoney.getHeight() * 0.4f));
        buyBonusErrorTrunk.addToContainer();
        buyBonusErrorTrunk.setTouchable(Touchable.disabled);

        hpBonusBuyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > hpBonusBuyButton.getWidth() || y < 0 || y > hpBonusBuyButton.getHeight()) {
                    return;
                }
                // The cap is checked before buyBonusCheck, so no money is taken when the stock is
                // already at 5.
                if (ControlMiniGameGlobals.bonusHp < 5) {
                    // An HP bonus costs 20000; buyBonusCheck has already debited and saved the
                    // money when it returns true.
                    if (buyBonusCheck(20000)) {
                        ControlMiniGameGlobals.bonusHp ++;
                        // The new count is saved, then shown both here and on the race screen.
                        ControlMiniGameGlobals.Store("bonusHp", ControlMiniGameGlobals.bonusHp);
                        updateBonusHp();
                        Game.localControlMiniGameCar.updateBonusHp();
                        ControlMiniGameGlobals.sound.playSound("unlocked", ControlMiniGameGlobals.soundEffectsValue);
                    } else {
                        buyBonusErrorMoney.animationZoomIn(1, 0.5f, 4, true);
                        ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
                    }
                } else {
                    buyBonusErrorTrunk.animationZoomIn(1, 0.5f, 4, true);
                    ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
                }
            }
        });

        nitroBonusBuyButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > nitroBonusBuyButton.getWidth() || y < 0 || y > nitroBonusBuyButton.getHeight()) {
                    return;
                }
                if (ControlMiniGameGlobals.bonusNitro < 5) {
                    // A nitro bonus costs 10000; the flow otherwise mirrors the HP button.
                    if (buyBonusCheck(10000)) {
                        ControlMiniGameGlobals.bonusNitro ++;   
                        ControlMiniGameGlobals.Store("bonusNitro", ControlMiniGameGlobals.bonusNitro);
                        updateBonusNitro();
                        Game.localControlMiniGameCar.updateBonusNitro();
                        ControlMiniGameGlobals.sound.playSound("unlocked", ControlMiniGameGlobals.soundEffectsValue);
                    } else {
                        buyBonusErrorMoney.animationZoomIn(1, 0.5f, 4, true);
                        ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
                    }
                } else {
                    buyBonusErrorTrunk.animationZoomIn(1, 0.5f, 4, true);
                    ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
                }
            }
        });

        ImageButton ButtonExitShop = control.new ShImageButton("Close_BTN", "CloseActive_BTN", 100, 0, 0, 100, popupShop.groupBottom);   
        ButtonExitShop.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonExitShop.getWidth() || y < 0 || y > ButtonExitShop.getHeight()) {
                    return;
                }
                // Same cleanup as the background-close callback: the popup closes and both shop
                // errors are detached.
                popupShop.close();
                buyBonusErrorMoney.removeActor();
                buyBonusErrorTrunk.removeActor();
                ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
            }
        });

        ButtonShop = control.new ShImageButton("Shop_BTN", "ShopActive_BTN", 8, 55, 18, 0, playArea);
        ButtonShop.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonShop.getWidth() || y < 0 || y > ButtonShop.getHeight()) {
                    return;
                }
                
                popupShop.show();
                ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
            }
        });
//********************************************************************************
//Settings
//********************************************************************************
        
        createSettingsAndCreditsMenu();
        
        ImageButton ButtonSettings = control.new ShImageButton("Settings_BTN", "Settings_BTN_Active", 0, 15, 6, 0, playArea);
        // Aligns the settings button with the left edge of the shop button.
        ButtonSettings.setX(ButtonShop.getX());
        ButtonSettings.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonSettings.getWidth() || y < 0 || y > ButtonSettings.getHeight()) {
                    return;
                }
                // Each opening scrolls back to the top; updateVisualScroll applies the jump at
                // once instead of easing to it.
                scrollSetup.setScrollPercentY(0);
                scrollSetup.updateVisualScroll();
                // The music slider exists only on Android, so it is reset only there.
                if (Game.globalEnvironment == Game.Env.ANDROID) {
                    // Controls are reloaded from the globals on every opening, so changes left by
                    // a Close without OK are discarded.
                    sliderMusic.setValue(ControlMiniGameGlobals.musicValue);
                }
                sliderSound.setValue(ControlMiniGameGlobals.soundEffectsValue);
                debugEnable.setChecked(ControlMiniGameGlobals.showFpsAndHeap);
                // The two position boxes are set as opposites from the single controlHorizontal
                // flag.
                controlPositionVertical.setChecked(!ControlMiniGameGlobals.controlHorizontal);
                controlPositionHorizontal.setChecked(ControlMiniGameGlobals.controlHorizontal);                
                popupSettings.show();
                ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
            }
        });
        // The rating button is only added when not on desktop; it sits right-aligned under the
        // shop button, at the settings button's height.
        if(Game.globalEnvironment != Game.Env.DESKTOP) {
            ImageButton ButtonScore = control.new ShImageButton("Rating_BTN", "Rating_BTN_Active", 0, 0, 6, 0, playArea);
            ButtonScore.setPosition(ButtonShop.getX()+ButtonShop.getWidth() - ButtonScore.getWidth(), ButtonSettings.getY());
            ButtonScore.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (x < 0 || x > ButtonScore.getWidth() || y < 0 || y > ButtonScore.getHeight()) {
                        return;
                    }
                    Game.globalPlayService.showScore();
                }
            });
        }

        // Built last among the popups; only showGameCenterNotActive opens it.
        createGameCenterNotActivePopUp();
        // Applies the startup selection: centred image, correct enabled or disabled picture,
        // price, buy button and info labels.
        updateSelectCare(moveAnimation.NO_ANIMATION);
        
    }

    /**
     * Builds the settings popup. Close discards edits, and on Android restores the music volume
     * that the slider previewed live. OK writes every control to Store and to
     * ControlMiniGameGlobals and pushes the control position to the race screen. All rows go into
     * one table inside scrollSetup.
     */
    private void createSettingsAndCreditsMenu() {      
        popupSettings = control.new ShPopUp(new Color(0, 0, 0, 0.7f), "popupCenter", 50, 50, 50, 90, 4.5f, 4.5f, 0, 0);
        popupSettings.setTopArea("popupTop", 50, 102, 15, 50, 5, 5, 14, 17);   
        popupSettings.setBottomArea("popupBottom", 50, 102, 15, 50, 5, 5, 8, 10);
        popupSettings.setAnimation(GameControl.ShPopUpAnimation.TOP_DOWN);
        control.new ShImage("headerSettings", 50, 50, popupSettings.groupTop);
        
        ImageButton ButtonExitSettings = control.new ShImageButton("Close_BTN", "CloseActive_BTN", 90, 3, 14, 0, popupSettings.groupBottom);
        ButtonExitSettings.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonExitSettings.getWidth() || y < 0 || y > ButtonExitSettings.getHeight()) {
                    return;
                }
                popupSettings.close();
                if (Game.globalEnvironment == Game.Env.ANDROID) {
                    // Undoes the live preview from the music slider's ChangeListener by restoring
                    // the saved musicValue.
                    ControlMiniGameGlobals.sound.volumeMusic("backgroundMusic", ControlMiniGameGlobals.musicValue);
                }
                ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
            }
        });
        
        ImageButton ButtonSaveSettings = control.new ShImageButton("OK_BTN", "OKActive_BTN", 10, 3, 14, 0, popupSettings.groupBottom);
        ButtonSaveSettings.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > ButtonSaveSettings.getWidth() || y < 0 || y > ButtonSaveSettings.getHeight()) {
                    return;
                }
                popupSettings.close();
                // Music is saved only on Android, the only platform where sliderMusic exists.
                if ( Game.globalEnvironment == Game.Env.ANDROID ) {
                    ControlMiniGameGlobals.Store("musicValue", sliderMusic.getValue());
                    ControlMiniGameGlobals.musicValue = sliderMusic.getValue();
                }
                
                // Each value is written to storage and also to the in-memory global, so other code
                // sees the new value without reloading.
                ControlMiniGameGlobals.Store("soundEffectsValue", sliderSound.getValue());
                ControlMiniGameGlobals.Store("showFpsAndHeap", debugEnable.isChecked());
                ControlMiniGameGlobals.Store("controlHorizontal", controlPositionHorizontal.isChecked());
                ControlMiniGameGlobals.soundEffectsValue = sliderSound.getValue();
                ControlMiniGameGlobals.showFpsAndHeap = debugEnable.isChecked();
                ControlMiniGameGlobals.controlHorizontal = controlPositionHorizontal.isChecked();
                // Tells the race screen to move its controls to the newly chosen layout.
                Game.localControlMiniGameCar.updateButtonControlPosition();
                
                // Applies the debug choice immediately on this screen.
                debugText.setVisible(ControlMiniGameGlobals.showFpsAndHeap);
                // The nitro sound's volume is set through volumeMusic from the new effects value.
                ControlMiniGameGlobals.sound.volumeMusic("carNitroFour", sliderSound.getValue());
                ControlMiniGameGlobals.sound.playSound("buttonklick", ControlMiniGameGlobals.soundEffectsValue);
            }
        });
        Label titleSetupItems = control.new ShLabel("mainMenuSettingsTitle", 0.0006f, Color.WHITE, true);
        //music volume only on android
        Label titleSetupVolMusic = null;
        // The music title and slider are built only on Android; elsewhere titleSetupVolMusic stays
        // null and its table row is skipped under the same check.
        if (Game.globalEnvironment == Game.Env.ANDROID ) {
            titleSetupVolMusic = control.new ShLabel("mainMenuSettingsMusic", 0.0004f, Color.WHITE, true);
            sliderMusic = control.addSlider(0, 0, 65, 8, 0, 3, 0, 20, 0.1f, false, "Music_BTN", "sliderBar", popupSettings.groupCenter);
            sliderMusic.setValue(ControlMiniGameGlobals.musicValue);
            sliderMusic.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Live preview: dragging changes the playing background music volume before
                    // anything is saved.
                    ControlMiniGameGlobals.sound.volumeMusic("backgroundMusic", sliderMusic.getValue());
                }
            });
        }
        
        Label titleSetupVolEffects = control.new ShLabel("mainMenuSettingsSound", 0.0004f, Color.WHITE, true);
        
        sliderSound = control.addSlider(0, 0, 65, 8, 0, 3, 0, 20, 0.1f, false, "Music_BTN", "sliderBar", popupSettings.groupCenter);
        sliderSound.setValue(ControlMiniGameGlobals.soundEffectsValue);
        // Releasing the effects slider plays a sample sound at the slider's current value as a
        // preview; unlike the buttons, this listener does not check whether the release was inside
        // the slider.
        sliderSound.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ControlMiniGameGlobals.sound.playSound("coin", sliderSound.getValue());
            }
          
        });

        debugEnable = control.new ShCheckBox("mainMenuSettingsDebug", 0.0004f, Color.WHITE, "CheckBox", "CheckBoxActive", 9 , 0, 0, popupSettings.groupCenter, true);

        Label titleSetupControlPosition = control.new ShLabel("mainMenuSettingsControlPosition", 0.0005f, Color.WHITE, true);

        // The two position boxes act as a radio pair: after a tap inside one, the other is cleared
        // if this box reads checked, and this box is then forced to checked, so a tap can never
        // leave both unchecked.
        controlPositionVertical = control.new ShCheckBox("mainMenuSettingsControlPositionVertical", 0.0004f, Color.WHITE, "CheckBox", "CheckBoxActive", 9 , 0, 0, popupSettings.groupCenter, true);
        controlPositionVertical.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > controlPositionVertical.getWidth() || y < 0 || y > controlPositionVertical.getHeight()) {
                    return;
                }
                if ( controlPositionVertical.isChecked() ) {
                    controlPositionHorizontal.setChecked(false);
                }   
                controlPositionVertical.setChecked(true);
            }
        });

        controlPositionHorizontal = control.new ShCheckBox("mainMenuSettingsControlPositionHorizontal", 0.0004f, Color.WHITE, "CheckBox", "CheckBoxActive", 9 , 0, 0, popupSettings.groupCenter, true);
        controlPositionHorizontal.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > controlPositionHorizontal.getWidth() || y < 0 || y > controlPositionHorizontal.getHeight()) {
                    return;
                }
                if ( controlPositionHorizontal.isChecked() ) {
                    controlPositionVertical.setChecked(false);
                }
                controlPositionHorizontal.setChecked(true);
            }
        });
        
        // The two position boxes are stacked in their own table so they can sit in one row of the
        // settings table.
        Table tableSetupItemControlPosition = new Table();     
        tableSetupItemControlPosition.add(controlPositionVertical).width(controlPositionVertical.getWidth()).height(controlPositionVertical.getHeight()).pad(0, 0, 0, 0).left();
        tableSetupItemControlPosition.row();
        tableSetupItemControlPosition.add(controlPositionHorizontal).width(controlPositionHorizontal.getWidth()).height(controlPositionHorizontal.getHeight()).pad(popupSettings.groupCenter.getWidth() * 0.01f, 0, 0, 0).left();
        tableSetupItemControlPosition.pack();

        Label titleManageYourData = null;
        // The data-management text and button exist only on Android; elsewhere both stay null and
        // their rows are skipped.
        if (Game.globalEnvironment == Game.Env.ANDROID) {
            titleManageYourData = control.new ShLabel("mainMenuSettingsManageData", 0.0004f, Color.WHITE, true);
            titleManageYourData.setWrap(true);
            titleManageYourData.setAlignment(Align.center);     

            textButtonManageYourData = control.new ShTextButton("Text_BTN", "TextActive_BTN", "mainMenuSettingsManageDataButton", 0.00035f, Color.WHITE, 50, 0, 50, 0, popupSettings.groupCenter, true);
            // pack() fits the button width to its text, and the original height is restored
            // afterwards so that only the width changes.
            float tempButtonHeight = textButtonManageYourData.getHeight();
            textButtonManageYourData.pack();
            textButtonManageYourData.setHeight(tempButtonHeight);
            textButtonManageYourData.addListener(new InputListener() {
                // Scroll percent recorded at touch down; the action runs only if it is unchanged
                // at release, so dragging the list over the button scrolls without triggering it.
                // The link labels below use the same check.
                float scrollPos;
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    scrollPos = scrollSetup.getScrollPercentY();
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    if (x < 0 || x > textButtonManageYourData.getWidth() || y < 0 || y > textButtonManageYourData.getHeight()) {
                        return;
                    }
                    if (scrollPos == scrollSetup.getScrollPercentY()) {
                        Game.globalAcMessage.initAcceptMessage(true);  
                    }
                }
            });
        }
        
        // Thin separator image; its table cell sets it to 88% width and 4 px height.
        Image lineSetup = control.new ShImage("transparent/ScoreBarBg");
       
        Label titlePrivacyPolicy = control.new ShLabel("mainMenuSettingsPrivacyPolicy", 0.0006f, Color.WHITE, true);
        titlePrivacyPolicy.setAlignment(Align.center);      
        
        // The displayed text is wrapped in colour markup tags and holds a line break for wrapping;
        // the listener opens the same target without the break.
        String textPrivacyPolicyString = "[#3363a3]"
                            + "https://games.example/Spiele/\nCool-Car-Racing/Privacy-Policy/"
                            + "[]";
        Label textPrivacyPolicy = control.new ShLabel(textPrivacyPolicyString, 0.0004f, Color.WHITE, false);
        textPrivacyPolicy.addListener(new InputListener() {
            float scrollPos;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scrollPos = scrollSetup.getScrollPercentY();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                 if (x < 0 || x > textPrivacyPolicy.getWidth() || y < 0 || y > textPrivacyPolicy.getHeight()) {
                    return;
                }
                if (scrollPos == scrollSetup.getScrollPercentY()) {
                    Gdx.net.openURI( "https://games.example/Spiele/Cool-Car-Racing/Privacy-Policy/" );
                }
            }
        });
        textPrivacyPolicy.setAlignment(Align.center);
        textPrivacyPolicy.setWrap(true);
        
        Image linePrivacyPolicy = control.new ShImage("transparent/ScoreBarBg");
        
        Label titleTermsConditions = control.new ShLabel("mainMenuSettingsTermsCondition", 0.0006f, Color.WHITE, true);

        String textTermsConditionsString = "[#3363a3]"
                            + "https://games.example/Spiele/\nCool-Car-Racing/Terms-and-Conditions/"
                            + "[]";
        Label textTermsConditions = control.new ShLabel(textTermsConditionsString, 0.0004f, Color.WHITE, false);
        textTermsConditions.addListener(new InputListener() {
             float scrollPos;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scrollPos = scrollSetup.getScrollPercentY();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > textTermsConditions.getWidth() || y < 0 || y > textTermsConditions.getHeight()) {
                    return;
                }
                if (scrollPos == scrollSetup.getScrollPercentY()) {
                    Gdx.net.openURI( "https://games.example/Spiele/Cool-Car-Racing/Terms-and-Conditions/" );
                }
            }
        });
        textTermsConditions.setAlignment(Align.center);
        textTermsConditions.setWrap(true);
        
        Image lineTermsConditions = control.new ShImage("transparent/ScoreBarBg");
        Label titleCreditsItems = control.new ShLabel("mainMenuSettingsCredits", 0.0006f, Color.WHITE, true);
        String stringCredits = "[#3363a3]"
                            + "https://games.example/Spiele/\nCool-Car-Racing/Credits/"
                            + "[]";
        Label titleCredits = control.new ShLabel(stringCredits, 0.0004f, Color.WHITE, false);
        titleCredits.setAlignment(Align.center);
        titleCredits.setWrap(true);
        titleCredits.addListener(new InputListener() {
            float scrollPos;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scrollPos = scrollSetup.getScrollPercentY();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > titleCredits.getWidth() || y < 0 || y > titleCredits.getHeight()) {
                    return;
                }
                if (scrollPos == scrollSetup.getScrollPercentY()) {
                    Gdx.net.openURI( "https://games.example/Spiele/Cool-Car-Racing/Credits/" );
                }
            }
        });

        Label titleCreditsPlayer = control.new ShLabel("mainMenuSettingsCreditsText", 0.0004f, Color.WHITE, true);
        titleCreditsPlayer.setAlignment(Align.center);
        titleCreditsPlayer.setWrap(true);
        
        // The version line comes from Game.globalControl and is right-aligned.
        Label appVersion = control.new ShLabel(Game.globalControl.getAppVersion(), 0.0003f, Color.WHITE, false);
        appVersion.setAlignment(Align.right);
        
        // Rows are added top to bottom in display order. Vertical gaps are 3% or 7% of the centre
        // width, and the full-width rows are 88% of it.
        Table tableSetupItems = new Table();
        tableSetupItems.add(titleSetupItems).height(titleSetupItems.getHeight()).pad(0,0,0,0);
        tableSetupItems.row();
        if (Game.globalEnvironment == Game.Env.ANDROID ) {
            tableSetupItems.add(titleSetupVolMusic).height(titleSetupVolMusic.getHeight()).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
            tableSetupItems.row();
            tableSetupItems.add(sliderMusic).width(sliderMusic.getWidth()).height(sliderMusic.getHeight()).pad(0, 0, 0, 0);
            tableSetupItems.row();
        }
        
        tableSetupItems.add(titleSetupVolEffects).height(titleSetupVolEffects.getHeight()).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0,0,0);
        tableSetupItems.row();
        tableSetupItems.add(sliderSound).width(sliderSound.getWidth()).height(sliderSound.getHeight()).pad(0,0,0,0);
        tableSetupItems.row();
        tableSetupItems.add(debugEnable).width(debugEnable.getWidth()).height(debugEnable.getHeight()).pad(popupSettings.groupCenter.getWidth() * 0.07f, 0,0,0);
        tableSetupItems.row();
        tableSetupItems.add(titleSetupControlPosition).height(titleSetupControlPosition.getHeight()).pad(popupSettings.groupCenter.getWidth() * 0.07f, 0,0,0);
        tableSetupItems.row();
        tableSetupItems.add(tableSetupItemControlPosition).width(tableSetupItemControlPosition.getWidth()).height(tableSetupItemControlPosition.getHeight()).pad(0, 0, 0, 0);
        tableSetupItems.row();
        if (Game.globalEnvironment == Game.Env.ANDROID) {
            tableSetupItems.add(titleManageYourData).width(popupSettings.groupCenter.getWidth() * 0.88f).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
            tableSetupItems.row();
            tableSetupItems.add(textButtonManageYourData).width(textButtonManageYourData.getWidth()).height(textButtonManageYourData.getHeight()).pad(0, 0, 0, 0);	
            tableSetupItems.row();
        }
        tableSetupItems.add(lineSetup).width(popupSettings.groupCenter.getWidth() * 0.88f).height(4).pad(popupSettings.groupCenter.getWidth() * 0.03f, popupSettings.groupCenter.getWidth() * 0.03f, 0, popupSettings.groupCenter.getWidth() * 0.03f);
        
        tableSetupItems.row();
        tableSetupItems.add(titlePrivacyPolicy).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(textPrivacyPolicy).width(popupSettings.groupCenter.getWidth() * 0.88f).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(linePrivacyPolicy).width(popupSettings.groupCenter.getWidth() * 0.88f).height(4).pad(popupSettings.groupCenter.getWidth() * 0.03f, popupSettings.groupCenter.getWidth() * 0.03f, 0, popupSettings.groupCenter.getWidth() * 0.03f);
        
        tableSetupItems.row();
        tableSetupItems.add(titleTermsConditions).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(textTermsConditions).width(popupSettings.groupCenter.getWidth() * 0.88f).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(lineTermsConditions).width(popupSettings.groupCenter.getWidth() * 0.88f).height(4).pad(popupSettings.groupCenter.getWidth() * 0.03f, popupSettings.groupCenter.getWidth() * 0.03f, 0, popupSettings.groupCenter.getWidth() * 0.03f);
        
        tableSetupItems.row();
        tableSetupItems.add(titleCreditsItems).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(titleCredits).width(popupSettings.groupCenter.getWidth() * 0.88f).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(titleCreditsPlayer).width(popupSettings.groupCenter.getWidth() * 0.88f).pad(popupSettings.groupCenter.getWidth() * 0.03f, 0, 0, 0);
        tableSetupItems.row();
        tableSetupItems.add(appVersion).width(popupSettings.groupCenter.getWidth() * 0.88f);
        tableSetupItems.pack();
        // The finished table is wrapped in a scroll pane sized to the whole popup centre, so
        // content taller than the popup scrolls.
        scrollSetup = control.addScrollPane(3, "Status_Dot", "transparent/popupGray", tableSetupItems, popupSettings.groupCenter);
        scrollSetup.setSize(popupSettings.groupCenter.getWidth(), popupSettings.groupCenter.getHeight());   
    }

    /**
     * Builds the notice popup: a wrapped message sized to the popup width, a heading and a close
     * button. It opens with the APPEAR animation and closes through its button or the background.
     */
    private void createGameCenterNotActivePopUp () {        
        popupGameCenterNotActive = control.new ShPopUp(new Color(0, 0, 0, 0.7f), "popupCenter", 50, 50, 50, 90, 5.5f, 5.5f, 1, 1);
        popupGameCenterNotActive.setTopArea("popupTop", 50, 102, 15, 50, 5, 5, 14, 17);   
        popupGameCenterNotActive.setBottomArea("popupBottom", 50, 102, 15, 50, 5, 5, 8, 10);
        popupGameCenterNotActive.setAnimation(GameControl.ShPopUpAnimation.APPEAR);
        popupGameCenterNotActive.closeOnPressBackground(true);

        final ImageButton buttonGameCenterNotActive = control.new ShImageButton("Close_BTN", "CloseActive_BTN", 90, 3, 14, 0, popupGameCenterNotActive.groupBottom);
        buttonGameCenterNotActive.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (x < 0 || x > buttonGameCenterNotActive.getWidth() || y < 0 || y > buttonGameCenterNotActive.getHeight()) {
                    return;
                }
                popupGameCenterNotActive.close();
            }
        });

        final Label textGameCenterNotActive = control.new ShLabel("mainMenuGameCenter", 0.0005f, Color.WHITE, 0, 0, popupGameCenterNotActive.groupCenter, true);
        // The width is set before wrapping so that pack() computes the wrapped height; the width
        // is set again afterwards because pack() can change it, and the centre height then follows
        // the text.
        textGameCenterNotActive.setWidth(popupGameCenterNotActive.groupCenter.getWidth());
        textGameCenterNotActive.setWrap(true);
        textGameCenterNotActive.pack();
        textGameCenterNotActive.setWidth(popupGameCenterNotActive.groupCenter.getWidth());
        popupGameCenterNotActive.groupCenter.setHeight(textGameCenterNotActive.getHeight());
        popupGameCenterNotActive.pack();

        GameControl.ShLabel headingGameCenterNotActive = control.new ShLabel("mainMenuGameCenterHeading", 0.0005f, Color.WHITE, 0, 0, popupGameCenterNotActive.groupTop, true);
        headingGameCenterNotActive.adjustLabelToParent();
    }

    /**
     * The popup must already be built by the constructor.
     */
    public void showGameCenterNotActive () {
        popupGameCenterNotActive.show();
    }
    
    /**
     * Runs when the menu is entered: detaches the car error labels and resets the car image to its
     * centred, fully visible state, cancelling any animation cut short earlier.
     */
    @Override
    public void activateLevel(Object... var) {
        buyErrorMoney.removeActor();
        buyErrorReleased.removeActor();
        notYourCarError.removeActor();
        updateSelectCare(moveAnimation.NO_ANIMATION);
    }

    @Override
    public void updateLevel() {
        // Called every frame; the debug text is rebuilt and repacked only while it is enabled, so
        // its background follows the text size.
        control.updateControl(0, 0, 0, 0);
        if (ControlMiniGameGlobals.showFpsAndHeap) {
            debugText.setText(debugging.getFps() + "\n" + debugging.getHeap());
            debugText.pack();
        }          
    }
    

    @Override
    public void stopLevel() {
    }

    /**
     * Clearing does only what stopLevel does, which is nothing here.
     */
    @Override
    public void clearLevel() {
        stopLevel();
    }
    
    /**
     * Delegates to ControlMiniGameGlobals.Clear(); this method itself refreshes none of the labels
     * on this screen.
     */
    public void resetMiniGame () {
        ControlMiniGameGlobals.Clear();
    }
    
    /**
     * Keeps the shop button and the street counter showing the same count; the race screen calls
     * these through Game.localControlMiniGameCar as well.
     */
    public void updateBonusHp () {
        hpBonusBuyButton.setText(ControlMiniGameGlobals.bonusHp + "/5");
        hpBonusText.setText(ControlMiniGameGlobals.bonusHp + "/5");
    }

    public void updateBonusNitro () {
        nitroBonusBuyButton.setText(ControlMiniGameGlobals.bonusNitro + "/5");
        nitroBonusText.setText(ControlMiniGameGlobals.bonusNitro + "/5");
    }
    
    /**
     * Takes the score as an argument instead of reading highScoreStore, then refits the label to
     * its box.
     */
    public void updateScore (long highScore) {
        score.setText(Long.toString(highScore));
        score.adjustLabelToParent();
    }
    
    public void updateMoney () {
        money.setText(ControlMiniGameGlobals.moneyStore + "$");
        money.adjustLabelToParent();
    }
    
    /**
     * Shows the car at carSelected. The animated path first cancels running actions, then snaps to
     * the centre at full alpha so that a cut-short animation leaves no offset. It then slides 0.2
     * s toward the pressed side while fading out, jumps to the opposite side, swaps the image
     * while invisible and bounces 0.7 s back to the centre while fading in. Example with RIGHT:
     * out toward the forward button, back in from the backward button's right edge.
     */
    private void updateSelectCare (moveAnimation animation) {
        shownCar.removeAnimationAll();
        if (animation != moveAnimation.NO_ANIMATION) {
            Action changeImage = new Action() {
                @Override
                public boolean act(float delta) {
                    // The image is chosen when this action runs, not when it is built, so it
                    // reflects carSelected at that moment; returning true ends the action in one
                    // frame.
                    if (carsList.get(carSelected).buyAllowed) {
                        shownCar.change(carsList.get(carSelected).name);
                    } else {
                        shownCar.change(carsList.get(carSelected).nameDisable);
                    }
                    return true;
                }
            };
            
            ParallelAction hideCare = new ParallelAction();
            if (animation == moveAnimation.RIGHT) {
                hideCare.addAction(Actions.moveTo(ButtonForwardCar.getX(), shownCar.getY(), 0.2f));
            } else {
                hideCare.addAction(Actions.moveTo(ButtonBackwardCar.getX() + ButtonBackwardCar.getWidth() - shownCar.getWidth(), shownCar.getY(), 0.2f));
            }
            hideCare.addAction(Actions.alpha(0, 0.2f));
            ParallelAction showCare = new ParallelAction();
            showCare.addAction(Actions.moveTo(carCenterPoss, shownCar.getY(), 0.7f, Interpolation.bounceOut));
            showCare.addAction(Actions.alpha(1, 0.7f));
            SequenceAction careSequence = new SequenceAction();
            careSequence.addAction(Actions.moveTo(carCenterPoss, shownCar.getY()));
            careSequence.addAction(Actions.alpha(1));
            careSequence.addAction(hideCare);
            if (animation == moveAnimation.RIGHT) {
                careSequence.addAction(Actions.moveTo(ButtonBackwardCar.getX() + ButtonBackwardCar.getWidth() - shownCar.getWidth(), shownCar.getY()));
            } else {
                careSequence.addAction(Actions.moveTo(ButtonForwardCar.getX(), shownCar.getY()));
            }
            careSequence.addAction(changeImage);
            careSequence.addAction(showCare);
            
            shownCar.addAction(careSequence);
        } else {
            // Without animation the image is placed, made opaque and changed at once.
            shownCar.setX(carCenterPoss);
            shownCar.getColor().a = 1f;
            if (carsList.get(carSelected).buyAllowed) {
                shownCar.change(carsList.get(carSelected).name);
            } else {
                shownCar.change(carsList.get(carSelected).nameDisable);
            }
        }
        
        
        // Button states follow the same bounds as the listeners: backward only above index 0,
        // forward only below index 3.
        ButtonBackwardCar.enable(carSelected > 0);
        ButtonForwardCar.enable(carSelected < 3);
        // Example: index 2 not bought and not allowed shows Car3Disable, the buy button and
        // "50000$"; once bought, the button hides and the price label is cleared.
        if (!carsList.get(carSelected).bought) {
            ButtonBayCar.setVisible(true);
            price.setText(carsList.get(carSelected).price + "$");
        } else {
            ButtonBayCar.setVisible(false);
            price.setText("");
        }
        carInfoSpeed.setText(carsList.get(carSelected).carSpeed);
        carInfoLive.setText(carsList.get(carSelected).carLive);
        carInfoNitroTime.setText(carsList.get(carSelected).carNitro);
    }
    
    /**
     * A locked car only shows the "buy the car before" error. Otherwise, with enough money, it
     * debits the price and saves it, refreshes both money displays, marks the car bought and
     * stores its flag plus the next car's unlock, then refreshes the carousel without animation,
     * which hides the buy button. Example: money 30000 buying index 1 at 20000 leaves 10000 and
     * unlocks index 2.
     */
    private void buyCarCheck() {
        if (!carsList.get(carSelected).buyAllowed) {
            buyErrorReleased.animationZoomIn(1, 0.5f, 4, true);
            ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
            return;
        }
        // The comparison is >=, so the exact price is enough and leaves 0.
        if (ControlMiniGameGlobals.moneyStore >= carsList.get(carSelected).price) {
            ControlMiniGameGlobals.moneyStore -= carsList.get(carSelected).price;
            ControlMiniGameGlobals.Store("money", ControlMiniGameGlobals.moneyStore);
            updateMoney();
            Game.localControlMiniGameCar.updateMoneyText();
            carsList.get(carSelected).bought = true;
            // Ownership and unlock are kept both in carsList and in storage, using the
            // index-to-key pairs also read in the constructor; index 3 unlocks nothing further.
            if (carSelected == 1) {
                ControlMiniGameGlobals.Store("boughtCar2", true);
                carsList.get(2).buyAllowed = true;
                ControlMiniGameGlobals.Store("buyAllowedCar3", true);
            } else if (carSelected == 2) {
                ControlMiniGameGlobals.Store("boughtCar3", true);
                carsList.get(3).buyAllowed = true;
                ControlMiniGameGlobals.Store("buyAllowedCar4", true);
            } else if (carSelected == 3) {
                ControlMiniGameGlobals.Store("boughtCar4", true);
            }
            updateSelectCare(ControlMiniGameMainMenuCar.moveAnimation.NO_ANIMATION);
            ControlMiniGameGlobals.sound.playSound("unlocked", ControlMiniGameGlobals.soundEffectsValue);
        } else {
            buyErrorMoney.animationZoomIn(1, 0.5f, 4, true);
            ControlMiniGameGlobals.sound.playSound("buttonerror", ControlMiniGameGlobals.soundEffectsValue);
        }   
    }
    
    /**
     * Returns true only after the money is debited, saved and shown on both screens; on false
     * nothing changes and the caller shows the error. Example: money 20000 and price 20000 leaves
     * 0 and returns true.
     */
    private boolean buyBonusCheck(int price) {
        if (ControlMiniGameGlobals.moneyStore >= price) {
            ControlMiniGameGlobals.moneyStore -= price;
            ControlMiniGameGlobals.Store("money", ControlMiniGameGlobals.moneyStore);
            updateMoney();
            Game.localControlMiniGameCar.updateMoneyText();
            return true;
        } else {
            return false;
        }
    }
}
