// Stand-in for the Fisica library: a box body in pixels and radians, kept as a JBox2D body once it
// is added to a world. Position, rotation and type may be set before that.
package fisica;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.ContactEdge;

import processing.core.PImage;

public class FBox {

	float width, height;
	BodyDef def = new BodyDef();
	Body body;
	boolean grabbable = true;
	boolean drawable = true;
	PImage image;

	public FBox(float width, float height) {
		this.width = width;
		this.height = height;
		def.type = BodyType.DYNAMIC;
	}

	void create(World world) {
		body = world.createBody(def);
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width / 2 / Fisica.SCALE, height / 2 / Fisica.SCALE);
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		fixture.density = 1;
		fixture.friction = 0.1f;
		fixture.restitution = 0.1f;
		body.createFixture(fixture);
	}

	public void setPosition(float x, float y) {
		def.position.set(x / Fisica.SCALE, y / Fisica.SCALE);
		if (body != null) {
			body.setTransform(def.position, body.getAngle());
		}
	}

	/**
	 * Only the definition changes here, so a rotation set after the box joins a world has no
	 * effect; Fisica turns the live body.
	 */
	public void setRotation(float angle) {
		def.angle = angle;
	}

	public void setStatic(boolean isStatic) {
		def.type = isStatic ? BodyType.STATIC : BodyType.DYNAMIC;
	}

	public void setGrabbable(boolean grabbable) {
		this.grabbable = grabbable;
	}

	public void setDrawable(boolean drawable) {
		this.drawable = drawable;
	}

	public void attachImage(PImage image) {
		this.image = image;
	}

	/**
	 * Before the box joins a world, body is null and this throws, unlike Fisica, which returns the
	 * position set so far.
	 */
	public float getX() {
		return body.getPosition().x * Fisica.SCALE;
	}

	public float getY() {
		return body.getPosition().y * Fisica.SCALE;
	}

	public boolean isTouchingBody(FBox other) {
		for (ContactEdge edge = body.getContactList(); edge != null; edge = edge.next) {
			if (edge.other == other.body && edge.contact.isTouching()) {
				return true;
			}
		}
		return false;
	}

	public void setVelocity(float vx, float vy) {
		body.setLinearVelocity(new Vec2(vx / Fisica.SCALE, vy / Fisica.SCALE));
	}

}
