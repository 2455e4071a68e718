/*
 * Callback asked when an item is clicked; returning true makes Item drop it.
 */
package zalroNix.item;

import zalroNix.control.InventoryStruct;

public interface Item_If
{
	public boolean itemGetCb(InventoryStruct itemValues);
}
