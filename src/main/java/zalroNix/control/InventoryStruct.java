/*
 * Plain data holder for one inventory entry: public stat fields, source type, price, level, stone
 * count and names, with no behaviour.
 */
package zalroNix.control;

public class InventoryStruct
{
    public long armor;
    public long damage;
    public long live;
    public long lifePerHit;
    public long speed;
    public long extraGold;
    public long experience;
    public long power;
    public long attackSpeed;
    public InventoryMenu.sourceType type;
    public long price;
    public int level;
    public int numStones;
    public String name;
    public String nameSelect;
}
