/*
 * Runs the library's RPG example in a window and drives its inventory as a player would, with
 * clicks on named actors, presses on buttons found by label text, and drags made from raw touch
 * events. Each test starts from cleared preferences with a set amount of gold and a chosen view,
 * and fills the grid through addInventorySource. The example's callbacks are overridden to record
 * what they report as short strings in calls, so tests can check what was reported and in what
 * order. Slots are reached through the inventory's target lists: menuTargetsAll for the grid, and
 * one list each for the hero, chest, shop and stone views.
 */
package zalroNix.control;

import static com.solbenia.switchcarsracing.GameWindow.click;
import static com.solbenia.switchcarsracing.GameWindow.find;
import static com.solbenia.switchcarsracing.GameWindow.frames;
import static com.solbenia.switchcarsracing.GameWindow.label;
import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static com.solbenia.switchcarsracing.GameWindow.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solbenia.switchcarsracing.GameWindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalroNix.example.RpgExample;

/** The zalroNix inventory as the library example builds it, driven by touches and drags. */
class InventoryTest {
	/**
	 * Callbacks add to this list inside run blocks while the test reads it, so it is a
	 * copy-on-write list; tests clear it before checks that need only new entries.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<>();

	static final RpgExample example = new RpgExample() {
		@Override
		public void itemLevelTooHigh(int levelHigh) {
			calls.add("level " + levelHigh);
		}

		@Override
		public void errorMergeStone(mergeStoneError error) {
			calls.add("merge " + error);
		}

		@Override
		public void inventoryChangedCb(InventoryMenu.valuesSource source, selectedWeapon weapon, boolean initValue) {
			// The damage and armor totals and the selected weapon are recorded, then the example
			// handles the change as usual.
			calls.add("hero damage " + source.damage + " armor " + source.armor + " " + weapon);
			super.inventoryChangedCb(source, weapon, initValue);
		}

		@Override
		public void buyItemNotEnoughGoldCb() {
			calls.add("poor");
		}

		@Override
		public boolean liveDrinkBuyCb(int cost) {
			calls.add("drink " + cost);
			// The example still decides whether the drink is bought; the string only records the
			// argument.
			return super.liveDrinkBuyCb(cost);
		}
	};

	@BeforeAll
	static void window() throws Exception {
		GameWindow.start(example);
	}

	static Inventory inventory() {
		return example.inventory;
	}

	/** a new start of the example with this gold stored and the inventory in that view */
	static void newInventory(long gold, Inventory.inventoryType view) throws Exception {
		run(() -> {
			// Clearing the example's preferences drops any inventory an earlier test stored,
			// before the gold is put in and written with flush.
			Gdx.app.getPreferences("MyInventory").clear();
			Gdx.app.getPreferences("MyInventory").putLong("heroGold", gold).flush();
			// create builds the example again from those preferences; the view is then chosen and
			// the screen shown.
			example.create();
			example.inventory.setInventoryType(view);
			example.inventoryScreen.setVisible(true);
		});
		// A tenth of a second of frames lets the new screen settle, and the calls made while it
		// was built are then dropped.
		frames(0.1f);
		calls.clear();
	}

	/** adds to the grid as a picked up item would be */
	static void give(InventoryMenu.sourceType type, long damage, long power, long live, int level, int stones, String icon) throws Exception {
		// addInventorySource takes its arguments in another order than give: damage second, live
		// third and power eighth. The price is fixed at 100, and the select icon is the icon name
		// plus Select.
		run(() -> inventory().addInventorySource(0, damage, live, 0, 0, 0, 0, power, 0, type, 100, level, stones, icon, icon + "Select"));
	}

	static Actor grid(int slot) {
		return inventory().menuTargetsAll.get(slot).mSource.imageButton;
	}

	static InventoryMenu.menuSource inSlot(List<InventoryMenu.menuTargets> targets, int slot) {
		return targets.get(slot).mSource;
	}

	static Vector2 screen(Actor actor) {
		// The actor's center in screen coordinates, which is what the input processor's touch
		// methods take.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		return actor.getStage().stageToScreenCoordinates(point);
	}

