package zalroNix.control;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Owns one stage, atlas, skin and default font, and builds percentage-sized widgets on top of
 * them. updateControl must run every frame for the timers, animations, wheels and typed text to
 * advance. dispose releases what this class registered.
 */
public class GameControl
{

	/*
	
	 X---------------------X
	 | C L A S S I C     X |
	 X---------------------X

	 */

	// Callback config
	private GameControl_If localGameControl_CB;

	// Debugging
	private final GameDebugging debugging;

	// Instance variables
	private final InputMultiplexer thisInputMultiplexer;
	private final Stage thisStage;
	private final TextureAtlas thisAtlas;
	private final Skin thisSkin;
	private final BitmapFont thisFont;

	// Public access
	public static List<GameControl> allInstances = new ArrayList<>();

	// Constructor +  config
	public GameControl(String font, String texture, Class<?> inputProcessor, GameControl_If gameControl)
	{

		// Generate this constructor
		this(font, texture, inputProcessor);

		// Store callback interface
		localGameControl_CB = gameControl;

	}// END constructor

	/**
	 * Builds the stage and its input chain, then loads the font, atlas and skin. The font and
	 * texture paths are internal files. Every instance joins allInstances until dispose, which is
	 * how changeLanguage reaches it.
	 */
	public GameControl(String font, String texture, Class<?> inputProcessor)
	{

		// Reference
		allInstances.add(this);

		// Generate debugging
		debugging = new GameDebugging();

		// Input
		thisInputMultiplexer = new InputMultiplexer();
		thisStage = new Stage();
		// The stage comes first in the multiplexer. UI widgets see each event before the core
		// processor, and a widget that handles it stops it there.
		thisInputMultiplexer.addProcessor(thisStage);

		// Add core input processor (if exist)
		if (inputProcessor != null)
		{
			try
			{
				// The class needs a no-argument constructor. If it cannot be built, the error is
				// printed and the controller runs with only the stage as input.
				thisInputMultiplexer.addProcessor((InputProcessor) inputProcessor.getDeclaredConstructor().newInstance());
			}
			catch (Exception e)
			{
				debugging.printErr("Error adding input processor");
				e.printStackTrace();
			}
		}

		// Font
		thisFont = new BitmapFont(Gdx.files.internal(font), false);
		// Markup lets text carry colour tags in brackets. ShLabel's typewriter relies on this to
		// skip whole tags.
		thisFont.getData().markupEnabled = true;

		// List all textures
		thisAtlas = new TextureAtlas(Gdx.files.internal(texture));

		// Skin
		thisSkin = new Skin();
		thisSkin.addRegions(thisAtlas);

		// Improve touch down for keyboard
		thisStage.getRoot().addCaptureListener(new InputListener()
		{
			// This is a capture listener, so it runs before any target's own listeners. Returning
			// false leaves the touch to reach its real target.
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{

				// Hide keyboard on touch down outside of text fields
				if (!(event.getTarget() instanceof TextField))
				{
					try
					{
						thisStage.setKeyboardFocus(null);
						Gdx.input.setOnscreenKeyboardVisible(false);
					}
					catch (Exception e)
					{
						debugging.printErr("Error remove keyboard");
						e.printStackTrace();
					}
				}
				// Never consumes the touch. Only the keyboard focus changes here.
				return false;
			}
		});

	}// END constructor

	// Dispose everything
	public void dispose()
	{

		// Remove reference
		allInstances.remove(this);

		// Stage
		thisStage.dispose();

		// Texture atlas
		thisAtlas.dispose();

		// Skin UI
		thisSkin.dispose();

		// Font
		thisFont.dispose();

		// Bitmap fonts
		for (Map.Entry<String, BitmapFont> e : allBitmapFonts.entrySet())
		{
			e.getValue().dispose();
		}

		// Highlights
		for (Highlight e : highlightStorage)
		{
			e.dispose();
		}

		// ShImage
		for (ShImage e : shImage)
		{
			// Only ShImages loaded from a file are in this list.
			e.dispose();
		}

		// ShLabel
		for (ShLabel e : shLabel)
		{
			// Only labels given a colour background are in this list.
			e.dispose();
		}

	}// END dispose

	/*
	
	 X---------------------X
	 | M U L T I L A N G U A G E
	 X---------------------X

	 */

	// Storage for unique bitmap fonts
	private final HashMap<String, BitmapFont> allBitmapFonts = new HashMap<>();

	// Multi language
	public static I18NBundle languageLocal;
	private static FileHandle languageBaseFileHandle;

	// Store multi language info
	private static class MultiLanguage
	{
		/**
		 * textId and args are kept to format the text again on a language change.
		 */
		String textId;
		String actType;
		Actor act;
		Object[] args;
	}

	// Every multi language element is aggregated here
	private final List<MultiLanguage> multiLanguageAll = new ArrayList<>();

