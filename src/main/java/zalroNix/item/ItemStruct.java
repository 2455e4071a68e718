/*
 * Plain data holder whose values itemAdd in Item copies into its own record; Item divides the
 * sizes by its zoom factor.
 */
package zalroNix.item;

import zalroNix.control.InventoryStruct;

public class ItemStruct
{
	public String itemSpriteSheet;
	public int itemSpriteSheetNumX;
	public int itemSpriteSheetNumY;
	public int itemSpriteSheetFps;
	public int itemSpriteSheetSizeX;
	public int itemSpriteSheetSizeY;
	public float itemPosX;
	public float itemPosY;
	public int itemDetectSizeX;
	public int itemDetectSizeY;
	public InventoryStruct itemValues;
}