	/** a finger drags the item onto the target, slow enough for the drop to count */
	static void drag(Actor item, Actor target) throws Exception {
		Vector2 from = onGl(() -> screen(item));
		Vector2 to = onGl(() -> screen(target));
		InputProcessor[] input = new InputProcessor[1];
		run(() -> {
			input[0] = Gdx.input.getInputProcessor();
			// Pressing and then moving 20 pixels starts the drag; the 400 ms sleep keeps the drag
			// going long enough before it moves onto the target.
			input[0].touchDown((int) from.x, (int) from.y, 0, 0);
			input[0].touchDragged((int) from.x + 20, (int) from.y + 20, 0);
		});
		Thread.sleep(400);
		run(() -> input[0].touchDragged((int) to.x, (int) to.y, 0));
		// The release happens over the target, and the frames after it let the drop be handled.
		run(() -> input[0].touchUp((int) to.x, (int) to.y, 0, 0));
		frames(0.1f);
	}

	/** a layout that shows the hero's items beside the other views, above the loot chest */
	static void heroItemsBeside() throws Exception {
		run(() -> {
			inventory().groupInventoryHero.setVisible(true);
			// The hero panel is shown at 40 % across and 35 % up the window, so its slots can be
			// reached while another view is open.
			inventory().groupInventoryHero.setPosition(Gdx.graphics.getWidth() * 0.4f, Gdx.graphics.getHeight() * 0.35f);
		});
	}

	/** a touch outside closes the item popup */
	static void touchOutside() throws Exception {
		run(() -> {
			// A touch at 5, 5, near the window's corner.
			Gdx.input.getInputProcessor().touchDown(5, 5, 0, 0);
			Gdx.input.getInputProcessor().touchUp(5, 5, 0, 0);
		});
	}

	static void press(String buttonText) throws Exception {
		// A button is found through its label text; the click goes to the label's parent, which is
		// the button.
		run(() -> click(label(buttonText).getParent()));
	}

	@Test
	void draggingOntoAHeroSlotEquipsWithinTheHeroLevel() throws Exception {
		newInventory(1000, Inventory.inventoryType.INVENTORY);
		// The sword has level 2 and the shield level 5, against a hero of level 3.
		give(InventoryMenu.sourceType.WEAPON_SWORD, 8, 0, 0, 2, 2, "sword");
		give(InventoryMenu.sourceType.SHIELD, 0, 0, 0, 5, 0, "shield");
		calls.clear();
		// Hero slot 8 takes the sword, and the hero report then shows its damage 8 with the sword
		// as weapon.
		drag(grid(0), inventory().menuTargetsHeroAll.get(8).image);
		assertEquals("sword", inSlot(inventory().menuTargetsHeroAll, 8).sourceIcon);
		assertNull(inventory().menuTargetsAll.get(0).mSource);
		assertEquals(List.of("hero damage 8 armor 0 SWORD"), calls);
		calls.clear();
		// The shield is refused through itemLevelTooHigh and goes back to grid slot 1.
		drag(grid(1), inventory().menuTargetsHeroAll.get(0).image);
		assertEquals(List.of("level 5"), calls, "the shield is above the hero's level 3");
		assertNull(inSlot(inventory().menuTargetsHeroAll, 0));
		assertEquals("shield", inSlot(inventory().menuTargetsAll, 1).sourceIcon, "back in its slot");
	}

	@Test
	void theShopSellsForGoldAndBuysBackAtSeventyPercent() throws Exception {
		newInventory(1000, Inventory.inventoryType.SHOP_ONE);
		run(() -> click("sword"));
		press("Buy");
		// Buying the sword for 300 takes 1000 down to 700; it fills grid slot 0 with a resale
		// price of 70 % of 300, which is 210.
		assertNotNull(onGl(() -> label("GOLD : 700")));
		assertEquals("sword", inSlot(inventory().menuTargetsAll, 0).sourceIcon);
		assertEquals(210, inSlot(inventory().menuTargetsAll, 0).price, "resale price 70 %");
		assertTrue(onGl(() -> find("sword").size() == 1), "gone from the shop");

		run(() -> click("ring"));
		press("Buy");
		assertEquals("poor", calls.get(calls.size() - 1), "the ring costs 5000");
		// The refused purchase leaves its popup open, so a touch outside closes it before the next
		// item is picked.
		touchOutside();

		run(() -> click("drink"));
		press("Buy");
		assertTrue(calls.contains("drink 3"));
		// The drink reports through liveDrinkBuyCb, and gold goes from 700 to 650.
		assertNotNull(onGl(() -> label("GOLD : 650")));

		run(() -> click(grid(0)));
		press("Sell");
		// Selling the sword adds back its 210, so 650 + 210 = 860, and grid slot 0 is empty again.
		assertNotNull(onGl(() -> label("GOLD : 860")));
		assertNull(inventory().menuTargetsAll.get(0).mSource);
	}

