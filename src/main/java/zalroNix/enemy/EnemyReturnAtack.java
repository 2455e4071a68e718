package zalroNix.enemy;

import com.badlogic.gdx.math.Rectangle;

/** class for the return parameter of enemy attack method */
public class EnemyReturnAtack {
	/** bool value if enemy is still alive */
	public boolean enemyAlive_t;
	
	/** x position of enemy relative to hero */
	public float enemyPosToHeroX_t;
	
	/** y position of enemy relative to hero */
	public float enemyPosToHeroY_t;	
	
	/** collision area of enemy */
	public Rectangle enemyCollisionArea_t;
	
	/**
	 * Package-private, so only zalroNix.enemy can build one; the rectangle reference is stored as
	 * passed, not copied.
	 */
	EnemyReturnAtack(boolean enemyAlive, float enemyPosToHeroX, float enemyPosToHeroY, Rectangle enemyCollisionArea) {
		enemyAlive_t = enemyAlive;
		enemyPosToHeroX_t = enemyPosToHeroX;
		enemyPosToHeroY_t = enemyPosToHeroY;
		enemyCollisionArea_t = enemyCollisionArea;
	}
	
}
