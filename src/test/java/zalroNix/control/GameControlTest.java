/*
 * Exercises GameControl widgets on their own in an empty window. Each test makes a new GameControl
 * with a language bundle, a font and an atlas, plus a group to hold its actors, and the test class
 * is the control's callback target. Animations, timers and typed text only move when updateControl
 * runs, so tests step it frame by frame with update and read the actors in between. Widgets are
 * created and read inside onGl blocks, and some assertions run inside those blocks too.
 */
package zalroNix.control;

import static com.solbenia.switchcarsracing.GameWindow.click;
import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.solbenia.switchcarsracing.GameWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The GameControl widgets that no screen of the game uses, each driven as a caller would. */
class GameControlTest implements GameControl_If {
	/**
	 * Counts AnimatedImageEnd_Cb calls for the animated image test.
	 */
	private int animationEnds = 0;
	private GameControl control;
	private Group group;

	@BeforeAll
	static void window() throws Exception {
		GameWindow.start(new ApplicationAdapter() { });
	}

	public void AnimatedImageEnd_Cb() {
		animationEnds++;
	}

	/**
	 * Spin wheel results are not used in these tests.
	 */
	public void spinWheelFinish_Cb(int sector) {
	}

	private void newControl() throws Exception {
		onGl(() -> {
			GameControl.initMultiLanguage("language/MyBundle", "");
			control = new GameControl("font/PeraltaRegular.fnt", "tiled/level_X999/mainMenu/images.atlas", null, this);
			// Every widget the tests create goes into this group, so child indexes such as
			// getChild(1) count from it.
			group = control.createGroup(50, 50, 80, 80, 0, 0, null);
			return true;
		});
	}

	/** frames of the control, each in a frame of the window */
	private void update(int frames) throws Exception {
		// Each call of updateControl is a separate onGl block, so tests that watch changes can
		// read the actors between frames.
		for (int frame = 0; frame < frames; frame++) {
			onGl(() -> {
				control.updateControl();
				return true;
			});
		}
	}