	/** fills the grid; the sword bought then finds no room and costs nothing */
	static void buySwordWithAFullGrid() throws Exception {
		// 25 rings take every grid slot, as aFullGridTakesNoMoreItems checks. The sword then
		// cannot be placed, so gold stays at 1000.
		for (int item = 0; item < 25; item++) {
			give(InventoryMenu.sourceType.RING, 0, 0, 0, 1, 0, "ring");
		}
		run(() -> click("sword"));
		press("Buy");
		assertNotNull(onGl(() -> label("GOLD : 1000")));
		touchOutside();
	}

	@Test
	void aShopItemWithNoRoomInTheGridCostsNoGold() throws Exception {
		newInventory(1000, Inventory.inventoryType.SHOP_ONE);
		buySwordWithAFullGrid();
		assertTrue(onGl(() -> find("sword").size() == 1), "still in the shop");

		// a chest made before the shop: its handler serves the shared popup
		run(() -> {
			example.inventoryScreen.setVisible(false);
			example.inventoryScreen = example.gameControl.createGroup(0, 0, 100, 100, 0, 0, null);
			example.inventory = new Inventory(example.gameControl, example, false, 1000);
			inventory().create(30, 100, 10, 10, 5, 5, "popupGray", "popupFore", "buttonDown", "button", "slot", example.inventoryScreen);
			inventory().chestOne(50, 100, 25, 35, "Loot", "slot", example.inventoryScreen, "popupGray", "popupFore", 2.5f, "button", "buttonDown");
			inventory().shopOne(0, 50, 40, 80, "Shop", 4, 5, "slot", example.inventoryScreen, "popupGray", "popupFore", 2.5f,
					"button", "buttonDown", "scrollBack", "knob");
			// The rebuilt shop holds only a sword at 300 and a drink at 50, and the shop view is
			// chosen last.
			inventory().addInvShopOne(0, 8, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.WEAPON_SWORD, 300, 2, 2, 0, "sword", "swordSelect");
			inventory().addInvShopOne(0, 0, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.LIVE_DRINK, 50, 0, 0, 3, "drink", "drinkSelect");
			inventory().setInventoryType(Inventory.inventoryType.SHOP_ONE);
		});
		// The full grid blocks the sword in the rebuilt inventory too, and the sword costs
		// nothing.
		buySwordWithAFullGrid();
		run(() -> click("drink"));
		press("Buy");
		assertTrue(calls.contains("drink 3"));
		// A drink is bought even with the grid full, 1000 - 50 = 950, and the shop keeps showing
		// it.
		assertNotNull(onGl(() -> label("GOLD : 950")));
		assertTrue(onGl(() -> find("drink").size() == 1), "drinks stay in the shop");
	}

	@Test
	void anItemLeavesTheChestSlotItIsEquippedFrom() throws Exception {
		newInventory(0, Inventory.inventoryType.CHEST);
		give(InventoryMenu.sourceType.RING, 0, 0, 0, 1, 0, "ring");
		// The ring goes from the grid into chest slot 0 first, so the equip drag below starts in
		// the chest.
		drag(grid(0), inventory().menuTargetsChest.get(0).image);
		heroItemsBeside();
		drag(inSlot(inventory().menuTargetsChest, 0).imageButton, inventory().menuTargetsHeroAll.get(2).image);
		assertEquals("ring", inSlot(inventory().menuTargetsHeroAll, 2).sourceIcon);
		// Equipping the ring has to empty the chest slot it came from.
		assertNull(inSlot(inventory().menuTargetsChest, 0));
	}

