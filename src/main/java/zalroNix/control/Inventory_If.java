package zalroNix.control;

/**
 * Implemented by the caller. The inventory uses it to query hero level, stone values and prices,
 * and to report errors, changes and purchases.
 */
public interface Inventory_If
{
    /**
     * give selected item, to display by inventory
     */
    enum selectedWeapon
    {
        /**
         * NONE means no weapon is selected.
         */
        NONE,
        AXE,
        SWORD
    }

    /**
     * to return error when 2 stones failed to merge with error
     */
    enum mergeStoneError
    {
        /*they are not same*/
        NOT_EQUALS,
        /*already to maximum*/
        MAX_LEVEL,
        /*not enough of this stone*/
        NOT_ENOUGH_MANY,
    }

    /**
     * get hero level
     *
     * @return hero level
     */
    int getHeroLevel();

    /**
     * inform when level of item is too high according to hero level
     *
     * @param levelHigh error level
     */
    void itemLevelTooHigh(int levelHigh);

    /**
     * inventory have some error to merge 2 stones
     *
     * @param error give error type
     */
    void errorMergeStone(mergeStoneError error);

    /**
     * get selected item values to display, by copy to avoid modify
     *
     * @param level of item
     * @param type of item
     * @return item values copy (in copy to avoid modify)
     */
    InventoryStone.newStoneValues getNewStoneValue(int level, InventoryMenu.stoneType type);

    /**
     * get stone price in function of level
     *
     * @param level level of stone
     * @return price for this stone
     */
    int getStonePrice(int level);

    /**
     * inventory changed, according to selected item type display values and allow you to chose what to do
     *
     * @param source selected item type
     * @param weapon weapon selected
     * @param initValue first time you detected inventory changed
     */
    void inventoryChangedCb(InventoryMenu.valuesSource source, selectedWeapon weapon, boolean initValue);

    /**
     * not enough gold to buy an item
     */
    void buyItemNotEnoughGoldCb();

    /**
     * return true if successfully buy live drink
     *
     * @param cost of drink
     * @return true if successfully buy it (enough gold, etc)
     */
    boolean liveDrinkBuyCb(int cost);
}
