package zalroNix.enemy;

/**
 * Plain holder of one enemy type's settings. All fields are public and mutable, and only the id is
 * set on construction, so every other field stays 0, false or null until a caller fills it in.
 */
public class EnemyAiStruct {
    
    /**
     * Only the id is required up front; the remaining fields must be assigned before the enemy is
     * used.
     */
    public EnemyAiStruct(String enemyId_t) {         
        enemyId = enemyId_t;
    }

    
    /** id of enemy */       
    public String enemyId;
    
    /** active status of enemy */
    public boolean enemyActive;

    /** xp given when the enemy dies */
    public int dieXp;
    
    /** start position of enemy X */
    public int startPosX;
    
    /** start position of enemy Y */
    public int startPosY;
    
    /** detection area */
    public int detectArea;
	
	/** attack area  */
	public int attackArea;    
	
	/** attack range */
	public int attackRange;      
	
	/** collision area */
	public int collisionArea;	
    
	/** sprite sheet size X */
	public int spriteSheetSizeX;
    
    /** sprite sheet size Y */
    public int spriteSheetSizeY;
   
    /** speed of enemy */
    public float speed;
    
    /** dodge area (max)*/
    public int dodgeMaxSize;
	
	/** dodge step size */
	public int dodgeStepSize;
    
    /** maximum damage the enemy deal */
    public int maxEnemyDamage;
    
    /** minimum damage the enemy deal */
    public int minEnemyDamage;
    
    /** live per hit*/
    public float livePerHit;
	
	/** live per second*/
	public float livePerSecond;
    
	/** enemy level */
	public String enemyLevel;
	
	/** enemy level scale */
	public float enemyLevelScale;
	/*************************************************************************/
	/** parameter for drawing the live bar *********************************/
	public float liveWidth;
	public float liveHeight;
	/**
	 * Full value shown by the live bar; together with liveWidth, liveHeight and liveDistanceCenter
	 * it belongs to drawing the bar only.
	 */
	public float liveMaxValue;
	public float liveDistanceCenter;
	/*************************************************************************/	
	
	/******************************************************/
	/** strings for stand of sprite sheets */
	public String spriteSheetStand_N;
	/**
	 * The eight suffixes are compass facings, N round to NW, one sheet name per facing; walk,
	 * attack, die, appear and disappear use the same layout.
	 */
	public String spriteSheetStand_NE;
	public String spriteSheetStand_E;
	public String spriteSheetStand_SE;
	public String spriteSheetStand_S;
	public String spriteSheetStand_SW;
	public String spriteSheetStand_W;
	public String spriteSheetStand_NW;
	/** number of pictures in sprite sheet for stand */
	public int spriteSheetStandNumX;
	/**
	 * X counts columns and Y counts rows of equally sized frames, so a sheet holds NumX * NumY
	 * frames, e.g. 8 by 2 gives 16.
	 */
	public int spriteSheetStandNumY;
	/** frames per seconds */
	public int spriteSheetStandFps;
	/*****************************************************/
	
	/******************************************************/
	/** strings for walk of sprite sheets */
	public String spriteSheetWalk_N;
	public String spriteSheetWalk_NE;
	public String spriteSheetWalk_E;
	public String spriteSheetWalk_SE;
	public String spriteSheetWalk_S;
	public String spriteSheetWalk_SW;
	public String spriteSheetWalk_W;
	public String spriteSheetWalk_NW;
	/** number of pictures in sprite sheet for walking */
	public int spriteSheetWalkNumX;
	/**
	 * Frame counts here are separate from spriteSheetSizeX and spriteSheetSizeY, which give one
	 * size for every sheet of this enemy.
	 */
	public int spriteSheetWalkNumY;
	/** frames per seconds */
	public int spriteSheetWalkFps;
	/*****************************************************/
	
