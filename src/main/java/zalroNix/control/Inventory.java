/*
 * Builds and runs the shop and chest panels of a game inventory on top of InventoryStone: up to
 * three scrollable shops and three fixed eight-slot chests. Each panel is kept in a shopValues
 * record that holds its slot targets, its item sources and the Scene2D groups that show them. The
 * addInvShop and addInvChest methods put an item button into a free slot picked by
 * getNextFreeTargetReverse. Touching that button fills and shows one item popup that every shop
 * and chest share. The popup's Buy or Get button moves the item into the hero inventory through
 * addInventorySource, charging gold in shops, and setInventoryType switches which panel is
 * visible. A shop or chest builder must run before items are added to that panel, and the first
 * builder to run creates the popup and its button handler.
 */
package zalroNix.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds up to three shops and three chests next to the inventory and stone panels of
 * InventoryStone. Fields such as gameControlLocal, targetSize, debugging, menuTargetsAll and the
 * groups toggled in setInventoryType come from the superclass chain, because this class does not
 * declare them.
 */
public class Inventory extends InventoryStone {

    /**
     * Per-panel state for one shop or one chest. A shop fills every field, while a chest leaves
     * groupScroll and scroll null. The code tells the two kinds apart by those nulls, for example
     * to choose Buy or Get and to decide whether gold is charged.
     */
    private class shopValues {

        /**
         * Slot backgrounds in creation order. A non-null payload marks a slot as taken, and
         * clearing the panel sets every payload back to null.
         */
        private List<menuTargets> targets;
        /**
         * Items currently shown in this panel. The buy handler and the item listeners find an
         * entry by its sourceId string, and an entry is removed once its item has moved to the
         * inventory.
         */
        private List<menuSource> source;
        /**
         * For shops, the content group inside the ScrollPane, where the slots and item buttons are
         * placed. It is null for chests, which put them straight onto group.
         */
        private Group groupScroll;
        /**
         * The ScrollPane that owns groupScroll, taken from its parent; null for chests.
         */
        private ScrollPane scroll;
        /**
         * Outer container placed inside the caller's group; setInventoryType shows or hides it for
         * shops.
         */
        private Group group;
        /**
         * Counter for item ids. It starts at 0 and is never reset, even when the panel is cleared,
         * so ids stay unique within this one panel.
         */
        private long sourceId;
    }

    // shop variables
    private Group popupInfo = null;
    /**
     * One item popup and its layout are built a single time and then shared by all shops and
     * chests; openPopup rewrites their contents for each item it shows.
     */
    private Table tableSourcePopupInfo = null;
    /**
     * Rows for up to four stones on the shown item. Each row sits inside one of the groupStone
     * groups so it can be collapsed when the item has fewer stones.
     */
    private Table stoneSource1 = null;
    private Table stoneSource2 = null;
    private Table stoneSource3 = null;
    private Table stoneSource4 = null;

    /**
     * Icon of the shown item, swapped through change on each openPopup.
     */
    private GameControl.ShImage imageSourcePopupInfo = null;
    private Label titleSourcePopupInfo = null;
    private Label priceSourcePopupInfo = null;
    private Label levelSourcePopupInfo = null;
    private Label textSourcePopupInfo = null;
    private Label textDivOneSourcePopupInfo = null;
    private Label textDivTwoSourcePopupInfo = null;

    /**
     * Empty groups that act as horizontal spacers before the two comparison texts. openPopup gives
     * a spacer the width from getWidthPixelFromPercent(2), or width 0 when the matching text is
     * empty.
     */
    private Group groupTextBorderOne = null;
    private Group groupTextBorderTwo = null;
    /**
     * Wrappers sized either to their stone table or to 0 by 0. A plain Group is not a layout
     * widget, so the enclosing Table sizes the cell from the group's own width and height; that is
     * how a zero size removes the space of the row.
     */
    private Group groupStone1 = null;
    private Group groupStone2 = null;
    private Group groupStone3 = null;
    private Group groupStone4 = null;

    /**
     * The shared Buy or Get button. Its height is fixed when it is built so that openPopup can
     * subtract it from the popup when the button is hidden.
     */
    private TextButton buyButtonSourcePopupInfo = null;

    /**
     * Padding in pixels around the popup table on every side, taken from the percent given to the
     * first shop or chest builder.
     */
    private float boarderSourcePopupInfo = 0;
    /**
     * Panel and id of the item last shown in the popup. openPopup sets them and the button handler
     * reads them, so the button acts on the item the popup is currently showing.
     */
    private shopValues shopValueSourcePopupInfo = null;
    private String idSourcePopupInfo = null;

    /**
     * Null until shopOne, shopTwo or shopThree runs. The addInvShop methods need the matching shop
     * to exist, while clearShopItems and setInventoryType skip a null shop.
     */
    private shopValues shopOne;
    private shopValues shopTwo;
    private shopValues shopThree;

    /**
     * Null until the matching chest builder runs. The addInvChest and clearInvChest methods
     * dereference these without a null check.
     */
    private shopValues chestOne;
    private shopValues chestTwo;
    private shopValues chestThree;

    /**
     * Starts with no gold by passing 0 as the start amount to init.
     */
    public Inventory(GameControl gameControlNew, Inventory_If callBackInventory, boolean debugEnable) {
        init(gameControlNew, callBackInventory, debugEnable, 0);
    }

    /**
     * Same as the other constructor, except that goldStart is passed on to init as the starting
     * gold.
     */
    public Inventory(GameControl gameControlNew, Inventory_If callBackInventory, boolean debugEnable, long goldStart) {
        init(gameControlNew, callBackInventory, debugEnable, goldStart);
    }

