// Stand-in for the Fisica library: a small replacement that hands the physics to JBox2D, written
// from the sketch's calls alone.
package fisica;

import processing.core.PApplet;

public class Fisica {

	/**
	 * Pixels to one JBox2D metre.
	 */
	static final float SCALE = 20;

	/**
	 * The sketch that every world draws on.
	 */
	static PApplet parent;

	public static void init(PApplet applet) {
		parent = applet;
	}

}
