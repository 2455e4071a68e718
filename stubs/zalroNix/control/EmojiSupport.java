/*
 * Small working replacement of the outside EmojiSupport helper used by GameControl.initEmoji:
 * loads an atlas whose region names are the hex code points of the emojis and adds one glyph
 * per region to a BitmapFont, sized to the font's line height.
 */
package zalroNix.control;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class EmojiSupport
{
	private TextureAtlas emojiAtlas;

	public void Load(FileHandle atlasFile)
	{
		emojiAtlas = new TextureAtlas(atlasFile);
	}

	public void AddEmojisToFont(BitmapFont font)
	{
		BitmapFont.BitmapFontData data = font.getData();
		for (TextureAtlas.AtlasRegion region : emojiAtlas.getRegions())
		{
			font.getRegions().add(region);
			BitmapFont.Glyph glyph = new BitmapFont.Glyph();
			glyph.id = Integer.parseInt(region.name, 16);
			glyph.height = (int) data.lineHeight;
			glyph.width = glyph.height * region.getRegionWidth() / region.getRegionHeight();
			glyph.xadvance = glyph.width;
			glyph.yoffset = (int) data.descent;
			glyph.page = font.getRegions().size - 1;
			glyph.u = region.getU();
			glyph.v = region.getV2();
			glyph.u2 = region.getU2();
			glyph.v2 = region.getV();
			data.setGlyph(glyph.id, glyph);
		}
	}
}
