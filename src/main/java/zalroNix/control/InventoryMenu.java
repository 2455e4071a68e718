/*
 * Builds and runs a libGDX drag-and-drop inventory with three kinds of slots: a backpack grid, a
 * set of hero equipment slots and a chest grid split into tabs. Each item is an image button. Each
 * slot is a menuTargets record, and a slot counts as taken while its payload is non-null. On every
 * drop, the item's payload is first cleared from the other slot lists and then the new slot claims
 * it. After that, the equipped items' stats are summed and reported through the Inventory_If
 * callback. Tapping an item fills one shared popup with its stats, comparisons, stones and
 * sell/drop buttons. Gold and slot contents are kept in a Preferences store under per-slot keys.
 * Call init first, then create, which builds the DragAndDrop and targetSize, and only then
 * heroItems and chest.
 */
package zalroNix.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Payload;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Source;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop.Target;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class InventoryMenu {

	/**
	 * Factory for the Sh* widgets, layout helpers and popup show/close used throughout; set by
	 * init.
	 */
	protected GameControl gameControlLocal;

	/**
	 * Receives every stat change, the item-level refusal and the hero level queried by hero slot
	 * checks.
	 */
	protected Inventory_If localCallBackInventory;

	/**
	 * Single drag-and-drop context created in create; every slot target and item source in all
	 * three areas registers with it, so items can move between areas.
	 */
	protected DragAndDrop dragAndDrop;
	protected GameDebugging debugg;

	/**
	 * Pixel edge of one square slot, fixed in create; chest and hero slots and every item button
	 * reuse it, so create must run before them.
	 */
	protected float targetSize;
	/**
	 * When set, area groups get coloured outline rectangles drawn through paintRectangle.
	 */
	protected boolean debugging;

	protected Group groupInventoryHero;
	protected Group groupInventoryChest;

	protected Group groupStoneCombine;
	/**
	 * The three stone lists are only cleared here when an item is dropped elsewhere; they may be
	 * null, which resetSourceFromTargets tolerates.
	 */
	protected List<menuTargets> menuTargetsStoneCombine;
	protected InventoryStone inventoryStone;

	protected Group groupStoneAdd;
	protected List<menuTargets> menuTargetsStoneAdd;

	protected Group groupStoneRemove;
	protected List<menuTargets> menuTargetsStoneRemove;

	/**
	 * Slots of all chest tabs in one list: tab k holds indexes k*rows*cols up to
	 * (k+1)*rows*cols-1, the same indexes used for its stored keys.
	 */
	protected List<menuTargets> menuTargetsChest;
	protected List<menuTargets> menuTargetsAll;
	/**
	 * Hero slots in creation order (optional shield, gloves, left ring, head, tunic, pants, boots,
	 * necklace, weapon, right ring); stored keys and ring numbering depend on this order.
	 */
	protected List<menuTargets> menuTargetsHeroAll;

	/**
	 * Item kinds; storeValues saves ordinals, so inserting or reordering constants changes what
	 * saved items load back as.
	 */
	public static enum sourceType {
		SHIELD, GLOVES, RING, HEAD, TUNIC, PANTS, BOOTS, NECKLACE, WEAPON, WEAPON_SWORD, WEAPON_AXE, CHARM, STONE,GOLD, STUFF, LIVE_DRINK, ERROR;
		/**
		 * Maps a stored ordinal back to a constant; anything outside 0..length-1, such as the -1
		 * default for a missing key, yields ERROR, which the loaders reject.
		 */
		static sourceType fromInt(int i) {

			if (i < sourceType.values().length && i >= 0)
				return sourceType.values()[i];
			return ERROR;
		}
	};

	/**
	 * Stone kinds, also persisted by ordinal; ERROR marks an unused stone and adds nothing in
	 * getValuesHero.
	 */
	public static enum stoneType {
		POWER, LIVE, LIVEHIT, ERROR;
		static stoneType fromInt(int i) {

			if (i < stoneType.values().length && i >= 0)
				return stoneType.values()[i];
			return ERROR;
		}
	};

	/**
	 * Stat block of one item or of the hero total; getValuesHero adds these fields reflectively by
	 * index, so every public field here must stay a long.
	 */
	public static class valuesSource {
		public long armor;
		public long damage;
		public long live;
		public long livePerHit;
		public long speed;
		public long extraGold;
		public long experience;
		public long power;
		public long attackSpeed;

		public valuesSource() {
			armor = 0;
			damage = 0;
			live = 0;
			livePerHit = 0;
			speed = 0;
			extraGold = 0;
			experience = 0;
			power = 0;
			attackSpeed = 0;
		}
	}

	/**
	 * One of four fixed stone sockets on an item; only an active stone adds its value, and type
	 * picks the stat it raises.
	 */
	protected static class menuStone {
		public boolean active;
		public stoneType type;
		public long value;
		public int stoneLevel;
		public long price;
		public String stoneIcon;
		public String stoneIconSelect;
	}

	/**
	 * Runtime record of one item. sourceId equals the button's actor name, which is how listeners
	 * find the record from an event.
	 */
	protected static class menuSource {
		public String sourceId;
		public sourceType type;
		public int itemLevel;
		public int itemNumStones;
		public long price;
		public String sourceIcon;
		public String sourceIconSelect;
		public valuesSource mValue;
		/**
		 * numOfPieces is not read or written anywhere in this class.
		 */
		public int numOfPieces;
		public String stuffText;
		/**
		 * True for equippable kinds; openPopup shows the comparison column only for these.
		 */
		public boolean ifWearables;
		public menuStone stone1;
		public menuStone stone2;
		public menuStone stone3;
		public menuStone stone4;
		public DragAndDrop.Source source;
		public ImageButton imageButton;

		menuSource() {
			mValue = new valuesSource();
			stone1 = new menuStone();
			stone2 = new menuStone();
			stone3 = new menuStone();
			stone4 = new menuStone();
		}
	}

	/**
	 * One slot: payload is non-null while an item occupies it, mSource is that item, and
	 * allowedSource is set only on hero slots.
	 */
	protected static class menuTargets {
		public Image image;
		public Payload payload;
		public menuSource mSource;
		public sourceType allowedSource;
	}

	/**
	 * One chest tab: its header button and the group that holds that tab's slot grid.
	 */
	private static class valuesChest {
		public TextButton textButton;
		public Group groupTab;
	}

	/**
	 * Converts a percentage of the screen width to pixels, e.g. 2.5 on a 1280-wide screen gives
	 * 32.
	 */
	protected float getWidthPixelFromPercent(float percent) {
		return (Gdx.graphics.getWidth() / 100.0f) * percent;
	}

	protected float getHeightPixelFromPercent(float percent) {
		return (Gdx.graphics.getHeight() / 100.0f) * percent;
	}

	/**
	 * Returns sizePixel as a percentage of the group height minus sizePixel, the same free-range
	 * scheme chest and create use for localPosX; e.g. height 500, size 51 gives 100/449*51, about
	 * 11.36.
	 */
	protected float getHeightPercentageLocal(float sizePixel, Group group) {
		return (100.0f / (group.getHeight() - sizePixel)) * sizePixel;
	}

	protected float getWidthPercentageLocal(float sizePixel, Group group) {
		return (100.0f / (group.getWidth() - sizePixel)) * sizePixel;
	}

	/**
	 * Controls whether the popup's sell button can appear; an item with a negative price never
	 * shows it.
	 */
	protected boolean sellButtonActive = false;
	/**
	 * Every live item in every area; lookups by id search this list, and sell/drop remove from it.
	 */
	protected List<menuSource> menuSourceAll;
	/**
	 * Set by a hero slot when it refuses a drag on level grounds, so the source's dragStop can
	 * report itemLevelTooHigh.
	 */
	private boolean wrongItemLevel = false;
	protected Group groupInventory;

	/**
	 * Returns false only if this exact item object sits in a hero slot (reference comparison);
	 * returns true before heroItems has built the list.
	 */
	private boolean menuSourceNotEquels(menuSource value) {
		if (menuTargetsHeroAll != null) {
			for (menuTargets e : menuTargetsHeroAll) {
				if (e.mSource == value) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Must run before create: it supplies the GameControl, callback, debug flag, the starting gold
	 * used when nothing is stored, and opens the "MyInventory" preferences.
	 */
	protected void init(GameControl gameControlNew, Inventory_If callBackInventory, boolean debugEnable,
			long goldStart) {
		localCallBackInventory = callBackInventory;
		debugg = new GameDebugging();
		debugging = debugEnable;
		goldStartValue = goldStart;
		storedInventory = Gdx.app.getPreferences("MyInventory");
		gameControlLocal = gameControlNew;
	}

	/**
	 * Sums the stats of every equipped item and then adds each active stone to power, live or
	 * livePerHit by type. For example, a tunic with armor 5 and an active LIVE stone of 10, plus a
	 * ring with armor 2, gives armor 7 and live 10.
	 */
	private valuesSource getValuesHero() {

		valuesSource localValuesSource = new valuesSource();
		// The field arrays of two valuesSource instances come from the same class, so index i
		// names the same stat on both sides.
		Field[] fieldsNew = localValuesSource.getClass().getFields();

		if (menuTargetsHeroAll != null) {
			for (menuTargets e : menuTargetsHeroAll) {
				if (e.mSource != null) {
					// sum up every public stat field of the equipped item
					Field[] fields = e.mSource.mValue.getClass().getFields();
					try {
						for (int i = 0; i < fieldsNew.length; i++) {
							long newValue = fieldsNew[i].getLong(localValuesSource) + fields[i].getLong(e.mSource.mValue);
							fieldsNew[i].setLong(localValuesSource, newValue);
						}
					} catch (Exception x) {
						debugg.printErr("Error getValuesHero");
					}
					if (e.mSource.stone1.active) {
						if (e.mSource.stone1.type == stoneType.POWER) {
							localValuesSource.power += e.mSource.stone1.value;
						} else if (e.mSource.stone1.type == stoneType.LIVE) {
							localValuesSource.live += e.mSource.stone1.value;
						} else if (e.mSource.stone1.type == stoneType.LIVEHIT) {
							localValuesSource.livePerHit += e.mSource.stone1.value;
						}					
					}
					if (e.mSource.stone2.active) {
						if (e.mSource.stone2.type == stoneType.POWER) {
							localValuesSource.power += e.mSource.stone2.value;
						} else if (e.mSource.stone2.type == stoneType.LIVE) {
							localValuesSource.live += e.mSource.stone2.value;
						} else if (e.mSource.stone2.type == stoneType.LIVEHIT) {
							localValuesSource.livePerHit += e.mSource.stone2.value;
						}					
					}
					if (e.mSource.stone3.active) {
						if (e.mSource.stone3.type == stoneType.POWER) {
							localValuesSource.power += e.mSource.stone3.value;
						} else if (e.mSource.stone3.type == stoneType.LIVE) {
							localValuesSource.live += e.mSource.stone3.value;
						} else if (e.mSource.stone3.type == stoneType.LIVEHIT) {
							localValuesSource.livePerHit += e.mSource.stone3.value;
						}					
					}
					if (e.mSource.stone4.active) {
						if (e.mSource.stone4.type == stoneType.POWER) {
							localValuesSource.power += e.mSource.stone4.value;
						} else if (e.mSource.stone4.type == stoneType.LIVE) {
							localValuesSource.live += e.mSource.stone4.value;
						} else if (e.mSource.stone4.type == stoneType.LIVEHIT) {
							localValuesSource.livePerHit += e.mSource.stone4.value;
						}					
					}
				}
			}
		}
		return localValuesSource;
	}

	/**
	 * Counts equipped items that match type, in hero slot order, and returns the stats of the
	 * sourceNr-th match. Any two WEAPON* kinds match each other because both names contain WEAPON.
	 * With sourceNr 2 and type RING it skips the left ring and returns the right one. Returns null
	 * when there are fewer matches.
	 */
	protected valuesSource getHeroItemValue(sourceType type, int sourceNr) {
		int localSourceNr = 0;
		if (menuTargetsHeroAll != null) {
			for (menuTargets e : menuTargetsHeroAll) {
				if (e.mSource != null) {
						if ((e.mSource.type == type)||
						   ((type.name().contains(sourceType.WEAPON.name()))&&
							(e.mSource.type.name().contains(sourceType.WEAPON.name())))) {
						localSourceNr++;
						if (localSourceNr >= sourceNr) {
							return e.mSource.mValue;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Clears every slot in targets that holds this exact payload object; drops call it on all
	 * lists before claiming a slot, so an item never stays recorded in two slots.
	 */
	protected void resetSourceFromTargets(Payload payload, List<menuTargets> targets) {
		if (targets != null) {
			for (menuTargets e : targets) {
				if (e.payload == payload) {
					e.payload = null;
					e.mSource = null;
				}
			}
		}
	}

	/**
	 * Linear search by id; returns null when no item carries that id.
	 */
	protected menuSource getSourceValuesFromId(String id,List<menuSource> source) {
		for (menuSource e : source) {
			if (e.sourceId.equals(id)) {
				return e;
			}
		}
		return null;
	}
	/**
	 * Builds the chest at posX/posY percent within group: a tab strip of up to four buttons, one
	 * per non-null text, over a grid of numRows by numColumns slots for each tab, then loads the
	 * saved chest items. With all four texts null, no tabs and no slots are built.
	 */
	public void chest(float posX, float posY, String chest1Text, String chest2Text, String chest3Text,
			String chest4Text, float textSize, Color textColor, String tabUpTex, String tabDownTex,
			float tabHeightPercent, int numRows, int numColumns, String menuTarget, Group group) {
		float localSizeX;
		float localSizeY;
		float percentTargetWidth;
		float percentTargetHigh;
		float localPosX;
		float localPosY;
		float percentTargetSize;
		float tabHeight;
		int numTabs = 0;
		List<valuesChest> localValuesChestAll = new ArrayList<>();

		tabHeight = this.getHeightPixelFromPercent(tabHeightPercent);

		// Each slot takes targetSize plus a 1 px gap, e.g. targetSize 50 and 6 columns give 306
		// px; the height also adds the tab strip.
		localSizeX = (targetSize + 1.0f) * numColumns;
		localSizeY = (targetSize + 1.0f) * numRows + tabHeight;

		// Positions are percentages of the free space; e.g. group width 1000, chest 306, posX 50
		// gives 347 px. posY is inverted so that 0 means the top edge.
		localPosX = (group.getWidth() - localSizeX) / 100.0f * posX;
		localPosY = (group.getHeight() - localSizeY) / 100.0f * (100.0f - posY);

		groupInventoryChest = new Group();
		groupInventoryChest.setBounds(localPosX, localPosY, localSizeX, localSizeY);
		if (debugging)
			gameControlLocal.paintRectangle(0, 0, groupInventoryChest.getWidth(), groupInventoryChest.getHeight(),
					Color.RED, groupInventoryChest);
		group.addActor(groupInventoryChest);

		Group groupAllTabs = new Group();
		groupAllTabs.setBounds(0, 0, localSizeX, localSizeY - tabHeight);

		// Step between neighbouring slots, as a percentage the ShImage positions use, computed
		// against the tab area only.
		percentTargetWidth = getWidthPercentageLocal(targetSize + 1.0f, groupAllTabs);
		percentTargetHigh = getHeightPercentageLocal(targetSize + 1.0f, groupAllTabs);

		percentTargetSize = gameControlLocal.getWidthPercentage(targetSize, groupAllTabs);

		if (chest1Text != null) {
			valuesChest localValuesChest = new valuesChest();
			localValuesChest.textButton = gameControlLocal.new ShTextButton(tabUpTex, tabDownTex, chest1Text, textSize,
					textColor, false);
			localValuesChest.groupTab = new Group();
			localValuesChestAll.add(localValuesChest);
			numTabs++;
		}
		if (chest2Text != null) {
			valuesChest localValuesChest = new valuesChest();
			localValuesChest.textButton = gameControlLocal.new ShTextButton(tabUpTex, tabDownTex, chest2Text, textSize,
					textColor, false);
			localValuesChest.groupTab = new Group();
			localValuesChestAll.add(localValuesChest);
			numTabs++;
		}
		if (chest3Text != null) {
			valuesChest localValuesChest = new valuesChest();
			localValuesChest.textButton = gameControlLocal.new ShTextButton(tabUpTex, tabDownTex, chest3Text, textSize,
					textColor, false);
			localValuesChest.groupTab = new Group();
			localValuesChestAll.add(localValuesChest);
			numTabs++;
		}
		if (chest4Text != null) {
			valuesChest localValuesChest = new valuesChest();
			localValuesChest.textButton = gameControlLocal.new ShTextButton(tabUpTex, tabDownTex, chest4Text, textSize,
					textColor, false);
			localValuesChest.groupTab = new Group();
			localValuesChestAll.add(localValuesChest);
			numTabs++;
		}

		// Tab buttons share the chest width equally, e.g. 306 px over 3 tabs gives 102 px each.
		float sizeTab = (groupInventoryChest.getWidth() / numTabs);

		menuTargetsChest = new ArrayList<menuTargets>();
		Table table = new Table();
		table.setFillParent(true);
		table.left().top();
		groupInventoryChest.addActor(table);

		for (valuesChest e : localValuesChestAll) {
			e.groupTab.setBounds(0, 0, localSizeX, localSizeY - tabHeight);
			if (debugging)
				gameControlLocal.paintRectangle(0, 0, e.groupTab.getWidth(), e.groupTab.getHeight(), Color.BLUE,
						e.groupTab);
			groupAllTabs.addActor(e.groupTab);

			// touchDown must return true for libGDX to deliver touchUp; touchUp hides every tab,
			// greys only the touched tab's button and shows its grid.
			e.textButton.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					for (valuesChest v : localValuesChestAll) {
						v.groupTab.setVisible(false);
						v.textButton.setColor(Color.WHITE);
					}
					e.groupTab.setVisible(true);
					e.textButton.setColor(Color.GRAY);
				}

			});
			table.add(e.textButton).expandX().width(sizeTab).height(tabHeight);

			for (int row = 0; row < numRows; row++) {
				for (int col = 0; col < numColumns; col++) {
					// The slot's index in the shared chest list, captured so each target's
					// callbacks find their own slot.
					final int id = menuTargetsChest.size();
					menuTargets localTarget = new menuTargets();
					localTarget.payload = null;
					// Columns step right and rows step down from the top (100 percent), using the
					// percentage steps computed above.
					localTarget.image = gameControlLocal.new ShImage(menuTarget,
							percentTargetWidth * col, 100.0f - (percentTargetHigh * row),
							percentTargetSize, 0, e.groupTab);
					menuTargetsChest.add(localTarget);
					dragAndDrop.addTarget(new Target(localTarget.image) {
						// The slot turns green even when it refuses; the drop is accepted only
						// while the slot is empty.
						public boolean drag(Source source, Payload payload, float x, float y, int pointer) {
							getActor().setColor(Color.GREEN);
							return (menuTargetsChest.get(id).payload == null);
						}

						public void reset(Source source, Payload payload) {
							getActor().setColor(Color.WHITE);
						}

						// Chest drops clear the payload from the chest, backpack and hero lists
						// before claiming this slot, then recompute the hero stats, since the item
						// may have left a hero slot.
						public void drop(Source source, Payload payload, float x, float y, int pointer) {
							resetSourceFromTargets(payload, menuTargetsChest);
							resetSourceFromTargets(payload, menuTargetsAll);
							resetSourceFromTargets(payload, menuTargetsHeroAll);

							menuTargetsChest.get(id).payload = payload;
							menuTargetsChest.get(id).mSource = getSourceValuesFromId(source.getActor().getName(), menuSourceAll);
							localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(),
									getHeroShieldActive());

						}
					});
				}
			}
			// Offset of this tab's first stored key, e.g. a 3x4 grid on the second tab starts at
			// 12 and loads chest keys 12 through 23.
			int numTab = localValuesChestAll.indexOf(e) * numRows * numColumns;
			addStoredItemsChest(numTab, numRows * numColumns, e.groupTab);
		}
		table.row();
		// The second table row holds the tab area and spans all tab buttons.
		table.add(groupAllTabs).colspan(numTabs).expandX().expandY();
		// The first tab starts visible with its button grey; the others start hidden with white
		// buttons, matching the touchUp handler's style.
		boolean firstTab = true;
		for (valuesChest e : localValuesChestAll) {
			if (firstTab) {
				firstTab = false;
				e.groupTab.setVisible(true);
				e.textButton.setColor(Color.GRAY);
			} else {
				e.groupTab.setVisible(false);
				e.textButton.setColor(Color.WHITE);
			}
		}
	}
	/**
	 * Reports the first sword or axe found in hero slot order; an item typed plain WEAPON, or no
	 * weapon at all, gives NONE.
	 */
	private Inventory_If.selectedWeapon getHeroWeaponType() {
		if (menuTargetsHeroAll != null) {
			for (menuTargets e : menuTargetsHeroAll) {
				if (e.mSource != null) {
					if (e.mSource.type == sourceType.WEAPON_SWORD) {
						return Inventory_If.selectedWeapon.SWORD;
					}else if (e.mSource.type == sourceType.WEAPON_AXE) {
						return Inventory_If.selectedWeapon.AXE;
					}
				}
			}
		}
		return Inventory_If.selectedWeapon.NONE;
	}
	/**
	 * True while any hero slot holds a SHIELD item.
	 */
	private boolean getHeroShieldActive() {
		if (menuTargetsHeroAll != null) {
			for (menuTargets e : menuTargetsHeroAll) {
				if (e.mSource != null) {
					if (e.mSource.type == sourceType.SHIELD) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Builds the hero equipment area at posX percent within group, sizeX percent wide. It places a
	 * background and one slot per texture, with slot coordinates given in percent and y counted
	 * from the top. Only the shield slot is optional. Every slot is wired as a typed drop target,
	 * and saved equipment is reloaded at the end.
	 */
	public void heroItems(float sizeX, float posX, String shieldTex, float shieldX, float shieldY, String glovesTex,
			float glovesX, float glovesY, String ringLTex, float ringLX, float ringLY, String headTex, float headX,
			float headY, String tunicTex, float tunicX, float tunicY, String pantsTex, float pantsX, float pantsY,
			String bootsTex, float bootsX, float bootsY, String necklaceTex, float necklaceX, float necklaceY,
			String weaponTex, float weaponX, float weaponY, String ringRTex, float ringRX, float ringRY,
			String background, float backPosX, float backPosY, float backWidth, float backHeight, Group group) {

		float localSizeX;
		float localPosX;

		float percentTargetSize;

		// Set before the guard, so a failed call leaves an empty list rather than null for the
		// other methods.
		menuTargetsHeroAll = new ArrayList<menuTargets>();

		// Requires create to have run, since the targets register with its DragAndDrop and use its
		// targetSize.
		if (dragAndDrop == null) {
			debugg.printErr("Not possible to create hero items bacaous the menue must create first!");
			return;
		}

		localSizeX = (group.getWidth() / 100.0f) * sizeX;

		localPosX = ((group.getWidth() - localSizeX) / 100.0f) * posX;

		groupInventoryHero = new Group();
		groupInventoryHero.setBounds(localPosX, 0, localSizeX, group.getHeight());
		if (debugging)
			gameControlLocal.paintRectangle(0, 0, groupInventoryHero.getWidth(), groupInventoryHero.getHeight(),
					Color.RED, groupInventoryHero);
		group.addActor(groupInventoryHero);

		gameControlLocal.new ShImage(background, backPosX, backPosY, backWidth, backHeight, groupInventoryHero);

		percentTargetSize = gameControlLocal.getWidthPercentage(targetSize, groupInventoryHero);

		if (shieldTex != null) {
			menuTargets localTargetShield = new menuTargets();
			localTargetShield.payload = null;
			localTargetShield.image = gameControlLocal.new ShImage(shieldTex, shieldX, 100.0f - shieldY,
					percentTargetSize, 0, groupInventoryHero);
			localTargetShield.allowedSource = sourceType.SHIELD;
			menuTargetsHeroAll.add(localTargetShield);
		}

		menuTargets localTargetGloves = new menuTargets();
		localTargetGloves.payload = null;
		localTargetGloves.image = gameControlLocal.new ShImage(glovesTex, glovesX, 100.0f - glovesY, percentTargetSize, 0,
				groupInventoryHero);
		localTargetGloves.allowedSource = sourceType.GLOVES;
		menuTargetsHeroAll.add(localTargetGloves);

		menuTargets localTargetRingLeft = new menuTargets();
		localTargetRingLeft.payload = null;
		localTargetRingLeft.image = gameControlLocal.new ShImage(ringLTex, ringLX, 100.0f - ringLY, percentTargetSize,
				0, groupInventoryHero);
		localTargetRingLeft.allowedSource = sourceType.RING;
		menuTargetsHeroAll.add(localTargetRingLeft);

		menuTargets localTargetHead = new menuTargets();
		localTargetHead.payload = null;
		localTargetHead.image = gameControlLocal.new ShImage(headTex, headX, 100.0f - headY, percentTargetSize, 0,
				groupInventoryHero);
		localTargetHead.allowedSource = sourceType.HEAD;
		menuTargetsHeroAll.add(localTargetHead);

		menuTargets localTargetTunic = new menuTargets();
		localTargetTunic.payload = null;
		localTargetTunic.image = gameControlLocal.new ShImage(tunicTex, tunicX, 100.0f - tunicY, percentTargetSize, 0,
				groupInventoryHero);
		localTargetTunic.allowedSource = sourceType.TUNIC;
		menuTargetsHeroAll.add(localTargetTunic);

		menuTargets localTargetPants = new menuTargets();
		localTargetPants.payload = null;
		localTargetPants.image = gameControlLocal.new ShImage(pantsTex, pantsX, 100.0f - pantsY, percentTargetSize, 0,
				groupInventoryHero);
		localTargetPants.allowedSource = sourceType.PANTS;
		menuTargetsHeroAll.add(localTargetPants);

		menuTargets localTargetBoots = new menuTargets();
		localTargetBoots.payload = null;
		localTargetBoots.image = gameControlLocal.new ShImage(bootsTex, bootsX, 100.0f - bootsY, percentTargetSize, 0,
				groupInventoryHero);
		localTargetBoots.allowedSource = sourceType.BOOTS;
		menuTargetsHeroAll.add(localTargetBoots);

		menuTargets localTargetNecklace = new menuTargets();
		localTargetNecklace.payload = null;
		localTargetNecklace.image = gameControlLocal.new ShImage(necklaceTex, necklaceX, 100.0f - necklaceY,
				percentTargetSize, 0, groupInventoryHero);
		localTargetNecklace.allowedSource = sourceType.NECKLACE;
		menuTargetsHeroAll.add(localTargetNecklace);

		menuTargets localTargetWeapon = new menuTargets();
		localTargetWeapon.payload = null;
		localTargetWeapon.image = gameControlLocal.new ShImage(weaponTex, weaponX, 100.0f - weaponY, percentTargetSize,
				0, groupInventoryHero);
		localTargetWeapon.allowedSource = sourceType.WEAPON;
		menuTargetsHeroAll.add(localTargetWeapon);

		menuTargets localTargetRingRight = new menuTargets();
		localTargetRingRight.payload = null;
		localTargetRingRight.image = gameControlLocal.new ShImage(ringRTex, ringRX, 100.0f - ringRY, percentTargetSize, 0,
				groupInventoryHero);
		localTargetRingRight.allowedSource = sourceType.RING;
		menuTargetsHeroAll.add(localTargetRingRight);

		int index = 0;

		for (menuTargets e : menuTargetsHeroAll) {
			// Index of this slot in menuTargetsHeroAll, captured for the callbacks below.
			final int id = index++;
			dragAndDrop.addTarget(new Target(e.image) {
				public boolean drag(Source source, Payload payload, float x, float y, int pointer) {
					// Refuses when another item holds the slot (the item's own payload is allowed)
					// or when the item's type name does not contain the slot's allowed name. For
					// example, WEAPON_AXE fits the WEAPON slot and RING fits either ring. The
					// level check comes only after the type fits, so wrongItemLevel is set only
					// for a suitable slot.
					menuSource sourceValues = getSourceValuesFromId(source.getActor().getName(), menuSourceAll);
					if (((menuTargetsHeroAll.get(id).payload != null)
							&& (menuTargetsHeroAll.get(id).payload != payload))|| 
						    !sourceValues.type.name().contains(menuTargetsHeroAll.get(id).allowedSource.name())) {
						getActor().setColor(Color.RED);
						return false;
					}
					// A higher item level than the hero's is refused and flagged, so the drag
					// source can report it in dragStop.
					if (sourceValues.itemLevel > localCallBackInventory.getHeroLevel()){
						getActor().setColor(Color.RED);
						wrongItemLevel = true;
						return false;
					}
					getActor().setColor(Color.GREEN);	
					return true;
				}

				// Clears the level flag as soon as the drag leaves this slot, so a later drop
				// elsewhere does not report it.
				public void reset(Source source, Payload payload) {
					getActor().setColor(Color.WHITE);
					wrongItemLevel = false;
					System.out.println("Accepted not: ");
				}

				public void drop(Source source, Payload payload, float x, float y, int pointer) {

					// Clears the payload from every list that can hold wearables before equipping,
					// then pushes the new totals, weapon kind and shield flag to the callback.
					resetSourceFromTargets(payload, menuTargetsHeroAll);
					resetSourceFromTargets(payload, menuTargetsAll);
					resetSourceFromTargets(payload, menuTargetsChest);

					menuTargetsHeroAll.get(id).payload = payload;
					menuTargetsHeroAll.get(id).mSource = getSourceValuesFromId(source.getActor().getName(), menuSourceAll);
					localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(),
							getHeroShieldActive());
				}
			});
		}

		// Saved hero items are keyed by list index, so whether a shield slot exists shifts which
		// saved entry lands in which slot.
		addStoredItemsHero(menuTargetsHeroAll.size(), groupInventoryHero);
	}

	/**
	 * Builds the shared item popup and the backpack grid. It then fixes targetSize, creates the
	 * DragAndDrop and the item list, shows and loads the gold, and restores saved backpack items.
	 * Calling it again replaces dragAndDrop and both lists.
	 */
	public void create(float sizeX, float posX, float borderTop, float borderBottom, int numRows, int numColumns,
			String sourcesPopupGray, String sourcesMenuPopup, String sellButtonClick, String sellButtonNormal,
			String menuTarget, Group group) {
		float localSizeX;
		float localPosX;
		float targetWidth;
		float targetHeight;
		float percentTargetWidth;
		float percentTargetHigth;
		float percentTargetSize;
		// The parent of this group later receives dragged buttons, so they draw above every
		// inventory area.
		groupInventoryParent=group;
		popupInfo = gameControlLocal.createPopupInfo(10, 10, sourcesPopupGray, sourcesMenuPopup);
		// Padding around the popup content, 2.5 percent of screen width on each side.
		boarderSourcePopupInfo = getWidthPixelFromPercent(2.5f);

		// Each stack places a stone icon over a slot background; openPopup swaps and hides only
		// the top image.
		Stack stackStone1 = new Stack();
		Stack stackStone2 = new Stack();
		Stack stackStone3 = new Stack();
		Stack stackStone4 = new Stack();

		imageSourcePopupInfo = gameControlLocal.new ShImage(menuTarget);
		Image imageStoneBackground1 = gameControlLocal.new ShImage(menuTarget);
		Image imageStoneBackground2 = gameControlLocal.new ShImage(menuTarget);
		Image imageStoneBackground3 = gameControlLocal.new ShImage(menuTarget);
		Image imageStoneBackground4 = gameControlLocal.new ShImage(menuTarget);

		imageStone1 = gameControlLocal.new ShImage(menuTarget);
		imageStone2 = gameControlLocal.new ShImage(menuTarget);
		imageStone3 = gameControlLocal.new ShImage(menuTarget);
		imageStone4 = gameControlLocal.new ShImage(menuTarget);

		stackStone1.add(imageStoneBackground1);
		stackStone1.add(imageStone1);
		stackStone2.add(imageStoneBackground2);
		stackStone2.add(imageStone2);
		stackStone3.add(imageStoneBackground3);
		stackStone3.add(imageStone3);
		stackStone4.add(imageStoneBackground4);
		stackStone4.add(imageStone4);

		titleSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0005f, Color.BLACK, false);

		priceSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0003f, Color.ORANGE, false);
		levelSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0003f, Color.BLACK, false);
		textSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.BLACK, false);
		textDivOneSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.WHITE, false);
		textDivTwoSourcePopupInfo = gameControlLocal.new ShLabel("", 0.0004f, Color.WHITE, false);

		textStonePopupInfo1 = gameControlLocal.new ShLabel("", 0.0003f, Color.WHITE, false);
		textStonePopupInfo2 = gameControlLocal.new ShLabel("", 0.0003f, Color.WHITE, false);
		textStonePopupInfo3 = gameControlLocal.new ShLabel("", 0.0003f, Color.WHITE, false);
		textStonePopupInfo4 = gameControlLocal.new ShLabel("", 0.0003f, Color.WHITE, false);

		sellButtonSourcePopupInfo = gameControlLocal.new ShTextButton(sellButtonNormal, sellButtonClick, "Sell", 0.0004f,
				Color.GRAY, false);
		TextButton dropButtonSourcePopupInfo = gameControlLocal.new ShTextButton(sellButtonNormal, sellButtonClick, "Drop",
				0.0004f, Color.GRAY, false);

		// Spacer groups before each comparison column; openPopup sets their width to 2 percent of
		// the screen or to 0 to show or hide the gap.
		groupTextBorderOne = new Group();
		groupTextBorderTwo = new Group();

		groupStone1 = new Group();
		groupStone2 = new Group();
		groupStone3 = new Group();
		groupStone4 = new Group();

		Table infoSource = new Table();
		infoSource.add(titleSourcePopupInfo).left();
		infoSource.row();
		infoSource.add(priceSourcePopupInfo).left();
		infoSource.row();
		infoSource.add(levelSourcePopupInfo).left();

		Table iconInfoSource = new Table();
		// Item icon sized from the 8 percent width given here, with its height taken from the
		// image's own proportions by the helper.
		GameControl.posSize localSizeImageSource = gameControlLocal.getPosPercentSizePercent(0.0f, 0.0f, 8.0f, 0.0f,
				imageSourcePopupInfo.getWidth(), imageSourcePopupInfo.getHeight(), group);

		iconInfoSource.add(imageSourcePopupInfo).width(localSizeImageSource.width).height(localSizeImageSource.height);
		iconInfoSource.add(infoSource);

		Table valueSource = new Table();

		valueSource.add(textSourcePopupInfo).left();
		valueSource.add(groupTextBorderOne);
		valueSource.add(textDivOneSourcePopupInfo).left();
		valueSource.add(groupTextBorderTwo);
		valueSource.add(textDivTwoSourcePopupInfo).left();

		Table sellSource = new Table();
		GameControl.posSize localSizeButtonSource = gameControlLocal.getPosPercentSizePercent(0.0f, 0.0f, 14.0f, 0.0f,
				sellButtonSourcePopupInfo.getStyle().down.getMinWidth(),
				sellButtonSourcePopupInfo.getStyle().down.getMinHeight(), group);
		// Drop button, a 1 percent gap, then the sell button; both share the size derived from the
		// pressed drawable.
		sellSource.add(dropButtonSourcePopupInfo).left().width(localSizeButtonSource.width)
				.height(localSizeButtonSource.height);
		sellSource.add().width(getWidthPixelFromPercent(1.0f));
		sellSource.add(sellButtonSourcePopupInfo).left().width(localSizeButtonSource.width)
				.height(localSizeButtonSource.height);

		sellButtonSourcePopupInfo.setHeight(localSizeButtonSource.height);

		GameControl.posSize localSizeImageStone = gameControlLocal.getPosPercentSizePercent(0.0f, 0.0f, 3.0f, 0.0f,
				imageStoneBackground1.getWidth(), imageStoneBackground1.getHeight(), group);

		stoneSource1 = new Table();
		stoneSource1.add(stackStone1).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
		stoneSource1.add().width(getWidthPixelFromPercent(1.0f));
		stoneSource1.add(textStonePopupInfo1).left();
		stoneSource1.pack();

		// Row one takes its height from the stone background image, while rows two to four take it
		// from their packed table, which includes the 1 percent spacer row added on top.
		groupStone1.setHeight(imageStoneBackground1.getHeight());
		groupStone1.setWidth(stoneSource1.getWidth());
		groupStone1.addActor(stoneSource1);

		stoneSource2 = new Table();
		stoneSource2.add().height(getHeightPixelFromPercent(1.0f));
		stoneSource2.row();
		stoneSource2.add(stackStone2).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
		stoneSource2.add().width(getWidthPixelFromPercent(1.0f));
		stoneSource2.add(textStonePopupInfo2).left();
		stoneSource2.pack();

		groupStone2.setHeight(stoneSource2.getHeight());
		groupStone2.setWidth(stoneSource2.getWidth());
		groupStone2.addActor(stoneSource2);

		stoneSource3 = new Table();
		stoneSource3.add().height(getHeightPixelFromPercent(1.0f));
		stoneSource3.row();
		stoneSource3.add(stackStone3).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
		stoneSource3.add().width(getWidthPixelFromPercent(1.0f));
		stoneSource3.add(textStonePopupInfo3).left();
		stoneSource3.pack();

		groupStone3.setHeight(stoneSource3.getHeight());
		groupStone3.setWidth(stoneSource3.getWidth());
		groupStone3.addActor(stoneSource3);

		stoneSource4 = new Table();
		stoneSource4.add().height(getHeightPixelFromPercent(1.0f));
		stoneSource4.row();
		stoneSource4.add(stackStone4).left().width(localSizeImageStone.width).height(localSizeImageStone.height);
		stoneSource4.add().width(getWidthPixelFromPercent(1.0f));
		stoneSource4.add(textStonePopupInfo4).left();
		stoneSource4.pack();

		groupStone4.setHeight(stoneSource4.getHeight());
		groupStone4.setWidth(stoneSource4.getWidth());
		groupStone4.addActor(stoneSource4);

		// Popup layout, top to bottom: icon with title, price and level; stat text with up to two
		// comparison columns; four stone rows; a spacer; then the buttons.
		tableSourcePopupInfo = new Table();
		tableSourcePopupInfo.left().top();

		popupInfo.addActor(tableSourcePopupInfo);

		tableSourcePopupInfo.add(iconInfoSource).left();
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add(valueSource).left().colspan(2);
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add(groupStone1).left();
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add(groupStone2).left();
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add(groupStone3).left();
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add(groupStone4).left();
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add().height(getWidthPixelFromPercent(1.0f));
		tableSourcePopupInfo.row();
		tableSourcePopupInfo.add(sellSource).left();

		// Sells the item whose id openPopup saved: closes the popup, clears its payload from the
		// hero and backpack lists, removes its button, drag source and record, adds its price to
		// gold without the bonus, and pushes new stats.
		sellButtonSourcePopupInfo.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				menuSource sourceValues = getSourceValuesFromId(idSourcePopupInfo, menuSourceAll);
				gameControlLocal.closePopup(popupInfo);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsHeroAll);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsAll);
				sourceValues.imageButton.remove();
				dragAndDrop.removeSource(sourceValues.source);
				menuSourceAll.remove(sourceValues);
				storedGoldAdd(sourceValues.price, true);
				localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(),
						getHeroShieldActive());
			}
		});
		// Discards the shown item without any gold change; it clears the payload from all six slot
		// lists, then refreshes stats and, when the combine panel is visible, its price.
		dropButtonSourcePopupInfo.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				menuSource sourceValues = getSourceValuesFromId(idSourcePopupInfo, menuSourceAll);
				gameControlLocal.closePopup(popupInfo);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsHeroAll);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsAll);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsChest);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsStoneCombine);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsStoneAdd);
				resetSourceFromTargets(payloadSourcePopupInfo, menuTargetsStoneRemove);
				sourceValues.imageButton.remove();
				dragAndDrop.removeSource(sourceValues.source);
				menuSourceAll.remove(sourceValues);
				localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(),
						getHeroShieldActive());
				if ((groupStoneCombine != null) && (groupStoneCombine.isVisible())) {
					inventoryStone.stoneGetPrice();
				}
			}
		});

		localSizeX = (group.getWidth() / 100.0f) * sizeX;

		localPosX = ((group.getWidth() - localSizeX) / 100.0f) * posX;

		groupInventory = new Group();
		groupInventory.setBounds(localPosX, 0, localSizeX, group.getHeight());
		if (debugging)
			gameControlLocal.paintRectangle(0, 0, groupInventory.getWidth(), groupInventory.getHeight(), Color.RED,
					groupInventory);
		group.addActor(groupInventory);

		// Slot size is limited by column width and by row height after the top and bottom borders.
		// For example, a 400x800 group with 5 columns, 8 rows and borders 10+5 gives 80 and 85, so
		// targetSize is 80.
		targetWidth = groupInventory.getWidth() / numColumns;
		targetHeight = (groupInventory.getHeight() * (100.0f - (borderTop + borderBottom)) / 100.0f / numRows);

		// The smaller of the two keeps slots square and inside the area in both directions; the
		// step adds the same 1 px gap used in chest.
		if (targetWidth >= targetHeight) {
			targetSize = targetHeight;
			percentTargetWidth = getWidthPercentageLocal(targetHeight + 1.0f, groupInventory);
			percentTargetHigth = getHeightPercentageLocal(targetHeight + 1.0f, groupInventory);
		} else {
			targetSize = targetWidth;
			percentTargetWidth = getWidthPercentageLocal(targetWidth + 1.0f, groupInventory);
			percentTargetHigth = getHeightPercentageLocal(targetWidth + 1.0f, groupInventory);
		}

		percentTargetSize = gameControlLocal.getWidthPercentage(targetSize, groupInventory);

		dragAndDrop = new DragAndDrop();
		// Offsets the dragged button by half a slot relative to the pointer.
		dragAndDrop.setDragActorPosition(targetSize / 2.0f, -targetSize / 2.0f);

		menuTargetsAll = new ArrayList<menuTargets>();
		menuSourceAll = new ArrayList<menuSource>();

		// The gold label sits at the top border; getStoredGold needs it to exist, so it is created
		// before the call.
		textGold = gameControlLocal.new ShLabel("GOLD:", 0.00035f, Color.ORANGE, 0, 100 - borderTop, groupInventory,
				false);

		getStoredGold();

		// Slots start below the gold label: its height plus 20 px, as a local percentage, added to
		// the top border.
		float borderAll = getHeightPercentageLocal(textGold.getHeight() + 20, groupInventory) + (borderTop);

		for (int row = 0; row < numRows; row++) {
			for (int col = 0; col < numColumns; col++) {
				final int id = menuTargetsAll.size();
				menuTargets localTarget = new menuTargets();
				localTarget.payload = null;
				localTarget.image = gameControlLocal.new ShImage(menuTarget, percentTargetWidth * col,
						100.0f - (borderAll + (percentTargetHigth * row)), percentTargetSize, 0, groupInventory);
				menuTargetsAll.add(localTarget);
				dragAndDrop.addTarget(new Target(localTarget.image) {
					// Accepts only while the slot is empty; the slot is green during any hover.
					public boolean drag(Source source, Payload payload, float x, float y, int pointer) {
						getActor().setColor(Color.GREEN);
						return (menuTargetsAll.get(id).payload == null);
					}

					public void reset(Source source, Payload payload) {
						getActor().setColor(Color.WHITE);
						System.out.println("Accepted not: ");
					}

					// Backpack drops clear the payload from all six lists, so items can also come
					// back from the stone panels, then stats and, if shown, the combine price
					// refresh.
					public void drop(Source source, Payload payload, float x, float y, int pointer) {

						resetSourceFromTargets(payload, menuTargetsChest);
						resetSourceFromTargets(payload, menuTargetsAll);
						resetSourceFromTargets(payload, menuTargetsHeroAll);
						resetSourceFromTargets(payload, menuTargetsStoneCombine);
						resetSourceFromTargets(payload, menuTargetsStoneAdd);
						resetSourceFromTargets(payload, menuTargetsStoneRemove);

						menuTargetsAll.get(id).payload = payload;
						menuTargetsAll.get(id).mSource = getSourceValuesFromId(source.getActor().getName(), menuSourceAll);
						localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(),
								getHeroShieldActive());
						if ((groupStoneCombine != null) && (groupStoneCombine.isVisible())) {
							inventoryStone.stoneGetPrice();
						}
					}
				});
			}
		}
		// Runs last because loading adds to menuSourceAll and dragAndDrop, both created just
		// above.
		addStoredItems(numRows * numColumns, groupInventory);
	}
	/**
	 * Counts slots with no payload; an empty list gives 0.
	 */
	protected int getNumFreeTarget(List<menuTargets> targets) {
		int numFreeTargets = 0;
		for (menuTargets e : targets) {
			if (e.payload == null) {
				numFreeTargets++;
			}
		}
		return numFreeTargets;
	}
	/**
	 * First empty slot in list order, or null when all are full.
	 */
	protected menuTargets getNextFreeTarget(List<menuTargets> targets) {
		for (menuTargets e : targets) {
			if (e.payload == null) {
				return e;
			}
		}
		return null;
	}
	/**
	 * Same search from the end of the list, or null when all are full.
	 */
	protected menuTargets getNextFreeTargetReverse(List<menuTargets> targets) {
		for (int i = targets.size()-1; i >= 0; i--) {
			menuTargets e = targets.get(i);
			if (e.payload == null) {
				return e;
			}
		}
		return null;
	}
	/**
	 * Builds one line per non-zero stat of the item: the item value minus the equipped value, in
	 * parentheses. A negative result gets a RED tag and anything else the other colour tag. With
	 * no equipped item, the comparison is against zeros, so the item's own value shows. For
	 * example, armor 12 against 15 gives "[RED](-3)". The stat order matches openPopup's text, so
	 * the lines line up.
	 */
	protected StringBuilder getSourceDiffText(valuesSource sourceValue, valuesSource sourceValueHero) {
		StringBuilder newText = new StringBuilder();
		valuesSource localValueHero = new valuesSource();
		if (sourceValueHero != null) {
			localValueHero = sourceValueHero;
		}
		if (sourceValue.armor != 0) {
			long diffValue = sourceValue.armor - localValueHero.armor;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}
		if (sourceValue.damage != 0) {
			long diffValue = sourceValue.damage - localValueHero.damage;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}
		if (sourceValue.live != 0) {
			long diffValue = sourceValue.live - localValueHero.live;

			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}
		if (sourceValue.livePerHit != 0) {
			long diffValue = sourceValue.livePerHit - localValueHero.livePerHit;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}

		if (sourceValue.speed != 0) {
			long diffValue = sourceValue.speed - localValueHero.speed;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}

		if (sourceValue.extraGold != 0) {
			long diffValue = sourceValue.extraGold - localValueHero.extraGold;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}

		if (sourceValue.experience != 0) {
			long diffValue = sourceValue.experience - localValueHero.experience;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}
		if (sourceValue.power != 0) {
			long diffValue = sourceValue.power - localValueHero.power;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}
		if (sourceValue.attackSpeed != 0) {
			long diffValue = sourceValue.attackSpeed - localValueHero.attackSpeed;
			if (diffValue < 0) {
				newText.append("[RED]");
			} else {
				newText.append("[#1ebf2a]");
			}
			newText.append("(" + diffValue + ")\n");
		}

		// Drops the trailing newline; an item with all-zero stats yields an empty builder.
		if (newText.length() > 0) {
			newText.setLength(newText.length() - 1);
		}

		return newText;
	}

	/**
	 * Pushes the current hero totals, weapon kind and shield flag to the callback; does nothing
	 * before init.
	 */
	public void getInventoryValues() {
		if (localCallBackInventory != null) {
			localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(), getHeroShieldActive());
		}
	}

	/**
	 * Convenience form with an empty stuffText.
	 */
	public boolean addInventorySource(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
			long experience, long power, long attackSpeed, sourceType type, long price, int level, int numStones,
			String name, String nameSelect) {
		return addInventorySource(armor,damage,live,lifePerHit, speed, extraGold,
				 experience, power, attackSpeed,  type, "", price, level, numStones,
				 name,  nameSelect);
	}
	/**
	 * Adds a new item to the first free backpack slot with four inactive stones and returns false
	 * when the backpack is full. GOLD is not an item: its price goes to gold with the bonus
	 * percentage, and the call returns true.
	 */
	public boolean addInventorySource(long armor, long damage, long live, long lifePerHit, long speed, long extraGold,
			long experience, long power, long attackSpeed, sourceType type,String stuffText, long price, int level, int numStones,
			String name, String nameSelect) {
		menuStone stone1;
		menuStone stone2;
		menuStone stone3;
		menuStone stone4;

		if (type == sourceType.GOLD) {
			storedGoldAdd(price,false);
			return true;
		}
		
		stone1 = new menuStone();
		stone1.active = false;
		stone1.type = stoneType.ERROR;
		stone1.value = 0;
		stone1.stoneLevel = 0;
		stone1.price = 0;
		stone1.stoneIcon = "";
		stone1.stoneIconSelect = "";
		stone2 = new menuStone();
		stone2.active = false;
		stone2.type = stoneType.ERROR;
		stone2.value = 0;
		stone2.stoneLevel = 0;
		stone2.price = 0;
		stone2.stoneIcon = "";
		stone2.stoneIconSelect = "";
		stone3 = new menuStone();
		stone3.active = false;
		stone3.type = stoneType.ERROR;
		stone3.value = 0;
		stone3.stoneLevel = 0;
		stone3.price = 0;
		stone3.stoneIcon = "";
		stone3.stoneIconSelect = "";
		stone4 = new menuStone();
		stone4.active = false;
		stone4.type = stoneType.ERROR;
		stone4.value = 0;
		stone4.stoneLevel = 0;
		stone4.price = 0;
		stone4.stoneIcon = "";
		stone4.stoneIconSelect = "";

		return addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold,
				experience, power, attackSpeed, type, stuffText, price, level, numStones,
				name, nameSelect, groupInventory, false, 0, menuTargetsAll, stone1, stone2, stone3, stone4);
	}

	/**
	 * Creates the button, record and drag source for one item in group. When addFromStorage is
	 * set, targetId picks the slot directly, and an out-of-range id throws into the loader's
	 * catch. Otherwise, the first free slot in targets is used.
	 */
	protected boolean addInventorySourceLocal(long armor, long damage, long live, long lifePerHit, long speed,
			long extraGold, long experience, long power, long attackSpeed, sourceType type,String stuffText, long price,
			int level, int numStones, String name, String nameSelect, Group group,boolean addFromStorage,int targetId,List<menuTargets> targets,
			menuStone stoneOne,
			menuStone stoneTwo,
			menuStone stoneThree,
			menuStone stoneFour) {
		menuTargets targetImage;
		if (addFromStorage) {
			targetImage = targets.get(targetId);
		}else {
			targetImage = getNextFreeTarget(targets);
		}
		if (targetImage == null) {
			return false;
		}
		// One payload per item, captured by its listeners; clearing and occupancy checks compare
		// this object by reference.
		final Payload payload = new Payload();
		targetImage.payload = payload;

		menuSource localMenuSource = new menuSource();
		localMenuSource.imageButton = gameControlLocal.new ShImageButton(name, nameSelect);
		localMenuSource.imageButton.setHeight(targetSize);
		localMenuSource.imageButton.setWidth(targetSize);
		localMenuSource.imageButton.setPosition(targetImage.image.getX(), targetImage.image.getY());
		// The running counter makes each button name unique within this instance, and the name is
		// also the record's id; ids restart at 0 on each run and are not saved.
		localMenuSource.imageButton.setName(Long.toString(sourceId++));
		localMenuSource.sourceId = localMenuSource.imageButton.getName();

		localMenuSource.type = type;
		localMenuSource.price = price;
		localMenuSource.itemLevel = level;
		localMenuSource.itemNumStones = numStones;

		localMenuSource.sourceIcon = name;
		localMenuSource.sourceIconSelect = nameSelect;

		localMenuSource.mValue.armor = armor;
		localMenuSource.mValue.power = power;
		localMenuSource.mValue.live = live;
		localMenuSource.mValue.livePerHit = lifePerHit;
		localMenuSource.mValue.speed = speed;
		localMenuSource.mValue.extraGold = extraGold;
		localMenuSource.mValue.experience = experience;
		localMenuSource.mValue.damage = damage;
		localMenuSource.mValue.attackSpeed = attackSpeed;

		localMenuSource.stone1 = stoneOne;
		localMenuSource.stone2 = stoneTwo;
		localMenuSource.stone3 = stoneThree;
		localMenuSource.stone4 = stoneFour;
		
		localMenuSource.stuffText = stuffText;

		// Everything except STONE, GOLD, STUFF, LIVE_DRINK and ERROR counts as wearable.
		localMenuSource.ifWearables = ((type == sourceType.SHIELD) || (type == sourceType.GLOVES)
				|| (type == sourceType.RING) || (type == sourceType.HEAD) || (type == sourceType.TUNIC)
				|| (type == sourceType.PANTS) || (type == sourceType.BOOTS) || (type == sourceType.NECKLACE)
				|| (type == sourceType.WEAPON) || (type == sourceType.WEAPON_SWORD) || (type ==  sourceType.WEAPON_AXE));

		// touchDown sets itemPressed and dragStart clears it, so a plain tap opens the popup on
		// release while a drag does not.
		localMenuSource.imageButton.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				itemPressed = true;
				return true;
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

				menuSource sourceValues = getSourceValuesFromId(event.getListenerActor().getName(), menuSourceAll);
				if(sourceValues!=null) {
					if (itemPressed) {
						openPopup(sourceValues, event.getListenerActor().getName(), payload);
					}
				}
			}
		});

		group.addActor(localMenuSource.imageButton);

		// Drag source for the item button. dragStart remembers the original parent and position
		// and moves the button to the top-level parent so it draws above every area. dragStop puts
		// the button back when no target accepted it; otherwise it moves the button onto the
		// target's parent at the target's position.
		localMenuSource.source = new Source(localMenuSource.imageButton) {

			float initialX, initialY;
			Group initialGroup;			
			@Override
			public Payload dragStart(InputEvent event, float x, float y, int pointer) {
				menuSource sourceValues = getSourceValuesFromId(event.getListenerActor().getName(), menuSourceAll);
				itemPressed=false;
				initialGroup = sourceValues.source.getActor().getParent();
				initialX = sourceValues.imageButton.getX();
				initialY = sourceValues.imageButton.getY();
                payload.setObject( sourceValues.imageButton);
				payload.setDragActor(sourceValues.imageButton);
				payload.setValidDragActor(sourceValues.imageButton);
				payload.setInvalidDragActor(sourceValues.imageButton);
				groupInventoryParent.getParent().addActor(sourceValues.imageButton);
				sourceValues.imageButton.toFront();
				System.out.println("initialX = " + -x);
				System.out.println("initialX = " + x);
				return payload;
			}
			@Override
			public void dragStop(InputEvent event, float x, float y, int pointer, Payload payload, Target target) {
				// With no target, a pending level refusal is reported before the button returns to
				// its start.
				if (target == null) {
					menuSource sourceValues = getSourceValuesFromId(event.getListenerActor().getName(), menuSourceAll);
					if(wrongItemLevel) {
						localCallBackInventory.itemLevelTooHigh( sourceValues.itemLevel);
					}
					sourceValues.imageButton.setPosition(initialX, initialY);
					initialGroup.addActor(sourceValues.imageButton);
				}else {
					menuSource sourceValues = getSourceValuesFromId(event.getListenerActor().getName(), menuSourceAll);
					sourceValues.imageButton.setPosition(target.getActor().getX(), target.getActor().getY());
					target.getActor().getParent().addActor(sourceValues.imageButton);
				}				
			}		
		};
		// Registers the item only after the button and listeners exist; the slot link and the stat
		// push follow, since a loaded hero item changes the totals.
		menuSourceAll.add(localMenuSource);
		targetImage.mSource = localMenuSource;
		dragAndDrop.addSource(localMenuSource.source);
		localCallBackInventory.inventoryChangedCb(getValuesHero(), getHeroWeaponType(), getHeroShieldActive());
		return true;
	}
	/**
	 * Popup widgets built once in create and refilled by every openPopup; calling openPopup before
	 * create fails on them.
	 */
	private GameControl.ShImage imageSourcePopupInfo=null;
	private GameControl.ShImage imageStone1 = null;
	private GameControl.ShImage imageStone2=null;
	private GameControl.ShImage imageStone3=null;
	private GameControl.ShImage imageStone4=null;
	private Label titleSourcePopupInfo=null;
	private Label priceSourcePopupInfo=null;
	private Label levelSourcePopupInfo=null;
	private Label textSourcePopupInfo=null;
	private Label textDivOneSourcePopupInfo=null;
	private Label textDivTwoSourcePopupInfo=null;
	private Label textStonePopupInfo1=null;
	private Label textStonePopupInfo2=null;
	private Label textStonePopupInfo3=null;
	private Label textStonePopupInfo4=null;
	private Group groupTextBorderOne=null;	
	private Group groupTextBorderTwo=null;
	private Group groupStone1=null;
	private Group groupStone2=null;
	private Group groupStone3=null;
	private Group groupStone4=null;
	private TextButton sellButtonSourcePopupInfo=null;
	private float boarderSourcePopupInfo=0;
	/**
	 * The item shown in the popup, saved so the sell and drop buttons act on it.
	 */
	private Payload payloadSourcePopupInfo=null;
	private String idSourcePopupInfo=null;
	/**
	 * Shared between all items; it separates a tap from a drag as described above.
	 */
	private boolean itemPressed;
	Group groupInventoryParent;
	private long sourceId=0;
	/**
	 * Fills the shared popup for one item, sizes it to its content, centres it on screen and shows
	 * it. The popup includes the title, price, level, non-zero stats, up to two comparison
	 * columns, one row per stone socket and sell/drop buttons.
	 */
	private void openPopup(menuSource sourceValues, String buttonId,Payload payload) {
		payloadSourcePopupInfo = payload;
		idSourcePopupInfo = buttonId;
		imageSourcePopupInfo.change( sourceValues.sourceIcon);
		// STUFF items show their text; others show the type name without the WEAPON_ prefix, e.g.
		// WEAPON_AXE shows AXE.
		if(sourceValues.type==sourceType.STUFF) {
			titleSourcePopupInfo.setText(sourceValues.stuffText);
		}else {
			titleSourcePopupInfo.setText( sourceValues.type.name().replace("WEAPON_",""));
		}
		// A negative price means the item cannot be sold; it also keeps the sell button hidden
		// below.
		if (sourceValues.price >= 0) {
			priceSourcePopupInfo.setText("Price = " + sourceValues.price);
			priceSourcePopupInfo.setColor(Color.ORANGE);
		} else {
			priceSourcePopupInfo.setText("Not for sale");
			priceSourcePopupInfo.setColor(Color.MAROON);
		}
		

		// A negative level hides the level line.
		if(sourceValues.itemLevel>=0) {
			levelSourcePopupInfo.setText("Level = " +  sourceValues.itemLevel);
		}else {
			levelSourcePopupInfo.setText("");
		}
		textSourcePopupInfo.setText("");
		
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
			newText.setLength(newText.length() - 1);
		}

		textSourcePopupInfo.setText(newText.toString());

		// The first comparison column appears only for a wearable item that is not equipped, and
		// compares it with the first equipped item of the same kind.
		if ((menuSourceNotEquels(sourceValues))&& (sourceValues.ifWearables) ) {
			valuesSource sourceHero = getHeroItemValue(sourceValues.type, 1);
			StringBuilder newTextDiffOne = getSourceDiffText(sourceValues.mValue, sourceHero);
			textDivOneSourcePopupInfo.setText(newTextDiffOne.toString());
			
			groupTextBorderOne.setWidth(getWidthPixelFromPercent(2.0f));
		}else {
			textDivOneSourcePopupInfo.setText("");
			groupTextBorderOne.setWidth(0);
		}
		// Each active stone shows its icon and "TYPE = value"; an inactive one hides its icon and
		// text.
		if(sourceValues.stone1.active) {
			imageStone1.setVisible(true);
			imageStone1.change(sourceValues.stone1.stoneIcon);			
			textStonePopupInfo1.setText("[#1ebf2a]"+ sourceValues.stone1.type.name()+" = "+sourceValues.stone1.value);
		}else {
			textStonePopupInfo1.setText("");
			imageStone1.setVisible(false);
		}
		if(sourceValues.stone2.active) {
			imageStone2.setVisible(true);
			imageStone2.change(sourceValues.stone2.stoneIcon);
			textStonePopupInfo2.setText("[#1ebf2a]"+ sourceValues.stone2.type.name()+" = "+sourceValues.stone2.value);
		}else {
			textStonePopupInfo2.setText("");
			imageStone2.setVisible(false);
		}
		if(sourceValues.stone3.active) {
			imageStone3.setVisible(true);
			imageStone3.change(sourceValues.stone3.stoneIcon);
			textStonePopupInfo3.setText("[#1ebf2a]"+ sourceValues.stone3.type.name()+" = "+sourceValues.stone3.value);
		}else {
			textStonePopupInfo3.setText("");
			imageStone3.setVisible(false);
		}
		if(sourceValues.stone4.active) {
			imageStone4.setVisible(true);
			imageStone4.change(sourceValues.stone4.stoneIcon);
			textStonePopupInfo4.setText("[#1ebf2a]"+ sourceValues.stone4.type.name()+" = "+sourceValues.stone4.value);
		}else {
			textStonePopupInfo4.setText("");
			imageStone4.setVisible(false);
		}
		// itemNumStones decides how many stone rows take space. For example, 2 shows rows one and
		// two and collapses three and four to zero size, so the packed table shrinks.
		if(sourceValues.itemNumStones>=1) {
			stoneSource1.setVisible(true);
			stoneSource1.pack();
			groupStone1.setHeight(stoneSource1.getHeight());
			groupStone1.setWidth(stoneSource1.getWidth());
		}else {
			groupStone1.setHeight(0);
			groupStone1.setWidth(0);
			stoneSource1.setVisible(false);
		}

		if(sourceValues.itemNumStones>=2) {
			stoneSource2.setVisible(true);
			stoneSource2.pack();
			groupStone2.setHeight(stoneSource2.getHeight());
			groupStone2.setWidth(stoneSource2.getWidth());
		}else {
			groupStone2.setHeight(0);
			groupStone2.setWidth(0);
			stoneSource2.setVisible(false);
		}

		if(sourceValues.itemNumStones>=3) {
			stoneSource3.setVisible(true);
			stoneSource3.pack();
			groupStone3.setHeight(stoneSource3.getHeight());
			groupStone3.setWidth(stoneSource3.getWidth());
		}else {
			groupStone3.setHeight(0);
			groupStone3.setWidth(0);
			stoneSource3.setVisible(false);
		}
		
		if(sourceValues.itemNumStones>=4) {
			stoneSource4.setVisible(true);
			stoneSource4.pack();
			groupStone4.setHeight(stoneSource4.getHeight());
			groupStone4.setWidth(stoneSource4.getWidth());
		}else {
			groupStone4.setHeight(0);
			groupStone4.setWidth(0);
			stoneSource4.setVisible(false);
		}
		
		// An unequipped ring also gets a second column compared against the second equipped ring,
		// i.e. the right one.
		if (((sourceValues.type == sourceType.RING)&&
			 (menuSourceNotEquels(sourceValues)))) {
			valuesSource sourceHeroTwo = getHeroItemValue(sourceType.RING, 2);
			StringBuilder newTextDiffTwo = getSourceDiffText(sourceValues.mValue, sourceHeroTwo);
			textDivTwoSourcePopupInfo.setText(newTextDiffTwo.toString());
			groupTextBorderTwo.setWidth(getWidthPixelFromPercent(2.0f));
		}else {
			groupTextBorderTwo.setWidth(0);
			textDivTwoSourcePopupInfo.setText("");
		}
		float reduseSizeY = 0;
		// Sell is shown only while selling is enabled and the item has a non-negative price.
		if((sellButtonActive )&&(sourceValues.price >= 0)) {
			sellButtonSourcePopupInfo.setVisible(true);
		}else {
			sellButtonSourcePopupInfo.setVisible(false);
		}
		
		tableSourcePopupInfo.pack();
		
		float localWidth = tableSourcePopupInfo.getWidth() + (boarderSourcePopupInfo * 2.0f);
		float localHeight = tableSourcePopupInfo.getHeight() + (boarderSourcePopupInfo * 2.0f) - reduseSizeY;

		// Centres the popup; e.g. a 400x300 popup on a 1280x720 screen goes to (440, 210).
		popupInfo.setBounds((Gdx.graphics.getWidth() / 2) - (localWidth / 2.0f),
				(Gdx.graphics.getHeight() / 2) - (localHeight / 2.0f), localWidth, localHeight);
		
		tableSourcePopupInfo.setX( boarderSourcePopupInfo);
		tableSourcePopupInfo.setY( boarderSourcePopupInfo - reduseSizeY);
		gameControlLocal.showPopup(popupInfo);

		// Each call adds one more listener to the popup's parent. Any release outside the popup's
		// bounds, measured in that parent's coordinates, closes it.
		popupInfo.getParent().addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if ((x < popupInfo.getX()) || (x > popupInfo.getRight()) || (y < popupInfo.getY())
						|| (y > popupInfo.getTop())) {
					gameControlLocal.closePopup(popupInfo);
				}
			}

		});
	}
	
	/**
	 * In-memory gold, mirrored to the "heroGold" preference on every change.
	 */
	private long goldHero;
	private long goldStartValue;
	private Preferences  storedInventory;
	
	/**
	 * Bonus percentage applied to gold that is picked up, not to gold from sales.
	 */
	private long increaseGoldPercent=0;
	public void increaseGold(long goldPercent) {
		increaseGoldPercent=goldPercent;
	}
	
	/**
	 * Loads gold, falling back to the start value from init, and shows it; textGold must already
	 * exist.
	 */
	private void getStoredGold() {		
		goldHero = storedInventory.getLong("heroGold", goldStartValue);
		textGold.setText("GOLD : " + goldHero);		
	}

	/**
	 * Adds gold and, unless it comes from a sale, a bonus in whole units. For example, 250 at 10
	 * percent gives 250*1000/100 = 2500, times 10 = 25000, divided by 1000 = 25, so 275 is added.
	 * The preference is written but flushed only by storeValues or clearInventory.
	 */
	private void storedGoldAdd(long gold, boolean sell) {
		long goldAdd=0;
		if(!sell) {			
			goldAdd = ((gold*1000)/100)*increaseGoldPercent/1000;
		}
		goldHero = goldHero + gold + goldAdd;
		storedInventory.putLong("heroGold", goldHero);
		textGold.setText("GOLD : " + goldHero);
	}

	/**
	 * Spends gold only if the balance stays at zero or above; e.g. 100 held and 120 asked returns
	 * false with nothing changed.
	 */
	protected boolean storedGoldReduce(long gold) {
		if (goldHero - gold >= 0) {
			goldHero = goldHero - gold;
			storedInventory.putLong("heroGold", goldHero);
			textGold.setText("GOLD : " + goldHero);
			return true;
		}
		return false;
	}
	/**
	 * Same test as storedGoldReduce without spending anything.
	 */
	protected boolean enoughGoldToBuy(long gold) {
		if (goldHero - gold >= 0) {
			return true;
		}
		return false;
	}
	/**
	 * Erases and flushes every stored key, gold included; items and gold already in memory stay as
	 * they are.
	 */
	public void clearInventory() {
		storedInventory.clear();
		storedInventory.flush();
	}

	/**
	 * Writes every backpack, hero and chest slot under keys suffixed with the slot index, using no
	 * prefix, "Hero" or "Chest" to tell the areas apart. An empty slot only gets id -1, which
	 * makes the loaders skip it. The chest list is read unconditionally, so chest must have been
	 * built. One flush at the end commits everything.
	 */
	protected void storeValues() {
		for (menuTargets e : menuTargetsAll) {
			// Each slot is a distinct object, so indexOf equals the loop position.
			int targetId = menuTargetsAll.indexOf(e);
			if (e.mSource != null) {			
				storedInventory.putInteger("targetId_" + targetId, targetId);
				storedInventory.putLong("armor_" + targetId, e.mSource.mValue.armor);
				storedInventory.putLong("damage_" + targetId, e.mSource.mValue.damage);
				storedInventory.putLong("live_" + targetId, e.mSource.mValue.live);
				storedInventory.putLong("lifePerHit_" + targetId, e.mSource.mValue.livePerHit);
				storedInventory.putLong("speed_" + targetId, e.mSource.mValue.speed);
				storedInventory.putLong("extraGold_" + targetId, e.mSource.mValue.extraGold);
				storedInventory.putLong("experience_" + targetId, e.mSource.mValue.experience);
				storedInventory.putLong("power_" + targetId, e.mSource.mValue.power);
				storedInventory.putLong("attackSpeed_" + targetId, e.mSource.mValue.attackSpeed);
				// Type and stone types are saved as ordinals and read back through fromInt.
				storedInventory.putInteger("type_" + targetId, e.mSource.type.ordinal());
				storedInventory.putLong("price_" + targetId, e.mSource.price);
				storedInventory.putInteger("level_" + targetId, e.mSource.itemLevel);
				storedInventory.putInteger("stoneNr_" + targetId, e.mSource.itemNumStones);
				storedInventory.putString("stuffText_" + targetId, e.mSource.stuffText);
				storedInventory.putString("sourceIcon_" + targetId, e.mSource.sourceIcon);
				storedInventory.putString("sourceIconSelect_" + targetId, e.mSource.sourceIconSelect);
				storedInventory.putBoolean("stone1Active_" + targetId, e.mSource.stone1.active);
				storedInventory.putInteger("stone1Type_" + targetId, e.mSource.stone1.type.ordinal());
				storedInventory.putLong("stone1Value_" + targetId, e.mSource.stone1.value);
				storedInventory.putInteger("stone1Level_" + targetId, e.mSource.stone1.stoneLevel);
				storedInventory.putLong("stone1Price_" + targetId, e.mSource.stone1.price);
				storedInventory.putString("stone1Icon_" + targetId, e.mSource.stone1.stoneIcon);
				storedInventory.putString("stone1IconSelect_" + targetId, e.mSource.stone1.stoneIconSelect);
				storedInventory.putBoolean("stone2Active_" + targetId, e.mSource.stone2.active);
				storedInventory.putInteger("stone2Type_" + targetId, e.mSource.stone2.type.ordinal());
				storedInventory.putLong("stone2Value_" + targetId, e.mSource.stone2.value);
				storedInventory.putInteger("stone2Level_" + targetId, e.mSource.stone2.stoneLevel);
				storedInventory.putLong("stone2Price_" + targetId, e.mSource.stone2.price);
				storedInventory.putString("stone2Icon_" + targetId, e.mSource.stone2.stoneIcon);
				storedInventory.putString("stone2IconSelect_" + targetId, e.mSource.stone2.stoneIconSelect);
				storedInventory.putBoolean("stone3Active_" + targetId, e.mSource.stone3.active);
				storedInventory.putInteger("stone3Type_" + targetId, e.mSource.stone3.type.ordinal());
				storedInventory.putLong("stone3Value_" + targetId, e.mSource.stone3.value);
				storedInventory.putInteger("stone3Level_" + targetId, e.mSource.stone3.stoneLevel);
				storedInventory.putLong("stone3Price_" + targetId, e.mSource.stone3.price);
				storedInventory.putString("stone3Icon_" + targetId, e.mSource.stone3.stoneIcon);
				storedInventory.putString("stone3IconSelect_" + targetId, e.mSource.stone3.stoneIconSelect);
				storedInventory.putBoolean("stone4Active_" + targetId, e.mSource.stone4.active);
				storedInventory.putInteger("stone4Type_" + targetId, e.mSource.stone4.type.ordinal());
				storedInventory.putLong("stone4Value_" + targetId, e.mSource.stone4.value);
				storedInventory.putInteger("stone4Level_" + targetId, e.mSource.stone4.stoneLevel);
				storedInventory.putLong("stone4Price_" + targetId, e.mSource.stone4.price);
				storedInventory.putString("stone4Icon_" + targetId, e.mSource.stone4.stoneIcon);
				storedInventory.putString("stone4IconSelect_" + targetId, e.mSource.stone4.stoneIconSelect);
			} else {
				storedInventory.putInteger("targetId_" + targetId, -1);
			}
		}
		if (menuTargetsHeroAll != null) {
			for (menuTargets e : menuTargetsHeroAll) {
				int targetId = menuTargetsHeroAll.indexOf(e);
				if (e.mSource != null) {			
					storedInventory.putInteger("targetIdHero_" + targetId, targetId);
					storedInventory.putLong("armorHero_" + targetId, e.mSource.mValue.armor);
					storedInventory.putLong("damageHero_" + targetId, e.mSource.mValue.damage);
					storedInventory.putLong("liveHero_" + targetId, e.mSource.mValue.live);
					storedInventory.putLong("lifePerHitHero_" + targetId, e.mSource.mValue.livePerHit);
					storedInventory.putLong("speedHero_" + targetId, e.mSource.mValue.speed);
					storedInventory.putLong("extraGoldHero_" + targetId, e.mSource.mValue.extraGold);
					storedInventory.putLong("experienceHero_" + targetId, e.mSource.mValue.experience);
					storedInventory.putLong("powerHero_" + targetId, e.mSource.mValue.power);
					storedInventory.putLong("attackSpeedHero_" + targetId, e.mSource.mValue.attackSpeed);
					storedInventory.putInteger("typeHero_" + targetId, e.mSource.type.ordinal());
					storedInventory.putLong("priceHero_" + targetId, e.mSource.price);
					storedInventory.putInteger("levelHero_" + targetId, e.mSource.itemLevel);
					storedInventory.putInteger("stoneNrHero_" + targetId, e.mSource.itemNumStones);
					storedInventory.putString("stuffTextHero_" + targetId, e.mSource.stuffText);
					storedInventory.putString("sourceIconHero_" + targetId, e.mSource.sourceIcon);
					storedInventory.putString("sourceIconSelectHero_" + targetId, e.mSource.sourceIconSelect);
					storedInventory.putBoolean("stone1ActiveHero_" + targetId, e.mSource.stone1.active);
					storedInventory.putInteger("stone1TypeHero_" + targetId, e.mSource.stone1.type.ordinal());
					storedInventory.putLong("stone1ValueHero_" + targetId, e.mSource.stone1.value);
					storedInventory.putInteger("stone1LevelHero_" + targetId, e.mSource.stone1.stoneLevel);
					storedInventory.putLong("stone1PriceHero_" + targetId, e.mSource.stone1.price);
					storedInventory.putString("stone1IconHero_" + targetId, e.mSource.stone1.stoneIcon);
					storedInventory.putString("stone1IconSelectHero_" + targetId, e.mSource.stone1.stoneIconSelect);
					storedInventory.putBoolean("stone2ActiveHero_" + targetId, e.mSource.stone2.active);
					storedInventory.putInteger("stone2TypeHero_" + targetId, e.mSource.stone2.type.ordinal());
					storedInventory.putLong("stone2ValueHero_" + targetId, e.mSource.stone2.value);
					storedInventory.putInteger("stone2LevelHero_" + targetId, e.mSource.stone2.stoneLevel);
					storedInventory.putLong("stone2PriceHero_" + targetId, e.mSource.stone2.price);
					storedInventory.putString("stone2IconHero_" + targetId, e.mSource.stone2.stoneIcon);
					storedInventory.putString("stone2IconSelectHero_" + targetId, e.mSource.stone2.stoneIconSelect);
					storedInventory.putBoolean("stone3ActiveHero_" + targetId, e.mSource.stone3.active);
					storedInventory.putInteger("stone3TypeHero_" + targetId, e.mSource.stone3.type.ordinal());
					storedInventory.putLong("stone3ValueHero_" + targetId, e.mSource.stone3.value);
					storedInventory.putInteger("stone3LevelHero_" + targetId, e.mSource.stone3.stoneLevel);
					storedInventory.putLong("stone3PriceHero_" + targetId, e.mSource.stone3.price);
					storedInventory.putString("stone3IconHero_" + targetId, e.mSource.stone3.stoneIcon);
					storedInventory.putString("stone3IconSelectHero_" + targetId, e.mSource.stone3.stoneIconSelect);
					storedInventory.putBoolean("stone4ActiveHero_" + targetId, e.mSource.stone4.active);
					storedInventory.putInteger("stone4TypeHero_" + targetId, e.mSource.stone4.type.ordinal());
					storedInventory.putLong("stone4ValueHero_" + targetId, e.mSource.stone4.value);
					storedInventory.putInteger("stone4LevelHero_" + targetId, e.mSource.stone4.stoneLevel);
					storedInventory.putLong("stone4PriceHero_" + targetId, e.mSource.stone4.price);
					storedInventory.putString("stone4IconHero_" + targetId, e.mSource.stone4.stoneIcon);
					storedInventory.putString("stone4IconSelectHero_" + targetId, e.mSource.stone4.stoneIconSelect);
				} else {
					storedInventory.putInteger("targetIdHero_" + targetId, -1);
				}
			}
		}

		for (menuTargets e : menuTargetsChest) {
			int targetId = menuTargetsChest.indexOf(e);
			if (e.mSource != null) {			
				storedInventory.putInteger("targetIdChest_" + targetId, targetId);
				storedInventory.putLong("armorChest_" + targetId, e.mSource.mValue.armor);
				storedInventory.putLong("damageChest_" + targetId, e.mSource.mValue.damage);
				storedInventory.putLong("liveChest_" + targetId, e.mSource.mValue.live);
				storedInventory.putLong("lifePerHitChest_" + targetId, e.mSource.mValue.livePerHit);
				storedInventory.putLong("speedChest_" + targetId, e.mSource.mValue.speed);
				storedInventory.putLong("extraGoldChest_" + targetId, e.mSource.mValue.extraGold);
				storedInventory.putLong("experienceChest_" + targetId, e.mSource.mValue.experience);
				storedInventory.putLong("powerChest_" + targetId, e.mSource.mValue.power);
				storedInventory.putLong("attackSpeedChest_" + targetId, e.mSource.mValue.attackSpeed);
				storedInventory.putInteger("typeChest_" + targetId, e.mSource.type.ordinal());
				storedInventory.putLong("priceChest_" + targetId, e.mSource.price);
				storedInventory.putInteger("levelChest_" + targetId, e.mSource.itemLevel);
				storedInventory.putInteger("stoneNrChest_" + targetId, e.mSource.itemNumStones);
				storedInventory.putString("stuffTextChest_" + targetId, e.mSource.stuffText);
				storedInventory.putString("sourceIconChest_" + targetId, e.mSource.sourceIcon);
				storedInventory.putString("sourceIconSelectChest_" + targetId, e.mSource.sourceIconSelect);
				storedInventory.putBoolean("stone1ActiveChest_" + targetId, e.mSource.stone1.active);
				storedInventory.putInteger("stone1TypeChest_" + targetId, e.mSource.stone1.type.ordinal());
				storedInventory.putLong("stone1ValueChest_" + targetId, e.mSource.stone1.value);
				storedInventory.putInteger("stone1LevelChest_" + targetId, e.mSource.stone1.stoneLevel);
				storedInventory.putLong("stone1PriceChest_" + targetId, e.mSource.stone1.price);
				storedInventory.putString("stone1IconChest_" + targetId, e.mSource.stone1.stoneIcon);
				storedInventory.putString("stone1IconSelectChest_" + targetId, e.mSource.stone1.stoneIconSelect);
				storedInventory.putBoolean("stone2ActiveChest_" + targetId, e.mSource.stone2.active);
				storedInventory.putInteger("stone2TypeChest_" + targetId, e.mSource.stone2.type.ordinal());
				storedInventory.putLong("stone2ValueChest_" + targetId, e.mSource.stone2.value);
				storedInventory.putInteger("stone2LevelChest_" + targetId, e.mSource.stone2.stoneLevel);
				storedInventory.putLong("stone2PriceChest_" + targetId, e.mSource.stone2.price);
				storedInventory.putString("stone2IconChest_" + targetId, e.mSource.stone2.stoneIcon);
				storedInventory.putString("stone2IconSelectChest_" + targetId, e.mSource.stone2.stoneIconSelect);
				storedInventory.putBoolean("stone3ActiveChest_" + targetId, e.mSource.stone3.active);
				storedInventory.putInteger("stone3TypeChest_" + targetId, e.mSource.stone3.type.ordinal());
				storedInventory.putLong("stone3ValueChest_" + targetId, e.mSource.stone3.value);
				storedInventory.putInteger("stone3LevelChest_" + targetId, e.mSource.stone3.stoneLevel);
				storedInventory.putLong("stone3PriceChest_" + targetId, e.mSource.stone3.price);
				storedInventory.putString("stone3IconChest_" + targetId, e.mSource.stone3.stoneIcon);
				storedInventory.putString("stone3IconSelectChest_" + targetId, e.mSource.stone3.stoneIconSelect);
				storedInventory.putBoolean("stone4ActiveChest_" + targetId, e.mSource.stone4.active);
				storedInventory.putInteger("stone4TypeChest_" + targetId, e.mSource.stone4.type.ordinal());
				storedInventory.putLong("stone4ValueChest_" + targetId, e.mSource.stone4.value);
				storedInventory.putInteger("stone4LevelChest_" + targetId, e.mSource.stone4.stoneLevel);
				storedInventory.putLong("stone4PriceChest_" + targetId, e.mSource.stone4.price);
				storedInventory.putString("stone4IconChest_" + targetId, e.mSource.stone4.stoneIcon);
				storedInventory.putString("stone4IconSelectChest_" + targetId, e.mSource.stone4.stoneIconSelect);
			} else {
				storedInventory.putInteger("targetIdChest_" + targetId, -1);
			}
		}
		
		storedInventory.flush();
	}

	/**
	 * Restores backpack slots 0 to numOfTargets-1 from their saved keys. Stats default to -1, so a
	 * missing key rejects the whole item, and a stat actually stored as -1 is rejected the same
	 * way. A missing or unknown type and missing icon names are also rejected.
	 */
	private void addStoredItems(int numOfTargets,Group group) {
		menuStone stone1;
		menuStone stone2;
		menuStone stone3;
		menuStone stone4;
		for (int i=0;i< numOfTargets;i++) {
			try {
				int targetId;
				long armor;
				long damage;
				long live;
				long lifePerHit;
				long speed;
				long extraGold;
				long experience;
				long power;
				long attackSpeed;
				sourceType type;
				long price;
				int level;
				int stoneNr;
				String stuffText;
				String sourceIcon;
				String sourceIconSelect;
				
				targetId = storedInventory.getInteger("targetId_" + i, -1);
				if (targetId >= 0) {
					armor =storedInventory.getLong("armor_" + i, -1);
					damage =storedInventory.getLong("damage_" + i, -1);
					live =storedInventory.getLong("live_" + i, -1);
					lifePerHit =storedInventory.getLong("lifePerHit_" + i, -1);
					speed =storedInventory.getLong("speed_" + i, -1);
					extraGold =storedInventory.getLong("extraGold_" + i, -1);
					experience =storedInventory.getLong("experience_" + i, -1);
					power =storedInventory.getLong("power_" + i, -1);
					attackSpeed =storedInventory.getLong("attackSpeed_" + i, -1);
					// A missing type reads as -1, which fromInt turns into ERROR.
					type =sourceType.fromInt(storedInventory.getInteger("type_" + i, -1));
					price =storedInventory.getLong("price_" + i, -1);
					level =storedInventory.getInteger("level_" + i, -1);
					stoneNr =storedInventory.getInteger("stoneNr_" + i,0);
					stuffText =storedInventory.getString("stuffText_" + i,"");
					sourceIcon =storedInventory.getString("sourceIcon_" + i,"ERROR");
					sourceIconSelect =storedInventory.getString("sourceIconSelect_" + i,"ERROR");
					
					stone1 = new menuStone();
					stone1.active = storedInventory.getBoolean("stone1Active_" + i,false);
					stone1.type = stoneType.fromInt(storedInventory.getInteger("stone1Type_" + i,stoneType.ERROR.ordinal()));
					stone1.value = storedInventory.getLong("stone1Value_" + i,0);
					stone1.stoneLevel = storedInventory.getInteger("stone1Level_" + i,0);
					stone1.price = storedInventory.getLong("stone1Price_" + i,0);
					stone1.stoneIcon = storedInventory.getString("stone1Icon_" + i,"");
					stone1.stoneIconSelect = storedInventory.getString("stone1IconSelect_" + i,"");
					stone2 = new menuStone();
					stone2.active = storedInventory.getBoolean("stone2Active_" + i,false);
					stone2.type = stoneType.fromInt(storedInventory.getInteger("stone2Type_" + i,stoneType.ERROR.ordinal()));
					stone2.value = storedInventory.getLong("stone2Value_" + i,0);
					stone2.stoneLevel = storedInventory.getInteger("stone2Level_" + i,0);
					stone2.price = storedInventory.getLong("stone2Price_" + i,0);
					stone2.stoneIcon = storedInventory.getString("stone2Icon_" + i,"");
					stone2.stoneIconSelect = storedInventory.getString("stone2IconSelect_" + i,"");
					stone3 = new menuStone();
					stone3.active = storedInventory.getBoolean("stone3Active_" + i,false);
					stone3.type = stoneType.fromInt(storedInventory.getInteger("stone3Type_" + i,stoneType.ERROR.ordinal()));
					stone3.value = storedInventory.getLong("stone3Value_" + i,0);
					stone3.stoneLevel = storedInventory.getInteger("stone3Level_" + i,0);
					stone3.price = storedInventory.getLong("stone3Price_" + i,0);
					stone3.stoneIcon = storedInventory.getString("stone3Icon_" + i,"");
					stone3.stoneIconSelect = storedInventory.getString("stone3IconSelect_" + i,"");
					stone4 = new menuStone();
					stone4.active = storedInventory.getBoolean("stone4Active_" + i,false);
					stone4.type = stoneType.fromInt(storedInventory.getInteger("stone4Type_" + i,stoneType.ERROR.ordinal()));
					stone4.value = storedInventory.getLong("stone4Value_" + i,0);
					stone4.stoneLevel = storedInventory.getInteger("stone4Level_" + i,0);
					stone4.price = storedInventory.getLong("stone4Price_" + i,0);
					stone4.stoneIcon = storedInventory.getString("stone4Icon_" + i,"");
					stone4.stoneIconSelect = storedInventory.getString("stone4IconSelect_" + i,"");
					if((armor != -1)&&
							(damage != -1)&&
							(live != -1)&&
							(lifePerHit != -1)&&
							(speed != -1)&&
							(extraGold != -1)&&
							(experience != -1)&&
							(power != -1)&&
							(attackSpeed != -1)&&
							(type != sourceType.ERROR)&&
							(!sourceIcon.equals("ERROR"))&&
							(!sourceIconSelect.equals("ERROR"))) {
						System.out.println("--------------------------inventory>" +targetId);
						// The saved id is the same index as the key suffix, so the item goes back
						// into its own slot.
						addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold,
								experience, power, attackSpeed, type,stuffText, price, level, stoneNr,
								sourceIcon, sourceIconSelect, group, true, targetId,menuTargetsAll,
								stone1,
								stone2,
								stone3,
								stone4);					
					}
				}				
			}catch (Exception x) {
				debugg.printErr("error loading non volatile values");
			}
		}
	}
	/**
	 * Same restore for hero slots, reading the Hero-suffixed keys into menuTargetsHeroAll.
	 */
	private void addStoredItemsHero(int numOfTargets,Group group) {
		menuStone stone1;
		menuStone stone2;
		menuStone stone3;
		menuStone stone4;
		for (int i=0;i< numOfTargets;i++) {
			try {
				int targetId;
				long armor;
				long damage;
				long live;
				long lifePerHit;
				long speed;
				long extraGold;
				long experience;
				long power;
				long attackSpeed;
				sourceType type;
				long price;
				int level;
				int stoneNr;
				String stuffText;
				String sourceIcon;
				String sourceIconSelect;
				
				targetId = storedInventory.getInteger("targetIdHero_" + i, -1);
				if (targetId >= 0) {
					armor =storedInventory.getLong("armorHero_" + i, -1);
					damage =storedInventory.getLong("damageHero_" + i, -1);
					live =storedInventory.getLong("liveHero_" + i, -1);
					lifePerHit =storedInventory.getLong("lifePerHitHero_" + i, -1);
					speed =storedInventory.getLong("speedHero_" + i, -1);
					extraGold =storedInventory.getLong("extraGoldHero_" + i, -1);
					experience =storedInventory.getLong("experienceHero_" + i, -1);
					power =storedInventory.getLong("powerHero_" + i, -1);
					attackSpeed =storedInventory.getLong("attackSpeedHero_" + i, -1);
					type =sourceType.fromInt(storedInventory.getInteger("typeHero_" + i, -1));
					price =storedInventory.getLong("priceHero_" + i, -1);
					level =storedInventory.getInteger("levelHero_" + i, -1);
					stoneNr =storedInventory.getInteger("stoneNrHero_" + i,0);
					stuffText =storedInventory.getString("stuffTextHero_" + i,"");
					sourceIcon =storedInventory.getString("sourceIconHero_" + i,"ERROR");
					sourceIconSelect =storedInventory.getString("sourceIconSelectHero_" + i,"ERROR");
					
					stone1 = new menuStone();
					stone1.active = storedInventory.getBoolean("stone1ActiveHero_" + i,false);
					stone1.type = stoneType.fromInt(storedInventory.getInteger("stone1TypeHero_" + i,stoneType.ERROR.ordinal()));
					stone1.value = storedInventory.getLong("stone1ValueHero_" + i,0);
					stone1.stoneLevel = storedInventory.getInteger("stone1LevelHero_" + i,0);
					stone1.price = storedInventory.getLong("stone1PriceHero_" + i,0);
					stone1.stoneIcon = storedInventory.getString("stone1IconHero_" + i,"");
					stone1.stoneIconSelect = storedInventory.getString("stone1IconSelectHero_" + i,"");
					stone2 = new menuStone();
					stone2.active = storedInventory.getBoolean("stone2ActiveHero_" + i,false);
					stone2.type = stoneType.fromInt(storedInventory.getInteger("stone2TypeHero_" + i,stoneType.ERROR.ordinal()));
					stone2.value = storedInventory.getLong("stone2ValueHero_" + i,0);
					stone2.stoneLevel = storedInventory.getInteger("stone2LevelHero_" + i,0);
					stone2.price = storedInventory.getLong("stone2PriceHero_" + i,0);
					stone2.stoneIcon = storedInventory.getString("stone2IconHero_" + i,"");
					stone2.stoneIconSelect = storedInventory.getString("stone2IconSelectHero_" + i,"");
					stone3 = new menuStone();
					stone3.active = storedInventory.getBoolean("stone3ActiveHero_" + i,false);
					stone3.type = stoneType.fromInt(storedInventory.getInteger("stone3TypeHero_" + i,stoneType.ERROR.ordinal()));
					stone3.value = storedInventory.getLong("stone3ValueHero_" + i,0);
					stone3.stoneLevel = storedInventory.getInteger("stone3LevelHero_" + i,0);
					stone3.price = storedInventory.getLong("stone3PriceHero_" + i,0);
					stone3.stoneIcon = storedInventory.getString("stone3IconHero_" + i,"");
					stone3.stoneIconSelect = storedInventory.getString("stone3IconSelectHero_" + i,"");
					stone4 = new menuStone();
					stone4.active = storedInventory.getBoolean("stone4ActiveHero_" + i,false);
					stone4.type = stoneType.fromInt(storedInventory.getInteger("stone4TypeHero_" + i,stoneType.ERROR.ordinal()));
					stone4.value = storedInventory.getLong("stone4ValueHero_" + i,0);
					stone4.stoneLevel = storedInventory.getInteger("stone4LevelHero_" + i,0);
					stone4.price = storedInventory.getLong("stone4PriceHero_" + i,0);
					stone4.stoneIcon = storedInventory.getString("stone4IconHero_" + i,"");
					stone4.stoneIconSelect = storedInventory.getString("stone4IconSelectHero_" + i,"");
					if((armor != -1)&&
							(damage != -1)&&
							(live != -1)&&
							(lifePerHit != -1)&&
							(speed != -1)&&
							(extraGold != -1)&&
							(experience != -1)&&
							(power != -1)&&
							(attackSpeed != -1)&&
							(type != sourceType.ERROR)&&
							(!sourceIcon.equals("ERROR"))&&
							(!sourceIconSelect.equals("ERROR"))) {
						System.out.println("--------------------------Hero>" +targetId);
						addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold,
								experience, power, attackSpeed, type,stuffText, price, level, stoneNr,
								sourceIcon, sourceIconSelect, group, true, targetId,menuTargetsHeroAll,
								stone1,
								stone2,
								stone3,
								stone4);					
					}
				}				
			}catch (Exception x) {
				debugg.printErr("error loading non volatile values");
			}
		}
	}
	/**
	 * Same restore for one chest tab, reading Chest keys from startValueint up to
	 * startValueint+numOfTargets-1 into the shared chest list.
	 */
	private void addStoredItemsChest(int startValueint,int numOfTargets,Group group) {
		menuStone stone1;
		menuStone stone2;
		menuStone stone3;
		menuStone stone4;
		for (int i=startValueint;i< numOfTargets+startValueint;i++) {
			try {
				int targetId;
				long armor;
				long damage;
				long live;
				long lifePerHit;
				long speed;
				long extraGold;
				long experience;
				long power;
				long attackSpeed;
				sourceType type;
				long price;
				int level;
				int stoneNr;
				String stuffText;
				String sourceIcon;
				String sourceIconSelect;
				
				targetId = storedInventory.getInteger("targetIdChest_" + i, -1);
				if (targetId >= 0) {
					armor =storedInventory.getLong("armorChest_" + i, -1);
					damage =storedInventory.getLong("damageChest_" + i, -1);
					live =storedInventory.getLong("liveChest_" + i, -1);
					lifePerHit =storedInventory.getLong("lifePerHitChest_" + i, -1);
					speed =storedInventory.getLong("speedChest_" + i, -1);
					extraGold =storedInventory.getLong("extraGoldChest_" + i, -1);
					experience =storedInventory.getLong("experienceChest_" + i, -1);
					power =storedInventory.getLong("powerChest_" + i, -1);
					attackSpeed =storedInventory.getLong("attackSpeedChest_" + i, -1);
					type =sourceType.fromInt(storedInventory.getInteger("typeChest_" + i, -1));
					price =storedInventory.getLong("priceChest_" + i, -1);
					level =storedInventory.getInteger("levelChest_" + i, -1);
					stoneNr =storedInventory.getInteger("stoneNrChest_" + i,0);
					stuffText =storedInventory.getString("stuffTextChest_" + i,"");
					sourceIcon =storedInventory.getString("sourceIconChest_" + i,"ERROR");
					sourceIconSelect =storedInventory.getString("sourceIconSelectChest_" + i,"ERROR");
					
					stone1 = new menuStone();
					stone1.active = storedInventory.getBoolean("stone1ActiveChest_" + i,false);
					stone1.type = stoneType.fromInt(storedInventory.getInteger("stone1TypeChest_" + i,stoneType.ERROR.ordinal()));
					stone1.value = storedInventory.getLong("stone1ValueChest_" + i,0);
					stone1.stoneLevel = storedInventory.getInteger("stone1LevelChest_" + i,0);
					stone1.price = storedInventory.getLong("stone1PriceChest_" + i,0);
					stone1.stoneIcon = storedInventory.getString("stone1IconChest_" + i,"");
					stone1.stoneIconSelect = storedInventory.getString("stone1IconSelectChest_" + i,"");
					stone2 = new menuStone();
					stone2.active = storedInventory.getBoolean("stone2ActiveChest_" + i,false);
					stone2.type = stoneType.fromInt(storedInventory.getInteger("stone2TypeChest_" + i,stoneType.ERROR.ordinal()));
					stone2.value = storedInventory.getLong("stone2ValueChest_" + i,0);
					stone2.stoneLevel = storedInventory.getInteger("stone2LevelChest_" + i,0);
					stone2.price = storedInventory.getLong("stone2PriceChest_" + i,0);
					stone2.stoneIcon = storedInventory.getString("stone2IconChest_" + i,"");
					stone2.stoneIconSelect = storedInventory.getString("stone2IconSelectChest_" + i,"");
					stone3 = new menuStone();
					stone3.active = storedInventory.getBoolean("stone3ActiveChest_" + i,false);
					stone3.type = stoneType.fromInt(storedInventory.getInteger("stone3TypeChest_" + i,stoneType.ERROR.ordinal()));
					stone3.value = storedInventory.getLong("stone3ValueChest_" + i,0);
					stone3.stoneLevel = storedInventory.getInteger("stone3LevelChest_" + i,0);
					stone3.price = storedInventory.getLong("stone3PriceChest_" + i,0);
					stone3.stoneIcon = storedInventory.getString("stone3IconChest_" + i,"");
					stone3.stoneIconSelect = storedInventory.getString("stone3IconSelectChest_" + i,"");
					stone4 = new menuStone();
					stone4.active = storedInventory.getBoolean("stone4ActiveChest_" + i,false);
					stone4.type = stoneType.fromInt(storedInventory.getInteger("stone4TypeChest_" + i,stoneType.ERROR.ordinal()));
					stone4.value = storedInventory.getLong("stone4ValueChest_" + i,0);
					stone4.stoneLevel = storedInventory.getInteger("stone4LevelChest_" + i,0);
					stone4.price = storedInventory.getLong("stone4PriceChest_" + i,0);
					stone4.stoneIcon = storedInventory.getString("stone4IconChest_" + i,"");
					stone4.stoneIconSelect = storedInventory.getString("stone4IconSelectChest_" + i,"");
					if((armor != -1)&&
							(damage != -1)&&
							(live != -1)&&
							(lifePerHit != -1)&&
							(speed != -1)&&
							(extraGold != -1)&&
							(experience != -1)&&
							(power != -1)&&
							(attackSpeed != -1)&&
							(type != sourceType.ERROR)&&
							(!sourceIcon.equals("ERROR"))&&
							(!sourceIconSelect.equals("ERROR"))) {
						System.out.println("--------------------------Chest>" +targetId);
						addInventorySourceLocal(armor, damage, live, lifePerHit, speed, extraGold,
								experience, power, attackSpeed, type,stuffText, price, level, stoneNr,
								sourceIcon, sourceIconSelect, group, true, targetId,menuTargetsChest,
								stone1,
								stone2,
								stone3,
								stone4);					
					}
				}				
			}catch (Exception x) {
				debugg.printErr("error loading non volatile values");
			}
		}
	}
	/**
	 * Popup container from createPopupInfo; openPopup sets its bounds and shows it.
	 */
	private Group popupInfo=null;
	private Table tableSourcePopupInfo=null;
	private Table stoneSource1=null;
	private Table stoneSource2=null;
	private Table stoneSource3=null;
	private Table stoneSource4=null;
	/**
	 * Gold label built in create; every gold change rewrites its text.
	 */
	private Label textGold;
}
