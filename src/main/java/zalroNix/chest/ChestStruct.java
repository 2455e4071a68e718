package zalroNix.chest;

/**
 * Plain input for chestAdd, which copies the values. Sizes and position are unzoomed and get
 * divided by zoomFactor.
 */
public class ChestStruct
{
    /*chest path image*/
    public String chestSpriteSheet;
    /*chest sprite number horizontal*/
    public int chestSpriteSheetNumX;
    /*chest sprite number vertical*/
    public int chestSpriteSheetNumY;
    /*chest animation frame per seconds*/
    public int chestSpriteSheetFps;
    /*all sprite horizontal size*/
    public int chestSpriteSheetSizeX;
    /*all sprite vertical size*/
    public int chestSpriteSheetSizeY;
    /*chest position*/
    public float chestPosX;
    /*chest position*/
    public float chestPosY;
    /*detect horizontal size*/
    public int chestDetectSizeX;
    /*detect vertical size*/
    public int chestDetectSizeY;
}
