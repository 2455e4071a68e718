/*
 * Spins the wheel of fortune that GameControl builds and checks that it reports its stop exactly
 * once, with the sector under the top needle. All GameControl work runs in one onGl call, and the
 * callback collects the reported sectors in a list that the assertions read afterwards.
 */
package zalroNix.control;

import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.solbenia.switchcarsracing.GameWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The wheel of fortune of GameControl. */
class SpinWheelTest {

	@BeforeAll
	static void window() throws Exception {
		GameWindow.start(new ApplicationAdapter() { });
	}

	/** the sector (1..12) under the needle at the top for a wheel turned by that many degrees */
	static int sectorUnderNeedle(float wheelDegrees) {
		// Negating turns the wheel angle into the needle's angle on the wheel, and the double
		// modulo maps even negative input into 0..360. Each 30 degrees is one sector: 45 gives 315
		// and so sector 11, -45 gives 45 and so sector 2.
		return (int) ((((-wheelDegrees) % 360 + 360) % 360) / 30) + 1;
	}

	@Test
	void theSpinEndsOnceWithTheSectorUnderTheNeedle() throws Exception {
		List<Integer> sectors = new ArrayList<>();
		// A one-element array lets the lambda hand the final rotation out.
		float[] wheelDegrees = new float[1];
		onGl(() -> {
			GameControl control = new GameControl("font/PeraltaRegular.fnt", "tiled/level_X999/mainMenu/images.atlas", null, new GameControl_If() {
				public void AnimatedImageEnd_Cb() { }
				public void spinWheelFinish_Cb(int sector) {
					sectors.add(sector);
				}
			});
			Group group = control.createGroup(50, 50, 50, 80, 0, 0, null);
			control.startSpinWheel(control.createSpinWheel(group, "BG", "Status_Dot"));
			// Steps until the callback fires, capped at 3000 frames so a wheel that never stops
			// still ends the loop.
			for (int frame = 0; frame < 3000 && sectors.isEmpty(); frame++) {
				control.updateControl();
			}
			// The rotation of the group's first child, taken when the report arrives, is the angle
			// the expected sector is worked out from.
			wheelDegrees[0] = group.getChild(0).getRotation();
			// Extra frames after the stop let a repeated report show up in the size check.
			for (int frame = 0; frame < 100; frame++) {
				control.updateControl();
			}
			return true;
		});
		assertEquals(1, sectors.size(), "reported once");
		assertEquals(sectorUnderNeedle(wheelDegrees[0]), sectors.get(0));
	}
}
