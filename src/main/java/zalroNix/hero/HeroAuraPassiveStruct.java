/*
 * Data holder for a passive aura: its sprite-sheet layout and top gap, plus percentage bonuses to
 * life, life per hit and damage.
 */
package zalroNix.hero;

public class HeroAuraPassiveStruct {
    
       
    /** texture of aura */
    public String auraSpriteSheet;
    
    public int auraSpriteSheetNumX;
    
    public int auraSpriteSheetNumY;
    
    public int auraSpriteSheetFps;
    
    public int auraSpriteSheetSizeX;
    
    public int auraSpriteSheetSizeY;
    
    public int auraGapTop;    

    public int increaseLivePercent;
    
    public int increaseLivePerHitPercent;
    
    public int increaseDamagePercent;
}