    //################################ item info popup, shared by all shops and chests
    private void openPopup(menuSource sourceValues, String buttonId, shopValues shopValue) {
        // Stores the panel and the item id first, so the shared button handler acts on this item.
        // The rest of the method fills each popup widget from sourceValues, then resizes, centres
        // and shows the popup.
        shopValueSourcePopupInfo = shopValue;
        idSourcePopupInfo = buttonId;

        // image
        imageSourcePopupInfo.change(sourceValues.sourceIcon);

        // title
        if (sourceValues.type == sourceType.LIVE_DRINK) {
            // Live drinks show their piece count in the title; for example, 3 pieces gives "Live
            // Drink (3)".
            titleSourcePopupInfo.setText("Live Drink" + " (" + sourceValues.numOfPieces + ")");
        } else if (sourceValues.type == sourceType.STUFF) {
            // STUFF items use their free text as the title.
            titleSourcePopupInfo.setText(sourceValues.stuffText);
        } else {
            // Every other type shows its enum name with the WEAPON_ prefix removed, so WEAPON_AXE
            // shows as AXE and RING stays RING.
            titleSourcePopupInfo.setText(sourceValues.type.name().replace("WEAPON_", ""));
        }

        // price
        if (sourceValues.price >= 0) {
            // Any price of 0 or more is shown as a sale price; only a negative price shows the
            // not-for-sale text in maroon.
            priceSourcePopupInfo.setText("Price = " + sourceValues.price);
            priceSourcePopupInfo.setColor(Color.ORANGE);
        } else {
            priceSourcePopupInfo.setText("Not for sale");
            priceSourcePopupInfo.setColor(Color.MAROON);
        }

        // level
        if (sourceValues.itemLevel >= 0) {
            // A negative level hides the level line by leaving it empty.
            levelSourcePopupInfo.setText("Level = " + sourceValues.itemLevel);
        } else {
            levelSourcePopupInfo.setText("");
        }

        // new item values
        textSourcePopupInfo.setText("");
        // Builds one line per non-zero stat in a fixed order. Zero stats are skipped and negative
        // values are listed like positive ones.
        StringBuilder newText = new StringBuilder();
        if (sourceValues.mValue.armor != 0) {
            newText.append("Armor = " + sourceValues.mValue.armor + "\n");
        }
        if (sourceValues.mValue.damage != 0) {
            newText.append("Damage = " + sourceValues.mValue.damage + "\n");
        }
        if (sourceValues.mValue.live != 0) {
            newText.append("Live = " + sourceValues.mValue.live + "\n");
        }
        if (sourceValues.mValue.livePerHit != 0) {
            newText.append("Life Per Hit = " + sourceValues.mValue.livePerHit + "\n");
        }
        if (sourceValues.mValue.speed != 0) {
            newText.append("Speed = " + sourceValues.mValue.speed + "\n");
        }
        if (sourceValues.mValue.extraGold != 0) {
            newText.append("Extra Gold = " + sourceValues.mValue.extraGold + "\n");
        }
        if (sourceValues.mValue.experience != 0) {
            newText.append("Experience = " + sourceValues.mValue.experience + "\n");
        }
        if (sourceValues.mValue.power != 0) {
            newText.append("Power = " + sourceValues.mValue.power + "\n");
        }
        if (sourceValues.mValue.attackSpeed != 0) {
            newText.append("Attack Speed = " + sourceValues.mValue.attackSpeed + "\n");
        }
        if (newText.length() > 0) {
            // Removes the newline after the last line. For example, armor 5 and damage 3 give two
            // lines with nothing after the second. When no stat is non-zero the builder is empty
            // and this step is skipped, leaving an empty text.
            newText.setLength(newText.length() - 1);
        }
        textSourcePopupInfo.setText(newText.toString());

        // hero wearables values 
        if (sourceValues.ifWearables == true) {
            // For wearables, compares the item with the hero's item of the same type in slot 1;
            // getSourceDiffText produces the comparison lines.
            valuesSource sourceHero = getHeroItemValue(sourceValues.type, 1);

            StringBuilder newTextDiff = getSourceDiffText(sourceValues.mValue, sourceHero);

            // load new text
            textDivOneSourcePopupInfo.setText(newTextDiff.toString());
            // Opens the spacer before the first comparison column. The else branch shrinks it to 0
            // so that no gap is left.
            groupTextBorderOne.setWidth(getWidthPixelFromPercent(2));
        } else {
            textDivOneSourcePopupInfo.setText("");
            groupTextBorderOne.setWidth(0);
        }
        // item stones
        if (sourceValues.itemNumStones >= 1) {
            // Shows stone rows 1 up to itemNumStones. For example, 2 stones shows rows 1 and 2 and
            // collapses rows 3 and 4 to zero size. Values above 4 show all four rows, and 0 or
            // less hides every row.
            stoneSource1.setVisible(true);
            groupStone1.setHeight(stoneSource1.getHeight());
            groupStone1.setWidth(stoneSource1.getWidth());
        } else {
            groupStone1.setHeight(0);
            groupStone1.setWidth(0);
            stoneSource1.setVisible(false);
        }
        if (sourceValues.itemNumStones >= 2) {
            stoneSource2.setVisible(true);
            groupStone2.setHeight(stoneSource2.getHeight());
            groupStone2.setWidth(stoneSource2.getWidth());
        } else {
            groupStone2.setHeight(0);
            groupStone2.setWidth(0);
            stoneSource2.setVisible(false);
        }
        if (sourceValues.itemNumStones >= 3) {
            stoneSource3.setVisible(true);
            groupStone3.setHeight(stoneSource3.getHeight());
            groupStone3.setWidth(stoneSource3.getWidth());
        } else {
            groupStone3.setHeight(0);
            groupStone3.setWidth(0);
            stoneSource3.setVisible(false);
        }
        if (sourceValues.itemNumStones >= 4) {
            stoneSource4.setVisible(true);
            groupStone4.setHeight(stoneSource4.getHeight());
            groupStone4.setWidth(stoneSource4.getWidth());
        } else {
            groupStone4.setHeight(0);
            groupStone4.setWidth(0);
            stoneSource4.setVisible(false);
        }

        // hero ring values
        if (sourceValues.type == sourceType.RING) {
            // Rings also compare with the hero's ring in slot 2, which fills the second comparison
            // column.
            valuesSource sourceHeroTwo = getHeroItemValue(sourceType.RING, 2);

            StringBuilder newTextDiffTwo = getSourceDiffText(sourceValues.mValue, sourceHeroTwo);

            // load new text
            textDivTwoSourcePopupInfo.setText(newTextDiffTwo.toString());
            groupTextBorderTwo.setWidth(getWidthPixelFromPercent(2));
        } else {
            groupTextBorderTwo.setWidth(0);
            textDivTwoSourcePopupInfo.setText("");
        }

        // button
        if (shopValue.groupScroll == null) {
            // A panel with no scroll group is a chest, so the button reads Get; in shops it reads
            // Buy.
            buyButtonSourcePopupInfo.setText("Get");
        } else {
            buyButtonSourcePopupInfo.setText("Buy");
        }

        // window
        float reduceSize = 0;
        // In a shop, an item that is not for sale hides the button and records the button's height
        // so the popup can shrink by that amount. Chests keep the button visible even when the
        // price is negative.
        if (sourceValues.price < 0 && shopValue.groupScroll != null) {
            buyButtonSourcePopupInfo.setVisible(false);
            reduceSize = buyButtonSourcePopupInfo.getHeight();
        } else {
            buyButtonSourcePopupInfo.setVisible(true);
        }
        // Packs the table to its preferred size before its width and height are read below.
        tableSourcePopupInfo.pack();
        // The popup size is the table plus the border on both sides, minus the height of a hidden
        // button. Example: a table of 300 by 400, a border of 10 and a hidden button of 50 give a
        // popup of 320 by 370.
        float localWidth = tableSourcePopupInfo.getWidth() + boarderSourcePopupInfo * 2;
        float localHeight = tableSourcePopupInfo.getHeight() + boarderSourcePopupInfo * 2 - reduceSize;
        // Centres the popup on the screen. The screen sizes are ints, so halving them is integer
        // division; a width of 1001 gives 500.
        popupInfo.setBounds(Gdx.graphics.getWidth() / 2 - localWidth / 2, Gdx.graphics.getHeight() / 2 - localHeight / 2,
                localWidth, localHeight);
        tableSourcePopupInfo.setX(boarderSourcePopupInfo);
        // Moves the table down by the hidden button's height. The table top then stays at the
        // popup's top border while the empty button row falls below the popup. With border 10 and
        // button 50 the table y is -40, and -40 + 400 = 360 leaves 10 pixels to the top edge at
        // 370.
        tableSourcePopupInfo.setY(boarderSourcePopupInfo - reduceSize);

        // show popup
        gameControlLocal.showPopup(popupInfo);

        // to close the popup if outside is touched, the listener of the last open replaced
        popupInfo.getParent().clearListeners();
        // Each openPopup removes every listener on the popup's parent, not only one added here
        // earlier, so only one outside-touch handler is active. The parent is read after
        // showPopup; if the popup had no parent at that point, getParent would return null and the
        // call would throw.
        popupInfo.getParent().addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch so that this listener also receives touchUp.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // x and y are in the parent's coordinates, the same space as the popup's bounds. A
                // release outside the popup rectangle closes the popup, and a release on it leaves
                // it open.
                if (x < popupInfo.getX() || x > popupInfo.getRight() || y < popupInfo.getY() || y > popupInfo.getTop()) {
                    // to exit outside
                    gameControlLocal.closePopup(popupInfo);
                }
            }
        });
    }

    /**
     * Builds shop one with a fresh record, replacing any earlier shopOne record, through the
     * shared shop builder; the parameters mean the same as in shop.
     */
    public void shopOne(float posX, float posY, float sizeX, float sizeY, String ShopName, int numRows, int numColumns,
            String targetBackground, Group group, String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick, String scrolBackground, String knobBackground) {
        // A new record each call, so items added to an earlier shop one are no longer tracked by
        // this field.
        shopOne = new shopValues();

        shop(posX, posY, sizeX, sizeY, ShopName, numRows, numColumns, targetBackground, group, popupBackground,
                popupForeground, popupBoarderPercent, popupButtonBuyNormal, popupButtonBuyClick, scrolBackground,
                knobBackground, shopOne);
    }

    /**
     * Builds shop two with a fresh record through the shared shop builder.
     */
    public void shopTwo(float posX, float posY, float sizeX, float sizeY, String ShopName, int numRows, int numColumns,
            String targetBackground, Group group, String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick, String scrolBackground, String knobBackground) {
        shopTwo = new shopValues();

        shop(posX, posY, sizeX, sizeY, ShopName, numRows, numColumns, targetBackground, group, popupBackground,
                popupForeground, popupBoarderPercent, popupButtonBuyNormal, popupButtonBuyClick, scrolBackground,
                knobBackground, shopTwo);
    }

    /**
     * Builds shop three with a fresh record through the shared shop builder.
     */
    public void shopThree(float posX, float posY, float sizeX, float sizeY, String ShopName, int numRows, int numColumns,
            String targetBackground, Group group, String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick, String scrolBackground, String knobBackground) {
        shopThree = new shopValues();

        shop(posX, posY, sizeX, sizeY, ShopName, numRows, numColumns, targetBackground, group, popupBackground,
                popupForeground, popupBoarderPercent, popupButtonBuyNormal, popupButtonBuyClick, scrolBackground,
                knobBackground, shopThree);
    }

    /**
     * Lays out one scrollable shop. On the first call from any shop or chest it also builds the
     * shared popup. It then places shopValue.group at a percent position inside group and adds the
     * title label, a ScrollPane that fills the remaining height, and a numRows by numColumns grid
     * of slot images. numRows and numColumns must each be at least 1, because an empty slot list
     * makes get(size() - 1) throw IndexOutOfBoundsException.
     */
    private void shop(float posX, float posY, float sizeX, float sizeY, String ShopName, int numRows, int numColumns,
            String targetBackground, Group group, String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick, String scrolBackground, String knobBackground,
            shopValues shopValue) {

        // ---- popup screen to accept or reject the selected item
        if (popupInfo == null) {
            // Only the first builder call creates the popup, so the popup background, foreground,
            // border percent and button images of later calls are ignored, and the icon and stone
            // images start from that first call's targetBackground.
            popupInfo = gameControlLocal.createPopupInfo(10, 10, popupBackground, popupForeground);

            // ---variables of popup
            boarderSourcePopupInfo = getWidthPixelFromPercent(popupBoarderPercent);
            imageSourcePopupInfo = gameControlLocal.new ShImage(targetBackground);

            // Stone icons; they are kept only inside the stone tables, not in fields, so openPopup
            // can only show or hide them.
            Image imageStonePopupInfo1 = gameControlLocal.new ShImage(targetBackground);
            Image imageStonePopupInfo2 = gameControlLocal.new ShImage(targetBackground);
            Image imageStonePopupInfo3 = gameControlLocal.new ShImage(targetBackground);
            Image imageStonePopupInfo4 = gameControlLocal.new ShImage(targetBackground);

            // Labels start empty and openPopup fills them: the title and level are black, the
            // price starts orange, and the item stats are black.
            titleSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0005f, Color.BLACK, false);
            priceSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0003f, Color.ORANGE, false);
            levelSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0003f, Color.BLACK, false);

            textSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.BLACK, false);
            // The two comparison columns use white text.
            textDivOneSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.WHITE, false);
            textDivTwoSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.WHITE, false);

            Label textStonePopupInfo1 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);
            Label textStonePopupInfo2 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);
            Label textStonePopupInfo3 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);
            Label textStonePopupInfo4 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);

            // The button starts as Buy; openPopup sets Buy or Get each time it runs.
            buyButtonSourcePopupInfo = gameControlLocal.new ShTextButton(popupButtonBuyNormal, popupButtonBuyClick,
                    "Buy", 0.0004f, Color.GRAY, false);

            // ---empty objects
            groupTextBorderOne = new Group();
            groupTextBorderTwo = new Group();

            // Stone wrappers; the groupStone fields explain why a Group sits between the table and
            // each stone row.
            groupStone1 = new Group();
            groupStone2 = new Group();
            groupStone3 = new Group();
            groupStone4 = new Group();

            // ---table title source 
            Table infoSource = new Table();
            // Title, price and level stack as left-aligned rows to the right of the item icon.
            infoSource.add(titleSourcePopupInfo).left();
            infoSource.row();
            infoSource.add(priceSourcePopupInfo).left();
            infoSource.row();
            infoSource.add(levelSourcePopupInfo).left();

            // The icon cell size comes from GameControl's percent helper, using the image's own
            // width and height and the caller's group as reference.
            GameControl.posSize localSizeImageSource = gameControlLocal.getPosPercentSizePercent(0, 0, 8, 0, imageSourcePopupInfo.getWidth(), imageSourcePopupInfo.getHeight(), group);

            Table iconInfoSource = new Table();
            iconInfoSource.add(imageSourcePopupInfo).width(localSizeImageSource.width).height(localSizeImageSource.height);
            iconInfoSource.add(infoSource);

            // ---table values source
            Table valueSource = new Table();
            // Stats, spacer, first comparison, spacer and second comparison sit in one row. The
            // spacers are the groups that openPopup widens or sets to zero.
            valueSource.add(textSourcePopupInfo).left();
            valueSource.add(groupTextBorderOne);
            valueSource.add(textDivOneSourcePopupInfo).left();
            valueSource.add(groupTextBorderTwo);
            valueSource.add(textDivTwoSourcePopupInfo).left();

            // ---table source sell
            Table sellSource = new Table();
            // The button size is derived from the minimum size of its pressed drawable.
            GameControl.posSize localSizeButtonSource = gameControlLocal.getPosPercentSizePercent(0, 0, 15, 0,
                    buyButtonSourcePopupInfo.getStyle().down.getMinWidth(), buyButtonSourcePopupInfo.getStyle().down.getMinHeight(), group);
            sellSource.add(buyButtonSourcePopupInfo).left().width(localSizeButtonSource.width).height(localSizeButtonSource.height);
            // Also stores the height on the button actor, because openPopup reads getHeight to
            // shrink the popup when the button is hidden.
            buyButtonSourcePopupInfo.setHeight(localSizeButtonSource.height);

            // --- table stone
            GameControl.posSize localSizeImageStone = gameControlLocal.getPosPercentSizePercent(0, 0, 3, 0, imageStonePopupInfo1.getWidth(),
                    imageStonePopupInfo1.getHeight(), group);

            // Stone row 1 is an icon, a spacer cell 1% wide, and the label. pack sets the table to
            // its preferred size so that the wrapper group can copy it.
            stoneSource1 = new Table();
            stoneSource1.add(imageStonePopupInfo1).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource1.add().width(getWidthPixelFromPercent(1));
            stoneSource1.add(textStonePopupInfo1).left();
            imageStonePopupInfo1.setHeight(localSizeImageStone.height);
            stoneSource1.pack();

            // The wrapper starts at the full row size, so every stone row is visible until
            // openPopup runs.
            groupStone1.setHeight(stoneSource1.getHeight());
            groupStone1.setWidth(stoneSource1.getWidth());
            groupStone1.addActor(stoneSource1);

            // Rows 2 to 4 put a spacer row 1% high above the stone, which adds vertical space
            // between stones; row 1 has no such spacer.
            stoneSource2 = new Table();
            stoneSource2.add().height(getHeightPixelFromPercent(1));
            stoneSource2.row();
            stoneSource2.add(imageStonePopupInfo2).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource2.add().width(getWidthPixelFromPercent(1));
            stoneSource2.add(textStonePopupInfo2).left();
            imageStonePopupInfo2.setHeight(localSizeImageStone.height);
            stoneSource2.pack();

            groupStone2.setHeight(stoneSource2.getHeight());
            groupStone2.setWidth(stoneSource2.getWidth());
            groupStone2.addActor(stoneSource2);

            stoneSource3 = new Table();
            stoneSource3.add().height(getHeightPixelFromPercent(1));
            stoneSource3.row();
            stoneSource3.add(imageStonePopupInfo3).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource3.add().width(getWidthPixelFromPercent(1));
            stoneSource3.add(textStonePopupInfo3).left();
            imageStonePopupInfo3.setHeight(localSizeImageStone.height);
            stoneSource3.pack();

            groupStone3.setHeight(stoneSource3.getHeight());
            groupStone3.setWidth(stoneSource3.getWidth());
            groupStone3.addActor(stoneSource3);

            stoneSource4 = new Table();
            stoneSource4.add().height(getHeightPixelFromPercent(1));
            stoneSource4.row();
            stoneSource4.add(imageStonePopupInfo4).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource4.add().width(getWidthPixelFromPercent(1));
            stoneSource4.add(textStonePopupInfo4).left();
            imageStonePopupInfo4.setHeight(localSizeImageStone.height);
            stoneSource4.pack();

            groupStone4.setHeight(stoneSource4.getHeight());
            groupStone4.setWidth(stoneSource4.getWidth());
            groupStone4.addActor(stoneSource4);

            // ---table popup
            tableSourcePopupInfo = new Table();
            // Content is aligned to the top left of the popup table.
            tableSourcePopupInfo.left().top();
            // The table is added to the popup once here; openPopup later positions it by hand
            // inside the border.
            popupInfo.addActor(tableSourcePopupInfo);
            tableSourcePopupInfo.add(iconInfoSource).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(valueSource).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone1).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone2).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone3).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone4).left();
            tableSourcePopupInfo.row();
            // Spacer row 1% high between the last stone row and the button row.
            tableSourcePopupInfo.add().height(getHeightPixelFromPercent(1));
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(sellSource).left();

            // --- accept button action
            buyButtonSourcePopupInfo.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Looks up the shown item using the id and panel that openPopup stored; the
                    // item must still be in that panel's list.
                    menuSource sourceValues = getSourceValuesFromId(idSourcePopupInfo, shopValueSourcePopupInfo.source);

                    // priceOk stays true for chests, which charge nothing, and newPrice defaults
                    // to the listed price.
                    boolean priceOk = true;
                    long newPrice = sourceValues.price;
                    // A non-null scroll means the popup belongs to a shop, so gold is checked.
                    if (shopValueSourcePopupInfo.scroll != null) {
                        // check gold and reduce price after buying 
                        priceOk = enoughGoldToBuy(sourceValues.price);
                        if (priceOk == true) {
                            // A live drink is handed to liveDrinkBuyCb with its piece count. Gold
                            // is taken and the popup closed only if the callback returns true, and
                            // the drink stays listed in the shop.
                            if (sourceValues.type == sourceType.LIVE_DRINK) {
                                // add live drink to hero 
                                if (localCallBackInventory.liveDrinkBuyCb(sourceValues.numOfPieces) == true) {
                                    storedGoldReduce(sourceValues.price);
                                    gameControlLocal.closePopup(popupInfo);
                                }
                            } else {
                                // Other items enter the inventory with 70% of the shop price as
                                // their stored price, rounded. Price 250 gives 175; price 33 gives
                                // 23.1, which rounds to 23.
                                newPrice = Math.round(sourceValues.price / 100.0f * 70.0f);
                            }
                        }
                    }

                    // LIVE_DRINK is skipped below because the callback above has already handled
                    // it.
                    if (priceOk == true) {
                        // remove from list and from scroll
                        if (sourceValues.type != sourceType.LIVE_DRINK) {
                            // addInventorySource decides whether the hero inventory has room. When
                            // it returns false nothing changes here and the popup stays open.
                            boolean addedToInventory = addInventorySource(sourceValues.mValue.armor, sourceValues.mValue.damage,
                                    sourceValues.mValue.live, sourceValues.mValue.livePerHit, sourceValues.mValue.speed,
                                    sourceValues.mValue.extraGold, sourceValues.mValue.experience, sourceValues.mValue.power,
                                    sourceValues.mValue.attackSpeed, sourceValues.type, sourceValues.stuffText, newPrice,
                                    sourceValues.itemLevel, sourceValues.itemNumStones, sourceValues.sourceIcon,
                                    sourceValues.sourceIconSelect);
                            if (addedToInventory == true) {
                                // The full price is taken only after the item has been placed, so
                                // a full inventory costs no gold.
                                if (shopValueSourcePopupInfo.scroll != null) {
                                    storedGoldReduce(sourceValues.price);
                                }
                                gameControlLocal.closePopup(popupInfo);
                                // Removes the button from the stage and the entry from the panel's
                                // list, so the item can no longer be opened from this panel.
                                sourceValues.imageButton.remove();
                                shopValueSourcePopupInfo.source.remove(sourceValues);
                            }
                        }
                    } else {
                        // Reached when enoughGoldToBuy returned false for a shop item.
                        localCallBackInventory.buyItemNotEnoughGoldCb();
                    }
                }
            });
        }

        // ---recalculate where to put scroller
        float localSizeX = group.getWidth() / 100.0f * sizeX;
        // Size is a percent of the parent, and position is a percent of the space left over.
        // Example: parent width 800 and sizeX 50 give 400; posX 25 then gives (800 - 400) / 100 *
        // 25 = 100.
        float localPosX = (group.getWidth() - localSizeX) / 100.0f * posX;
        float localSizeY = group.getHeight() / 100.0f * sizeY;
        // posY is counted from the top because Scene2D's y grows upward. With height 600 and sizeY
        // 50, posY 0 gives y 300 so the group's top meets the parent's top, and posY 100 gives y
        // 0.
        float localPosY = (group.getHeight() - localSizeY) / 100.0f * (100.0f - posY);

        // ---store group 
        shopValue.group = new Group();
        // The record's group is a new one each build and is added to the parent below.
        shopValue.group.setBounds(localPosX, localPosY, localSizeX, localSizeY);

        // ---debug
        if (debugging == true) {
            // In debug mode the shop area is outlined in red.
            gameControlLocal.paintRectangle(0, 0, shopValue.group.getWidth(), shopValue.group.getHeight(), Color.RED, shopValue.group);
        }

        // ---add group to parent group
        group.addActor(shopValue.group);

        // ---label text
        Label text = gameControlLocal.new ShLabel(ShopName, 0.0005f, Color.BLACK, 50, 100, shopValue.group, false);

        // ---store scroller and get height difference between parent group and scroller group
        float percentScrollHeight = getHeightPercentageLocal(text.getHeight(), shopValue.group);

        // The scroll area takes the full width and the height left below the title label. The
        // returned group is the scrolled content, and its parent is cast to ScrollPane on the next
        // line.
        shopValue.groupScroll = gameControlLocal.addScrollPane(0, 0, 100, 100 - percentScrollHeight, 1000, 15,
                knobBackground, scrolBackground, shopValue.group);
        shopValue.scroll = (ScrollPane) shopValue.groupScroll.getParent();

        // ---check how much pixel is size of a platform in target group
        float percentTargetWidth = getWidthPercentageLocal(targetSize + 1, shopValue.groupScroll);
        // The slot pitch is targetSize + 1 pixels, converted to a percent of the scroll content,
        // while each slot image is targetSize wide, which leaves a one-pixel step between slots.
        float percentTargetHigth = getHeightPercentageLocal(targetSize + 1, shopValue.groupScroll);
        float percentTargetSize = gameControlLocal.getWidthPercentage(targetSize, shopValue.groupScroll);

        // Slot and item lists start empty for this build.
        shopValue.targets = new ArrayList<>();
        shopValue.source = new ArrayList<>();

        // Slots are added row by row and column by column, so the slot index is row * numColumns +
        // col; with 3 columns, row 1 column 2 is index 5.
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {

                menuTargets localTarget = new menuTargets();
                localTarget.payload = null;
                // Both x and y grow with col and row by one pitch per step, starting at 0.
                localTarget.image = gameControlLocal.new ShImage(targetBackground, percentTargetWidth * col,
                        percentTargetHigth * row, percentTargetSize, 0, shopValue.groupScroll);
                shopValue.targets.add(localTarget);
            }
        }
        // The last slot added has the largest y in the grid, so its top edge gives the content
        // height. Setting that height lets the ScrollPane scroll over exactly the grid.
        float scrollHeight = shopValue.targets.get(shopValue.targets.size() - 1).image.getTop();
        shopValue.groupScroll.setHeight(scrollHeight);
    }

