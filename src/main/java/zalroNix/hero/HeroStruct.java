/*
 * Holds hero settings as public mutable fields that callers set and read directly, with no checks.
 * They cover position, movement speed, detection size, a damage range, and sprite-sheet settings
 * for the stand, walk, attack, die, been-hit and idle actions. Each action has a frame grid, an
 * fps value and one path for each of eight compass directions. The class's only behaviour is three
 * getters that query Gdx.graphics, so they work only while the libGDX application is running.
 */
package zalroNix.hero;

import com.badlogic.gdx.Gdx;

public class HeroStruct {
	public float heroPosX;
    
	public float heroPosY;
    
	public float heroMovementSpeed;
    
	public float heroDetectionSize;
    
	public int minHeroDamage;
	
	public int maxHeroDamage;
	
	/******************************************************/
		/** sprite sheet size */
	public int spriteSheetSizeX;
	public int spriteSheetSizeY;

	/** strings for stand of sprite sheets */
	public int spriteSheetStandNumX;
	public int spriteSheetStandNumY;	
	public int spriteSheetStandFps;
	public String spriteSheetStand_N;
	public String spriteSheetStand_NE;
	public String spriteSheetStand_E;
	public String spriteSheetStand_SE;
	public String spriteSheetStand_S;
	public String spriteSheetStand_SW;
	public String spriteSheetStand_W;
	public String spriteSheetStand_NW;
	
	/** strings for walk of sprite sheets */
	public int spriteSheetWalkNumX;
	public int spriteSheetWalkNumY;
	public int spriteSheetWalkFps;
	public String spriteSheetWalk_N;
	public String spriteSheetWalk_NE;
	public String spriteSheetWalk_E;
	public String spriteSheetWalk_SE;
	public String spriteSheetWalk_S;
	public String spriteSheetWalk_SW;
	public String spriteSheetWalk_W;
	public String spriteSheetWalk_NW;	
	
	/** strings for attack of sprite sheets */
	public int spriteSheetAttackNumX;
	public int spriteSheetAttackNumY;
	public int spriteSheetAttackFps;
	public int spriteSheetAttackActionNum;
	public String spriteSheetAttack_N;
	public String spriteSheetAttack_NE;
	public String spriteSheetAttack_E;
	public String spriteSheetAttack_SE;
	public String spriteSheetAttack_S;
	public String spriteSheetAttack_SW;
	public String spriteSheetAttack_W;
	public String spriteSheetAttack_NW;	
	
	/** strings for die of sprite sheets */
	public int spriteSheetDieNumX;
	public int spriteSheetDieNumY;
	public int spriteSheetDieFps;
	public String spriteSheetDie_N;
	public String spriteSheetDie_NE;
	public String spriteSheetDie_E;
	public String spriteSheetDie_SE;
	public String spriteSheetDie_S;
	public String spriteSheetDie_SW;
	public String spriteSheetDie_W;
	public String spriteSheetDie_NW;	
	
	/** strings for been hit of sprite sheets */
	public int spriteSheetBeenHitNumX;
	public int spriteSheetBeenHitNumY;
	public int spriteSheetBeenHitFps;
	public String spriteSheetBeenHit_N;
	public String spriteSheetBeenHit_NE;
	public String spriteSheetBeenHit_E;
	public String spriteSheetBeenHit_SE;
	public String spriteSheetBeenHit_S;
	public String spriteSheetBeenHit_SW;
	public String spriteSheetBeenHit_W;
	public String spriteSheetBeenHit_NW;	
	
	/** strings for idle of sprite sheets */
	public int spriteSheetIdleNumX;
	public int spriteSheetIdleNumY;
	public int spriteSheetIdleFps;
	public String spriteSheetIdle_N;
	public String spriteSheetIdle_NE;
	public String spriteSheetIdle_E;
	public String spriteSheetIdle_SE;
	public String spriteSheetIdle_S;
	public String spriteSheetIdle_SW;
	public String spriteSheetIdle_W;
	public String spriteSheetIdle_NW;	
	/*****************************************************/	
	
	public int getScreenWidth() {
		// The width is read again on every call, so it follows the current window size instead of
		// a stored value.
		return Gdx.graphics.getWidth();
	};
	
	/**
	 * Like the width getter, this reads the current height on every call.
	 */
	public int getScreenHeight() {
		return Gdx.graphics.getHeight();
	};
	
	/**
	 * The factor is unitScale divided by the current screen width; for example, 800 on a
	 * 1600-pixel-wide screen gives 0.5. Because it uses the width alone, the screen height has no
	 * effect, and a width of 0 would give infinity or NaN as float division.
	 */
	public float getZoomFactor(float unitScale) {
		return unitScale/Gdx.graphics.getWidth();
	};	
}
