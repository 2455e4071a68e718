/*
 * Small working replacement of the outside SpinWheel helper (wheel of fortune on Box2D) that
 * GameControl drives: a wheel body turning about its centre and slowed down by damping, a needle
 * body at the top of the rim, and the sector under the needle worked out from the wheel's angle.
 * Sizes come in pixels, bodies live in metres (100 pixels per metre).
 */
package zalroNix.control;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.IntArray;

import java.util.HashMap;
import java.util.Map;

public class SpinWheel
{
	private static final float PPM = 100f;
	private static final float STOP_VELOCITY = 0.05f;

	private final World world;
	private final Body wheelBody;
	private final Body needleBody;
	private final int numberOfPegs;
	private final Map<String, Integer> elementData = new HashMap<>();

	public SpinWheel(float width, float height, float wheelSize, float centerX, float centerY, int numberOfPegs)
	{
		this.numberOfPegs = numberOfPegs;
		world = new World(new Vector2(0, 0), true);
		float radius = wheelSize / 2f / PPM;

		BodyDef groundDef = new BodyDef();
		groundDef.position.set(centerX / PPM, centerY / PPM);
		Body ground = world.createBody(groundDef);

		// wheel with its pegs on the rim, peg 1 at the top, counted counterclockwise
		BodyDef wheelDef = new BodyDef();
		wheelDef.type = BodyDef.BodyType.DynamicBody;
		wheelDef.position.set(centerX / PPM, centerY / PPM);
		wheelDef.angularDamping = 0.8f;
		wheelBody = world.createBody(wheelDef);
		CircleShape wheelShape = new CircleShape();
		wheelShape.setRadius(radius);
		wheelBody.createFixture(wheelShape, 1f).setSensor(true);
		wheelShape.setRadius(radius / 30f);
		for (int peg = 0; peg < numberOfPegs; peg++)
		{
			float angle = MathUtils.PI / 2f + peg * pegStep();
			wheelShape.setPosition(new Vector2(MathUtils.cos(angle) * radius, MathUtils.sin(angle) * radius));
			wheelBody.createFixture(wheelShape, 1f).setSensor(true);
		}
		wheelShape.dispose();

		RevoluteJointDef axis = new RevoluteJointDef();
		axis.initialize(ground, wheelBody, wheelBody.getWorldCenter());
		world.createJoint(axis);

		// needle hanging from the top of the rim
		BodyDef needleDef = new BodyDef();
		needleDef.position.set(centerX / PPM, centerY / PPM + radius);
		needleBody = world.createBody(needleDef);
		PolygonShape needleShape = new PolygonShape();
		needleShape.setAsBox(radius / 20f, radius / 8f, new Vector2(0, -radius / 8f), 0);
		needleBody.createFixture(needleShape, 1f).setSensor(true);
		needleShape.dispose();
	}

	private float pegStep()
	{
		return MathUtils.PI2 / numberOfPegs;
	}

	public Body getWheelBody()
	{
		return wheelBody;
	}

	public Body getNeedleBody()
	{
		return needleBody;
	}

	// The needle image turns about its joint: a quarter of its height below its top
	public float getNeedleCenterX(float imageWidth)
	{
		return imageWidth / 2f;
	}

	public float getNeedleCenterY(float imageHeight)
	{
		return imageHeight * 0.75f;
	}

	// Key for the sector between two pegs
	public void addElementData(int key, IntArray pegPair)
	{
		elementData.put(pegPair.get(0) + "-" + pegPair.get(1), key);
	}

	public void spin(float angularVelocity)
	{
		wheelBody.setAngularVelocity(angularVelocity);
	}

	public void render(boolean debug)
	{
		world.step(1f / 60f, 6, 2);
		if (debug)
		{
			System.out.println("wheel angle " + wheelBody.getAngle() + " velocity " + wheelBody.getAngularVelocity());
		}
	}

	public boolean spinningStopped()
	{
		if (Math.abs(wheelBody.getAngularVelocity()) < STOP_VELOCITY)
		{
			wheelBody.setAngularVelocity(0);
			return true;
		}
		return false;
	}

	// The key of the two pegs between which the needle (at the top) stands
	public int getLuckyWinElement()
	{
		float needleOnWheel = ((-wheelBody.getAngle()) % MathUtils.PI2 + MathUtils.PI2) % MathUtils.PI2;
		int peg = (int) (needleOnWheel / pegStep()) % numberOfPegs + 1;
		Integer key = elementData.get(peg + "-" + (peg % numberOfPegs + 1));
		return key == null ? 0 : key;
	}
}