// ###################################### chest
    public void chestOne(float posX, float posY, float sizeX, float sizeY, String ShopName, String targetBackground, Group group,
            String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick) {
        // Builds chest one with a fresh record through chestCreate.
        chestOne = new shopValues();
        chestCreate(posX, posY, sizeX, sizeY, ShopName, targetBackground, group, popupBackground, popupForeground, popupBoarderPercent,
                popupButtonBuyNormal, popupButtonBuyClick, chestOne);
    }

    public void chestTwo(float posX, float posY, float sizeX, float sizeY, String ShopName, String targetBackground, Group group,
            String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick) {
        // Builds chest two with a fresh record through chestCreate.
        chestTwo = new shopValues();
        chestCreate(posX, posY, sizeX, sizeY, ShopName, targetBackground, group, popupBackground, popupForeground, popupBoarderPercent,
                popupButtonBuyNormal, popupButtonBuyClick, chestTwo);
    }

    public void chestThree(float posX, float posY, float sizeX, float sizeY, String ShopName, String targetBackground, Group group,
            String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick) {
        // Builds chest three with a fresh record through chestCreate.
        chestThree = new shopValues();
        chestCreate(posX, posY, sizeX, sizeY, ShopName, targetBackground, group, popupBackground, popupForeground, popupBoarderPercent,
                popupButtonBuyNormal, popupButtonBuyClick, chestThree);
    }

    /**
     * Lays out one chest: the shared popup if no builder has made it yet, then a container at a
     * percent position inside group, a title label, a Get all button and a fixed grid of 2 rows by
     * 4 columns of slots. Chests have no scroll pane, so their slots and item buttons go straight
     * onto chestValues.group, and the null scroll makes the shared popup treat them as chests.
     */
    private void chestCreate(float posX, float posY, float sizeX, float sizeY, String ShopName, String targetBackground, Group group,
            String popupBackground, String popupForeground, float popupBoarderPercent,
            String popupButtonBuyNormal, String popupButtonBuyClick, shopValues chestValues) {
        // ---- popup screen to accept or reject the selected item
        if (popupInfo == null) {
            // Same popup construction as in shop. Whichever builder runs first wins, and that
            // decides which of the two button handlers is attached to the shared button.
            popupInfo = gameControlLocal.createPopupInfo(10, 10, popupBackground, popupForeground);

            // ---variables of popup
            boarderSourcePopupInfo = getWidthPixelFromPercent(popupBoarderPercent);
            imageSourcePopupInfo = gameControlLocal.new ShImage(targetBackground);

            Image imageStonePopupInfo1 = gameControlLocal.new ShImage(targetBackground);
            Image imageStonePopupInfo2 = gameControlLocal.new ShImage(targetBackground);
            Image imageStonePopupInfo3 = gameControlLocal.new ShImage(targetBackground);
            Image imageStonePopupInfo4 = gameControlLocal.new ShImage(targetBackground);

            titleSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0005f, Color.BLACK, false);
            priceSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0003f, Color.ORANGE, false);
            levelSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0003f, Color.BLACK, false);

            textSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.BLACK, false);
            textDivOneSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.WHITE, false);
            textDivTwoSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.WHITE, false);

            Label textStonePopupInfo1 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);
            Label textStonePopupInfo2 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);
            Label textStonePopupInfo3 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);
            Label textStonePopupInfo4 = gameControlLocal.new ShLabel("[#1ebf2a]", 0.0003f, Color.WHITE, false);

            buyButtonSourcePopupInfo = gameControlLocal.new ShTextButton(popupButtonBuyNormal, popupButtonBuyClick,
                    "Buy", 0.0004f, Color.GRAY, false);

            // ---empty objects
            groupTextBorderOne = new Group();
            groupTextBorderTwo = new Group();

            groupStone1 = new Group();
            groupStone2 = new Group();
            groupStone3 = new Group();
            groupStone4 = new Group();

            // ---table title source 
            Table infoSource = new Table();
            infoSource.add(titleSourcePopupInfo).left();
            infoSource.row();
            infoSource.add(priceSourcePopupInfo).left();
            infoSource.row();
            infoSource.add(levelSourcePopupInfo).left();

            GameControl.posSize localSizeImageSource = gameControlLocal.getPosPercentSizePercent(0, 0, 8, 0, imageSourcePopupInfo.getWidth(),
                    imageSourcePopupInfo.getHeight(), group);

            Table iconInfoSource = new Table();
            iconInfoSource.add(imageSourcePopupInfo).width(localSizeImageSource.width).height(localSizeImageSource.height);
            iconInfoSource.add(infoSource);

            // ---table values source
            Table valueSource = new Table();
            valueSource.add(textSourcePopupInfo).left();
            valueSource.add(groupTextBorderOne);
            valueSource.add(textDivOneSourcePopupInfo).left();
            valueSource.add(groupTextBorderTwo);
            valueSource.add(textDivTwoSourcePopupInfo).left();

            // ---table source sell
            Table sellSource = new Table();
            GameControl.posSize localSizeButtonSource = gameControlLocal.getPosPercentSizePercent(0, 0, 15, 0,
                    buyButtonSourcePopupInfo.getStyle().down.getMinWidth(), buyButtonSourcePopupInfo.getStyle().down.getMinHeight(), group);
            sellSource.add(buyButtonSourcePopupInfo).left().width(localSizeButtonSource.width).height(localSizeButtonSource.height);
            buyButtonSourcePopupInfo.setHeight(localSizeButtonSource.height);

            // --- table stone
            GameControl.posSize localSizeImageStone = gameControlLocal.getPosPercentSizePercent(0, 0, 3, 0, imageStonePopupInfo1.getWidth(),
                    imageStonePopupInfo1.getHeight(), group);

            stoneSource1 = new Table();
            stoneSource1.add(imageStonePopupInfo1).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource1.add().width(getWidthPixelFromPercent(1));
            stoneSource1.add(textStonePopupInfo1).left();
            imageStonePopupInfo1.setHeight(localSizeImageStone.height);
            stoneSource1.pack();

            groupStone1.setHeight(stoneSource1.getHeight());
            groupStone1.setWidth(stoneSource1.getWidth());
            groupStone1.addActor(stoneSource1);

            stoneSource2 = new Table();
            stoneSource2.add().height(getHeightPixelFromPercent(1));
            stoneSource2.row();
            stoneSource2.add(imageStonePopupInfo2).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource2.add().width(getWidthPixelFromPercent(1));
            stoneSource2.add(textStonePopupInfo2).left();
            imageStonePopupInfo2.setHeight(localSizeImageStone.height);
            stoneSource2.pack();

            groupStone2.setHeight(stoneSource2.getHeight());
            groupStone2.setWidth(stoneSource2.getWidth());
            groupStone2.addActor(stoneSource2);

            stoneSource3 = new Table();
            stoneSource3.add().height(getHeightPixelFromPercent(1));
            stoneSource3.row();
            stoneSource3.add(imageStonePopupInfo3).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource3.add().width(getWidthPixelFromPercent(1));
            stoneSource3.add(textStonePopupInfo3).left();
            imageStonePopupInfo3.setHeight(localSizeImageStone.height);
            stoneSource3.pack();

            groupStone3.setHeight(stoneSource3.getHeight());
            groupStone3.setWidth(stoneSource3.getWidth());
            groupStone3.addActor(stoneSource3);

            stoneSource4 = new Table();
            stoneSource4.add().height(getHeightPixelFromPercent(1));
            stoneSource4.row();
            stoneSource4.add(imageStonePopupInfo4).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
            stoneSource4.add().width(getWidthPixelFromPercent(1));
            stoneSource4.add(textStonePopupInfo4).left();
            imageStonePopupInfo4.setHeight(localSizeImageStone.height);
            stoneSource4.pack();

            groupStone4.setHeight(stoneSource4.getHeight());
            groupStone4.setWidth(stoneSource4.getWidth());
            groupStone4.addActor(stoneSource4);

            // ---table popup
            tableSourcePopupInfo = new Table();
            tableSourcePopupInfo.left().top();
            popupInfo.addActor(tableSourcePopupInfo);
            tableSourcePopupInfo.add(iconInfoSource).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(valueSource).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone1).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone2).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone3).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(groupStone4).left();
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add().height(getHeightPixelFromPercent(1));
            tableSourcePopupInfo.row();
            tableSourcePopupInfo.add(sellSource).left();

