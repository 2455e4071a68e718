/*
 * Builds libGDX animations by cutting sprite-sheet textures into an even grid of frames, and keeps
 * every texture it loads in one list so that cleanAnimation can dispose of them together. The two
 * overloads that take frames per second reuse a listed texture whose file path matches; the
 * overload with a start index always loads a new one. Animations made earlier refer to those
 * textures, so they must not be drawn after cleanAnimation.
 */
package zalroNix.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class AnimationHelper {
    /**
     * Holds every texture loaded here; entries stay until cleanAnimation disposes of them and
     * clears the list.
     */
    private final List<Texture> listTexture = new ArrayList<Texture>();
    
    /**
     * Shifts the grid one cell forward in row-major order: the last cell wraps to [0][0], and each
     * row's last cell starts the next row. For example, [[a,b],[c,d]] becomes [[d,a],[b,c]]. The
     * grid must not be empty.
     */
    private TextureRegion[][] moveTextureArrayRight(TextureRegion[][] textures){
        int numOfColumns = textures[0].length;
        int numOfRows = textures.length;
        TextureRegion[][] textureTemp  = new TextureRegion[numOfRows][numOfColumns];
        
        textureTemp[0][0] = textures[numOfRows-1][numOfColumns-1];
        for(int row = 0 ; row < numOfRows ; row++){
            if(row+1 < numOfRows){
                textureTemp[row+1][0] = textures[row][numOfColumns-1];
            }
            for(int column = 0 ; column < numOfColumns-1 ; column++){
                textureTemp[row][column+1] = textures[row][column];
            }
            
        }
        return textureTemp;
    }
    
    public Animation<TextureRegion> animationCreateRandom(String file, int iconNumX, int iconNumY, float speed) {                
                        
        Texture localTexture = null;
        // The loop has no break, so if a path is listed twice the last match wins; duplicates can
        // come from the start-index overload, which adds textures without checking.
        for(Texture e : listTexture) {
            if(file.equals(((FileTextureData)e.getTextureData()).getFileHandle().path())) {
                localTexture = e;
            }
        }
        if(localTexture == null) {
            listTexture.add(new Texture(Gdx.files.internal(file)));
            localTexture = listTexture.get(listTexture.size() - 1);
        }
        
        // Frame size uses integer division, so a 500-pixel-wide sheet with 4 columns gives
        // 125-pixel frames, and any leftover pixels are ignored.
        TextureRegion[][] tmp = TextureRegion.split(localTexture, localTexture.getWidth() / iconNumX,
                localTexture.getHeight() / iconNumY);

        // The upper bound is exclusive, so this gives 0 to n-1 shifts; n shifts would give back
        // the original order.
        int randomNum = ThreadLocalRandom.current().nextInt(0, iconNumX*iconNumY);
        
        for(int i=0;i<randomNum;i++) {
            tmp = moveTextureArrayRight(tmp);
        }
        
        TextureRegion[] frames = new TextureRegion[iconNumX * iconNumY];
        int index = 0;
        for (int i = 0; i < iconNumY; i++) {
            for (int j = 0; j < iconNumX; j++) {
                frames[index++] = tmp[i][j];
            }
        }
        
        // speed is in frames per second here, so 10 gives 0.1 seconds per frame.
        return new Animation<TextureRegion>(1.0f / speed, frames);
    }        
    
    
    public Animation<TextureRegion> animationCreate(String file, int iconNumX, int iconNumY, float speed) {                
                        
        Texture localTexture = null;
        for(Texture e : listTexture) {
            if(file.equals(((FileTextureData)e.getTextureData()).getFileHandle().path())) {
                localTexture = e;
            }
        }
        if(localTexture == null) {
            listTexture.add(new Texture(Gdx.files.internal(file)));
            localTexture = listTexture.get(listTexture.size() - 1);
        }
        
        TextureRegion[][] tmp = TextureRegion.split(localTexture, localTexture.getWidth() / iconNumX,
                localTexture.getHeight() / iconNumY);

        TextureRegion[] frames = new TextureRegion[iconNumX * iconNumY];
        int index = 0;
        for (int i = 0; i < iconNumY; i++) {
            for (int j = 0; j < iconNumX; j++) {
                frames[index++] = tmp[i][j];
            }
        }
        
        return new Animation<TextureRegion>(1.0f / speed, frames);
    }        
    
    
    
    public Animation<TextureRegion> animationCreate(String file, int iconNumX, int iconNumY, int iconNumStart, int iconNumbers, float speed) {
        listTexture.add(new Texture(Gdx.files.internal(file)));
        TextureRegion[][] tmp = TextureRegion.split(listTexture.get(listTexture.size()-1),
                listTexture.get(listTexture.size()-1).getWidth() / iconNumX,
                listTexture.get(listTexture.size()-1).getHeight() / iconNumY);

        TextureRegion[] frames = new TextureRegion[iconNumbers];
        int index = 0;
        int usedIndex = 0;
        for (int i = 0; i < iconNumY; i++) {
            for (int j = 0; j < iconNumX; j++) {
                // This keeps row-major indices from iconNumStart up to, but not including,
                // iconNumStart+iconNumbers. On a 4x2 sheet with start 2 and numbers 3, it takes
                // cells 2, 3 and 4. If the range runs past the grid, the last slots stay null.
                if (index >= iconNumStart && iconNumStart+iconNumbers > index) {
                    frames[usedIndex++] = tmp[i][j];
                }
                index++;
            }
        }
        
        // Unlike the other overloads, speed is passed on unchanged as seconds per frame.
        return new Animation<TextureRegion>(speed, frames);
    }
    
    public boolean animationEndReached(TextureRegion data) {
        int columnCount = data.getTexture().getWidth()/data.getRegionWidth();
        // regionY*columnCount/regionHeight is the row index times the column count. Added to the
        // 1-based column, this reaches columnCount*rowCount only for the last cell. With 64-pixel
        // frames on a 4x2 sheet, the last cell at (192,64) gives 4+4=8.
        int row = data.getRegionY() * columnCount / data.getRegionHeight();
        int rowCount = data.getTexture().getHeight()/data.getRegionHeight();
        int column = data.getRegionX()/data.getRegionWidth() + 1;

        if (row+column >= columnCount*rowCount) {
            return true;
        } else {
            return false;
        }                        
    }
    
    public void cleanAnimation() {
        
        System.out.println("------------------TextureSize=" + listTexture.size());
        
        for(Texture e : listTexture) {
            e.dispose();
        }
        listTexture.clear();
    }
}
