package zalroNix.carMiniGame;

public class CarGame_Struct {
    public CarGame_If carCb;

    // nitro sprite sheet, drawn behind the player car
    public String nitroSpriteFilePath;
    public int nitroSpriteNumX, nitroSpriteNumY;
    public float nitroSpriteFps;

    // collision sprite sheet
    public String collisionSpriteFilePath;
    public int collisionSpriteNumX, collisionSpriteNumY;
    public float collisionSpriteFps;

    // region names of the texture atlas
    public String textureAtlasFilePath;
    public String textureAtlasCoin, textureAtlasNitro, textureAtlasHp;
    public String[] textureAtlasEnemyCars;
    /** one look per damage level, the first is the undamaged car */
    public String[] textureAtlasPlayerCars;
    public String textureAtlasStreet;
}
