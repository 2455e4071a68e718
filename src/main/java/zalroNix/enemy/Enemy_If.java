package zalroNix.enemy;

/**
 * Callbacks the enemy code needs from its owner: map blocking, hit and death reports, aura effects
 * on the hero and the game clock. hitMethodCb uses EnemyAi.damagePart, so this interface depends
 * on EnemyAi.
 */
public interface Enemy_If {

	/**
	 * public method reports if the map is blocked at the given position
	 * 
	 * @param x,
	 *            x-position
	 * @param y,
	 *            y-position
	 */
	public boolean getMapBlocked(float x, float y);

	/**
	 * public method reports to Main class if hero is hit from enemy
	 * 
	 * @param hitPower,
	 *            hit-power of enemy
	 * @param demagePart,
	 *            damage part of the hit
	 */
	public void hitMethodCb(int hitPower, EnemyAi.damagePart demagePart);

	/**
	 * public method to reduce speed of hero when hit to enemy aura
	 * 
	 * @param value,
	 *            amount of speed reduction
	 * @param time,
	 *            duration of speed reduction
	 */
	public void auraReduceSpeed(int value, int time);
	
	/**
	 * public method to reduce attack speed of hero when hit to enemy aura
	 * 
	 * @param value,
	 *            amount of attack speed reduction
	 * @param time,
	 *            duration of attack speed reduction
	 */
	public void auraReduceAttackSpeed(int value, int time);	

	/**
	 * public method reports to Main class if enemy died
	 * 
	 * @param x,
	 *            x-position of enemy
	 * @param y,
	 *            y-position of enemy
	 * @param enemyId,
	 *            id of enemy
	 * @param enemyXp,
	 *            xp of enemy
	 */
	public void dieMethodCb(float x, float y, String enemyId, int enemyXp);

	/**
	 * public method returns the elapsed time
	 */
	public float getElapsedTime();

}
