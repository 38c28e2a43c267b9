// Stand-in for the Fisica library: a world that hands the physics to JBox2D and draws its bodies
// on the sketch given to Fisica.init.
package fisica;

import java.util.ArrayList;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.World;

import processing.core.PApplet;

public class FWorld {

	World world = new World(new Vec2(0, 10)); // gravity pulls down the screen
	ArrayList<FBox> bodies = new ArrayList<FBox>();

	public void add(FBox body) {
		body.create(world);
		bodies.add(body);
	}

	/**
	 * Removes every body from the world.
	 */
	public void clear() {
		for (FBox body : bodies) {
			world.destroyBody(body.body);
		}
		bodies.clear();
	}

	/**
	 * Advances one frame of the sketch's 60 a second.
	 */
	public void step() {
		world.step(1 / 60f, 8, 3);
	}

	public void draw() {
		PApplet p = Fisica.parent;
		int oldImageMode = p.g.imageMode;
		int oldRectMode = p.g.rectMode;
		p.imageMode(PApplet.CENTER);
		p.rectMode(PApplet.CENTER);
		for (FBox body : bodies) {
			if (body.drawable) {
				p.pushMatrix();
				p.translate(body.getX(), body.getY());
				p.rotate(body.body.getAngle());
				if (body.image != null) {
					p.image(body.image, 0, 0);
				} else {
					p.rect(0, 0, body.width, body.height);
				}
				p.popMatrix();
			}
		}
		p.imageMode(oldImageMode);
		p.rectMode(oldRectMode);
	}

}