// --- accept button action
            buyButtonSourcePopupInfo.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Chest-builder version of the button handler. Like the shop version, it reads
                    // the item that openPopup stored.
                    menuSource sourceValues = getSourceValuesFromId(idSourcePopupInfo, shopValueSourcePopupInfo.source);

                    boolean priceOk = true;
                    long newPrice;
                    // In shops this handler checks gold and stores 70% of the price, so 120 gives
                    // 84. In chests the listed price is kept and no gold is needed.
                    if (shopValueSourcePopupInfo.scroll != null) {
                        // check gold and reduce price after buying 
                        priceOk = enoughGoldToBuy(sourceValues.price);
                        newPrice = Math.round(sourceValues.price / 100.0f * 70.0f);
                    } else {
                        newPrice = sourceValues.price;
                    }

                    if (priceOk == true) {
                        // A live drink bought in a shop goes to liveDrinkBuyCb instead of the
                        // inventory, and the handler returns, so it never reaches
                        // addInventorySource. In a chest a live drink is added to the inventory
                        // like any other item.
                        if (sourceValues.type == sourceType.LIVE_DRINK && shopValueSourcePopupInfo.scroll != null) {
                            // add live drink to hero, as in the shop's handler
                            if (localCallBackInventory.liveDrinkBuyCb(sourceValues.numOfPieces) == true) {
                                storedGoldReduce(sourceValues.price);
                                gameControlLocal.closePopup(popupInfo);
                            }
                            return;
                        }
                        // remove from list and from scroll
                        boolean addedToInventory = addInventorySource(sourceValues.mValue.armor, sourceValues.mValue.damage,
                                sourceValues.mValue.live, sourceValues.mValue.livePerHit, sourceValues.mValue.speed,
                                sourceValues.mValue.extraGold, sourceValues.mValue.experience, sourceValues.mValue.power,
                                sourceValues.mValue.attackSpeed, sourceValues.type, sourceValues.stuffText, newPrice,
                                sourceValues.itemLevel, sourceValues.itemNumStones, sourceValues.sourceIcon, sourceValues.sourceIconSelect);
                        // On success a shop takes the full price, the popup closes and the item
                        // leaves the panel.
                        if (addedToInventory == true) {
                            if (shopValueSourcePopupInfo.scroll != null) {
                                storedGoldReduce(sourceValues.price);
                            }
                            gameControlLocal.closePopup(popupInfo);
                            sourceValues.imageButton.remove();
                            shopValueSourcePopupInfo.source.remove(sourceValues);
                        }
                    } else {
                        // Reached only in shops, when enoughGoldToBuy returned false.
                        localCallBackInventory.buyItemNotEnoughGoldCb();
                    }
                }
            });
        }

        // ---recalculate where to put the chest
        float localSizeX = group.getWidth() / 100.0f * sizeX;
        // Same percent placement as in shop: size from the parent, position within the leftover
        // space, and posY counted from the top.
        float localPosX = (group.getWidth() - localSizeX) / 100.0f * posX;
        float localSizeY = group.getHeight() / 100.0f * sizeY;
        float localPosY = (group.getHeight() - localSizeY) / 100.0f * (100.0f - posY);

        // ---store group 
        chestValues.group = new Group();
        // The chest container holds its slots, item buttons and Get all button directly.
        chestValues.group.setBounds(localPosX, localPosY, localSizeX, localSizeY);

        // ---debug
        if (debugging == true) {
            gameControlLocal.paintRectangle(0, 0, chestValues.group.getWidth(),
                    chestValues.group.getHeight(), Color.RED, chestValues.group);
        }

        // ---add group to parent group
        group.addActor(chestValues.group);

        // ---label text
        gameControlLocal.new ShLabel(ShopName, 0.0005f, Color.BLACK, 50, 100, chestValues.group, false);

        // The Get all button is placed in the chest group through GameControl's button helper.
        TextButton getAllChest = gameControlLocal.new ShTextButton(popupButtonBuyNormal, popupButtonBuyClick, "Get all", 0.0004f, Color.GRAY, 50, 0, 35, 0, chestValues.group, false);

        // Moves chest items into the inventory one at a time without using the popup.
        getAllChest.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // addedToInventory starts as true, so an empty chest finishes without printing the
                // full message.
                boolean addedToInventory = true;

                // one item per pass, the list is changed while moving it
                for (int i = 0; i < 8; i++) {
                    // Each pass moves at most one item: it takes the first non-null entry, tries
                    // to add it, and breaks. Breaking right after remove means the for-each
                    // iterator never steps over the changed list, which would otherwise throw
                    // ConcurrentModificationException. The eight passes match the eight chest
                    // slots.
                    for (menuSource e : chestValues.source) {
                        // Null entries are skipped.
                        if (e == null) {
                            continue;
                        }
                        // Items keep their listed price here and no gold is charged.
                        addedToInventory = addInventorySource(e.mValue.armor, e.mValue.damage, e.mValue.live, e.mValue.livePerHit, e.mValue.speed, e.mValue.extraGold, e.mValue.experience, e.mValue.power,
                                e.mValue.attackSpeed, e.type, e.stuffText, e.price, e.itemLevel, e.itemNumStones, e.sourceIcon, e.sourceIconSelect);
                        // Only an item that was placed is removed from the stage and the list; a
                        // failed item stays in the chest.
                        if (addedToInventory == true) {
                            e.imageButton.remove();
                            chestValues.source.remove(e);
                        }
                        break;
                    }
                    // A failed add stops all further passes.
                    if (addedToInventory == false) {
                        break;
                    }
                }

                // Prints to standard output only; no callback is made.
                if (addedToInventory == false) {
                    System.out.println("Inv full");
                }
            }
        });

        // ---check how much pixel is size of a platform in target group
        float percentTargetWidth = getWidthPercentageLocal(targetSize + 1, chestValues.group);
        // Chest slots use the same targetSize + 1 pitch, taken as a percent of the chest group
        // itself.
        float percentTargetHigth = getHeightPercentageLocal(targetSize + 1, chestValues.group);
        float percentTargetSize = gameControlLocal.getWidthPercentage(targetSize, chestValues.group);

        // Fresh lists for this chest build.
        chestValues.targets = new ArrayList<>();
        chestValues.source = new ArrayList<>();

        // Fixed 2 by 4 grid. x starts at 50 - 1.5 × pitch and steps by one pitch; y starts at 50 -
        // pitch / 2. With a width pitch of 10 and a height pitch of 20, the columns start at 35,
        // 45, 55 and 65 and the rows at 40 and 60 percent.
        for (int row = 0; row < 2; row++) {

            for (int col = 0; col < 4; col++) {

                menuTargets localTarget = new menuTargets();
                localTarget.payload = null;
                localTarget.image = gameControlLocal.new ShImage(targetBackground,
                        percentTargetWidth * col + (50 - (percentTargetWidth + percentTargetWidth / 2)), percentTargetHigth * row + (50 - percentTargetHigth / 2),
                        percentTargetSize, 0, chestValues.group);
                chestValues.targets.add(localTarget);
            }
        }
    }

    /**
     * Counts inventory slots whose item has exactly this stuffText. Returns 0 when menuTargetsAll
     * is null or nothing matches. itemText must not be null, because equals is called on it.
     */
    public int getNumItemsStuff(final String itemText) {
        int numItems = 0;
        if (menuTargetsAll != null) {
            for (menuTargets e : menuTargetsAll) {
                if (e.mSource != null && itemText.equals(e.mSource.stuffText)) {
                    numItems++;
                }
            }
        }
        return numItems;
    }

    /**
     * Removes every inventory item whose stuffText equals itemText and returns how many were
     * removed, or 0 if none. Each match is taken off the stage, out of drag and drop and out of
     * menuSourceAll, and its slot is emptied.
     */
    public int deleteStuff(String itemText) {
        int numItems = 0;
        if (menuTargetsAll != null) {
            for (menuTargets e : menuTargetsAll) {
                if (e.mSource != null && itemText.equals(e.mSource.stuffText)) {
                    numItems++;

                    // clear in collection
                    menuSource sourceValues = getSourceValuesFromId(e.mSource.sourceId, menuSourceAll);
                    // The loop walks menuTargetsAll while removing from menuSourceAll, which is a
                    // different list, so the iteration itself is not disturbed.
                    sourceValues.imageButton.remove();
                    // Drops the item's drag source so the removed item can no longer be dragged.
                    dragAndDrop.removeSource(sourceValues.source);
                    menuSourceAll.remove(sourceValues);

                    // clear in target
                    e.payload = null;
                    e.mSource = null;
                }
            }
        }

        return numItems;
    }

    /**
     * Empties chest one; the chest must have been built, because clearInvChest has no null check.
     */
    public void clearInvChestOne() {
        clearInvChest(chestOne);
    }

    /**
     * Empties chest two; the chest must have been built.
     */
    public void clearInvChestTwo() {
        clearInvChest(chestTwo);
    }

    /**
     * Empties chest three; the chest must have been built.
     */
    public void clearInvChestThree() {
        clearInvChest(chestThree);
    }

    /**
     * Removes each non-null item button, empties the item list and frees every slot by nulling its
     * payload. The sourceId counter keeps running, so new items get fresh ids.
     */
    private void clearInvChest(shopValues chestValues) {
        for (menuSource e : chestValues.source) {
            if (e != null) {
                e.imageButton.remove();
            }
        }
        chestValues.source.clear();
        for (menuTargets e : chestValues.targets) {
            e.payload = null;
        }

    }

    /**
     * Adds an item with the given stuffText to chest one. Chests pass 0 as the piece count.
     * Returns false when no slot is free.
     */
    public boolean addInvChestOne(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, stuffText, price, level, numStones, 0, itemIcon, itemIconSelect, chestOne);
    }

    /**
     * Same as the other chest-one overload, but with an empty stuffText.
     */
    public boolean addInvChestOne(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, long price,
            int level, int numStones, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, "", price, level, numStones, 0, itemIcon, itemIconSelect, chestOne);
    }

    /**
     * Adds an item with the given stuffText to chest two; returns false when no slot is free.
     */
    public boolean addInvChestTwo(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, stuffText, price, level, numStones, 0, itemIcon, itemIconSelect, chestTwo);
    }

    /**
     * Chest-two overload with an empty stuffText.
     */
    public boolean addInvChestTwo(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, long price,
            int level, int numStones, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, "", price, level, numStones, 0, itemIcon, itemIconSelect, chestTwo);
    }

    /**
     * Adds an item with the given stuffText to chest three; returns false when no slot is free.
     */
    public boolean addInvChestThree(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, stuffText, price, level, numStones, 0, itemIcon, itemIconSelect, chestThree);
    }

    /**
     * Chest-three overload with an empty stuffText.
     */
    public boolean addInvChestThree(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, long price,
            int level, int numStones, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, "", price, level, numStones, 0, itemIcon, itemIconSelect, chestThree);
    }