	@Test
	void typedTextGrowsToTheFullTextAndCallsBackOnce() throws Exception {
		newControl();
		// Only changes are recorded, so a text held for several frames appears once.
		List<String> shown = new ArrayList<>();
		int[] finished = new int[1];
		GameControl.ShLabel label = onGl(() -> {
			GameControl.ShLabel typed = control.new ShLabel("", 0.001f, Color.WHITE, 50, 50, group, false);
			// The callback is set before the text starts typing, so it is in place for the end of
			// the text.
			typed.setTypeText(false, () -> finished[0]++);
			typed.setTypeText("Go [RED]fast[]!", 0);
			return typed;
		});
		for (int frame = 0; frame < 40; frame++) {
			update(1);
			String text = onGl(() -> label.getText().toString());
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(text)) {
				shown.add(text);
			}
		}
		// Each color tag, [RED] and [], is added in one step while other characters come one at a
		// time, so the 15 characters take 10 steps; the callback comes once, at the end.
		assertEquals(List.of("G", "Go", "Go ", "Go [RED]", "Go [RED]f", "Go [RED]fa", "Go [RED]fas", "Go [RED]fast",
				"Go [RED]fast[]", "Go [RED]fast[]!"), shown);
		assertEquals(1, finished[0]);
	}

	@Test
	void changeLanguageSwitchesEveryMultiLanguageText() throws Exception {
		newControl();
		// Three kinds of widget are built with text keys instead of texts, and changeLanguage has
		// to reach the label of each.
		Label[] texts = onGl(() -> new Label[] {
				control.new ShLabel("mainMenuCarInfoTitle", 0.001f, Color.WHITE, 50, 50, group, true),
				control.new ShTextButton("Text_BTN", "TextActive_BTN", "mainMenuSettingsManageDataButton", 0.001f, Color.WHITE, 50, 0, 50, 0, group, true).getLabel(),
				control.new ShCheckBox("mainMenuSettingsDebug", 0.001f, Color.WHITE, "CheckBox", "CheckBoxActive", 9, 0, 0, group, true).getLabel() });
		onGl(() -> {
			GameControl.changeLanguage("de");
			return true;
		});
		assertEquals("Auto-Info", texts[0].getText().toString());
		assertEquals("Daten verwalten", texts[1].getText().toString());
		assertEquals("FPS und Speicher zeigen", texts[2].getText().toString());
		onGl(() -> {
			// Switching back shows that the texts follow every change, not just the first.
			GameControl.changeLanguage("");
			return true;
		});
		assertEquals("Car info", texts[0].getText().toString());
	}

	@Test
	void theStatusBarFillFollowsItsValue() throws Exception {
		newControl();
		onGl(() -> {
			// The bar is made at value 50, and its fill is the group's second child, after the
			// background. The checks fit a fill of value/100 of the background width: 50 gives
			// 1/2, 20 gives 1/5 and 10 gives 1/10.
			Image back = control.addStatusBar("life", 0, 0, 50, 10, 10, 10, 10, 10, "sliderBar", "transparent/Score_Bar", "HP_Bonus", 50, group);
			Image fill = (Image) group.getChild(1);
			assertEquals(back.getWidth() / 2, fill.getWidth(), 0.01f);
			control.changeStatusBar("life", 20, false);
			assertEquals(back.getWidth() / 5, fill.getWidth(), 0.01f);
			assertEquals(back.getX(), fill.getX(), 0.01f);
			// With true, the fill shrinks toward its right end: going from 20 to 10, its right
			// edge stays at x + width/5, where the 20 fill ended.
			control.changeStatusBar("life", 10, true);
			assertEquals(back.getWidth() / 10, fill.getWidth(), 0.01f);
			assertEquals(back.getX() + back.getWidth() / 5, fill.getX() + fill.getWidth(), 0.01f, "shrinks to the right end");
			return true;
		});
	}

	private static String numberOn(Actor button) {
		// The number label is found by position: the button's last child, that child's first
		// group, then that group's first label.
		Group inner = (Group) ((Group) ((Group) button).getChildren().peek()).getChild(0);
		return ((Label) inner.getChild(0)).getText().toString();
	}

	@Test
	void theNumberButtonCountsDownAndLocks() throws Exception {
		newControl();
		GameControl.ShImageButton button = onGl(() -> {
			GameControl.ShImageButton number = control.new ShImageButton("Forward_BTN", "ForwardActive_BTN", "ForwardDisable_BTN", 50, 50, 10, 0, group);
			number.numberButton(3, 0, true);
			assertEquals("3", numberOn(number));
			assertTrue(number.isDisabled());
			// Each decrease lowers the shown number; at the end the text is empty and the button
			// is enabled again.
			number.numBottomDecrease();
			number.numBottomDecrease();
			assertEquals("1", numberOn(number));
			number.numBottomDecrease();
			assertEquals("", numberOn(number));
			assertFalse(number.isDisabled());
			return number;
		});
		// One frame of the control runs before the click.
		update(1);
		onGl(() -> {
			// A click on the enabled button shows "-" and disables it; further decreases leave it
			// locked until numBottomResetLock brings back the starting 3.
			click(button);
			assertEquals("-", numberOn(button));
			assertTrue(button.isDisabled());
			button.numBottomDecrease();
			assertEquals("-", numberOn(button), "locked");
			button.numBottomResetLock();
			assertEquals("3", numberOn(button));
			return true;
		});
	}

	@Test
	void theOldPopupsShowAndClose() throws Exception {
		newControl();
		Group[] popups = onGl(() -> {
			// The plain popup is added to and taken off the stage at once; the other two animate,
			// so their end states are checked after 60 frames.
			Group plain = control.createPopup(100, 100, 400, 300, "transparent/popupGray", "popupCenter");
			control.showPopup(plain);
			assertTrue(plain.getStage() != null);
			control.closePopup(plain);
			assertNull(plain.getStage());
			Group info = control.createPopupInfo(400, 300, "transparent/popupGray", "popupCenter");
			control.showPopupAnimation(info);
			Group fade = control.createPopupPercent(50, 50, 40, 40, "transparent/popupGray", "popupCenter").getParent();
			control.showPopupAnimationTransparency(fade);
			return new Group[] { info, fade };
		});
		update(60);
		onGl(() -> {
			// The info popup ends vertically centered: for a popup 300 high, that is (screen
			// height - 300) / 2.
			assertEquals((Gdx.graphics.getHeight() - 300) / 2f, popups[0].getY(), 0.5f, "dropped to the middle");
			assertEquals(1f, popups[1].getColor().a, 0.01f);
			// Closing both popups animates again, and only after another 60 frames are they off
			// the stage.
			control.closePopupAnimation(popups[0]);
			control.closePopupAnimationTransparency(popups[1]);
			return true;
		});
		update(60);
		assertNull(popups[0].getStage());
		assertNull(popups[1].getStage());
	}

	private static Pixmap pixels(GameControl.Highlight highlight) {
		// Pixmap rows count from the top, so the checks below read screen point y at row height -
		// y.
		return ((TextureRegionDrawable) highlight.image.getDrawable()).getRegion().getTexture().getTextureData().consumePixmap();
	}

	@Test
	void highlightsCoverTheScreenWithTheirHole() throws Exception {
		newControl();
		onGl(() -> {
			int height = Gdx.graphics.getHeight();
			Color gray = new Color(0, 0, 0, 0.5f);
			Pixmap rec = pixels(control.highlightAreaRec(100, 100, 200, 100, 20, gray, null));
			// The low byte of an RGBA8888 pixel is alpha: 0 in the hole, and 0x7f from gray's half
			// alpha outside it. Point 200, 150 is the center of the rectangle at 100, 100 sized
			// 200 by 100.
			assertEquals(0, rec.getPixel(200, height - 150) & 0xff, "hole");
			assertEquals(0x7f, rec.getPixel(50, 50) & 0xff, "covered");
			Pixmap cir = pixels(control.highlightAreaCir(600, 300, 50, gray, null));
			assertEquals(0, cir.getPixel(600, height - 300) & 0xff);
			// This point is 60 from the circle's center at 300, outside the radius of 50, so it is
			// covered.
			assertEquals(0x7f, cir.getPixel(600, height - 360) & 0xff);
			Pixmap both = pixels(control.highlightAreaRecCir(100, 100, 200, 100, 0, 600, 300, 50, gray, null));
			// With a corner radius of 0, the point 101, 101 just inside the rectangle's corner is
			// in the hole; x 400 lies past the rectangle's right edge at 300 and away from the
			// circle, so it stays covered.
			assertEquals(0, both.getPixel(101, height - 101) & 0xff);
			assertEquals(0, both.getPixel(600, height - 300) & 0xff);
			assertEquals(0x7f, both.getPixel(400, height - 150) & 0xff);
			GameControl.Highlight grayOut = control.grayOut(gray, null);
			// grayOut spans the full window width and leaves no hole.
			assertEquals(Gdx.graphics.getWidth(), grayOut.image.getWidth());
			assertEquals(0x7f, pixels(grayOut).getPixel(600, height - 300) & 0xff);
			Pixmap round = pixels(control.paintRectangleRoundCorner(10, 20, 30, 40, Color.RED, 0, group));
			// With a corner radius of 0, even the pixel next to the pixmap's corner is filled, at
			// full alpha 0xff.
			assertEquals(0xff, round.getPixel(1, 1) & 0xff, "filled from its own corner");
			GameControl.Highlight rectangle = control.paintRectangle(10, 20, 30, 40, Color.RED, group);
			// paintRectangle's image goes into the given group with the given width of 30.
			assertEquals(group, rectangle.image.getParent());
			assertEquals(30, rectangle.image.getWidth());
			return true;
		});
	}

	@Test
	void selectBoxAndTextFieldTakeTheInput() throws Exception {
		newControl();
		// Both widgets get a font scale of 0.0005, and the checks expect the font's scale to be
		// that times the window width.
		SelectBox<String> box = onGl(() -> control.addSelectBox(10, 80, 30, 10, 10, new String[] { "easy", "normal", "hard" }, 0.0005f,
				Color.WHITE, Color.YELLOW, "Text_BTN", "popupCenter", "sliderBar", "Status_Dot", 3, group));
		TextField field = onGl(() -> control.addTextField(10, 10, 30, 10, 4, "", 0.0005f, Color.WHITE, "popupCenter", "Status_Dot", "popupTop",
				"sliderBar", group));
		// A third widget with twice the scale is added before the checks, so they show the first
		// field's font did not change with it.
		onGl(() -> control.addTextField(10, 40, 30, 10, 4, "", 0.001f, Color.WHITE, "popupCenter", "Status_Dot", "popupTop", "sliderBar", group));
		assertEquals(0.0005f * Gdx.graphics.getWidth(), field.getStyle().font.getData().scaleX, 0.001f, "a larger field leaves it its size");
		assertEquals(0.0005f * Gdx.graphics.getWidth(), box.getStyle().font.getData().scaleX, 0.001f);
		update(1);
		onGl(() -> {
			click(box);
			return true;
		});
		// Two frames let the list opened by the click appear before it is clicked.
		update(2);
		onGl(() -> {
			click(box.getList());
			// A click on the opened list selects the middle of the three items.
			assertEquals("normal", box.getSelected(), "the middle item of the opened list");
			click(field);
			for (char key : "Zal".toCharArray()) {
				// Keys go to the window's input processor, and the field takes them because the
				// click gave it focus.
				Gdx.input.getInputProcessor().keyTyped(key);
			}
			assertEquals("Zal", field.getText());
			return true;
		});
	}

	@Test
	void aTimerMayStartTheNextOne() throws Exception {
		newControl();
		int[] fired = new int[2];
		onGl(() -> {
			// A timer with delay 0 starts another timer from its own callback; three frames are
			// enough for both to fire, each once.
			control.setSimpleTimer(0, () -> {
				fired[0]++;
				control.setSimpleTimer(0, () -> fired[1]++);
			});
			return true;
		});
		update(3);
		assertEquals(1, fired[0]);
		assertEquals(1, fired[1]);
	}

	@Test
	void animatedImageStepsThroughItsFramesAndReportsTheEnd() throws Exception {
		newControl();
		// Each of the three atlas images becomes its own Image, and only the first is visible at
		// the start.
		List<Image> frames = onGl(() -> control.addAnimatedImage("blink", 10, 10, 100, 0, new String[] { "Car1", "Car2", "Car3" }, 100, true, group));
		assertEquals(50, frames.get(0).getHeight(), 0.01f, "height from the image's aspect");
		assertTrue(frames.get(0).isVisible() && !frames.get(1).isVisible());
		List<Integer> shown = new ArrayList<>();
		// The loop runs up to 300 frames and stops once the end callback comes. An index is
		// recorded only when it changes, and -1 would mean no frame was visible.
		for (int frame = 0; frame < 300 && animationEnds == 0; frame++) {
			update(1);
			int visible = onGl(() -> frames.indexOf(frames.stream().filter(Image::isVisible).findFirst().orElse(null)));
			if (shown.isEmpty() || shown.get(shown.size() - 1) != visible) {
				shown.add(visible);
			}
		}
		// The run ends when frame 0 shows again, and the end is reported once.
		assertEquals(List.of(0, 1, 2, 0), shown, "one frame after the other, then again");
		assertEquals(1, animationEnds);
		onGl(() -> {
			// This call stops the animation: after 10 more frames no image is visible, and no new
			// end is reported.
			control.runAnimatedImage("blink", false, true);
			return true;
		});
		update(10);
		assertEquals(1, animationEnds);
		assertFalse(frames.get(0).isVisible() || frames.get(1).isVisible() || frames.get(2).isVisible());
	}
}