	// Create bitmap font
	public void createBitmapFont(String fontId, String ttfFile, int textSize, Color textColor, float borderWidth,
			Color borderColor, int shadowOffsetX, int shadowOffsetY, Color shadowColor)
	{

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(ttfFile));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = textSize;
		parameter.color = textColor;
		parameter.borderWidth = borderWidth;
		parameter.borderColor = borderColor;
		parameter.shadowOffsetX = shadowOffsetX;
		parameter.shadowOffsetY = shadowOffsetY;
		parameter.shadowColor = shadowColor;
		// A font created again under an existing id takes that id.
		allBitmapFonts.put(fontId, generator.generateFont(parameter));
		allBitmapFonts.get(fontId).getData().markupEnabled = true;
		// The generator is freed as soon as the font is generated.
		generator.dispose();

	}// END createBitmapFont

	// Load emoji available
	public void initEmoji(String emojiAtlas)
	{

		EmojiSupport emojiSupport = new EmojiSupport();
		emojiSupport.Load(Gdx.files.internal(emojiAtlas));
		emojiSupport.AddEmojisToFont(thisFont);

		// Load for all bitmap fonts
		for (Map.Entry<String, BitmapFont> e : allBitmapFonts.entrySet())
		{
			// Only fonts that already exist get the emojis. Fonts created later do not.
			emojiSupport.AddEmojisToFont(e.getValue());
		}

	}// END emoji support

	// Load the language bundle from the base path
	public static void initMultiLanguage(String path, String language)
	{

		// Load all languages to the same file path
		languageBaseFileHandle = Gdx.files.internal(path);
		Locale lang = new Locale(language);
		languageLocal = I18NBundle.createBundle(languageBaseFileHandle, lang);

	}// END initMultiLanguage

	/**
	 * initMultiLanguage must have run first, because it sets the base file handle. All live
	 * controllers are updated.
	 */
	public static void changeLanguage(String language)
	{

		// Switch language
		Locale lang = new Locale(language);
		// languageLocal is static, so one language applies to every controller.
		languageLocal = I18NBundle.createBundle(languageBaseFileHandle, lang);

		// Update all controllers
		for (GameControl e : allInstances)
		{
			e.updateLanguage();
		}

	}// END changeLanguage

	private void updateLanguage()
	{
		for (MultiLanguage e : multiLanguageAll)
		{
			// actType must match a case exactly. Any other type is left unchanged.
			switch (e.actType)
			{
			case "TextButton":
				((TextButton) e.act).setText(languageLocal.format(e.textId, e.args));
				break;
			case "Label":
				((Label) e.act).setText(languageLocal.format(e.textId, e.args));
				break;
			case "CheckBox":
				((CheckBox) e.act).setText(languageLocal.format(e.textId, e.args));
				break;
			}
		}
	}// END updateLanguage

	// !Not mandatory for update!
	public void updateControl(float red, float green, float blue, float alpha)
	{

		// Clears colour and depth before drawing. The overload without arguments leaves clearing
		// to the caller.
		Gdx.gl.glClearColor(red, green, blue, alpha);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		updateControl();

	}// END updateControl

	public void updateControl()
	{
		// The multiplexer is installed again on every call, so the controller updated most
		// recently receives input. Animations, timers, wheels and typed text all step before act
		// and draw, so their changes appear in the same frame. Any exception is printed and skips
		// the rest of that frame, including drawing.
		try
		{

			// Initialize input
			Gdx.input.setInputProcessor(thisInputMultiplexer);

			// Update animation
			updateAnimatedImage();

			// Simple timer
			updateSimpleTimer();

			// Spin wheel
			updateSpinWheel();

			// Animated text
			for (ShLabel e : shLabelTypeText)
			{
				e.updateTypedText();
			}

			// Stage
			thisStage.act();
			thisStage.draw();
		}
		catch (Exception e)
		{
			debugging.printErr("Error update game controller");
			e.printStackTrace();
		}

	}// END function update

	/*
	
	 X---------------------X
	 | P O S I T I O N  A N D  S I Z E
	 X---------------------X

	 */

	// Position and size values
	public static class posSize
	{
		public float posX, posY;
		public float width, height;
	}

	// Get percent of width
	public float getWidthPercent(float width, Group group)
	{

		if (group != null)
		{
			// With a group, measures against the group width minus the value. Example: a group 400
			// wide with width 100 gives 100 / 300 * 100 = 33.3.
			return 100 / (group.getWidth() - width) * width;
		}
		else
		{
			return 100 / thisStage.getWidth() * width;
		}

	}// END getWidthPercent

	// Get percent of width
	public float getWidthPercentage(float width, Group group)
	{

		if (group != null)
		{
			// Share of the full width. Example: a stage 800 wide with width 200 gives 25.
			return 100 / group.getWidth() * width;
		}
		else
		{
			return 100 / thisStage.getWidth() * width;
		}

	}// END getWidthPercentage

	// Get percent of height
	public float getHeightPercent(float height, Group group)
	{

		if (group != null)
		{
			// With a group, measures against the group height minus the value, as getWidthPercent
			// does for width.
			return 100 / (group.getHeight() - height) * height;
		}
		else
		{
			return 100 / thisStage.getHeight() * height;
		}

	}// END getHeightPercent

	// Get position and size from percentage values (returns posX, posY, width and height in pixels)
	public posSize getPosPercentSizePercent(float posX, float posY, float newWidth, float newHeight, float actorWidth,
			float actorHeight, Group group)
	{

		// Return values
		posSize localReturnPosSize = new posSize();

		// Set position and scale
		if (newWidth != 0 && newHeight != 0) // If width and height is set
		{

			// Position percentages spread over the free space, meaning the parent size minus the
			// actor size. 0 puts the actor at the left or bottom edge, 100 puts it flush right or
			// top, and 50 centres it. Example: a parent 1000 wide with newWidth 20 gives a width
			// of 200, and posX 50 gives (1000 - 200) / 100 * 50 = 400.
			if (group != null)
			{
				localReturnPosSize.width = (group.getWidth() / 100) * newWidth;
				localReturnPosSize.height = (group.getHeight() / 100) * newHeight;
				localReturnPosSize.posX = ((group.getWidth() - localReturnPosSize.width) / 100) * posX;
				localReturnPosSize.posY = ((group.getHeight() - localReturnPosSize.height) / 100) * posY;
			}
			else
			{
				localReturnPosSize.width = (thisStage.getWidth() / 100) * newWidth;
				localReturnPosSize.height = (thisStage.getHeight() / 100) * newHeight;
				localReturnPosSize.posX = ((thisStage.getWidth() - localReturnPosSize.width) / 100) * posX;
				localReturnPosSize.posY = ((thisStage.getHeight()
						- localReturnPosSize.height) / 100) * posY;
			}

		}
		else if (newWidth != 0) // If width is set the height will fill up and keep aspect ration
		{

			if (group != null)
			{
				localReturnPosSize.width = (group.getWidth() / 100) * newWidth;
				// Only the width is given, so the height follows the actor's aspect ratio.
				// actorWidth must not be zero here. Example: a 64x32 actor at width 200 gets
				// height 100.
				localReturnPosSize.height = (actorHeight / actorWidth) * localReturnPosSize.width;
				localReturnPosSize.posX = ((group.getWidth() - localReturnPosSize.width) / 100) * posX;
				localReturnPosSize.posY = ((group.getHeight() - localReturnPosSize.height) / 100) * posY;
			}
			else
			{
				localReturnPosSize.width = (thisStage.getWidth() / 100) * newWidth;
				localReturnPosSize.height = (actorHeight / actorWidth) * localReturnPosSize.width;
				localReturnPosSize.posX = ((thisStage.getWidth() - localReturnPosSize.width) / 100) * posX;
				localReturnPosSize.posY = ((thisStage.getHeight()
						- localReturnPosSize.height) / 100) * posY;
			}

		}
		else if (newHeight != 0) // If height is set the width will fill up and keep aspect ration
		{

			if (group != null)
			{
				localReturnPosSize.height = (group.getHeight() / 100) * newHeight;
				localReturnPosSize.width = (actorWidth / actorHeight) * localReturnPosSize.height;
				localReturnPosSize.posX = ((group.getWidth() - localReturnPosSize.width) / 100) * posX;
				localReturnPosSize.posY = ((group.getHeight() - localReturnPosSize.height) / 100) * posY;
			}
			else
			{
				localReturnPosSize.height = (thisStage.getHeight() / 100) * newHeight;
				localReturnPosSize.width = (actorWidth / actorHeight) * localReturnPosSize.height;
				localReturnPosSize.posX = ((thisStage.getWidth() - localReturnPosSize.width) / 100) * posX;
				localReturnPosSize.posY = ((thisStage.getHeight()
						- localReturnPosSize.height) / 100) * posY;
			}

		}
		else // Only move
		{

			if (group != null)
			{
				localReturnPosSize.height = 0;
				localReturnPosSize.width = 0;
				// With both sizes zero, only the position is computed, from the actor's current
				// size. The returned width and height are 0, so callers must apply only posX and
				// posY.
				localReturnPosSize.posX = ((group.getWidth() - actorWidth) / 100) * posX;
				localReturnPosSize.posY = ((group.getHeight() - actorHeight) / 100) * posY;
			}
			else
			{
				localReturnPosSize.height = 0;
				localReturnPosSize.width = 0;
				localReturnPosSize.posX = ((thisStage.getWidth() - actorWidth) / 100) * posX;
				localReturnPosSize.posY = ((thisStage
						.getHeight() - actorHeight) / 100) * posY;
			}

		}

		// A null group measures against the stage. The y axis points up, so posY 0 means the
		// bottom.
		return localReturnPosSize;

	}// END getPosPercentSize

	// Add actor to defined group or stage
	public void addContent(Actor actor, Group group)
	{

		// A null group means the stage.
		if (group != null)
		{
			group.addActor(actor);
		}
		else
		{
			thisStage.addActor(actor);
		}

	}// END addContent

	// Create group
	public Group createGroup(float x, float y, float width, float height, float actorWidth, float actorHeight,
			Group group)
	{

		// Get size and position
		posSize localPosSize = getPosPercentSizePercent(x, y, width, height, actorWidth, actorHeight, group);

		// Group
		Group groupNew = new Group();
		// Zero width and height give a group of size 0.
		groupNew.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
		addContent(groupNew, group);
		return groupNew;

	}// END createGroup

	/*
	
	 X---------------------X
	 | S P I N   W H E E L
	 X---------------------X

	 */

	// Data keep on track for every wheel
	private static class valuesSpinWheel
	{
		public SpinWheel spinWheel;
		public ShImage wheelImage;
		public ShImage needleImage;
		public float needlePos = 0;
		public boolean spinning = false;
		/**
		 * tail and posBefore are reset by startSpinWheel.
		 */
		private int tail = 0;
		private Float[] posBefore;
	}

	// General tracks
	private static final float WHEEL_DIAMETER = 200;
	private static final int NUMBER_OF_PEGS = 12;
	private static final int arraySize = 20;

	// Every data is aggregated to this variable to be run
	private List<valuesSpinWheel> valuesSpinWheelAll;

	// Create one spin wheel, returns the id of the wheel
	public int createSpinWheel(Group group, String spinWheelImg, String needleImg)
	{

		// Check if it is first time
		if (valuesSpinWheelAll == null)
		{
			valuesSpinWheelAll = new ArrayList<>(); // Create list
		}

		// Track values for this wheel
		valuesSpinWheel valuesSpinWheelLocal = new valuesSpinWheel();

		// Size and position
		final float width = group.getWidth(), height = group.getHeight();

		// The wheel fits into the smaller side of the parent group
		float wheelSize = Math.min(width, height);

		// Spin wheel engine
		valuesSpinWheelLocal.spinWheel = new SpinWheel(width, height, wheelSize, width / 2, height / 2, NUMBER_OF_PEGS);

		// Image for wheel
		valuesSpinWheelLocal.wheelImage = new ShImage(spinWheelImg);
		// group must not be null. The wheel is square and as large as the group's shorter side.
		valuesSpinWheelLocal.wheelImage.setSize(wheelSize, wheelSize);
		valuesSpinWheelLocal.spinWheel.getWheelBody().setUserData(valuesSpinWheelLocal.wheelImage); // refer the wheel Image to the wheel body in the world for ease of access for updating its co-ordinates
		updateCoordinates(valuesSpinWheelLocal.spinWheel.getWheelBody(), valuesSpinWheelLocal.wheelImage, 0, 0);

		// Public origin position
		valuesSpinWheelLocal.wheelImage.setOrigin(Align.center);
		// The wheel image rotates about its centre, because updateCoordinates sets its rotation
		// every frame.
		group.addActor(valuesSpinWheelLocal.wheelImage);

		// Image for needle
		valuesSpinWheelLocal.needleImage = new ShImage(needleImg);

		// Position size for needle
		posSize localPosSize;

		// Place needle depending on landscape or portrait mode
		if (width < height) // Portrait mode (maintain needle width and adjust height)
		{
			// Portrait: the needle is 6% of the group width, and its height follows its aspect
			// ratio.
			localPosSize = getPosPercentSizePercent(0, 0, 6, 0, valuesSpinWheelLocal.needleImage.getWidth(),
					valuesSpinWheelLocal.needleImage.getHeight(), group);
		}
		else // Landscape mode (maintain needle height and adjust width)
		{
			// Landscape: the needle is 15% of the group height, and its width follows its aspect
			// ratio.
			localPosSize = getPosPercentSizePercent(0, 0, 0, 15, valuesSpinWheelLocal.needleImage.getWidth(),
					valuesSpinWheelLocal.needleImage.getHeight(), group);
		}

		// Define the position depending on the height
		valuesSpinWheelLocal.needlePos = -(localPosSize.height / 4);

		// New size
		valuesSpinWheelLocal.needleImage.setSize(localPosSize.width, localPosSize.height);
		valuesSpinWheelLocal.spinWheel.getNeedleBody().setUserData(valuesSpinWheelLocal.needleImage); // refer the needle Image to the needle body in the world for ease of access for updating its co-ordinates
		// The needle sits a quarter of its height below its body's position. Example: a needle 80
		// high is drawn 20 lower.
		updateCoordinates(valuesSpinWheelLocal.spinWheel.getNeedleBody(), valuesSpinWheelLocal.needleImage, 0,
				valuesSpinWheelLocal.needlePos);

		// Public origin position
		valuesSpinWheelLocal.needleImage.setOrigin(valuesSpinWheelLocal.spinWheel.getNeedleCenterX(valuesSpinWheelLocal.needleImage.getWidth()),
				valuesSpinWheelLocal.spinWheel.getNeedleCenterY(valuesSpinWheelLocal.needleImage.getHeight()));
		// Added after the wheel, so the needle is drawn on top of it.
		group.addActor(valuesSpinWheelLocal.needleImage);

		// Track values
		valuesSpinWheelAll.add(valuesSpinWheelLocal);

		// Added data values that the wheel will provide
		setElementData(valuesSpinWheelAll.size() - 1);

		// The id is the index in valuesSpinWheelAll. Entries are never removed, so ids stay valid
		// for the controller's lifetime.
		return valuesSpinWheelAll.size() - 1;

	}// END createSpinWheel

	// Start spin wheel
	public void startSpinWheel(int id)
	{

		// A fresh array of nulls each spin keeps old samples from ending the new spin at once. The
		// spin force is drawn from 5 up to 20.
		valuesSpinWheelAll.get(id).posBefore = new Float[arraySize]; // (use to see when the spinning has come to a halt)
		valuesSpinWheelAll.get(id).tail = 0;

		// Spin with a random force
		valuesSpinWheelAll.get(id).spinWheel.spin(MathUtils.random(5f, 20f));
		valuesSpinWheelAll.get(id).spinning = true;

	}// END startSpinWheel

	// To check of spinning stopped (by checking if all elements turn to same value)
	private static boolean areSame(Float[] arr)
	{

		// The array starts as nulls, so the set holds more than one value until every slot has
		// been written. The wheel counts as stopped only after 20 updates in a row with exactly
		// the same angle.
		Set<Float> s = new HashSet<>(Arrays.asList(arr));
		return s.size() == 1;

	}// END areSame

	// Update the new coordinates of the objects (body units x100 to pixels, radians to degrees)
	private void updateCoordinates(Body body, Image image, float incX, float incY)
	{

		image.setPosition(
				body.getPosition().x * 100 + incX,
				body.getPosition().y * 100 + incY,
				Align.center);
		image.setRotation(body.getAngle() * MathUtils.radiansToDegrees);

	}// END updateCoordinates

	// define data points for all pegs
	private void setElementData(int id)
	{

		// between pegs (1 to 2)
		valuesSpinWheelAll.get(id).spinWheel.addElementData(1, getData(1, 2));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(2, getData(2, 3));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(3, getData(3, 4));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(4, getData(4, 5));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(5, getData(5, 6));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(6, getData(6, 7));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(7, getData(7, 8));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(8, getData(8, 9));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(9, getData(9, 10));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(10, getData(10, 11));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(11, getData(11, 12));
		// exception (12 to 1)
		valuesSpinWheelAll.get(id).spinWheel.addElementData(11, getData(11, 0));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(12, getData(12, 1));
		valuesSpinWheelAll.get(id).spinWheel.addElementData(12, getData(12, 13));

	}// END setElementData

	// Group the next and previous peg
	private IntArray getData(int peg_1, int peg_2)
	{

		IntArray array = new IntArray(2);
		array.addAll(peg_1, peg_2);
		return array;

	}// END getData

	// This has to be update for wheel to spin and stop at correct position
	private void updateSpinWheel()
	{

		// Call this each update to run code
		if (valuesSpinWheelAll != null)
		{

			// Loop though each wheel and update
			for (valuesSpinWheel e : valuesSpinWheelAll)
			{
				if (e.spinning)
				{

					// Artificially update the spinning wheel
					e.spinWheel.render(false);

					// If the spin has completed
					if (!e.spinWheel.spinningStopped()) // Spinning not completed
					{

						// if the wheel has not finished spinning update the co-ordinates
						updateCoordinates(e.spinWheel.getWheelBody(), e.wheelImage, 0, 0);

						// This will get us to next data in the tail
						if (++e.tail >= arraySize)
						{
							e.tail = 0;
						}
						// posBefore is a ring buffer of the last arraySize wheel angles in
						// degrees. tail wraps from 19 back to 0.
						e.posBefore[e.tail] = e.spinWheel.getWheelBody().getAngle() * MathUtils.radiansToDegrees;

						// The callback fires once, then spinning is cleared, so the wheel is
						// skipped until startSpinWheel runs again.
						if (areSame(e.posBefore)) // Check if spinning stopped
						{
							if (localGameControl_CB != null)
							{
								localGameControl_CB.spinWheelFinish_Cb(e.spinWheel.getLuckyWinElement());
							}
							e.spinning = false;
						}

						// Update the pin after the wheel
						updateCoordinates(e.spinWheel.getNeedleBody(), e.needleImage, 0, e.needlePos);

					}
					else // Spinning completed
					{
						// This path also reports the result, for when the wheel's own stop check
						// ends the spin before the angle samples agree.
						if (localGameControl_CB != null)
						{
							localGameControl_CB.spinWheelFinish_Cb(e.spinWheel.getLuckyWinElement());
						}
						e.spinning = false;
					}

				}
			}

		}

	}// END updateSpinWheel

	/*
	
	 X---------------------X
	 | H I G H L I G H T
	 X---------------------X

	 */

	// Highlight class that contain all the data
	public static class Highlight
	{

		public Image image;
		/**
		 * The pixmap and texture stay with the highlight until dispose. Every highlight is kept in
		 * highlightStorage and freed when the controller is disposed, so removing only its image
		 * frees nothing.
		 */
		private Pixmap pixmap;
		private Texture texture;

		// Dispose everything
		public void dispose()
		{

			// Dispose pixmap if not already have
			if (!pixmap.isDisposed())
			{
				pixmap.dispose();
			}
			texture.dispose();
			image.remove();

		}// END dispose

	}// END public class Highlight

	// Storage that keep highlight
	public final List<Highlight> highlightStorage = new ArrayList<>();

	// Helper function to paint a rectangle, should only be used internally!
	public Highlight paintRectangle(float posX, float posY, float width, float height, Color color, Group group)
	{

		Highlight highlight = new Highlight();
		highlightStorage.add(highlight);

		// A 1x1 pixmap stretched by the image, so the texture stays tiny whatever the rectangle's
		// size.
		highlight.pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		highlight.pixmap.setColor(color);
		highlight.pixmap.fill();

		highlight.texture = new Texture(highlight.pixmap);
		highlight.image = new Image(new TextureRegion(highlight.texture));
		highlight.image.setPosition(posX, posY);
		highlight.image.setHeight(height);
		highlight.image.setWidth(width);
		addContent(highlight.image, group);

		return highlight;

	}// END paintRectangle

	// Helper function to paint a rectangle with round corner, should only be used internally!
	public Highlight paintRectangleRoundCorner(int posX, int posY, int width, int height, Color color,
			int roundCornerRadiusRec, Group group)
	{

		Highlight highlight = new Highlight();
		highlightStorage.add(highlight);

		//  Create pixmap
		highlight.pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);

		//  Set blending off so the new color replaces existing color
		highlight.pixmap.setBlending(Pixmap.Blending.None);

		//  Set color and draw
		highlight.pixmap.setColor(color);

		//  Round corners
		if (roundCornerRadiusRec <= 0)
		{
			highlight.pixmap.fillRectangle(0, 0, width, height);
		}
		else
		{

			//  Check size
			if (height <= roundCornerRadiusRec * 2)
			{
				// The radius shrinks so two corners fit the side. Example: height 20 with radius
				// 15 becomes radius 8.
				roundCornerRadiusRec = height / 2 - 2;
			}
			if (width <= roundCornerRadiusRec * 2)
			{
				roundCornerRadiusRec = width / 2 - 2;
			}

			//  Draw corners
			highlight.pixmap.fillCircle(roundCornerRadiusRec, roundCornerRadiusRec, roundCornerRadiusRec);
			// Four corner circles plus two crossing rectangles make the rounded shape. The far
			// circles sit at size - radius - 1 because the last pixel index is size - 1.
			highlight.pixmap.fillCircle(width - roundCornerRadiusRec - 1, roundCornerRadiusRec, roundCornerRadiusRec);
			highlight.pixmap.fillCircle(roundCornerRadiusRec, height - roundCornerRadiusRec - 1, roundCornerRadiusRec);
			highlight.pixmap.fillCircle(width - roundCornerRadiusRec - 1, height - roundCornerRadiusRec - 1,
					roundCornerRadiusRec);

			//  Draw inner row and columns
			highlight.pixmap.fillRectangle(0, roundCornerRadiusRec, width, height - roundCornerRadiusRec * 2);
			highlight.pixmap.fillRectangle(roundCornerRadiusRec, 0, width - roundCornerRadiusRec * 2, height);

		}

		//  Create texture and image
		highlight.texture = new Texture(highlight.pixmap);
		highlight.image = new Image(new TextureRegion(highlight.texture));
		highlight.image.setPosition(posX, posY);
		addContent(highlight.image, group);

		return highlight;

	}// END paintRectangleRoundCorner

	// Helper function to gray out the entire screen, should only be used internally!
	public Highlight grayOut(Color color, Group group)
	{

		Highlight highlight = new Highlight();
		highlightStorage.add(highlight);

		// Sized in screen pixels from Gdx.graphics, not in stage units.
		highlight.pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
		highlight.pixmap.setBlending(Pixmap.Blending.None);
		highlight.pixmap.setColor(color);
		highlight.pixmap.fill();

		highlight.texture = new Texture(highlight.pixmap);
		highlight.image = new Image(new TextureRegion(highlight.texture));
		highlight.image.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		addContent(highlight.image, group);

		return highlight;

	}// END grayOut

	// Gray out the entire screen with a hole as a rectangle
	public Highlight highlightAreaRec(int posX, int posY, int width, int height, int roundCornerRadiusRec, Color color,
			Group group)
	{

		Highlight highlight = new Highlight();
		highlightStorage.add(highlight);

		// Create pixmap
		highlight.pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
		highlight.pixmap.setBlending(Pixmap.Blending.None);
		highlight.pixmap.setColor(color);
		highlight.pixmap.fill();

		// Clear pixmap in a specific area
		highlight.pixmap.setColor(0f, 0f, 0f, 0f);
		// Blending is off, so filling with a fully transparent colour punches a hole into the
		// gray. It does not blend into it.
		if (roundCornerRadiusRec <= 0)
		{
			// Pixmap rows count down from the top, while posX and posY count up from the bottom of
			// the screen in pixels. Example: a screen 1000 high with posY 100 and height 200 puts
			// the hole's top row at 700.
			highlight.pixmap.fillRectangle(posX, Gdx.graphics.getHeight() - height - posY, width, height);
		}
		else
		{

			// Check size
			if (height <= roundCornerRadiusRec * 2)
			{
				roundCornerRadiusRec = height / 2 - 2;
			}
			if (width <= roundCornerRadiusRec * 2)
			{
				roundCornerRadiusRec = width / 2 - 2;
			}

			// Draw corners
			highlight.pixmap.fillCircle(posX + roundCornerRadiusRec,
					Gdx.graphics.getHeight() - (posY + roundCornerRadiusRec), roundCornerRadiusRec);
			highlight.pixmap.fillCircle(posX + width - roundCornerRadiusRec - 1,
					Gdx.graphics.getHeight() - (posY + roundCornerRadiusRec), roundCornerRadiusRec);
			highlight.pixmap.fillCircle(posX + roundCornerRadiusRec,
					Gdx.graphics.getHeight() - (posY + height - roundCornerRadiusRec - 1), roundCornerRadiusRec);
			highlight.pixmap.fillCircle(posX + width - roundCornerRadiusRec - 1,
					Gdx.graphics.getHeight() - (posY + height - roundCornerRadiusRec - 1), roundCornerRadiusRec);

			// Draw inner row and columns
			highlight.pixmap.fillRectangle(posX, Gdx.graphics.getHeight() - (height + posY - roundCornerRadiusRec),
					width, height - roundCornerRadiusRec * 2);
			highlight.pixmap.fillRectangle(posX + roundCornerRadiusRec, Gdx.graphics.getHeight() - (height + posY - 1),
					width - roundCornerRadiusRec * 2, height);

		}

		// Create texture and image
		highlight.texture = new Texture(highlight.pixmap);
		highlight.image = new Image(new TextureRegion(highlight.texture));
		highlight.image.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		addContent(highlight.image, group);

		return highlight;

	}// END highlightAreaRec

	// Gray out the entire screen with a hole as a circle
	public Highlight highlightAreaCir(int posCirX, int posCirY, int radiusCir, Color color, Group group)
	{

		Highlight highlight = new Highlight();
		highlightStorage.add(highlight);

		// Create pixmap
		highlight.pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
		highlight.pixmap.setBlending(Pixmap.Blending.None);
		highlight.pixmap.setColor(color);
		highlight.pixmap.fill();

		// Clear pixmap in a specific area
		highlight.pixmap.setColor(0f, 0f, 0f, 0f);
		// posCirY is measured from the bottom and flipped to pixmap rows from the top, as in the
		// rectangle version.
		highlight.pixmap.fillCircle(posCirX, Gdx.graphics.getHeight() - posCirY, radiusCir);

		// Create texture and image
		highlight.texture = new Texture(highlight.pixmap);
		highlight.image = new Image(new TextureRegion(highlight.texture));
		highlight.image.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		addContent(highlight.image, group);

		return highlight;

	}// END highlightAreaCir

	// Gray out the entire screen with a hole as rectangle and a circle
	public Highlight highlightAreaRecCir(int posRecX, int posRecY, int widthRec, int heightRec,
			int roundCornerRadiusRec, int posCirX, int posCirY, int radiusCir, Color color, Group group)
	{

		Highlight highlight = new Highlight();
		highlightStorage.add(highlight);

		// Create pixmap
		highlight.pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
		highlight.pixmap.setBlending(Pixmap.Blending.None);
		highlight.pixmap.setColor(color);
		highlight.pixmap.fill();

		// Clear pixmap in a specific area
		highlight.pixmap.setColor(0f, 0f, 0f, 0f);
		if (roundCornerRadiusRec <= 0)
		{
			highlight.pixmap.fillRectangle(posRecX, Gdx.graphics.getHeight() - heightRec - posRecY, widthRec,
					heightRec);
		}
		else
		{

			// Check size
			if (heightRec <= roundCornerRadiusRec * 2)
			{
				roundCornerRadiusRec = heightRec / 2 - 2;
			}
			if (widthRec <= roundCornerRadiusRec * 2)
			{
				roundCornerRadiusRec = widthRec / 2 - 2;
			}

			// Draw corners
			highlight.pixmap.fillCircle(posRecX + roundCornerRadiusRec,
					Gdx.graphics.getHeight() - (posRecY + roundCornerRadiusRec), roundCornerRadiusRec);
			highlight.pixmap.fillCircle(posRecX + widthRec - roundCornerRadiusRec - 1,
					Gdx.graphics.getHeight() - (posRecY + roundCornerRadiusRec), roundCornerRadiusRec);
			highlight.pixmap.fillCircle(posRecX + roundCornerRadiusRec,
					Gdx.graphics.getHeight() - (posRecY + heightRec - roundCornerRadiusRec - 1), roundCornerRadiusRec);
			highlight.pixmap.fillCircle(posRecX + widthRec - roundCornerRadiusRec - 1,
					Gdx.graphics.getHeight() - (posRecY + heightRec - roundCornerRadiusRec - 1), roundCornerRadiusRec);

			// Draw inner row and columns
			highlight.pixmap.fillRectangle(posRecX,
					Gdx.graphics.getHeight() - (heightRec + posRecY - roundCornerRadiusRec), widthRec,
					heightRec - roundCornerRadiusRec * 2);
			highlight.pixmap.fillRectangle(posRecX + roundCornerRadiusRec,
					Gdx.graphics.getHeight() - (heightRec + posRecY - 1), widthRec - roundCornerRadiusRec * 2,
					heightRec);

		}

		// Draw circle
		highlight.pixmap.fillCircle(posCirX, Gdx.graphics.getHeight() - posCirY, radiusCir);

		// Create texture and image
		highlight.texture = new Texture(highlight.pixmap);
		highlight.image = new Image(new TextureRegion(highlight.texture));
		highlight.image.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		addContent(highlight.image, group);

		return highlight;

	}// END highlightAreaRecCir

	/*
	
	 X---------------------X
	 | A N I M A T I O N
	 X---------------------X

	 */

	// Keep track of all animation with the following data
	public static class AnimatedImage
	{

		public Boolean animatedImagesActive;
		public Boolean animatedForBackActive;
		public Boolean animatedForBackBackwardsActive;
		public float animatedImagesFps;
		public float animatedImagesTime;
		public int animatedImagesStep;
		List<Image> animatedImages;

	}// END public static class AnimatedImage

	// Every data is aggregated here
	public final HashMap<String, AnimatedImage> animatedImageAll = new HashMap<>();

	// Create animated image
	public List<Image> addAnimatedImagePercentage(String aniId, float posX, float posY, float width, float height,
			String[] imgTex, float fps, boolean active, Group group, boolean forBack)
	{
		try
		{

			// Create all images
			int imageIndex = 0;
			List<Image> localImageList = new ArrayList<>();
			for (String elem : imgTex)
			{
				localImageList.add(new ShImage(elem, posX, posY, width, height, group));
				// Only the first frame starts visible, and only when the animation is active. The
				// update loop keeps exactly one frame visible after that.
				if (imageIndex >= 1 || active == false) // Show first image
				{
					localImageList.get(imageIndex).setVisible(false);
				}
				imageIndex++;
			}

			// Create structure of data
			AnimatedImage localAnimation = new AnimatedImage();
			localAnimation.animatedImages = localImageList;
			localAnimation.animatedImagesStep = 0;
			localAnimation.animatedImagesTime = 0;
			localAnimation.animatedImagesFps = fps;
			localAnimation.animatedImagesActive = active;
			localAnimation.animatedForBackActive = forBack;
			localAnimation.animatedForBackBackwardsActive = false;
			animatedImageAll.put(aniId, localAnimation);

			return localImageList;
		}
		catch (Exception e)
		{
			debugging.printErr("Error add animation image");
			e.printStackTrace();
			return null;
		}

	}// END addAnimatedImagePercent

	// Create animated image
	public List<Image> addAnimatedImage(String aniId, float posX, float posY, float width, float height, String[] imgTex,
			float fps, boolean active, Group group)
	{
		try
		{

			ShImage image;

			// Create all images
			int imageIndex = 0;
			List<Image> localImageList = new ArrayList<>();

			// Check if the width and height has been set
			if (height == 0)
			{
				image = new ShImage(imgTex[0]);
				// A height of 0 follows the first image's aspect ratio. Here width and height are
				// pixels, not percentages. Example: a 64x32 image at width 100 gets height 50.
				height = (image.getHeight() / image.getWidth()) * width;
			}

			// Create elements for all images
			for (String elem : imgTex)
			{
				image = new ShImage(elem);
				image.setPosition(posX, posY);
				image.setHeight(height);
				image.setWidth(width);
				addContent(image, group);
				localImageList.add(image);
				if (imageIndex >= 1 || active == false) // Show first image
				{
					localImageList.get(imageIndex).setVisible(false);
				}
				imageIndex++;
			}

			// Create structure of data
			AnimatedImage localAnimation = new AnimatedImage();
			localAnimation.animatedImages = localImageList;
			localAnimation.animatedImagesStep = 0;
			localAnimation.animatedImagesTime = 0;
			localAnimation.animatedImagesFps = fps;
			localAnimation.animatedImagesActive = active;
			localAnimation.animatedForBackActive = false;
			localAnimation.animatedForBackBackwardsActive = false;
			animatedImageAll.put(aniId, localAnimation);

			return localImageList;
		}
		catch (Exception e)
		{
			debugging.printErr("Error add animation image");
			e.printStackTrace();
			return null;
		}

	}// END addAnimatedImage

	// Run or stop the animation
	public void runAnimatedImage(String aniId, boolean run, boolean hide)
	{

		AnimatedImage localAnimation = animatedImageAll.get(aniId);

		// aniId must exist in animatedImageAll. Stopping keeps the current frame unless hide is
		// true.
		localAnimation.animatedImagesActive = run;

		// Hide all
		if (run == false && hide == true)
		{

			for (Image elem : localAnimation.animatedImages)
			{
				elem.setVisible(false);
			}

		}

	}// END runAnimatedImage

	// Reset the animation step from initial position
	public void resetAnimatedImage(String aniId)
	{

		AnimatedImage localAnimation = animatedImageAll.get(aniId);

		localAnimation.animatedImagesStep = 0;

	}// END resetAnimatedImage

	// Update all animations
	private void updateAnimatedImage()
	{

		for (Map.Entry<String, AnimatedImage> entry : animatedImageAll.entrySet())
		{

			AnimatedImage aniValue = entry.getValue();

			// Check if active
			if (aniValue.animatedImagesActive)
			{

				// Update image index and time
				if (aniValue.animatedImagesTime < 1.0 / aniValue.animatedImagesFps)
				{
					// A frame advances only on a call after the time has reached 1 / fps. That
					// call adds no time. Example: at 60 frames per second and fps 10, one step
					// takes about seven frames. With fps 0 it never steps.
					aniValue.animatedImagesTime += Gdx.graphics.getDeltaTime();
					continue;
				}
				else
				{
					aniValue.animatedImagesTime = 0;
				}

				// Hide current
				aniValue.animatedImages.get(aniValue.animatedImagesStep).setVisible(false);

				if (aniValue.animatedForBackActive)
				{
					if (aniValue.animatedForBackBackwardsActive)
					{
						aniValue.animatedImagesStep--;
					}
					else
					{
						aniValue.animatedImagesStep++;
					}
				}
				else
				{
					aniValue.animatedImagesStep++;
				}

				// In forward-and-back mode the end of the forward pass turns at size - 2, so the
				// last frame is not shown twice. The end callback fires only at this turn, or at
				// each wrap in plain mode.
				if (aniValue.animatedImagesStep >= aniValue.animatedImages.size())
				{
					if (aniValue.animatedForBackActive)
					{
						aniValue.animatedImagesStep = aniValue.animatedImages.size() - 2;
						aniValue.animatedForBackBackwardsActive = true;
					}
					else
					{
						aniValue.animatedImagesStep = 0; // RESTART ANIMATION
					}
					if (localGameControl_CB != null)
					{
						localGameControl_CB.AnimatedImageEnd_Cb(); // Return to callback
					}
				}
				// Reaching the first frame switches a forward-and-back animation to forward again.
				if (aniValue.animatedImagesStep <= 0)
				{
					aniValue.animatedForBackBackwardsActive = false;
				}

				// Show current
				aniValue.animatedImages.get(aniValue.animatedImagesStep).setVisible(true);

			}

		}

	}// END updateAnimatedImage

	/*
	
	 X-------------------X
	 | T I M E R
	 X-------------------X

	 */

	// Timer
	private static class timerValues
	{
		Runnable callback;
		float actualTime;
		float delay;
	}

	// Timer storage
	private final List<timerValues> timerConfig = new ArrayList<>();

	// Create simple timer
	public void setSimpleTimer(float timeSeconds, Runnable callback)
	{

		timerValues localTimerConfig = new timerValues();

		localTimerConfig.callback = callback;
		localTimerConfig.actualTime = 0;
		localTimerConfig.delay = timeSeconds;

		timerConfig.add(localTimerConfig);

	}// END setSimpleTimer

	// Update timer
	private void updateSimpleTimer()
	{

		// Timer
		for (Iterator<timerValues> it = new ArrayList<>(timerConfig).iterator(); it.hasNext();)
		{
			// The loop walks a copy, so callbacks may add timers without breaking iteration. A
			// timer added inside a callback starts on the next update. Each timer runs once and is
			// then removed. A delay of 0 fires on the next update.
			timerValues element = it.next();
			element.actualTime += Gdx.graphics.getDeltaTime();
			if (element.actualTime >= element.delay)
			{
				element.callback.run();
				timerConfig.remove(element);
			}
		}

	}// END updateSimpleTimer

	/*
	
	 X-------------------X
	 | I M A G E  C L A S S 
	 X-------------------X

	 */

	// Storage for every ShImage instance
	private final List<ShImage> shImage = new ArrayList<>();

	// Custom image class
	public class ShImage extends Image
	{

		private Texture texture;

		// Create image
		public ShImage(String imgPath)
		{
			super(thisSkin.newDrawable(imgPath));
		}

		/**
		 * The only constructor that owns a texture. It loads straight from a file, skipping the
		 * skin, and registers the image for dispose. Skin-based images share atlas textures and
		 * are not registered.
		 */
		public ShImage(String imgPath, @SuppressWarnings("unused") Object createFromFile)
		{
			texture = new Texture(Gdx.files.internal(imgPath));
			setDrawable(new SpriteDrawable(new Sprite(texture)));
			shImage.add(this);
		}

		// Create image with set position and size in percentage
		public ShImage(String imgPath, float posX, float posY, Group group)
		{

			// Call empty constructor
			this(imgPath);

			// Define values
			posSize localPosSize = getPosPercentSizePercent(posX, posY, 100, 0, this.getWidth(), this.getHeight(),
					group);

			// If the height is too big change to re-index based on height
			if (localPosSize.height > group.getHeight())
			{
				// First fills the group's width. If that is too tall, it fills the height instead,
				// so the image fits inside. group must not be null. Example: group 400x300 with a
				// 200x200 image becomes 300x300.
				localPosSize = getPosPercentSizePercent(posX, posY, 0, 100, this.getWidth(), this.getHeight(), group);
			}

			this.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
			this.add(group);

		}// END constructor ShImage

		// Create image with set position and size in percentage
		public ShImage(String imgPath, float posX, float posY, float width, float height, Group group)
		{

			// Call empty constructor
			this(imgPath);

			// Define values
			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, this.getWidth(), this.getHeight(),
					group);

			// Create image
			this.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
			this.add(group);

		}// END constructor ShImage

		// Fill parent
		public void fitToScreen()
		{
			this.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}// END fitToScreen

		// Add content
		public void add(Group group)
		{

			if (group != null)
			{
				group.addActor(this);
			}
			else
			{
				thisStage.addActor(this);
			}

		}// END add function

		// Change image
		public void change(String imgPath)
		{

			this.setDrawable(thisSkin.newDrawable(imgPath));

		}// END change function

		// Define rotate-animation
		public void addAnimationRotate(float speed)
		{

			removeAnimationAll();

			this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
			// speed is the seconds for one full turn, so a larger value turns slower. Earlier
			// actions are removed first so turns do not stack.
			Action rotateActions = Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, speed));
			this.addAction(rotateActions);

		}// END animation rotate

		// Delete all animation
		public void removeAnimationAll()
		{

			// Iterates a copy because removeAction changes the actor's own list.
			Array<Action> actions = new Array<Action>(this.getActions());
			for (Action e : actions)
			{
				this.removeAction(e);
			}

		}// END removeAnimationAll

		public void dispose()
		{

			if (texture != null)
			{
				texture.dispose();
			}

		}

	}// END of class shImage

	/*
	
	 X-------------------X
	 | B U T T O N  C L A S S
	 X-------------------X

	 */

	// Custom image button class
	public class ShImageButton extends ImageButton
	{

		// Local button
		private final ShImageButton localButton;

		// Variables containing number button
		private Group groupLocal;
		private int numButtonRequiredNumber, numButtonActualNumber;
		private ShLabel numButtonLabel;
		private boolean numButtonLock;

		// Create button with image from skin
		public ShImageButton(String imgPathUp, String imgPathDown)
		{

			super(new ImageButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null, null,
					null, null));

			// Expose local button
			localButton = this;

		}// END constructor ShImageButton

		// Create button with image and disable image from skin
		public ShImageButton(String imgPathUp, String imgPathDown, String imgPathDisable)
		{

			super(new ImageButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null, null,
					null, null));

			this.getStyle().disabled = thisSkin.getDrawable(imgPathDisable);

			// Expose local button
			localButton = this;

		}// END constructor ShImageButton

		// Create button with image from skin and defined size
		public ShImageButton(String imgPathUp, String imgPathDown, float width, float height)
		{

			super(new ImageButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null, null,
					null, null));

			// A null group sizes against the stage.
			posSize localPosSize = getPosPercentSizePercent(0, 0, width, height, this.getWidth(), this.getHeight(),
					null);
			this.setSize(localPosSize.width, localPosSize.height);

			// Expose local button
			localButton = this;

		}// END constructor ShImageButton

		// Create button with image and disable image from skin and defined size
		public ShImageButton(String imgPathUp, String imgPathDown, String imgPathDisable, float width, float height)
		{

			super(new ImageButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null, null,
					null, null));

			this.getStyle().disabled = thisSkin.getDrawable(imgPathDisable);

			posSize localPosSize = getPosPercentSizePercent(0, 0, width, height, this.getWidth(), this.getHeight(),
					null);
			this.setSize(localPosSize.width, localPosSize.height);

			// Expose local button
			localButton = this;

		}// END constructor ShImageButton

		// Create button with image from skin
		public ShImageButton(String imgPathUp, String imgPathDown, float posX, float posY, float width, float height,
				Group group)
		{

			super(new ImageButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null, null,
					null, null));

			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, this.getWidth(), this.getHeight(),
					group);
			this.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
			this.add(group);

			// Expose local button
			localButton = this;

		}// END constructor ShImageButton

		// Create button with image from skin
		public ShImageButton(String imgPathUp, String imgPathDown, String imgPathDisable, float posX, float posY,
				float width, float height, Group group)
		{

			super(new ImageButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null, null,
					null, null));

			this.getStyle().disabled = thisSkin.getDrawable(imgPathDisable);

			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, this.getWidth(), this.getHeight(),
					group);
			this.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
			this.add(group);

			// Expose local button
			localButton = this;

		}// END constructor ShImageButton

		// Number button
		public void numberButton(int requiredNumber, int actualNumber, boolean lockWhenZero)
		{

			// Check if the button has a disable image
			if (this.getStyle().disabled == null)
			{
				// The button stays disabled until the count is reached, so the disabled drawable
				// is what shows meanwhile.
				throw new RuntimeException("Number button must have a disable image");
			}

			numButtonRequiredNumber = requiredNumber;
			numButtonActualNumber = actualNumber;
			if (numButtonActualNumber > numButtonRequiredNumber)
			{
				numButtonActualNumber = numButtonRequiredNumber;
			}

			// Background
			Group groupButton = new Group();
			groupButton.setSize(this.getWidth(), this.getHeight());
			this.addActor(groupButton);

			// Text group
			Group numButtonGroupText = new Group();
			// The text area is 60% of the button, centred. Example: a 100x50 button gets a 60x30
			// area at 20,10.
			numButtonGroupText.setSize(groupButton.getWidth() * 0.6f, groupButton.getHeight() * 0.6f);
			numButtonGroupText.setPosition(
					(groupButton.getWidth() - numButtonGroupText.getWidth()) / 2,
					(groupButton.getHeight() - numButtonGroupText.getHeight()) / 2);
			groupButton.addActor(numButtonGroupText);

			// Label
			numButtonLabel = new ShLabel("", 0.001f, Color.WHITE, false);
			// The tiny initial scale is overwritten when adjustLabelToParent fits the text into
			// the area.
			numButtonLabel.add(numButtonGroupText);

			// Run bottom
			numBottomSetText(false);

			// Listener
			this.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					// Claiming touch down is what makes touchUp arrive at all.
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					// touchUp also arrives when the finger is released outside the button, so
					// those releases are ignored. The button only gets events while touchable,
					// which numBottomSetText allows once the count is reached.
					if (x < 0 || x > groupButton.getWidth() || y < 0 || y > groupButton.getHeight())
					{
						return;
					}
					numButtonActualNumber = 0;
					numBottomSetText(lockWhenZero);
				}
			});

		}// END ShImageButton

		// Set new text
		private void numBottomSetText(boolean locked)
		{

			numButtonLock = locked;

			// The label shows what is still missing. Example: required 5 and actual 2 shows 3 with
			// the button disabled. At 0 the label is empty and the button is enabled.
			int actualValue = numButtonRequiredNumber - numButtonActualNumber;
			String shownValue = "";

			if (actualValue > 0)
			{
				shownValue = "" + actualValue;
				this.enable(false);
			}
			else
			{
				this.enable(true);
			}

			if (locked)
			{
				// A lock shows "-" and makes numBottomDecrease do nothing until
				// numBottomResetLock.
				shownValue = "-";
			}

			numButtonLabel.setText(shownValue);

			// Adjust position
			numButtonLabel.adjustLabelToParent();

		}// END numBottomSetText

		// Decrement number
		public void numBottomDecrease()
		{

			if (numButtonLock == false)
			{
				// Raises the actual count, which lowers the shown number. It is capped at the
				// required number.
				numButtonActualNumber++;
				if (numButtonActualNumber >= numButtonRequiredNumber)
				{
					numButtonActualNumber = numButtonRequiredNumber;
				}
				numBottomSetText(false);
			}

		}// END numBottomDecrease

		// Reset lock
		public void numBottomResetLock()
		{
			numBottomSetText(false);
		}// END numBottomResetLock

		// Get the number currently
		public int numBottomGetNum()
		{
			return numButtonActualNumber;
		}// END numBottomGetNum

		// Add simple bounce animation
		public void animationBounce()
		{

			Array<Action> actions = this.getActions();
			if (actions.size > 0)
			{
				// Any running action blocks a second bounce, so sequences never stack.
				return;
			}

			// The size changes by a tenth, and the move of half that keeps the centre in place.
			// Example: a 200x100 button grows by 20x10 and moves by 10,5.
			float animationWidth = this.getWidth() / 10;
			float animationHeight = this.getHeight() / 10;

			// Parallel 1
			ParallelAction btnParallel1 = new ParallelAction();
			btnParallel1.addAction(Actions.sizeBy(-animationWidth, -animationHeight, 1, Interpolation.swing));
			btnParallel1.addAction(Actions.moveBy(animationWidth / 2, animationHeight / 2, 1, Interpolation.swing));

			// Parallel 2
			ParallelAction btnParallel2 = new ParallelAction();
			btnParallel2.addAction(Actions.sizeBy(animationWidth, animationHeight, 1, Interpolation.swing));
			btnParallel2.addAction(Actions.moveBy(-animationWidth / 2, -animationHeight / 2, 1, Interpolation.swing));

			// Sequence
			SequenceAction btnSequence = new SequenceAction();
			btnSequence.addAction(btnParallel2);
			btnSequence.addAction(btnParallel1);

			// Repeat forever
			Action btnAction = Actions.repeat(RepeatAction.FOREVER, btnSequence);
			this.addAction(btnAction);

			// Listener (if touch down should stop)
			this.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{

					// Abort current one
					Array<Action> actions = localButton.getActions();
					// The bounce pauses while the button is held. touchUp restores it only when no
					// other action is running.
					actions.removeValue(btnAction, true);

					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{

					// Check if active
					Array<Action> actions = localButton.getActions();
					if (actions.size < 1)
					{
						localButton.addAction(btnAction);
					}
				}
			});

		}// END animationBounce

		// Add button to group or stage if null
		public void add(Group group)
		{
			groupLocal = group;

			if (group != null)
			{
				group.addActor(this);
			}
			else
			{
				thisStage.addActor(this);
			}

		}// END add

		// Set the position in percentage value
		public void position(float posX, float posY)
		{
			// Sizes of 0 select the move-only case, so the current size is kept. groupLocal is
			// null until add is called, and then positions are against the stage.
			position(posX, posY, 0, 0);
		}

		// Set the position in percentage value
		public void position(float posX, float posY, float width, float height)
		{

			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, this.getWidth(), this.getHeight(),
					groupLocal);
			this.setPosition(localPosSize.posX, localPosSize.posY);

		}// END position

		// Change the image
		public void changeImage(String imgPathUp, String imgPathDown)
		{

			this.getStyle().up = thisSkin.getDrawable(imgPathUp);
			this.getStyle().down = thisSkin.getDrawable(imgPathDown);

		}// END changeImage

		// Change the image
		public void changeImage(String imgPathUp, String imgPathDown, String imgPathDisable)
		{

			changeImage(imgPathUp, imgPathDown);
			this.getStyle().disabled = thisSkin.getDrawable(imgPathDisable);

		}// END changeImage

		// Disable and enable button
		public void enable(boolean enable)
		{
			if (enable == true)
			{
				// Both are set so the button looks disabled and also receives no input.
				this.setTouchable(Touchable.enabled);
				this.setDisabled(false);
			}
			else
			{
				this.setTouchable(Touchable.disabled);
				this.setDisabled(true);
			}

		}// END enable

	}// END public class ShImageButton

	// Custom text button class
	public class ShTextButton extends TextButton
	{

		private Group groupLocal;

		// Create button with skin
		public ShTextButton(String imgPathUp, String imgPathDown, String text, float textSize, Color textColor,
				boolean multiLanguage, Object... args)
		{

			super("", new TextButtonStyle(thisSkin.getDrawable(imgPathUp), thisSkin.getDrawable(imgPathDown), null,
					thisFont));

			this.getStyle().fontColor = textColor;
			// Font scale grows with screen width. Example: 0.001 on a screen 1080 wide gives scale
			// 1.08.
			float textS = (textSize * Gdx.graphics.getWidth());
			this.getLabel().setFontScale(textS, textS);

			// Check if it has multi language
			if (multiLanguage)
			{
				MultiLanguage data = new MultiLanguage();
				data.act = this;
				data.actType = "TextButton";
				data.textId = text;
				data.args = args;
				// text is a bundle key here. The key and args are kept so changeLanguage can
				// format them again. The bundle must be loaded before this runs.
				multiLanguageAll.add(data);

				this.setText(languageLocal.format(text, args));
			}
			else
			{
				this.setText(text);
			}

		}// END constructor ShTextButton

		// Create button with set size in percentage
		public ShTextButton(String imgPathUp, String imgPathDown, String text, float textSize, Color textColor,
				float width, float height, boolean multiLanguage, Object... args)
		{

			// Call empty constructor
			this(imgPathUp, imgPathDown, text, textSize, textColor, multiLanguage, args);

			// Define values
			posSize localPosSize = getPosPercentSizePercent(0, 0, width, height, this.getWidth(), this.getHeight(),
					null);

			this.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);

		}// END constructor

		// Create button with set position and size in percentage
		public ShTextButton(String imgPathUp, String imgPathDown, String text, float textSize, Color textColor,
				float posX, float posY, float width, float height, Group group, boolean multiLanguage, Object... args)
		{

			// Call empty constructor
			this(imgPathUp, imgPathDown, text, textSize, textColor, multiLanguage, args);

			// Define values
			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, this.getWidth(), this.getHeight(),
					group);

			this.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
			this.add(group);

		}// END constructor

		// Add content
		public void add(Group group)
		{

			groupLocal = group;

			if (group != null)
			{
				group.addActor(this);
			}
			else
			{
				thisStage.addActor(this);
			}

		}// END buttonAdd function

		// Change image
		public void changeImage(String imgPathUp, String imgPathDown)
		{

			this.getStyle().up = thisSkin.getDrawable(imgPathUp);
			this.getStyle().down = thisSkin.getDrawable(imgPathDown);

		}// END buttonChangeImage 

		// Set the position in percentage value
		public void position(float posX, float posY)
		{
			position(posX, posY, 0, 0);
		}

		// Set the position in percentage value
		public void position(float posX, float posY, float width, float height)
		{

			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, this.getWidth(), this.getHeight(),
					groupLocal);
			this.setPosition(localPosSize.posX, localPosSize.posY);

		}// END position

	}// END public class ShTextButton

	/*
	
	 X-------------------X
	 | L A B E L  C L A S S 
	 X-------------------X

	 */

	// Storage for every ShLabel instance
	private final List<ShLabel> shLabel = new ArrayList<>();
	private final List<ShLabel> shLabelTypeText = new ArrayList<>();

	// Last actor that ran the zoom animation (shared by all labels)
	private Actor lastZoomAnimation;

	// Custom label class
	public class ShLabel extends Label
	{

		// Variables that labels require
		private Group groupLocal;
		private Pixmap pixmapBg;
		private Texture textureBg;
		private Container<ShLabel> containerAnimation;
		private ShLabelCallBackListener listenerLocal;

		// Variables for animation
		private float textSizeLocal;

		// Variables type text
		private boolean typeTextActive = false;
		/**
		 * Default delay 0.5 seconds per character.
		 */
		private float typeTextDelay = 0.5f, typeTextTime = 0;
		private String typeTextText = null;
		private int typeTextNum = 0;
		private boolean typeTextAdjustToParent;

		// Create label
		public ShLabel(String text, float textSize, Color textColor, boolean multiLanguage, Object... args)
		{

			super("", new LabelStyle(thisFont, textColor));
			defineText(text, textSize, multiLanguage, args);

		}// END constructor

		// Create label with custom bitmap font
		public ShLabel(String fontId, String text, float textSize, Color textColor, boolean multiLanguage,
				Object... args)
		{

			// fontId must have been created with createBitmapFont first.
			super("", new LabelStyle(allBitmapFonts.get(fontId), textColor));
			defineText(text, textSize, multiLanguage, args);

		}// END constructor

		// Create label with set position in percentage
		public ShLabel(String text, float textSize, Color textColor, float posX, float posY, Group group,
				boolean multiLanguage, Object... args)
		{

			// Call empty constructor
			this(text, textSize, textColor, multiLanguage, args);

			// Define values
			posSize localPosSize = getPosPercentSizePercent(posX, posY, 0, 0, this.getWidth(), this.getHeight(), group);
			this.setPosition(localPosSize.posX, localPosSize.posY);
			this.add(group);

		}// END constructor

		// Create label with set position and size in percentage
		public ShLabel(String fontId, String text, float textSize, Color textColor, float posX, float posY, float width,
				float height, Group group, boolean multiLanguage, Object... args)
		{

			// Call empty constructor
			this(fontId, text, textSize, textColor, multiLanguage, args);

			// Position and size in percentage of the group
			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, 0, 0, group);

			// Actor size 0 is used, so width and height must both be non-zero. The other branches
			// divide by the actor size.
			this.setSize(localPosSize.width, localPosSize.height);
			this.setPosition(localPosSize.posX, localPosSize.posY);
			this.add(group);

		}// END constructor

		// Create label with custom bitmap font with set position in percentage
		public ShLabel(String fontId, String text, float textSize, Color textColor, float posX, float posY, Group group,
				boolean multiLanguage, Object... args)
		{

			// Call empty constructor
			this(fontId, text, textSize, textColor, multiLanguage, args);

			// Define values
			posSize localPosSize = getPosPercentSizePercent(posX, posY, 0, 0, this.getWidth(), this.getHeight(), group);
			this.setPosition(localPosSize.posX, localPosSize.posY);
			this.add(group);

		}// END constructor

		// Reuseable function for text
		private void defineText(String text, float textSize, boolean multiLanguage, Object... args)
		{

			// textSize is a fraction of the screen width. pack then makes the label's size reflect
			// the scaled text, which the positioning constructors rely on.
			textSizeLocal = (textSize * Gdx.graphics.getWidth());

			// Check if it has multi language
			if (multiLanguage)
			{

				this.setText(languageLocal.format(text, args));

				MultiLanguage data = new MultiLanguage();
				data.act = this;
				data.actType = "Label";
				data.textId = text;
				data.args = args;
				multiLanguageAll.add(data);

			}
			else
			{
				this.setText(text);
			}

			this.setFontScale(textSizeLocal, textSizeLocal);
			this.pack(); // Recalculate bounds

		}// END ShLabel defineText

		// Typewriter effect for label (markup in brackets is skipped while typing)
		public void setTypeText(boolean adjustToParent, ShLabelCallBackListener listener)
		{
			setTypeText(adjustToParent);
			this.listenerLocal = listener;
		}// END ShLabel setTypeText

		public void setTypeText(boolean adjustToParent)
		{
			typeTextAdjustToParent = adjustToParent;
			// Registered once. updateControl then drives the typing of every label in
			// shLabelTypeText.
			if (shLabelTypeText.contains(this) == false)
			{
				shLabelTypeText.add(this);
			}
		}// END ShLabel setTypeText

		// Remove type text and callback
		public void removeTypeText()
		{
			shLabelTypeText.remove(this);
			listenerLocal = null;
		}// END ShLabel removeTypeText

		// Set text typewriter style
		public void setTypeText(String text, float delay)
		{

			// delay is seconds per character. Without adjustToParent the old text stays until the
			// first tick.
			typeTextDelay = delay;
			typeTextNum = 0;
			typeTextText = text;
			typeTextActive = true;

			// Hide text
			if (typeTextAdjustToParent)
			{
				this.setText("");
				this.setFontScale(textSizeLocal, textSizeLocal);
			}

		}// END ShLabel setTypeText

		// Abort and return to callback
		public void typeTextFinish()
		{

			typeTextActive = false;
			this.setText(typeTextText);

			// Adjust if necessary
			if (typeTextAdjustToParent)
			{
				adjustTypeText();
			}

			// Return to callback
			if (listenerLocal != null)
			{
				listenerLocal.typedTextFinish(); // Return to callback
			}

		}// END ShLabel typeTextFinish

		// Update animation for text
		private void updateTypedText()
		{

			// Type animation
			if (typeTextActive)
			{
				typeTextTime += Gdx.graphics.getDeltaTime();
				if (typeTextTime >= typeTextDelay)
				{

					typeTextTime = 0;

					if (typeTextNum < typeTextText.length())
					{

						// A markup tag in brackets is revealed in one step, so partial tags are
						// never shown. Example: "[RED]Hi" shows "[RED]" first, which draws
						// nothing, then "[RED]H".
						if (typeTextText.charAt(typeTextNum) == '[')
						{
							while (typeTextText.charAt(++typeTextNum) != ']') ;
						}

						this.setText(typeTextText.substring(0, ++typeTextNum));

						// Adjust if necessary
						if (typeTextAdjustToParent)
						{
							adjustTypeText();
						}

					}
					else
					{
						// The callback fires one delay after the last character has appeared.
						typeTextActive = false;

						// Return to callback
						if (listenerLocal != null)
						{
							listenerLocal.typedTextFinish(); // Return to callback
						}
					}

				}// END if statement for type text
			}

		}// END function typeTextActive

		// If the text is to long it will adjust to fit the label
		private void adjustTypeText()
		{

			float scaleValue = 1;

			// Scale restarts at 1 and drops by 0.01 until the text fits groupLocal. add must have
			// been called first. The label is then aligned to the parent's top.
			this.pack();

			// Adjust to parent
			while (this.getWidth() > groupLocal.getWidth() || this.getHeight() > groupLocal.getHeight())
			{
				scaleValue -= 0.01f;
				this.setFontScale(scaleValue, scaleValue);
				this.pack();
			}

			// Align to the top of the parent
			this.setY(this.getParent().getHeight() - this.getHeight());

		}// END adjustTypeText

		// Adjust text to parent
		public void adjustLabelToParent()
		{

			// Grows, then shrinks, in 0.01 steps, leaving about the largest scale that fits the
			// parent. Example: reaching scale 3 takes about 200 pack calls.
			float scaleValue = 1;
			boolean ifChanged = false;

			// Reset scale (if it has been called more than once)
			this.setFontScale(scaleValue);
			this.pack();

			// Adjust to parent
			while (this.getWidth() < groupLocal.getWidth() && this.getHeight() < groupLocal.getHeight())
			{
				scaleValue += 0.01f;
				this.setFontScale(scaleValue, scaleValue);
				this.pack();
				ifChanged = true;
			}

			while (this.getWidth() > groupLocal.getWidth() || this.getHeight() > groupLocal.getHeight())
			{
				scaleValue -= 0.01f;
				this.setFontScale(scaleValue, scaleValue);
				this.pack();
				ifChanged = true;
			}

			// Center
			if (ifChanged)
			{
				// Centring is done only when the scale changed, using the percent layout at 50,50.
				posSize localPosSize = getPosPercentSizePercent(50, 50, 0, 0, this.getWidth(), this.getHeight(),
						groupLocal);
				this.setPosition(localPosSize.posX, localPosSize.posY);
				this.pack();
			}

		}// END adjustLabelToParent

		// Adjust wrapped text to parent
		public void adjustLabelToParentWrap()
		{

			float scaleValue = 1;
			boolean ifChanged = false;

			// Reset scale (if it has been called more than once)
			this.setFontScale(scaleValue);
			this.setWrap(true);
			this.setWidth(groupLocal.getWidth());
			this.pack();
			// The width is set again after each pack, so the wrapped height is measured at the
			// parent's width.
			this.setWidth(groupLocal.getWidth());
			this.pack();

			// Adjust to parent
			while (this.getWidth() < groupLocal.getWidth() && this.getHeight() < groupLocal.getHeight())
			{
				scaleValue += 0.01f;
				this.setFontScale(scaleValue, scaleValue);
				this.pack();
				this.setWidth(groupLocal.getWidth());
				this.pack();
				ifChanged = true;
			}

			while (this.getWidth() > groupLocal.getWidth() || this.getHeight() > groupLocal.getHeight())
			{
				scaleValue -= 0.01f;
				this.setFontScale(scaleValue, scaleValue);
				this.pack();
				this.setWidth(groupLocal.getWidth());
				this.pack();
				ifChanged = true;
			}

			// Center
			if (ifChanged)
			{
				// The label ends up the parent's size, so position(50, 50) places it at 0,0.
				this.pack();
				this.setWidth(groupLocal.getWidth());
				this.setHeight(groupLocal.getHeight());
				this.position(50, 50);
			}

		}// END adjustLabelToParentWrap

		// Add label to group or stage if null
		public void add(Group group)
		{

			groupLocal = group;

			if (group != null)
			{
				group.addActor(this);
			}
			else
			{
				thisStage.addActor(this);
			}

		}// END add

		public void removeActor()
		{

			// Once wrapped, the container is what sits in the parent, so it is the actor removed.
			Actor actor = this;
			if (containerAnimation != null)
			{
				actor = containerAnimation;
			}
			actor.remove();
		}

		// Set the position in percentage value
		public void position(float posX, float posY)
		{

			posSize localPosSize = getPosPercentSizePercent(posX, posY, 0, 0, this.getWidth(), this.getHeight(),
					groupLocal);
			this.setPosition(localPosSize.posX, localPosSize.posY);

		}// END position

		// Add background with image from skin
		public void background(String imgPath)
		{

			this.getStyle().background = thisSkin.getDrawable(imgPath);

		}// END buttonBackground

		// Add background with rounded corners
		public void background(Color bgColor, int roundCornerRadiusRec)
		{

			//  Create pixmap
			int width = (int) this.getWidth(), height = (int) this.getHeight();
			// The pixmap takes the label's current size. Set the final size before calling this.
			// The label is registered so dispose frees the pixmap and texture.
			pixmapBg = new Pixmap(width, height, Pixmap.Format.RGBA8888);

			//  Set blending off so the new color replaces existing color
			pixmapBg.setBlending(Pixmap.Blending.None);

			//  Set color and draw
			pixmapBg.setColor(bgColor);

			//  Round corners
			if (roundCornerRadiusRec <= 0)
			{
				pixmapBg.fillRectangle(0, 0, (int) this.getWidth(), (int) this.getHeight());
			}
			else
			{

				//  Check size
				if (height <= roundCornerRadiusRec * 2)
				{
					roundCornerRadiusRec = height / 2 - 2;
				}
				if (width <= roundCornerRadiusRec * 2)
				{
					roundCornerRadiusRec = width / 2 - 2;
				}

				//  Draw corners
				pixmapBg.fillCircle(roundCornerRadiusRec, roundCornerRadiusRec, roundCornerRadiusRec);
				pixmapBg.fillCircle(width - roundCornerRadiusRec - 1, roundCornerRadiusRec, roundCornerRadiusRec);
				pixmapBg.fillCircle(roundCornerRadiusRec, height - roundCornerRadiusRec - 1, roundCornerRadiusRec);
				pixmapBg.fillCircle(width - roundCornerRadiusRec - 1, height - roundCornerRadiusRec - 1,
						roundCornerRadiusRec);

				//  Draw inner row and columns
				pixmapBg.fillRectangle(0, roundCornerRadiusRec, width, height - roundCornerRadiusRec * 2);
				pixmapBg.fillRectangle(roundCornerRadiusRec, 0, width - roundCornerRadiusRec * 2, height);

			}

			//  Create texture and image
			textureBg = new Texture(pixmapBg);
			Image image = new Image(new TextureRegion(textureBg));

			// Add background
			this.getStyle().background = image.getDrawable();

			// Storage to keep track of dispose
			shLabel.add(this);

		}// END buttonBackground

		// Animate the label zoom in and fade out
		public void animationZoomIn(float speedZoomIn, float speedOut, float duration, boolean removeParentAnimation)
		{

			// Stop any previous animation from other action
			if (lastZoomAnimation != null && removeParentAnimation == true)
			{
				// lastZoomAnimation is shared by all labels of this controller. With
				// removeParentAnimation, only one zoom shows at a time.
				lastZoomAnimation.remove();

				Array<Action> actions = new Array<Action>(lastZoomAnimation.getActions());
				for (Action x : actions)
				{
					lastZoomAnimation.removeAction(x);
				}
			}

			// A Label does not draw its own scale, so the zoom is visible through the
			// transform-enabled container from addToContainer.
			Actor actionAnimationZoom = this;
			if (containerAnimation != null)
			{
				actionAnimationZoom = containerAnimation;
			}

			// Store action
			lastZoomAnimation = actionAnimationZoom;

			// Clear previous actions
			Array<Action> actions = new Array<Action>(actionAnimationZoom.getActions());
			for (Action e : actions)
			{
				actionAnimationZoom.removeAction(e);
			}

			// Background
			SequenceAction backgroundSequence = new SequenceAction();
			// Total time is speedZoomIn + duration + speedOut, after which the actor removes
			// itself.
			backgroundSequence.addAction(Actions.scaleTo(0, 0));
			backgroundSequence.addAction(Actions.alpha(1));
			backgroundSequence.addAction(Actions.scaleTo(1, 1, speedZoomIn, Interpolation.bounceOut));
			backgroundSequence.addAction(Actions.delay(duration));
			backgroundSequence.addAction(Actions.alpha(0, speedOut));
			backgroundSequence.addAction(Actions.removeActor(actionAnimationZoom));
			actionAnimationZoom.addAction(backgroundSequence);

			if (groupLocal != null)
			{
				groupLocal.addActor(actionAnimationZoom);
			}
			else
			{
				thisStage.addActor(actionAnimationZoom);
			}
			// Re-added on every call and brought to the front, so a finished zoom can run again on
			// top of its siblings.
			actionAnimationZoom.toFront();

		}// END animationZoom

		// Add to container
		public Container<ShLabel> addToContainer()
		{

			// Set the position of parent
			float posXCenter = this.getX() + this.getWidth() / 2;
			float posYCenter = this.getY() + this.getHeight() / 2;

			// Container that will manipulate the label
			containerAnimation = new Container<>(this);
			// Transform is what lets scale and rotation apply to the label inside. The container
			// sits at the label's centre point.
			containerAnimation.setTransform(true);
			containerAnimation.setPosition(posXCenter, posYCenter);

			return containerAnimation;

		}// END addToContainer

		public void dispose()
		{

			if (pixmapBg != null)
			{
				pixmapBg.dispose();
			}

			if (textureBg != null)
			{
				textureBg.dispose();
			}

		}

	}// END public class ShLabel

	/*
	
	 X-------------------X
	 | C H E C K B O X  C L A S S
	 X-------------------X

	 */

	// Custom checkbox class
	public class ShCheckBox extends CheckBox
	{

		// Variables that checkboxes require
		private Group groupLocal;

		// Create CheckBox
		public ShCheckBox(String text, float textSize, Color fontColor, String checkboxOff, String checkboxOn,
				float size, boolean multiLanguage, Object... args)
		{

			super("", new CheckBoxStyle(thisSkin.getDrawable(checkboxOff), thisSkin.getDrawable(checkboxOn),
					thisFont, fontColor));

			defineCheckBox(text, textSize, checkboxOff, size, null, multiLanguage, args);

		}// END constructor

		// Create CheckBox
		public ShCheckBox(String text, float textSize, Color fontColor, String checkboxOff, String checkboxOn,
				float size, float posX, float posY, Group group, boolean multiLanguage, Object... args)
		{

			super("", new CheckBoxStyle(thisSkin.getDrawable(checkboxOff), thisSkin.getDrawable(checkboxOn),
					thisFont, fontColor));

			defineCheckBox(text, textSize, checkboxOff, size, group, multiLanguage, args);

			// Define position size
			posSize localPosSize = getPosPercentSizePercent(posX, posY, 0, 0, this.getWidth(), this.getHeight(), group);
			this.setPosition(localPosSize.posX, localPosSize.posY);

			// Add to group or stage
			this.add(group);

		}// END constructor

		// Reuse function to create checkbox
		private void defineCheckBox(String text, float textSize, String checkboxOff, float size, Group group,
				boolean multiLanguage, Object... args)
		{

			// Position size
			Image image = new ShImage(checkboxOff);
			// The temporary ShImage only supplies the off image's size. It is never added or
			// registered. The box is size% of the group's width, with the height following the
			// image.
			posSize localPosSize = getPosPercentSizePercent(0, 0, size, 0, image.getWidth(), image.getHeight(), group);

			// Create checkbox
			float textS = (textSize * Gdx.graphics.getWidth());
			// The skin returns the same drawable for a name, so these minimum sizes apply to every
			// widget using that drawable.
			this.getStyle().checkboxOff.setMinWidth(localPosSize.width);
			this.getStyle().checkboxOff.setMinHeight(localPosSize.height);
			this.getStyle().checkboxOn.setMinWidth(localPosSize.width);
			this.getStyle().checkboxOn.setMinHeight(localPosSize.height);

			// Check if it has multi language
			if (multiLanguage)
			{
				this.getLabel().setText(languageLocal.format(text, args));
				MultiLanguage data = new MultiLanguage();
				data.act = this;
				data.actType = "CheckBox";
				data.textId = text;
				data.args = args;
				multiLanguageAll.add(data);
			}
			else
			{
				this.getLabel().setText(text);
			}

			this.getLabel().setFontScale(textS, textS);
			this.pack();

		}// END defineCheckBox

		// Change image
		public void change(float textSize, Color textColor, String checkboxOff, String checkboxOn, float size,
				Group group)
		{

			// Position size
			Image image = new ShImage(checkboxOff);
			posSize localPosSize = getPosPercentSizePercent(0, 0, size, 0, image.getWidth(), image.getHeight(), group);

			// Create checkbox
			float textS = (textSize * Gdx.graphics.getWidth());

			// Update style
			CheckBoxStyle checkBoxStyle = this.getStyle();
			// Same shared-drawable rule as in defineCheckBox.
			checkBoxStyle.checkboxOff = thisSkin.getDrawable(checkboxOff);
			checkBoxStyle.checkboxOn = thisSkin.getDrawable(checkboxOn);
			checkBoxStyle.font = thisFont;
			checkBoxStyle.fontColor = textColor;
			checkBoxStyle.checkboxOff.setMinWidth(localPosSize.width);
			checkBoxStyle.checkboxOff.setMinHeight(localPosSize.height);
			checkBoxStyle.checkboxOn.setMinWidth(localPosSize.width);
			checkBoxStyle.checkboxOn.setMinHeight(localPosSize.height);
			this.setStyle(checkBoxStyle);
			this.getLabel().setFontScale(textS, textS);

			this.pack();

		}// END change

		// Set the position in percentage value
		public void position(float posX, float posY)
		{

			posSize localPosSize = getPosPercentSizePercent(posX, posY, 0, 0, this.getWidth(), this.getHeight(),
					groupLocal);
			this.setPosition(localPosSize.posX, localPosSize.posY);

		}// END position

		// Add checkbox to group or stage if null
		public void add(Group group)
		{

			groupLocal = group;

			if (group != null)
			{
				group.addActor(this);
			}
			else
			{
				thisStage.addActor(this);
			}

		}// END add

	}// END public class ShCheckBox

	/*
	
	X-------------------X
	| P O P  U P
	X-------------------X

	 */

	// PopUp animations
	public enum ShPopUpAnimation
	{

		TOP_DOWN, APPEAR

	}// END enum ShPopUpAnimation

	// Callback listener
	public interface ShPopUpCallBackListener
	{

		void closePopUp();

	}// END interface ShPopUpCallBackListener

	// New improve popUp
	public class ShPopUp extends Group
	{

		// Local values
		private final Texture textureGrayOut;
		private final Image imageGrayOutCenter;
		private ShPopUpAnimation localAnimation;
		private boolean closeOnPressBackground;
		private final Group groupBackgroundCenter;
		private float foregroundY;
		private final float borderTopCenter, borderBottomCenter;
		private float reduceCenterBackgroundTop = 0;
		private float reduceCenterBackgroundBottom = 0;
		private Image imageBackgroundCenter;
		private final float posYLocal;
		private Group groupBackgroundTop;
		private Group groupBackgroundBottom;
		private ShPopUpCallBackListener listenerLocal;

		// Content
		public Group groupCenter;
		public Group groupTop;
		public Group groupBottom;

		// Popup
		public ShPopUp(Color grayOutColor, float posX, float posY, float width, float height, float borderLeft,
				float borderRight, float borderTop, float borderBottom)
		{

			// Created position setup
			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, 0, 0, null);
			// posY is kept as a percentage so pack can place the panel again after its height
			// changes.
			foregroundY = localPosSize.posY;
			posYLocal = posY;

			// Group
			this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

			// Gray out background
			Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
			// A 10x10 gray tile is stretched over the whole popup. The pixmap is freed after
			// upload, and the texture is freed in dispose.
			pixmap.setBlending(Pixmap.Blending.None);
			pixmap.setColor(grayOutColor);
			pixmap.fillRectangle(0, 0, 10, 10);
			textureGrayOut = new Texture(pixmap);
			pixmap.dispose();

			//  Create image
			imageGrayOutCenter = new Image(new TextureRegion(textureGrayOut));
			imageGrayOutCenter.setFillParent(true);
			this.addActor(imageGrayOutCenter);

			//  Listener (if listening touch down)
			this.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{

					// Check if touch down outside group
					if (x < groupBackgroundCenter.getX() || x > groupBackgroundCenter.getRight()
							|| y < groupBackgroundCenter.getY() || y > groupBackgroundCenter.getTop())
					{
						// Claiming touches outside the panel lets touchUp close the popup. Touches
						// inside are left to the content.
						return true;
					}
					else
					{
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{

					// Check if closing popup on background
					if (closeOnPressBackground)
					{
						close(); // Close popup

						// Return to callback
						if (listenerLocal != null)
						{
							listenerLocal.closePopUp();
						}

					}
				};
			});

			// Background center
			groupBackgroundCenter = new Group();
			groupBackgroundCenter.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width,
					localPosSize.height);
			this.addActor(groupBackgroundCenter);

			// Content center
			groupCenter = new Group();

			// Calculate the border of the content
			float borderLeftCenter = groupBackgroundCenter.getWidth() * (borderLeft / 100);
			float borderRightCenter = groupBackgroundCenter.getWidth() * (borderRight / 100);
			// Top and bottom borders are also percentages of the panel width, so equal percentages
			// give equal pixels on every side. Example: a 400-wide panel with borderTop 5 gets 20
			// pixels.
			borderTopCenter = groupBackgroundCenter.getWidth() * (borderTop / 100);
			borderBottomCenter = groupBackgroundCenter.getWidth() * (borderBottom / 100);
			float contentWidth = groupBackgroundCenter.getWidth() - borderLeftCenter - borderRightCenter;
			float contentHeight = groupBackgroundCenter.getHeight() - borderTopCenter - borderBottomCenter;
			groupCenter.setSize(contentWidth, contentHeight);

			// Add to screen
			groupBackgroundCenter.addActor(groupCenter);
			groupCenter.setPosition(borderLeftCenter, borderBottomCenter);

		}// END constructor

		// Popup
		public ShPopUp(Color grayOutColor, String backgroundTexture, float posX, float posY, float width, float height,
				float borderLeft, float borderRight, float borderTop, float borderBottom)
		{

			// Created position setup
			posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, 0, 0, null);
			foregroundY = localPosSize.posY;
			posYLocal = posY;

			// Group
			this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

			// Grey out background
			Pixmap pixmap = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
			pixmap.setBlending(Pixmap.Blending.None);
			pixmap.setColor(grayOutColor);
			pixmap.fillRectangle(0, 0, 10, 10);
			textureGrayOut = new Texture(pixmap);
			pixmap.dispose();

			//  Create image
			imageGrayOutCenter = new Image(new TextureRegion(textureGrayOut));
			imageGrayOutCenter.setFillParent(true);
			this.addActor(imageGrayOutCenter);

			//  Listener (if listening touch down)
			this.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{

					// Check if touch down outside group
					if (x < groupBackgroundCenter.getX() || x > groupBackgroundCenter.getRight()
							|| y < groupBackgroundCenter.getY() || y > groupBackgroundCenter.getTop())
					{
						return true;
					}
					else
					{
						return false;
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{

					// Check if closing popup on background
					if (closeOnPressBackground)
					{
						close(); // Close popup

						// Return to callback
						if (listenerLocal != null)
						{
							listenerLocal.closePopUp();
						}

					}
				};
			});

			// Background center
			groupBackgroundCenter = new Group();
			groupBackgroundCenter.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width,
					localPosSize.height);
			this.addActor(groupBackgroundCenter);

			// Image for background
			imageBackgroundCenter = new Image(thisSkin.newDrawable(backgroundTexture));
			imageBackgroundCenter.setSize(groupBackgroundCenter.getWidth(), groupBackgroundCenter.getHeight());
			groupBackgroundCenter.addActor(imageBackgroundCenter);

			// Content center
			groupCenter = new Group();

			// Calculate the border of the content
			float borderLeftCenter = groupBackgroundCenter.getWidth() * (borderLeft / 100);
			float borderRightCenter = groupBackgroundCenter.getWidth() * (borderRight / 100);
			borderTopCenter = groupBackgroundCenter.getWidth() * (borderTop / 100);
			borderBottomCenter = groupBackgroundCenter.getWidth() * (borderBottom / 100);
			float contentWidth = groupBackgroundCenter.getWidth() - borderLeftCenter - borderRightCenter;
			float contentHeight = groupBackgroundCenter.getHeight() - borderTopCenter - borderBottomCenter;
			groupCenter.setSize(contentWidth, contentHeight);

			// Add to screen
			groupBackgroundCenter.addActor(groupCenter);
			groupCenter.setPosition(borderLeftCenter, borderBottomCenter);

		}// END constructor

		// Animation top down show
		private void animationTopDownShow()
		{

			// Abort any previous animation
			Array<Action> actions = new Array<Action>(imageGrayOutCenter.getActions());
			for (Action e : actions)
			{
				imageGrayOutCenter.removeAction(e);
			}

			actions = new Array<Action>(groupBackgroundCenter.getActions());
			for (Action e : actions)
			{
				groupBackgroundCenter.removeAction(e);
			}

			// Only when alpha enables touch event
			this.setTouchable(Touchable.enabled);

			// Touch is re-enabled for the show, after a close had turned it off during the fade.
			SequenceAction backgroundSequence = new SequenceAction();
			backgroundSequence.addAction(Actions.alpha(0));
			backgroundSequence.addAction(Actions.alpha(1, 0.5f));
			imageGrayOutCenter.addAction(backgroundSequence);

			SequenceAction foregroundSequence = new SequenceAction();
			// The panel starts at the screen top and bounces down to foregroundY.
			foregroundSequence.addAction(Actions.moveTo(groupBackgroundCenter.getX(), Gdx.graphics.getHeight()));
			foregroundSequence.addAction(Actions.moveTo(groupBackgroundCenter.getX(), foregroundY, 0.7f,
					Interpolation.bounceOut));
			groupBackgroundCenter.addAction(foregroundSequence);

		}// END animationTopDownShow

		// Animation top down close
		private void animationTopDownClose()
		{

			// Abort any previous animation
			Array<Action> actions = new Array<Action>(imageGrayOutCenter.getActions());
			for (Action e : actions)
			{
				imageGrayOutCenter.removeAction(e);
			}

			actions = new Array<Action>(groupBackgroundCenter.getActions());
			for (Action e : actions)
			{
				groupBackgroundCenter.removeAction(e);
			}

			// Only when alpha enables touch event
			this.setTouchable(Touchable.disabled);

			// Fade out background
			imageGrayOutCenter.addAction(Actions.alpha(0, 0.5f));

			// Touch is already off, so a closing popup cannot catch touches. It removes itself
			// once off screen.
			SequenceAction foregroundSequence = new SequenceAction();
			foregroundSequence.addAction(
					Actions.moveTo(groupBackgroundCenter.getX(), Gdx.graphics.getHeight(), 0.5f, Interpolation.exp5In));
			foregroundSequence.addAction(Actions.removeActor(this));
			groupBackgroundCenter.addAction(foregroundSequence);

		}// END animationTopDownClose

		// Animation appear
		private void animationAppearShow()
		{

			// Abort any previous animation
			Array<Action> actions = new Array<Action>(this.getActions());
			for (Action e : actions)
			{
				this.removeAction(e);
			}

			// Only when alpha enables touch event
			this.setTouchable(Touchable.enabled);

			// APPEAR fades the whole popup. TOP_DOWN animates the gray and the panel separately.
			SequenceAction backgroundSequence = new SequenceAction();
			backgroundSequence.addAction(Actions.alpha(0));
			backgroundSequence.addAction(Actions.alpha(1, 0.3f));
			this.addAction(backgroundSequence);

		}// END animationAppearShow

		// Animation appear close
		private void animationAppearClose()
		{

			// Abort any previous animation
			Array<Action> actions = new Array<Action>(this.getActions());
			for (Action e : actions)
			{
				this.removeAction(e);
			}

			// Only when alpha enables touch event
			this.setTouchable(Touchable.disabled);

			SequenceAction foregroundSequence = new SequenceAction();
			foregroundSequence.addAction(Actions.alpha(0, 0.3f));
			foregroundSequence.addAction(Actions.removeActor(this));
			this.addAction(foregroundSequence);

		}// END animationAppearClose

		// Fit height to content
		public void pack()
		{

			// Get height
			float popUpHeight = borderTopCenter + borderBottomCenter + groupCenter.getHeight();
			// Height is the borders plus the content, top and bottom areas. The panel is then
			// placed again from posYLocal, and foregroundY follows so TOP_DOWN slides to the new
			// spot.
			if (groupBackgroundTop != null)
			{
				popUpHeight += groupBackgroundTop.getHeight();
			}
			if (groupBackgroundBottom != null)
			{
				popUpHeight += groupBackgroundBottom.getHeight();
			}

			// New height
			groupBackgroundCenter.setHeight(popUpHeight);

			// Adjust top area
			if (groupBackgroundTop != null)
			{
				groupBackgroundTop.setY(groupBackgroundCenter.getHeight() - groupBackgroundTop.getHeight());
			}

			// Adjust background
			if (imageBackgroundCenter != null)
			{
				imageBackgroundCenter.setHeight(popUpHeight - reduceCenterBackgroundTop
						- reduceCenterBackgroundBottom);
			}

			// Adjust position
			float posY = ((this.getHeight() - groupBackgroundCenter.getHeight()) / 100) * posYLocal;
			// Same free-space rule as the percent layout, now using the new panel height.
			groupBackgroundCenter.setY(posY);
			foregroundY = groupBackgroundCenter.getY();

		}// END ShPopUp pack

		// Set animation
		public void setAnimation(ShPopUpAnimation animation)
		{
			localAnimation = animation;
		}// END ShPopUp setAnimaiton

		// Set top area
		public void setTopArea(String backgroundTexture, float posX, float width, float height,
				float reduceCenterBackground, float borderLeft,
				float borderRight, float borderTop, float borderBottom)
		{

			// Defined values
			posSize localPosSize = getPosPercentSizePercent(posX, 100, width, height, 0, 0, groupBackgroundCenter);

			// Add background
			groupBackgroundTop = new Group();
			groupBackgroundTop.setSize(localPosSize.width, groupBackgroundCenter.getWidth() * (height / 100));
			groupBackgroundTop.setPosition(localPosSize.posX,
					groupBackgroundCenter.getHeight() - groupBackgroundTop.getHeight());
			groupBackgroundCenter.addActor(groupBackgroundTop);

			// Adjust content center
			groupCenter.setHeight(groupCenter.getHeight() - groupBackgroundTop.getHeight());

			// The top area is placed at 100% of the panel. Its height comes from the panel width
			// times height%, and the centre content loses that height.
			Image imageBackgroundTop = new Image(thisSkin.newDrawable(backgroundTexture));
			imageBackgroundTop.setSize(groupBackgroundTop.getWidth(), groupBackgroundTop.getHeight());
			groupBackgroundTop.addActor(imageBackgroundTop);

			// Adjust background from center
			reduceCenterBackgroundTop = groupBackgroundTop.getHeight() * (reduceCenterBackground / 100);
			// reduceCenterBackground is a percentage of the top area's height that the centre
			// background is shortened by. Example: an area 80 high with 50 shortens it by 40.
			if (imageBackgroundCenter != null)
			{
				imageBackgroundCenter.setHeight(imageBackgroundCenter.getHeight() - reduceCenterBackgroundTop);
			}

			// Content top
			groupTop = new Group();

			// Calculate the border of the content
			float borderLeftLocal = groupBackgroundTop.getWidth() * (borderLeft / 100);
			float borderRightLocal = groupBackgroundTop.getWidth() * (borderRight / 100);
			float borderTopLocal = groupBackgroundTop.getHeight() * (borderTop / 100);
			float borderBottomLocal = groupBackgroundTop.getHeight() * (borderBottom / 100);
			float contentWidth = groupBackgroundTop.getWidth() - borderLeftLocal - borderRightLocal;
			float contentHeight = groupBackgroundTop.getHeight() - borderTopLocal - borderBottomLocal;
			groupTop.setSize(contentWidth, contentHeight);

			// Add to screen
			groupBackgroundTop.addActor(groupTop);
			groupTop.setPosition(borderLeftLocal, borderBottomLocal);

		}// END ShPopUp setTopArea

		// Set bottom area
		public void setBottomArea(String backgroundTexture, float posX, float width, float height,
				float reduceCenterBackground, float borderLeft,
				float borderRight, float borderTop, float borderBottom)
		{

			// Defined values
			posSize localPosSize = getPosPercentSizePercent(posX, 0, width, height, 0, 0, groupBackgroundCenter);

			// Add background
			groupBackgroundBottom = new Group();
			groupBackgroundBottom.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width,
					groupBackgroundCenter.getWidth() * (height / 100));
			groupBackgroundCenter.addActor(groupBackgroundBottom);

			// Adjust content center
			groupCenter.setHeight(groupCenter.getHeight() - groupBackgroundBottom.getHeight());
			// The bottom area pushes the centre content up by its own height.
			groupCenter.setY(groupCenter.getY() + groupBackgroundBottom.getHeight());

			Image imageBackgroundBottom = new Image(thisSkin.newDrawable(backgroundTexture));
			imageBackgroundBottom.setSize(groupBackgroundBottom.getWidth(), groupBackgroundBottom.getHeight());
			groupBackgroundBottom.addActor(imageBackgroundBottom);

			// Adjust background from center
			reduceCenterBackgroundBottom = groupBackgroundBottom.getHeight() * (reduceCenterBackground / 100);
			if (imageBackgroundCenter != null)
			{
				imageBackgroundCenter.setHeight(imageBackgroundCenter.getHeight() - reduceCenterBackgroundBottom);
				// The centre background starts above the reduced part of the bottom area.
				imageBackgroundCenter.setY(reduceCenterBackgroundBottom);
			}

			// Content bottom
			groupBottom = new Group();

			// Calculate the border of the content
			float borderLeftLocal = groupBackgroundBottom.getWidth() * (borderLeft / 100);
			float borderRightLocal = groupBackgroundBottom.getWidth() * (borderRight / 100);
			float borderTopLocal = groupBackgroundBottom.getHeight() * (borderTop / 100);
			float borderBottomLocal = groupBackgroundBottom.getHeight() * (borderBottom / 100);
			float contentWidth = groupBackgroundBottom.getWidth() - borderLeftLocal - borderRightLocal;
			float contentHeight = groupBackgroundBottom.getHeight() - borderTopLocal - borderBottomLocal;
			groupBottom.setSize(contentWidth, contentHeight);

			// Add to screen
			groupBackgroundBottom.addActor(groupBottom);
			groupBottom.setPosition(borderLeftLocal, borderBottomLocal);

		}// END ShPopUp setBottomArea

		// Close when touch background (enable or disable)
		public void closeOnPressBackground(boolean enable)
		{
			closeOnPressBackground = enable;
		}

		// Close when touch background (enable or disable)
		public void closeOnPressBackground(boolean enable, ShPopUpCallBackListener listener)
		{
			this.closeOnPressBackground(enable);
			this.listenerLocal = listener;
		}

		// Show
		public void show()
		{

			if (localAnimation != null)
			{
				// Adding to the stage also moves an already-shown popup to the top, because
				// addActor takes it from its old parent first.
				switch (localAnimation)
				{
				case TOP_DOWN:
					animationTopDownShow();
					break;

				case APPEAR:
					animationAppearShow();
					break;
				}
			}

			// Add to screen
			thisStage.addActor(this);

		}// END ShPopUp show

		// Close
		public void close()
		{

			if (localAnimation != null)
			{
				switch (localAnimation)
				{
				// Fade out
				case TOP_DOWN:
					animationTopDownClose();
					break;

				case APPEAR:
					animationAppearClose();
					break;
				}
			}
			else
			{
				// Without an animation, closing removes at once.
				this.remove();
			}

		}// END ShPopUp close

		// Debugging all groups
		public void debugging()
		{

			if (groupCenter != null)
			{
				groupCenter.debug();
			}

			if (groupTop != null)
			{
				groupTop.debug();
			}

			if (groupBottom != null)
			{
				groupBottom.debug();
			}

		}// END ShPopUp debugging

		// Dispose everything
		public void dispose()
		{
			textureGrayOut.dispose();
		}

	}// END public class ShPopUp

	// Old popUp
	public class popUpGroup extends Group
	{

		public final Image imageBackground;
		public float foregroundY;

		public popUpGroup(String backTex, float foregroundY)
		{

			// foregroundY is the Y the foreground slides to when shown.
			this.foregroundY = foregroundY;

			// Background
			imageBackground = new Image(thisSkin.newDrawable(backTex));
			imageBackground.setFillParent(true);
			this.addActor(imageBackground);

		}

		public void setForegroundY(float foregroundY)
		{
			this.foregroundY = foregroundY;
		}

	}

	// Create popUp
	public Group createPopupPercent(float posX, float posY, float width, float height, String backTex, String foreTex)
	{

		//  Create foreground
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, 0, 0, null);
		return createPopup(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height, backTex,
				foreTex);

	}// END createPopupPercent

	// Create popUp
	public Group createPopupPercent(float posX, float posY, float width, float height, float actorWidth,
			float actorHeight, String backTex, String foreTex)
	{

		//  Create foreground
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, actorWidth, actorHeight, null);
		return createPopup(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height, backTex,
				foreTex);

	}// END createPopupPercent

	// Create popUp centered on the stage
	public Group createPopupInfo(float width, float height, String backTex, String foreTex)
	{

		//  Create foreground
		float posX = thisStage.getWidth() / 2 - width / 2,
				posY = thisStage.getHeight() / 2 - height / 2;
		// Here width and height are pixels, and the popup is centred on the stage.
		return createPopup(posX, posY, width, height, backTex,
				foreTex);

	}// END createPopupInfo

	// Create popUp
	public Group createPopup(float posX, float posY, float width, float height, String backTex, String foreTex)
	{

		//  Create the background
		popUpGroup background = new popUpGroup(backTex, posY);
		// The background covers the screen, and posY is stored as the slide-in target.
		background.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		//  Create foreground
		Group foreground = new Group();
		foreground.setBounds(posX, posY, width, height);
		background.addActor(foreground);

		Image imageForeground = new Image(thisSkin.newDrawable(foreTex));
		imageForeground.setFillParent(true);
		foreground.addActor(imageForeground);

		// Callers get the foreground group. The show and close methods find the background through
		// its parent.
		return foreground;

	}// END createPopup

	// Show popUp
	public void showPopupAnimation(Group popupGroup)
	{

		if (popupGroup == null)
		{
			return;
		}
		// Only groups returned by createPopup work here, since their parent is the popUpGroup
		// holding the background and the target Y.
		popUpGroup bgGroup = (popUpGroup) popupGroup.getParent();

		// Abort any previous animation
		Array<Action> actions = new Array<Action>(bgGroup.imageBackground.getActions());
		for (Action e : actions)
		{
			bgGroup.imageBackground.removeAction(e);
		}

		actions = new Array<Action>(popupGroup.getActions());
		for (Action e : actions)
		{
			popupGroup.removeAction(e);
		}

		// Only when alpha enables touch event
		bgGroup.setTouchable(Touchable.enabled);

		// Add animation
		SequenceAction backgroundSequence = new SequenceAction();
		backgroundSequence.addAction(Actions.alpha(0));
		backgroundSequence.addAction(Actions.alpha(1, 0.5f));
		bgGroup.imageBackground.addAction(backgroundSequence);

		SequenceAction foregroundSequence = new SequenceAction();
		// Starts above the screen and bounces down to the stored foregroundY.
		foregroundSequence.addAction(Actions.moveTo(popupGroup.getX(), Gdx.graphics.getHeight()));
		foregroundSequence.addAction(Actions.moveTo(popupGroup.getX(), bgGroup.foregroundY, 0.7f,
				Interpolation.bounceOut));
		popupGroup.addAction(foregroundSequence);

		// Put on top
		thisStage.addActor(bgGroup);

	}

	// Close popUp
	public void closePopupAnimation(Group popupGroup)
	{

		if (popupGroup == null)
		{
			return;
		}
		popUpGroup bgGroup = (popUpGroup) popupGroup.getParent();

		// Abort any previous animation
		Array<Action> actions = new Array<Action>(bgGroup.imageBackground.getActions());
		for (Action e : actions)
		{
			bgGroup.imageBackground.removeAction(e);
		}

		actions = new Array<Action>(popupGroup.getActions());
		for (Action e : actions)
		{
			popupGroup.removeAction(e);
		}

		// Only when alpha enables touch event
		bgGroup.setTouchable(Touchable.disabled);

		// Fade out background and remove PopUp
		bgGroup.imageBackground.addAction(Actions.alpha(0, 0.5f));

		SequenceAction foregroundSequence = new SequenceAction();
		foregroundSequence.addAction(
				Actions.moveTo(popupGroup.getX(), Gdx.graphics.getHeight(), 0.5f, Interpolation.exp5In));
		// The whole popUpGroup is removed once the panel leaves the screen.
		foregroundSequence.addAction(Actions.removeActor(bgGroup));
		popupGroup.addAction(foregroundSequence);

	}

	// Show popUp with only transparency fade in and out
	public void showPopupAnimationTransparency(Group popupGroup)
	{

		if (popupGroup == null)
		{
			return;
		}

		// Abort any previous animation
		Array<Action> actions = new Array<Action>(popupGroup.getActions());
		for (Action e : actions)
		{
			popupGroup.removeAction(e);
		}

		// Only when alpha enables touch event
		popupGroup.setTouchable(Touchable.enabled);

		// Add animation
		SequenceAction backgroundSequence = new SequenceAction();
		backgroundSequence.addAction(Actions.alpha(0));
		backgroundSequence.addAction(Actions.alpha(1, 0.3f));
		popupGroup.addAction(backgroundSequence);

		// Unlike showPopup, this adds the given group itself to the stage, not its parent.
		thisStage.addActor(popupGroup);

	}

	// Close popUp with only transparency fade in and out
	public void closePopupAnimationTransparency(Group popupGroup)
	{

		if (popupGroup == null)
		{
			return;
		}

		// Abort any previous animation
		Array<Action> actions = new Array<Action>(popupGroup.getActions());
		for (Action e : actions)
		{
			popupGroup.removeAction(e);
		}

		// Only when alpha enables touch event
		popupGroup.setTouchable(Touchable.disabled);

		// Remove PopUp
		SequenceAction foregroundSequence = new SequenceAction();
		foregroundSequence.addAction(Actions.alpha(0, 0.3f));
		foregroundSequence.addAction(Actions.removeActor(popupGroup));
		popupGroup.addAction(foregroundSequence);

	}

	// Show PopUp
	public void showPopup(Group group)
	{

		if (group == null)
		{
			return;
		}
		// Shows the popUpGroup around the returned foreground group. Adding it again brings it to
		// the top.
		thisStage.addActor(group.getParent());

	}// END showPopup

	// Close popUp
	public void closePopup(Group group)
	{

		if (group == null)
		{
			return;
		}
		group.getParent().remove();

	}// END closePopup

	/*
	
	 X-------------------X
	 | S C R O L L   P A N E
	 X-------------------X

	 */

	// Scroll pane
	public Group addScrollPane(float posX, float posY, float width, float height, float conHeight, float knobSize,
			String knobTex, String backTex, Group group)
	{

		//  Create group
		Group localGroup = new Group();

		//  Get size
		posSize localSizKnob = getPosPercentSizePercent(0, 0, knobSize, knobSize, 0, 0, group);

		//  Create style
		ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		if (backTex != null)
		{
			paneStyle.background = thisSkin.getDrawable(backTex);
		}
		if (knobTex != null)
		{
			paneStyle.vScrollKnob = thisSkin.getDrawable(knobTex);
			paneStyle.vScrollKnob.setMinWidth(localSizKnob.width);
			paneStyle.vScrollKnob.setMinHeight(localSizKnob.height);
		}

		//  Create pane
		ScrollPane scrollPane = new ScrollPane(localGroup, paneStyle);
		// Children keep their touch focus when scrolling starts, so buttons inside stay pressable.
		scrollPane.setCancelTouchFocus(false);

		//  Get size
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, 0, 0, group);
		posSize localContentHeight = getPosPercentSizePercent(0, 0, conHeight, conHeight, 0, 0, group);
		scrollPane.setBounds(localPosSize.posX, localPosSize.posY, localPosSize.width, localPosSize.height);
		// Content is narrower than the pane by the knob width so it does not sit under the knob.
		// Its height is conHeight% of the parent's height.
		localGroup.setBounds(0, 0, localPosSize.width - localSizKnob.width, localContentHeight.height);

		//  Add to stage
		addContent(scrollPane, group);

		//  Return group
		return localGroup;

	}// END addScrollPane

	// Scroll pane
	public ScrollPane addScrollPane(float knobSize, String knobTex, String backTex, Actor content, Group group)
	{

		//  Get size
		posSize localSizKnob = getPosPercentSizePercent(0, 0, knobSize, knobSize, 0, 0, group);

		//  Create style
		ScrollPane.ScrollPaneStyle paneStyle = new ScrollPane.ScrollPaneStyle();
		if (backTex != null)
		{
			paneStyle.background = thisSkin.getDrawable(backTex);
		}
		if (knobTex != null)
		{
			paneStyle.vScrollKnob = thisSkin.getDrawable(knobTex);
			paneStyle.vScrollKnob.setMinWidth(localSizKnob.width);
			paneStyle.vScrollKnob.setMinHeight(localSizKnob.height);
		}

		//  Create pane
		ScrollPane scrollPane = new ScrollPane(content, paneStyle);
		scrollPane.setCancelTouchFocus(false);

		addContent(scrollPane, group);

		return scrollPane;

	}// END addScrollPane

	// Scroll pane
	public void changeScrollPosition(float posY, Group group)
	{
		// group must be the content returned by addScrollPane. posY runs from 0 to 1.
		ScrollPane localScrollPane = (ScrollPane) group.getParent();
		localScrollPane.setScrollPercentY(posY);
	}

	/*
	
	 X-------------------X
	 | S L I D E R
	 X-------------------X

	 */

	// Slider
	public Slider addSlider(float posX, float posY, float width, float knobWidth, float knobHeight, float backHeight,
			float min, float max, float stepSize, boolean vertical, String knobTex, String backTex, Group group)
	{

		// Position size values
		Image image = new ShImage(knobTex);
		posSize localSizeKnob = getPosPercentSizePercent(0, 0, knobWidth, knobHeight, image.getWidth(),
				image.getHeight(), group);
		// The width of 1 only satisfies the sizing call. Just the background height is used.
		posSize localSizeBackground = getPosPercentSizePercent(0, 0, 1, backHeight, 0, 0, group);
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, 1, 0, 0, group);

		//  Create slider
		Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
		sliderStyle.knob = thisSkin.getDrawable(knobTex);
		sliderStyle.background = thisSkin.getDrawable(backTex);
		// Skin drawables are shared by name, so these minimum sizes reach other users of the same
		// texture names.
		sliderStyle.knob.setMinHeight(localSizeKnob.height);
		sliderStyle.knob.setMinWidth(localSizeKnob.width);
		sliderStyle.background.setMinHeight(localSizeBackground.height);

		//  Create slider
		Slider slider = new Slider(min, max, stepSize, vertical, sliderStyle);
		slider.setPosition(localPosSize.posX, localPosSize.posY);
		slider.setWidth(localPosSize.width);

		//  Add slider
		addContent(slider, group);

		return slider;

	}// END addSlider

	/*
	
	 X-------------------X
	 | S E L E C T  B O X
	 X-------------------X

	 */

	// Own copy of the font with the same glyphs, so that scaling it leaves the other widgets as they are
	private BitmapFont copyFont()
	{

		BitmapFont.BitmapFontData data = new BitmapFont.BitmapFontData(thisFont.getData().fontFile, false);
		// Glyphs are shared with the main font, while the font data, which holds the scale, is
		// separate.
		System.arraycopy(thisFont.getData().glyphs, 0, data.glyphs, 0, data.glyphs.length);
		data.markupEnabled = true;
		return new BitmapFont(data, thisFont.getRegions(), thisFont.usesIntegerPositions());

	}// END copyFont

	// Select box
	public SelectBox<String> addSelectBox(float posX, float posY, float width, float height, float knobSize,
			String[] items, float textSize, Color textColor, Color textColorSel, String buttonTex, String backTex,
			String selTex, String knobTex, int shown,
			Group group)
	{

		// Position size values
		Image image = new ShImage(buttonTex);
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, image.getWidth(), image.getHeight(),
				group);
		float textS = (textSize * Gdx.graphics.getWidth());

		//  Create box
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.background = thisSkin.getDrawable(backTex);
		scrollPaneStyle.vScrollKnob = thisSkin.getDrawable(knobTex);
		// Here knobSize is in pixels, not a percentage.
		scrollPaneStyle.vScrollKnob.setMinWidth(knobSize);
		scrollPaneStyle.vScrollKnob.setMinHeight(knobSize);

		//  List style
		com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle listStyle = new com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle();
		listStyle.font = copyFont();
		listStyle.fontColorUnselected = textColor;
		listStyle.fontColorSelected = textColorSel;
		listStyle.selection = thisSkin.getDrawable(selTex);

		// Pack these style togheter
		SelectBox.SelectBoxStyle selectBoxStyle = new SelectBox.SelectBoxStyle();
		selectBoxStyle.fontColor = textColor;
		selectBoxStyle.background = thisSkin.getDrawable(buttonTex);
		selectBoxStyle.font = listStyle.font;
		selectBoxStyle.scrollStyle = scrollPaneStyle;
		selectBoxStyle.listStyle = listStyle;

		//  Create select box
		SelectBox<String> selectBox = new SelectBox<>(selectBoxStyle);
		// The list and the button share one copied font, so this scale applies to both and not to
		// thisFont.
		selectBox.getStyle().listStyle.font.getData().setScale(textS, textS);
		selectBox.setItems(items);
		selectBox.setWidth(localPosSize.width);
		selectBox.setHeight(localPosSize.height);
		selectBox.setPosition(localPosSize.posX, localPosSize.posY);
		// shown is the largest number of items the open list shows at once.
		selectBox.setMaxListCount(shown);

		//  Add select box
		addContent(selectBox, group);

		return selectBox;

	}// END addSelectBox

	/*
	
	 X-------------------X
	 | T E X T  F I E L D
	 X-------------------X

	 */

	// Text field
	public TextField addTextField(float posX, float posY, float width, float height, float padding, String text,
			float textSize, Color textColor, String backTex, String curTex, String padTex, String selTex, Group group)
	{

		// Position size values
		float textS = (textSize * Gdx.graphics.getWidth());

		//  Create text field
		TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
		textFieldStyle.background = thisSkin.getDrawable(backTex);
		textFieldStyle.font = copyFont();
		textFieldStyle.fontColor = textColor;
		textFieldStyle.cursor = thisSkin.getDrawable(curTex);
		textFieldStyle.selection = thisSkin.getDrawable(selTex);
		TextField textField = new TextField(text, textFieldStyle);
		textField.getStyle().font.getData().setScale(textS, textS);

		// Position size values
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, textField.getWidth(),
				textField.getHeight(), group);

		//  Create a table
		Table table = new Table();
		table.setPosition(localPosSize.posX, localPosSize.posY);
		// The table is padding pixels larger than the field, which keeps its fixed size inside it.
		table.setSize(localPosSize.width + padding, localPosSize.height + padding);
		table.add(textField).width(localPosSize.width).height(localPosSize.height);
		table.setBackground(thisSkin.getDrawable(padTex));

		//  Add table
		addContent(table, group);

		return textField;

	}// END addTextField

	/*
	
	 X-------------------X
	 | S T A T U S  B A R 
	 X-------------------X

	 */

	// Storage for status bar images and size
	private final HashMap<String, Image> statusBarImageList = new HashMap<>();
	private final HashMap<String, Float> statusBarMaxSizeList = new HashMap<>();

	// Status bar
	public Image addStatusBar(String sBarId, float posX, float posY, float width, float height, float borderL,
			float borderR, float borderB, float borderT,
			String backTex, String foreTex, String statTex, float startPos, Group group)
	{

		// Position size
		posSize localPosSize = getPosPercentSizePercent(posX, posY, width, height, 0, 0, group);
		// Borders are percentages of the bar's own width and height. The fill can reach at most
		// the inner width.
		float localBorderLeft = (localPosSize.width / 100) * borderL,
				localBorderRight = (localPosSize.width / 100) * borderR,
				localBorderBottom = (localPosSize.height / 100) * borderB,
				localBorderTop = (localPosSize.height / 100) * borderT,
				maxStatusWidth = localPosSize.width - localBorderLeft - localBorderRight;
		statusBarMaxSizeList.put(sBarId, maxStatusWidth);
		// Example: an inner width of 200 with startPos 25 starts the fill at 50.
		final float localStatusStartWidth = (maxStatusWidth / 100) * startPos,
				localStatusHeight = localPosSize.height - localBorderBottom - localBorderTop;

		//  Create background
		Image imageBack = new Image(thisSkin.newDrawable(backTex));
		imageBack.setPosition(localPosSize.posX + localBorderLeft, localPosSize.posY + localBorderBottom);
		imageBack.setHeight(localStatusHeight);
		imageBack.setWidth(maxStatusWidth);

		//  Create foreground
		Image imageFront = null;
		if (foreTex != null)
		{
			imageFront = new Image(thisSkin.newDrawable(foreTex));
			imageFront.setPosition(localPosSize.posX, localPosSize.posY);
			imageFront.setHeight(localPosSize.height);
			imageFront.setWidth(localPosSize.width);
		}

		//  Create status
		statusBarImageList.put(sBarId, new Image(thisSkin.newDrawable(statTex)));
		Image imageStatus = statusBarImageList.get(sBarId);
		imageStatus.setPosition(localPosSize.posX + localBorderLeft, localPosSize.posY + localBorderBottom); // Middle left
		imageStatus.setHeight(localStatusHeight);
		imageStatus.setWidth(localStatusStartWidth);

		//  Add content
		addContent(imageBack, group);
		// Background, fill, then frame: the order sets the drawing order, so the frame covers the
		// fill.
		addContent(imageStatus, group);
		if (imageFront != null)
		{
			addContent(imageFront, group);
		}

		return imageBack;

	}// END addStatusBar

	// Change status bar
	public void changeStatusBar(String sBarId, float newValue, boolean right)
	{

		// newValue is 0 to 100 of the inner width. The right edge is read before the width
		// changes.
		float localStatusWidth = (statusBarMaxSizeList.get(sBarId) / 100) * newValue,
				posRight = statusBarImageList.get(sBarId).getX() + statusBarImageList.get(sBarId).getWidth();
		statusBarImageList.get(sBarId).setWidth(localStatusWidth);

		// Change bar to left or right
		if (right)
		{
			// Keeps the right edge fixed. Example: x 10 and width 200 give a right edge of 210, so
			// newValue 25 gives width 50 at x 160.
			statusBarImageList.get(sBarId).setX(posRight - statusBarImageList.get(sBarId).getWidth());
		}

	}// END changeStatusBar

	// Callback listener for typed text
	public interface ShLabelCallBackListener
	{

		void typedTextFinish();

	}// END interface ShLabelCallBackListener

}// END class GameControl