// ###################################### shops
    public boolean addInvShopOne(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect) {
        // Adds an item to shop one, including numOfPieces, which the popup shows and the shop buy
        // path passes to liveDrinkBuyCb for live drinks. Returns false when every slot is taken.
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, stuffText, price, level, numStones, numOfPieces, itemIcon, itemIconSelect, shopOne);
    }

    /**
     * Shop-one overload with an empty stuffText.
     */
    public boolean addInvShopOne(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, "", price, level, numStones, numOfPieces, itemIcon, itemIconSelect, shopOne);
    }

    /**
     * Adds an item to shop two; returns false when every slot is taken.
     */
    public boolean addInvShopTwo(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, stuffText, price, level, numStones, numOfPieces, itemIcon, itemIconSelect, shopTwo);
    }

    /**
     * Shop-two overload with an empty stuffText.
     */
    public boolean addInvShopTwo(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, "", price, level, numStones, numOfPieces, itemIcon, itemIconSelect, shopTwo);
    }

    /**
     * Adds an item to shop three; returns false when every slot is taken.
     */
    public boolean addInvShopThree(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, stuffText, price, level, numStones, numOfPieces, itemIcon, itemIconSelect, shopThree);
    }

    /**
     * Shop-three overload with an empty stuffText.
     */
    public boolean addInvShopThree(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect) {
        return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold, experience, power, attackSpeed,
                type, "", price, level, numStones, numOfPieces, itemIcon, itemIconSelect, shopThree);
    }

    /**
     * Builds one item button in a free slot of shopValue and registers it in shopValue.source.
     * Returns false, changing nothing, when getNextFreeTargetReverse finds no free slot. shopValue
     * must not be null, so the matching builder must have run first.
     */
    private boolean addInventorySourceLocal(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
            long experience, long power, long attackSpeed, sourceType type, String stuffText, long price,
            int level, int numStones, int numOfPieces, String itemIcon, String itemIconSelect, shopValues shopValue) {
        InventoryMenu.menuTargets targetImage = getNextFreeTargetReverse(shopValue.targets);
        if (targetImage == null) {
            return false;
        }

        DragAndDrop.Payload payload = new DragAndDrop.Payload();
        // Setting the payload marks the slot as taken for later searches.
        targetImage.payload = payload;

        menuSource localMenuSource = new menuSource();
        localMenuSource.imageButton = gameControlLocal.new ShImageButton(itemIcon, itemIconSelect);
        localMenuSource.imageButton.setHeight(targetSize);
        localMenuSource.imageButton.setWidth(targetSize);
        // The button covers its slot exactly: same position, and targetSize wide and high.
        localMenuSource.imageButton.setPosition(targetImage.image.getX(), targetImage.image.getY());
        // The button's name is its id string from the panel's counter, so the first item is "0"
        // and the next is "1". The listeners and the buy handler look the item up by this name.
        localMenuSource.imageButton.setName(Long.toString(shopValue.sourceId++));
        localMenuSource.sourceId = localMenuSource.imageButton.getName();
        localMenuSource.type = type;
        localMenuSource.price = price;
        localMenuSource.itemLevel = level;
        localMenuSource.itemNumStones = numStones;
        localMenuSource.numOfPieces = numOfPieces;
        localMenuSource.sourceIcon = itemIcon;
        localMenuSource.sourceIconSelect = itemIconSelect;

        localMenuSource.mValue.armor = armor;
        localMenuSource.mValue.power = power;
        localMenuSource.mValue.live = live;
        localMenuSource.mValue.livePerHit = lifePerHit;
        localMenuSource.mValue.speed = speed;
        localMenuSource.mValue.extraGold = extraGold;
        localMenuSource.mValue.experience = experience;
        localMenuSource.mValue.damage = damage;
        localMenuSource.mValue.attackSpeed = attackSpeed;
        localMenuSource.stuffText = stuffText;

        // Armour, jewellery and weapon types count as wearables, which makes openPopup show a
        // comparison with the hero's item; STUFF and LIVE_DRINK do not count.
        if (type == sourceType.SHIELD || type == sourceType.GLOVES || type == sourceType.RING || type == sourceType.HEAD
                || type == sourceType.TUNIC || type == sourceType.PANTS || type == sourceType.BOOTS || type == sourceType.NECKLACE
                || type == sourceType.WEAPON || type == sourceType.WEAPON_SWORD || type == sourceType.WEAPON_AXE) {
            localMenuSource.ifWearables = true;
        } else {
            localMenuSource.ifWearables = false;
        }

        localMenuSource.imageButton.addListener(new InputListener() {
            // Scroll position at touch down, kept separately for each button's listener.
            float scrollValue;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (shopValue.scroll != null) {
                    // Records the shop's vertical scroll percent when the touch starts.
                    scrollValue = shopValue.scroll.getScrollPercentY();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (shopValue.scroll != null) {
                    // Opens the popup only if the scroll position has not changed since touch
                    // down, so dragging the list to scroll does not open an item. Because this is
                    // an exact float comparison, any scroll movement at all counts as a drag.
                    if (shopValue.scroll.getScrollPercentY() == scrollValue) {
                        // The lookup returns null once the item has left the list, and then no
                        // popup opens.
                        menuSource sourceValues = getSourceValuesFromId(event.getListenerActor().getName(), shopValue.source);
                        if (sourceValues != null) {
                            openPopup(sourceValues, event.getListenerActor().getName(), shopValue);
                        }
                    }
                } else {
                    // chests
                    menuSource sourceValues = getSourceValuesFromId(event.getListenerActor().getName(), shopValue.source);
                    // Chests have no scroll, so every release on an item opens the popup.
                    if (sourceValues != null) {
                        openPopup(sourceValues, event.getListenerActor().getName(), shopValue);
                    }
                }
            }
        });

        // Shop buttons go into the scrolled content and chest buttons into the chest group,
        // matching where each panel's slots were placed.
        if (shopValue.groupScroll != null) {
            shopValue.groupScroll.addActor(localMenuSource.imageButton);
        } else {
            shopValue.group.addActor(localMenuSource.imageButton);
        }
        // The list entry makes the item findable by id for the popup and the buy handler.
        shopValue.source.add(localMenuSource);
        return true;
    }

    /**
     * Removes all items from shop one; does nothing if shop one was never built.
     */
    public void clearShopOneItems() {
        clearShopItems(shopOne);
    }

    /**
     * Removes all items from shop two; does nothing if shop two was never built.
     */
    public void clearShopTwoItems() {
        clearShopItems(shopTwo);
    }

    /**
     * Removes all items from shop three; does nothing if shop three was never built.
     */
    public void clearShopTreeItems() {
        clearShopItems(shopThree);
    }

    /**
     * Removes each item button, empties the list and frees every slot. A null shop is ignored, but
     * a built shop must have its lists set.
     */
    private void clearShopItems(shopValues shopValue) {
        if (shopValue != null) {
            for (menuSource item : shopValue.source) {
                item.imageButton.remove();
            }
            shopValue.source.clear();
            for (menuTargets item : shopValue.targets) {
                item.payload = null;
            }
        }
    }

    /**
     * Panel modes chosen through setInventoryType; SHOP_TREE selects shop three.
     */
    public enum inventoryType {
        INVENTORY,
        SHOP_ONE,
        SHOP_TWO,
        SHOP_TREE,
        CHEST,
        STONE_COMBINE,
        STONE_ADD,
        STONE_REMOVE
    }

    /**
     * Shows the group for the chosen mode and hides the others, skipping any group that was never
     * built. sellButtonActive is true only for the three shop modes, and a null type changes
     * nothing.
     */
    public void setInventoryType(inventoryType type) {
        if (type == inventoryType.INVENTORY) {
            // Inventory mode shows only the hero inventory group.
            sellButtonActive = false;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(true);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.SHOP_ONE) {
            // Selling is turned on only while a shop is shown.
            sellButtonActive = true;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                // Scrolls the shop back to the top each time it is shown; in ScrollPane's percent,
                // 0 is the top.
                shopOne.scroll.setScrollPercentY(0);
                shopOne.group.setVisible(true);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.SHOP_TWO) {
            sellButtonActive = true;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                // Shop two is also reset to the top before it is shown.
                shopTwo.scroll.setScrollPercentY(0);
                shopTwo.group.setVisible(true);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.SHOP_TREE) {
            sellButtonActive = true;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                // Shop three is also reset to the top before it is shown.
                shopThree.scroll.setScrollPercentY(0);
                shopThree.group.setVisible(true);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.CHEST) {
            // Chest mode shows groupInventoryChest; the chestOne to chestThree groups are not
            // shown or hidden here.
            sellButtonActive = false;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(true);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.STONE_COMBINE) {
            // The three stone modes each show only their own stone group.
            sellButtonActive = false;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(true);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.STONE_ADD) {
            sellButtonActive = false;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(true);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(false);
            }
        } else if (type == inventoryType.STONE_REMOVE) {
            sellButtonActive = false;
            if (groupInventoryHero != null) {
                groupInventoryHero.setVisible(false);
            }
            if (shopOne != null) {
                shopOne.group.setVisible(false);
            }
            if (shopTwo != null) {
                shopTwo.group.setVisible(false);
            }
            if (shopThree != null) {
                shopThree.group.setVisible(false);
            }
            if (groupInventoryChest != null) {
                groupInventoryChest.setVisible(false);
            }
            if (groupStoneCombine != null) {
                groupStoneCombine.setVisible(false);
            }
            if (groupStoneAdd != null) {
                groupStoneAdd.setVisible(false);
            }
            if (groupStoneRemove != null) {
                groupStoneRemove.setVisible(true);
            }
        }
    }

    /**
     * Runs removeItems and then storeValues, both from the superclass chain, in that order.
     */
    public void storeInventoryValues() {
        removeItems();
        storeValues();
    }
}
