package zalroNix.hero;

/**
 * Aura the hero applies to enemies, with the same field names as the aura part of EnemyAiStruct.
 */
public class HeroAuraActiveStruct {
    
    /** damage the aura causes to enemies */
    public int auraDamagePerSecond;
    
    /** speed reduce of aura */
    public int auraReduceSpeed;
    
    /** time of speed reduced */
    public int auraReduceSpeedTime;
    
    /** attack speed reduce of aura */
    public int auraReduceAttackSpeed;
    
    /** time of attack speed reduced */
    public int auraReduceAttackSpeedTime;
    
    /** size of aura area */
    public int auraAreaWidth;
    
    /** texture of aura */
    public String auraSpriteSheet;
    
    /**
     * NumX and NumY count frames in the sheet, while SizeX and SizeY give the drawn size.
     */
    public int auraSpriteSheetNumX;
    
    public int auraSpriteSheetNumY;
    
    public int auraSpriteSheetFps;
    
    public int auraSpriteSheetSizeX;
    
    public int auraSpriteSheetSizeY;
    
    public int auraGapTop;    
}
