/*
 * Keeps a list of world items, each with an animated sprite and a click rectangle, built from
 * ItemStruct by itemAdd. Each frame, itemRender turns world positions into screen positions using
 * the camera and zoom factor, centers each rectangle on its sprite and picks the animation frame.
 * itemDraw then draws those frames, so render must run before draw. itemClickDetection tests the
 * click rectangle against the items, and the Item_If callback set by itemInit decides whether the
 * clicked item is removed.
 */
package zalroNix.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

import zalroNix.control.InventoryStruct;
import zalroNix.enemy.EnemyAi;

public class Item extends EnemyAi
{
	/**
	 * Per-item state: the world position from the config, the screen position computed by
	 * itemRender, the sprite size, the animation, the current frame used by itemDraw, and the hit
	 * rectangle whose size is already divided by the zoom factor.
	 */
	private static class itemConfig
	{
		private float itemPosX;	
		private float itemPosY;
		private float itemUpdatedPosX;
		private float itemUpdatedPosY;
		private int itemSizeX;
		private int itemSizeY;
		private Animation<TextureRegion> itemSpriteSheet;
		private TextureRegion itemTexture;
		private Rectangle itemRect;	
		private InventoryStruct itemValues;
	}
	
	private final List<itemConfig> itemConfigAll = new ArrayList<>();	
	
	private final ShapeRenderer debugShapeRenderer = new ShapeRenderer();
	
	private Item_If localItemCb;
	
	protected void cleanItem()
	{
		try
		{
			System.out.println("------------------cleanItem>");
			debugShapeRenderer.dispose();
		}
		catch(Exception e)
		{
			
		}
		
		// Runs even when disposing fails, since the catch swallows the error.
		itemConfigAll.clear();
	}
	
	protected void itemInit(Item_If itemCb)
	{
        localItemCb = itemCb;
	}
	
	public void itemAdd(ItemStruct config)
	{
		itemConfig localItemConfig = new itemConfig();
		localItemConfig.itemPosX  = config.itemPosX;
		localItemConfig.itemPosY  = config.itemPosY;
		localItemConfig.itemSizeX = config.itemSpriteSheetSizeX;
		localItemConfig.itemSizeY = config.itemSpriteSheetSizeY;
		localItemConfig.itemSpriteSheet = animationCreate(config.itemSpriteSheet, config.itemSpriteSheetNumX, config.itemSpriteSheetNumY, 
				                                          config.itemSpriteSheetFps);
		localItemConfig.itemRect = new Rectangle(0, 0, config.itemDetectSizeX / zoomFactor, config.itemDetectSizeY / zoomFactor);
		localItemConfig.itemValues = config.itemValues;
		
		itemConfigAll.add(localItemConfig);
	}
	
	/**
	 * Precondition: itemInit must have set the callback. Only the first overlapping item is
	 * handled, and true means an item was hit whether or not the callback took it.
	 */
	protected boolean itemClickDetection()
	{
		for(itemConfig element : itemConfigAll)
		{
			if (element.itemRect.overlaps(getClickRect()))
			{
				if(localItemCb.itemGetCb(element.itemValues))
				{
					// Removing inside the for-each does not throw because the return right after
					// leaves the loop.
					itemConfigAll.remove(element);
				}

				return true;
			}
		}
		
		return false;		
	}
	
	protected void itemRender(float elapsedTime, OrthographicCamera camera)
	{
		float screenSizeCenterX = Gdx.graphics.getWidth() / 2.0f;
		float screenSizeCenterY = Gdx.graphics.getHeight() / 2.0f;
		
		float cameraX = camera.position.x / zoomFactor;
		float cameraY = camera.position.y / zoomFactor;
		float localItemPosX = 0;
		float localItemPosY = 0;
			
		for(itemConfig element : itemConfigAll)
		{
			// Example with zoom 2, item X 100, screen width 800 and camera X 200: 50 + 400 - 100 =
			// 350.
			element.itemUpdatedPosX = element.itemPosX / zoomFactor + screenSizeCenterX - cameraX;
			element.itemUpdatedPosY = element.itemPosY / zoomFactor + screenSizeCenterY - cameraY;
			// Centers the rectangle on the sprite: a 64-wide sprite at zoom 2 gives 16, minus half
			// of a 10-wide rectangle gives 11, plus 350 gives 361.
			localItemPosX = (element.itemSizeX / zoomFactor) / 2.0f;
			localItemPosX -= element.itemRect.getWidth() / 2.0f;
			localItemPosX += element.itemUpdatedPosX;
			localItemPosY = (element.itemSizeY / zoomFactor) / 2.0f;
			localItemPosY -= element.itemRect.getHeight() / 2.0f;
			localItemPosY += element.itemUpdatedPosY;
			element.itemRect.setPosition(localItemPosX, localItemPosY);
			element.itemTexture = element.itemSpriteSheet.getKeyFrame(elapsedTime, true);			
			
			if(debugEnable)
			{
				debugShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		        debugShapeRenderer.setColor(Color.RED);
		        debugShapeRenderer.rect(element.itemRect.getX(), element.itemRect.getY(), element.itemRect.getWidth(), 
		        	                   element.itemRect.getHeight());
				debugShapeRenderer.end();		
			}
		}
	}
	
	protected void itemDraw(SpriteBatch batch)
	{		
		for(itemConfig element : itemConfigAll)
		{
			if(element.itemTexture != null)
			{
				batch.draw(element.itemTexture, element.itemUpdatedPosX, element.itemUpdatedPosY, 
		                   element.itemSizeX / zoomFactor, element.itemSizeY / zoomFactor);
			}
		}
	}
}