	@Test
	void sellingAnEquippedItemTakesItsValuesFromTheHero() throws Exception {
		newInventory(0, Inventory.inventoryType.INVENTORY);
		give(InventoryMenu.sourceType.WEAPON_SWORD, 8, 0, 0, 2, 2, "sword");
		// The sword is equipped in the inventory view, then the view switches to the shop, where
		// the hero panel is made reachable.
		drag(grid(0), inventory().menuTargetsHeroAll.get(8).image);
		run(() -> {
			inventory().setInventoryType(Inventory.inventoryType.SHOP_ONE);
		});
		heroItemsBeside();
		calls.clear();
		run(() -> click(inSlot(inventory().menuTargetsHeroAll, 8).imageButton));
		press("Sell");
		assertNull(inSlot(inventory().menuTargetsHeroAll, 8));
		// After the sale, the last hero report shows no damage or armor left from the sword; calls
		// is printed if the check fails.
		assertTrue(calls.get(calls.size() - 1).startsWith("hero damage 0 armor 0"), calls.toString());
	}

	@Test
	void theStorageChestKeepsItemsInItsTabs() throws Exception {
		newInventory(0, Inventory.inventoryType.CHEST);
		give(InventoryMenu.sourceType.RING, 0, 0, 0, 1, 0, "ring");
		drag(grid(0), inventory().menuTargetsChest.get(0).image);
		assertEquals("ring", inSlot(inventory().menuTargetsChest, 0).sourceIcon);
		// Tab 2 hides the group that holds tab 1's slots; going back shows it again, with the ring
		// still in slot 0.
		press("Tab 2");
		assertFalse(onGl(() -> inventory().menuTargetsChest.get(0).image.getParent().isVisible()), "tab 1 hidden");
		press("Tab 1");
		assertTrue(onGl(() -> inventory().menuTargetsChest.get(0).image.getParent().isVisible()));
		assertEquals("ring", inSlot(inventory().menuTargetsChest, 0).sourceIcon);
	}

	@Test
	void theLootChestGivesOneOrAll() throws Exception {
		newInventory(0, Inventory.inventoryType.INVENTORY);
		// Get takes the selected stone into grid slot 0, and Get all puts the chest's other three
		// items into slots 1 to 3.
		run(() -> click("stoneLive"));
		press("Get");
		assertEquals("stoneLive", inSlot(inventory().menuTargetsAll, 0).sourceIcon);
		press("Get all");
		for (int slot = 1; slot < 4; slot++) {
			assertNotNull(inSlot(inventory().menuTargetsAll, slot));
		}
		assertTrue(onGl(() -> find("stonePower").size() == 2 && find("ring").size() == 1), "all in the grid now");
	}

	@Test
	void twoEqualStonesMergeForGold() throws Exception {
		// 120 gold is enough for one level 2 merge at 100, but not for the level 3 merge at 150.
		newInventory(120, Inventory.inventoryType.STONE_COMBINE);
		give(InventoryMenu.sourceType.STONE, 0, 10, 0, 1, 0, "stonePower");
		give(InventoryMenu.sourceType.STONE, 0, 10, 0, 1, 0, "stonePower");
		// The power stone and the live stone are both level 1 but not equal, so the first merge
		// reports NOT_EQUALS.
		give(InventoryMenu.sourceType.STONE, 0, 0, 20, 1, 0, "stoneLive");
		drag(grid(0), inventory().menuTargetsStoneCombine.get(0).image);
		drag(grid(2), inventory().menuTargetsStoneCombine.get(1).image);
		press("Merge");
		assertEquals(List.of("merge NOT_EQUALS"), calls.subList(calls.size() - 1, calls.size()));
		// The live stone goes back to grid slot 2, and the second power stone takes its place.
		drag(inSlot(inventory().menuTargetsStoneCombine, 1).imageButton, inventory().menuTargetsAll.get(2).image);
		drag(grid(1), inventory().menuTargetsStoneCombine.get(1).image);
		assertNotNull(onGl(() -> label("Price : 100")), "getStonePrice of level 2");
		press("Merge");
		// Merging the two equal stones leaves one level 2 stone with power 10 + 10 = 20 in combine
		// slot 0, empties slot 1, and costs 100 gold: 120 - 100 = 20.
		InventoryMenu.menuSource merged = inSlot(inventory().menuTargetsStoneCombine, 0);
		assertEquals(20, merged.mValue.power);
		assertEquals(2, merged.itemLevel);
		assertNull(inSlot(inventory().menuTargetsStoneCombine, 1));
		assertNotNull(onGl(() -> label("GOLD : 20")));
		// The new stone lands in grid slot 0, which the first drag emptied, and is put beside the
		// merged stone.
		give(InventoryMenu.sourceType.STONE, 0, 10, 0, 1, 0, "stonePower");
		drag(grid(0), inventory().menuTargetsStoneCombine.get(1).image);
		press("Merge");
		assertEquals("merge NOT_ENOUGH_MANY", calls.get(calls.size() - 1), "150 gold for level 3");
		give(InventoryMenu.sourceType.STONE, 0, 10, 0, 3, 0, "stonePower");
		drag(grid(0), inventory().menuTargetsStoneCombine.get(2).image);
		press("Merge");
		assertEquals("merge MAX_LEVEL", calls.get(calls.size() - 1), "level 6 is past the example's 4");
	}

