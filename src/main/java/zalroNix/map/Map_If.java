/*
 * Callbacks a map reports to its owner: touch and move orders, enemy hits, deaths and auras, chest
 * opening and item pickup. itemGetCb matches Item_If's signature, so one implementer can serve
 * both.
 */
package zalroNix.map;

import zalroNix.control.InventoryStruct;
import zalroNix.enemy.EnemyAi;

public interface Map_If
{
	public boolean touchReturnMethodCb(String orderName);
	public boolean moveReturnMethodCb(String orderName);
	public void enemyHitMethodCb(int attackDamage, EnemyAi.damagePart attackPart);
	public void enemyDieMethodCb(float posX, float posY, String enemyId, int enemyXp);
	public void enemyAuraReduceSpeed(int effectivity, int durationSeconds);
	public void enemyAuraReduceAttackSpeed(int effectivity, int durationSeconds);
	public void chestOpenCb(String chestId, boolean firstTime);
	public boolean chestOpenStartCb(String chestId);
	public boolean itemGetCb(InventoryStruct itemValues);
}