	/*****************************************************/
	/** strings for attack of sprite sheets */
	public String spriteSheetAttack_N;
	public String spriteSheetAttack_NE;
	public String spriteSheetAttack_E;
	public String spriteSheetAttack_SE;
	public String spriteSheetAttack_S;
	public String spriteSheetAttack_SW;
	public String spriteSheetAttack_W;
	public String spriteSheetAttack_NW;
	/** number of pictures in sprite sheet for attack */
	public int spriteSheetAttackNumX;
	public int spriteSheetAttackNumY;
	/** frames per seconds */
	public int spriteSheetAttackFps;
	/** action number when enemies hit the hero*/
	public int spriteSheetAttackActionNum;
	/****************************************************/
	
	/***************************************************/
	/** strings for die of sprite sheets */
	public String spriteSheetDie_N;
	public String spriteSheetDie_NE;
	public String spriteSheetDie_E;
	public String spriteSheetDie_SE;
	public String spriteSheetDie_S;
	public String spriteSheetDie_SW;
	public String spriteSheetDie_W;
	public String spriteSheetDie_NW;
	/** number of pictures in sprite sheet for die */
	public int spriteSheetDieNumX;
	public int spriteSheetDieNumY;
	/** frames per seconds */
	public int spriteSheetDieFps;
	/***************************************************/
	
	/***************************************************/	
	public boolean enemyAppear;
	
	public boolean enemyAppearDisappear;
	
	/** strings for appear of the enemy (beam in) */
	public String spriteSheetAppear_N;
	/**
	 * Beam-in sheets, laid out like the stand group; the boolean fields above sit next to them,
	 * and their role is not set in this class.
	 */
	public String spriteSheetAppear_NE;
	public String spriteSheetAppear_E;
	public String spriteSheetAppear_SE;
	public String spriteSheetAppear_S;
	public String spriteSheetAppear_SW;
	public String spriteSheetAppear_W;
	public String spriteSheetAppear_NW;
	/** number of pictures in sprite sheet for beam in */
	public int spriteSheetAppearNumX;
	public int spriteSheetAppearNumY;
	/** frames per seconds */
	public int spriteSheetAppearFps;
	
	/** strings for disappear of the enemy (beam out) */
	public String spriteSheetDisappear_N;
	public String spriteSheetDisappear_NE;
	public String spriteSheetDisappear_E;
	public String spriteSheetDisappear_SE;
	public String spriteSheetDisappear_S;
	public String spriteSheetDisappear_SW;
	public String spriteSheetDisappear_W;
	public String spriteSheetDisappear_NW;
	/** number of pictures in sprite sheet for beam out */
	public int spriteSheetDisappearNumX;
	public int spriteSheetDisappearNumY;
	/** frames per seconds */
	public int spriteSheetDisappearFps;	
	/***************************************************/
	
	/***************************************************/
	/** far attack of enemy  -----------------------*/
	public boolean farAttack;	
	/**
	 * The far-attack sheet has its own grid, fps and size, independent of the body sheets above;
	 * farAttSpeed is a float like speed.
	 */
	public String farAttSpriteSheet;
	public int farAttSpriteSheetNumX;
	public int farAttSpriteSheetNumY;
	public int farAttSpriteSheetFps;	
	/**
	 * SizeX and SizeY are sizes, while NumX and NumY are frame counts; the two pairs must not be
	 * swapped.
	 */
	public int farAttSpriteSheetSizeX;
	public int farAttSpriteSheetSizeY;
	public float farAttSpeed;
	
	/** Aura of enemy --------------------------------*/
	public int auraDamagePerSecond;
	/**
	 * Each reduction is an amount plus a time, the same pair that Enemy_If.auraReduceSpeed and
	 * auraReduceAttackSpeed take as value and time.
	 */
	public int auraReduceSpeed;
	public int auraReduceSpeedTime;
	public int auraReduceAttackSpeed;
	public int auraReduceAttackSpeedTime;
	public int auraAreaWidth;
	/**
	 * These aura sheet fields have the same names as those in HeroAuraActiveStruct.
	 */
	public String auraSpriteSheet;
	public int auraSpriteSheetNumX;
	public int auraSpriteSheetNumY;
	public int auraSpriteSheetFps;	
	public int auraSpriteSheetSizeX;
	public int auraSpriteSheetSizeY;
	/** top gap of the aura texture */
	public int auraGapTop;
}