	@Test
	void aStoneGoesIntoAnItemAndComesOutAgain() throws Exception {
		newInventory(0, Inventory.inventoryType.STONE_ADD);
		give(InventoryMenu.sourceType.WEAPON_SWORD, 8, 0, 0, 2, 2, "sword");
		give(InventoryMenu.sourceType.STONE, 0, 10, 0, 1, 0, "stonePower");
		// The sword's menuSource is kept so its stone can be checked after the sword moves between
		// views.
		InventoryMenu.menuSource sword = inSlot(inventory().menuTargetsAll, 0);
		drag(grid(0), inventory().menuTargetsStoneAdd.get(0).image);
		drag(grid(1), inventory().menuTargetsStoneAdd.get(1).image);
		// Add puts the stone's power into the sword's first stone socket and empties the stone
		// slot.
		press("Add");
		assertTrue(sword.stone1.active);
		assertEquals(InventoryMenu.stoneType.POWER, sword.stone1.type);
		assertEquals(10, sword.stone1.value);
		assertNull(inSlot(inventory().menuTargetsStoneAdd, 1), "the stone is in the sword now");
		// The sword goes back to grid slot 0 before the view switch, then into the remove view.
		drag(sword.imageButton, inventory().menuTargetsAll.get(0).image);
		run(() -> inventory().setInventoryType(Inventory.inventoryType.STONE_REMOVE));
		drag(sword.imageButton, inventory().menuTargetsStoneRemove.get(0).image);
		press("Remove");
		assertFalse(sword.stone1.active);
		// Removing returns the stone to the grid as a STONE with power 10, in slot 0, which the
		// sword has left.
		assertEquals(InventoryMenu.sourceType.STONE, inSlot(inventory().menuTargetsAll, 0).type);
		assertEquals(10, inSlot(inventory().menuTargetsAll, 0).mValue.power);
	}

	@Test
	void theInventoryIsSavedAndReadBack() throws Exception {
		newInventory(500, Inventory.inventoryType.INVENTORY);
		give(InventoryMenu.sourceType.WEAPON_SWORD, 8, 0, 0, 2, 2, "sword");
		give(InventoryMenu.sourceType.RING, 0, 0, 0, 1, 0, "ring");
		drag(grid(0), inventory().menuTargetsHeroAll.get(8).image);
		run(() -> {
			// Storing writes the inventory to the preferences and create reads it back;
			// newInventory is not called, so the stored state is not cleared.
			example.inventory.storeInventoryValues();
			example.create();
			example.inventoryScreen.setVisible(true);
		});
		// The ring is still in slot 1 although slot 0 emptied when the sword was equipped, so slot
		// positions come back as stored.
		assertEquals("ring", inSlot(inventory().menuTargetsAll, 1).sourceIcon);
		assertEquals("sword", inSlot(inventory().menuTargetsHeroAll, 8).sourceIcon);
		assertEquals(8, inSlot(inventory().menuTargetsHeroAll, 8).mValue.damage);
		assertNotNull(onGl(() -> label("GOLD : 500")));
	}

	@Test
	void aFullGridTakesNoMoreItems() throws Exception {
		newInventory(0, Inventory.inventoryType.INVENTORY);
		for (int item = 0; item < 25; item++) {
			give(InventoryMenu.sourceType.RING, 0, 0, 0, 1, 0, "ring");
		}
		// With all 25 slots taken, addInventorySource returns false for a 26th item.
		assertFalse(onGl(() -> inventory().addInventorySource(0, 0, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.RING, 1, 1, 0, "ring", "ringSelect")));
	}
}
