/*
 * Runs a Processing game built on the Fisica physics library. A boss asks for crates by colour, by
 * shape or by a two-part rule, and the player builds an if statement from on-screen buttons that
 * decides which of ten crates reach the exit. setup loads the images, creates the world and calls
 * newLevel, which rebuilds the track through InitVars and rolls the boss rule and crate types
 * until checkCrate accepts at least one crate. While mode is 0, mousePressed edits IfStatement,
 * Parameter1 and Parameter2; Play calls checkCrateStatement and sets mode to 1. draw then moves
 * the crates, scores each arrival with checkCrate, and once all ten are retired shows a win or a
 * loss until Play starts a new level.
 */
import fisica.FBox;
import fisica.FPoly;
import fisica.FWorld;
import fisica.Fisica;

import processing.core.PApplet;
import processing.core.PImage;

/**
 * All game state lives in fields that draw, the mouse callbacks and the level setup share. The
 * loop counters i and j are fields too, and each loop that uses them resets them at its start.
 */
public class kef2_7_Epilegontas extends PApplet {

	/**
	 * Passed to size() in setup; the scene images and hit boxes use fixed pixel positions inside
	 * this 800 by 550 window.
	 */
	int	resolutionWidth = 800;
	int	resolutionHeight = 550;

	/**
	 * Rebuilt on every level: InitVars clears it and adds fresh ramps and crates, draw renders it
	 * and steps it once per frame.
	 */
	FWorld world;
	FBox ramp1;
	FBox ramp2;
	FBox ramp3;
	FBox ramp4;
	FBox ramp5;
	/**
	 * Sits directly left of ramp1 and spans x -800 to 0, so the crates queued off-screen start on
	 * a surface and are pushed along like those on ramp1.
	 */
	FBox invRamp;
	FPoly smallRamp;

	/**
	 * Loaded once in setup. InitVars and newLevel attach some of them to bodies, and draw paints
	 * the rest every frame.
	 */
	PImage imgBannerDown;
	PImage imgMainScene;
	PImage imgStart;
	PImage imgRamp1Fill;
	PImage imgCrate;
	PImage imgIf;
	PImage imgSximaEqual;
	PImage imgXromaEqual;
	PImage imgSmallRamp;
	PImage imgOr;
	PImage imgAnd;
	PImage imgButton;
	PImage imgButtonPressed;
	PImage imgClear;
	PImage imgPlay;
	PImage imgSmallButton;
	PImage imgSmallButtonPressed;
	PImage imgRect;
	PImage imgCircle;
	PImage imgTriangle;
	PImage imgEnd;
	PImage imgBoss;
	PImage imgDialog;
	PImage imgHaveColor;
	PImage imgCrateRedTriangle;
	PImage imgCrateRedRectangle;
	PImage imgCrateRedCircle;
	PImage imgCrateGreenTriangle;
	PImage imgCrateGreenRectangle;
	PImage imgCrateGreenCircle;
	PImage imgDialogCommand3Many;
	PImage imgDialogCommand3Single;
	PImage imgCrateBlueTriangle;
	PImage imgCrateBlueRectangle;
	PImage imgCrateBlueCircle;
	PImage imgNotHave;
	PImage imgCrateRed;
	PImage imgCrateGreen;
	PImage imgCrateBlue;
	PImage imgRecycle;
	PImage imgWin;
	PImage imgLoose;
	PImage imgNotHaveSingle;
	PImage imgCrateTriangle;
	PImage imgCrateRectangle;
	PImage imgCrateCircle;
	PImage imgDialogContainSingle;
	PImage imgHaveShape;
	PImage imgDialogRed;
	PImage imgDialogGreen;
	PImage imgDialogBlue;
	PImage imgDialogRectangle;
	PImage imgDialogCircle;
	PImage imgDialogTriangle;
	PImage imgDialogColor;
	PImage imgDialogContain;
	PImage imgDialogAnd;
	PImage imgDialogOr;
	PImage imgDialogCommand1Many;
	PImage imgDialogCommand2Many;
	PImage imgDialogCommand1Single;
	PImage imgDialogCommand2Single;
	// now to the game
	int i, j, k;
	/**
	 * Number 1 to 12 of the button held down since the last press, or 0 when none; draw paints
	 * that button's pressed image, and mouseReleased sets it back to 0.
	 */
	int pressed;
	/**
	 * IfStatement encodes the player's rule. 0 is empty, 1 is a colour test and 2 is a shape test.
	 * 3 to 6 are a first test followed by AND or OR with no second term yet (3 colour AND, 4
	 * colour OR, 5 shape AND, 6 shape OR). 7 to 14 are complete rules: colour/colour (7 AND, 8
	 * OR), shape/shape (9, 10), colour then shape (11, 12) and shape then colour (13, 14).
	 * Parameter1 and Parameter2 hold the two values: 1 to 3 for a colour swatch, 4 to 6 for a
	 * shape, 0 when unset.
	 */
	int IfStatement, Parameter1, Parameter2;
	/**
	 * 0 while the player builds the rule, 1 while crates run, 2 once all ten crates are retired.
	 */
	int mode;
	/**
	 * bossCommand 1 to 8 selects the rule that checkCrate applies; bossParameter1 and
	 * bossParameter2 are its values, each 1 to 3.
	 */
	int bossCommand, bossParameter1, bossParameter2;
	/**
	 * targetCrates is the number of generated crates that satisfy the boss command; currentCrates
	 * is how many of those reached the ramp4 exit, less one for each other crate that reached it.
	 * The round is won when they are equal.
	 */
	int targetCrates, currentCrates;
	/**
	 * Scratch copies of one crate's position, read fresh for each crate in draw's movement loop.
	 */
	float crateX, crateY;
	float timer;
	/**
	 * Horizontal velocity that draw sets on crates resting on the top ramps (positive) and on
	 * ramp4 (negative).
	 */
	float speed;

	/**
	 * Pairs one physics crate with its game data. type 0 to 15 chooses the crate's picture and is
	 * what both rule checks test. IfCheck is 1 when the player's rule accepts the crate and 2 when
	 * it does not. state is 0 while the crate is in play and 1 once it has been retired.
	 */
	class CObject {

		FBox crate = new FBox(50, 50);

		int IfCheck, type, state;

		/**
		 * Adds its own crate to world, so it has to be built after world exists and after InitVars
		 * clears it. IfCheck starts at 2, so a crate counts as rejected until checkCrateStatement
		 * marks it.
		 */
		CObject() {
			world.add(crate);
			IfCheck = 2;
			state = 0;
		}

	}

	/**
	 * Ten slots, refilled with new CObjects by every InitVars call.
	 */
	CObject[] crateObject = new CObject[10];

	/**
	 * Rebuilds the level from nothing: it empties the world, adds the static ramps, makes ten new
	 * crates and resets every game field. Only newLevel calls it, and newLevel then rolls the rule
	 * and the crate types; the images must already be loaded because attachImage uses them here.
	 */
	public void InitVars() {

		world.clear(); // drops the last level's track and crates

		invRamp = new FBox(800, 20); // hidden extension of ramp1 to the left
		invRamp.setPosition(-400, 100);
		// Static bodies ignore gravity and collisions. With grabbable off, the mouse cannot drag
		// them, so mouse clicks on the buttons never move the track.
		invRamp.setStatic(true);
		invRamp.setGrabbable(false);
		world.add(invRamp);

		ramp1 = new FBox(400, 20); // top-left ramp(longer)
		ramp1.setPosition(200, 100);
		ramp1.setStatic(true);
		ramp1.setGrabbable(false);
		ramp1.attachImage(imgRamp1Fill);
		world.add(ramp1);

		ramp2 = new FBox(100, 20); // slanted ramp at the end of ramp1
		ramp2.setPosition(440, 190);
		// Fisica takes rotation in radians, so the 45 degree slope is converted here.
		ramp2.setRotation(radians(45));
		ramp2.setStatic(true);
		ramp2.setGrabbable(false);
		ramp2.attachImage(imgSmallRamp);
		world.add(ramp2);

		ramp4 = new FBox(400, 20); // bottom-left ramp
		ramp4.setPosition(350, 490);
		ramp4.setStatic(true);
		ramp4.setGrabbable(false);
		ramp4.attachImage(imgRamp1Fill);
		world.add(ramp4);

		ramp5 = new FBox(100, 20); // invisible slanted ramp leading to ramp4
		ramp5.setPosition(602, 374);
		ramp5.setRotation(radians(135));
		ramp5.setStatic(true);
		ramp5.setGrabbable(false);
		// Hidden from world.draw but still in the simulation; draw checks contact with it to turn
		// away crates whose IfCheck is 2.
		ramp5.setDrawable(false);
		world.add(ramp5);

		// Crate i starts at x = -25 - 70i. Crate 0 is at -25 and crate 9 at -655, spaced 70 apart,
		// which leaves 20 px between 50-wide crates, all over invRamp. y 64 is one pixel above the
		// resting centre of 65: the ramp top at 90 minus half the crate height of 25.
		for (i = 0; i < 10; i++) {
			crateObject[i] = new CObject();
			crateObject[i].crate.setPosition(-25 - (i * 70), 64);
		}

		// These resets put the game back in mode 0 with an empty rule, so the buttons respond
		// again and draw shows the boss dialog.
		pressed = 0;
		IfStatement = 0;
		Parameter1 = 0;
		Parameter2 = 0;
		mode = 0;
		bossCommand = 0;
		bossParameter1 = 0;
		bossParameter2 = 0;
		timer = millis();
		targetCrates = 0;
		currentCrates = 0;
		speed = 55;
	}

	/**
	 * Processing calls this once before the first draw.
	 */
	@Override
	public void setup() {

		size(resolutionWidth, resolutionHeight);
		frameRate(60);
		smooth(); // for antialiasing

		// Every image loads before the world is built, because newLevel, through InitVars,
		// attaches ramp and crate images straight away.
		imgBannerDown = loadImage("bannerDOWN.jpg");
		imgMainScene = loadImage("mainScene.jpg");
		imgStart = loadImage("start.png");
		imgRamp1Fill = loadImage("ramp1_fill.jpg");
		imgCrate = loadImage("crate.jpg");
		imgCrateRedTriangle = loadImage("crate_red_triangle.jpg");
		imgCrateRedRectangle = loadImage("crate_red_rectangle.jpg");
		imgCrateRedCircle = loadImage("crate_red_circle.jpg");
		imgCrateGreenTriangle = loadImage("crate_green_triangle.jpg");
		imgCrateGreenRectangle = loadImage("crate_green_rectangle.jpg");
		imgCrateGreenCircle = loadImage("crate_green_circle.jpg");
		imgCrateBlueTriangle = loadImage("crate_blue_triangle.jpg");
		imgCrateBlueRectangle = loadImage("crate_blue_rectangle.jpg");
		imgCrateBlueCircle = loadImage("crate_blue_circle.jpg");
		imgCrateRed = loadImage("crate_red.jpg");
		imgCrateGreen = loadImage("crate_green.jpg");
		imgCrateBlue = loadImage("crate_blue.jpg");
		imgCrateTriangle = loadImage("crate_triangle.jpg");
		imgCrateRectangle = loadImage("crate_rectangle.jpg");
		imgCrateCircle = loadImage("crate_circle.jpg");
		imgIf = loadImage("if.png");
		imgSmallRamp = loadImage("smallRamp.jpg");
		imgXromaEqual = loadImage("xroma_equal.png");
		imgSximaEqual = loadImage("sxima_equal.png");
		imgOr = loadImage("or.png");
		imgAnd = loadImage("and.png");
		imgButton = loadImage("button.png");
		imgButtonPressed = loadImage("buttonPressed.png");
		imgClear = loadImage("clear.png");
		imgPlay = loadImage("play.png");
		imgSmallButton = loadImage("smallButton.png");
		imgSmallButtonPressed = loadImage("smallButtonPressed.png");
		imgRect = loadImage("rect.png");
		imgCircle = loadImage("circle.png");
		imgTriangle = loadImage("triangle.png");
		imgEnd = loadImage("end.png");
		imgBoss = loadImage("boss.png");
		imgDialogCommand1Many = loadImage("dialog_command1_many.png");
		imgDialogCommand2Many = loadImage("dialog_command2_many.png");
		imgDialogCommand1Single = loadImage("dialog_command1_single.png");
		imgDialogCommand2Single = loadImage("dialog_command2_single.png");
		imgDialogCommand3Many = loadImage("dialog_command3_many.png");
		imgDialogCommand3Single = loadImage("dialog_command3_single.png");
		imgRecycle = loadImage("recycle.jpg");
		imgWin = loadImage("win.png");
		imgLoose = loadImage("loose.png");
		imgNotHave = loadImage("not_have.png");
		imgNotHaveSingle = loadImage("not_have_single.png");
		imgHaveShape = loadImage("have_shape.png");
		imgHaveColor = loadImage("have_color.png");
		imgDialogRed = loadImage("dialog_red.png");
		imgDialogGreen = loadImage("dialog_green.png");
		imgDialogBlue = loadImage("dialog_blue.png");
		imgDialogRectangle = loadImage("dialog_rectangle.png");
		imgDialogCircle = loadImage("dialog_circle.png");
		imgDialogTriangle = loadImage("dialog_triangle.png");
		imgDialogAnd = loadImage("dialog_and.png");
		imgDialogOr = loadImage("dialog_or.png");
		imgDialog = loadImage("dialog.png");
		imgDialogColor = loadImage("dialog_color.png");
		imgDialogContain = loadImage("dialog_contain.png");
		imgDialogContainSingle = loadImage("dialog_contain_single.png");

		// Init world
		Fisica.init(this);
		// Created after Fisica.init(this). newLevel comes last because InitVars adds bodies to
		// this world.
		world = new FWorld();
		newLevel();
	}

	/**
	 * Returns whether crate type i satisfies the boss rule. Types fall into colour groups 1
	 * {1,4,7,10}, 2 {2,5,8,11} and 3 {3,6,9,12}, and shape groups 1 {4,5,6,13}, 2 {7,8,9,14} and 3
	 * {10,11,12,15}; type 0 belongs to none. Command 1 tests colour bossParameter1 and command 2
	 * tests shape bossParameter1. Commands 3 and 4 each accept a single type. Command 5 is colour
	 * p1 or shape p2, 6 is shape p1 or colour p2, 7 is colour p1 or colour p2, and 8 is shape p1
	 * or shape p2. Any other input returns false.
	 */
	public boolean checkCrate(int i) {
		// The parameter i hides the field i, so calling this from newLevel's loop over crates
		// leaves that loop's counter alone.
		if (bossCommand == 1 && bossParameter1 == 1 && (i == 1 || i == 4 || i == 7 || i == 10)) {
			return true;
		}
		if (bossCommand == 1 && bossParameter1 == 2 && (i == 2 || i == 5 || i == 8 || i == 11)) {
			return true;
		}
		if (bossCommand == 1 && bossParameter1 == 3 && (i == 3 || i == 6 || i == 9 || i == 12)) {
			return true;
		}
		if (bossCommand == 2 && bossParameter1 == 1 && (i == 4 || i == 5 || i == 6 || i == 13)) {
			return true;
		}
		if (bossCommand == 2 && bossParameter1 == 2 && (i == 7 || i == 8 || i == 9 || i == 14)) {
			return true;
		}
		if (bossCommand == 2 && bossParameter1 == 3 && (i == 10 || i == 11 || i == 12 || i == 15)) {
			return true;
		}
		// Command 3 accepts only type 3 * bossParameter2 + bossParameter1, a colour and shape
		// crate. For example, colour 1 with shape 2 gives type 7.
		if (bossCommand == 3 && bossParameter1 == 1 && bossParameter2 == 1 && i == 4) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 2 && bossParameter2 == 1 && i == 5) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 3 && bossParameter2 == 1 && i == 6) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 1 && bossParameter2 == 2 && i == 7) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 2 && bossParameter2 == 2 && i == 8) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 3 && bossParameter2 == 2 && i == 9) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 1 && bossParameter2 == 3 && i == 10) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 2 && bossParameter2 == 3 && i == 11) {
			return true;
		}
		if (bossCommand == 3 && bossParameter1 == 3 && bossParameter2 == 3 && i == 12) {
			return true;
		}
		// Command 4 swaps the roles: the type is 3 * bossParameter1 + bossParameter2, so shape 2
		// with colour 3 accepts only type 9.
		if (bossCommand == 4 && bossParameter1 == 1 && bossParameter2 == 1 && i == 4) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 1 && bossParameter2 == 2 && i == 5) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 1 && bossParameter2 == 3 && i == 6) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 2 && bossParameter2 == 1 && i == 7) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 2 && bossParameter2 == 2 && i == 8) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 2 && bossParameter2 == 3 && i == 9) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 3 && bossParameter2 == 1 && i == 10) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 3 && bossParameter2 == 2 && i == 11) {
			return true;
		}
		if (bossCommand == 4 && bossParameter1 == 3 && bossParameter2 == 3 && i == 12) {
			return true;
		}
		if (bossCommand == 5 && bossParameter1 == 1 && (i == 1 || i == 4 || i == 7 || i == 10)) {
			return true;
		}
		if (bossCommand == 5 && bossParameter1 == 2 && (i == 2 || i == 5 || i == 8 || i == 11)) {
			return true;
		}
		if (bossCommand == 5 && bossParameter1 == 3 && (i == 3 || i == 6 || i == 9 || i == 12)) {
			return true;
		}
		// This is not an else: a type that meets both halves of the OR is still accepted only
		// once, because the method returns on the first match.
		if (bossCommand == 5 && bossParameter2 == 1 && (i == 4 || i == 5 || i == 6 || i == 13)) {
			return true;
		}
		if (bossCommand == 5 && bossParameter2 == 2 && (i == 7 || i == 8 || i == 9 || i == 14)) {
			return true;
		}
		if (bossCommand == 5 && bossParameter2 == 3 && (i == 10 || i == 11 || i == 12 || i == 15)) {
			return true;
		}
		if (bossCommand == 6 && bossParameter2 == 1 && (i == 1 || i == 4 || i == 7 || i == 10)) {
			return true;
		}
		if (bossCommand == 6 && bossParameter2 == 2 && (i == 2 || i == 5 || i == 8 || i == 11)) {
			return true;
		}
		if (bossCommand == 6 && bossParameter2 == 3 && (i == 3 || i == 6 || i == 9 || i == 12)) {
			return true;
		}
		if (bossCommand == 6 && bossParameter1 == 1 && (i == 4 || i == 5 || i == 6 || i == 13)) {
			return true;
		}
		if (bossCommand == 6 && bossParameter1 == 2 && (i == 7 || i == 8 || i == 9 || i == 14)) {
			return true;
		}
		if (bossCommand == 6 && bossParameter1 == 3 && (i == 10 || i == 11 || i == 12 || i == 15)) {
			return true;
		}
		// newLevel makes the two parameters differ for commands 7 and 8, so these accept two whole
		// groups: 8 types for command 7 (two colours) and 8 for command 8 (two shapes).
		if (bossCommand == 7 && bossParameter1 == 1 && (i == 1 || i == 4 || i == 7 || i == 10)) {
			return true;
		}
		if (bossCommand == 7 && bossParameter1 == 2 && (i == 2 || i == 5 || i == 8 || i == 11)) {
			return true;
		}
		if (bossCommand == 7 && bossParameter1 == 3 && (i == 3 || i == 6 || i == 9 || i == 12)) {
			return true;
		}
		if (bossCommand == 7 && bossParameter2 == 1 && (i == 1 || i == 4 || i == 7 || i == 10)) {
			return true;
		}
		if (bossCommand == 7 && bossParameter2 == 2 && (i == 2 || i == 5 || i == 8 || i == 11)) {
			return true;
		}
		if (bossCommand == 7 && bossParameter2 == 3 && (i == 3 || i == 6 || i == 9 || i == 12)) {
			return true;
		}
		if (bossCommand == 8 && bossParameter1 == 1 && (i == 4 || i == 5 || i == 6 || i == 13)) {
			return true;
		}
		if (bossCommand == 8 && bossParameter1 == 2 && (i == 7 || i == 8 || i == 9 || i == 14)) {
			return true;
		}
		if (bossCommand == 8 && bossParameter1 == 3 && (i == 10 || i == 11 || i == 12 || i == 15)) {
			return true;
		}
		if (bossCommand == 8 && bossParameter2 == 1 && (i == 4 || i == 5 || i == 6 || i == 13)) {
			return true;
		}
		if (bossCommand == 8 && bossParameter2 == 2 && (i == 7 || i == 8 || i == 9 || i == 14)) {
			return true;
		}
		if (bossCommand == 8 && bossParameter2 == 3 && (i == 10 || i == 11 || i == 12 || i == 15)) {
			return true;
		}
		return false;
	}

	/**
	 * Starts a round. It rebuilds the track and crates, then keeps rolling a boss rule and ten
	 * crate types until at least one crate satisfies the rule, and stores that count in
	 * targetCrates.
	 */
	public void newLevel() {

		// Called once, outside the re-roll loop, so a re-roll changes only the rule and the crate
		// pictures, never the bodies or their positions.
		InitVars();

		// re-roll until at least one crate matches the boss command
		int k = 0;
		while (k == 0) {
			// parseInt truncates the float from random, so random(1, 9) gives 1 to 8 and random(1,
			// 4) gives 1 to 3.
			bossCommand = PApplet.parseInt(random(1, 9));
			bossParameter1 = PApplet.parseInt(random(1, 4));
			bossParameter2 = PApplet.parseInt(random(1, 4));
			// Commands 7 and 8 name two different values; the dialog in draw then shows the third
			// value, which neither parameter names.
			if (bossCommand == 7 || bossCommand == 8) {
				while (bossParameter1 == bossParameter2) {
					bossParameter1 = PApplet.parseInt(random(1, 4));
					bossParameter2 = PApplet.parseInt(random(1, 4));
				}
			}

			for (i = 0; i < 10; i++) {
				// random(0, 16) truncates to 0 to 15, which covers every case of the switch below,
				// so each crate gets a picture.
				crateObject[i].type = PApplet.parseInt(random(0, 16));
				crateObject[i].state = 0;

				switch (crateObject[i].type) {
				case 0: {
					crateObject[i].crate.attachImage(imgCrate);
					break;
				}
				case 1: {
					crateObject[i].crate.attachImage(imgCrateRed);
					break;
				}
				case 2: {
					crateObject[i].crate.attachImage(imgCrateGreen);
					break;
				}
				case 3: {
					crateObject[i].crate.attachImage(imgCrateBlue);
					break;
				}
				case 4: {
					crateObject[i].crate.attachImage(imgCrateRedRectangle);
					break;
				}
				case 5: {
					crateObject[i].crate.attachImage(imgCrateGreenRectangle);
					break;
				}
				case 6: {
					crateObject[i].crate.attachImage(imgCrateBlueRectangle);
					break;
				}
				case 7: {
					crateObject[i].crate.attachImage(imgCrateRedCircle);
					break;
				}
				case 8: {
					crateObject[i].crate.attachImage(imgCrateGreenCircle);
					break;
				}
				case 9: {
					crateObject[i].crate.attachImage(imgCrateBlueCircle);
					break;
				}
				case 10: {
					crateObject[i].crate.attachImage(imgCrateRedTriangle);
					break;
				}
				case 11: {
					crateObject[i].crate.attachImage(imgCrateGreenTriangle);
					break;
				}
				case 12: {
					crateObject[i].crate.attachImage(imgCrateBlueTriangle);
					break;
				}
				case 13: {
					crateObject[i].crate.attachImage(imgCrateRectangle);
					break;
				}
				case 14: {
					crateObject[i].crate.attachImage(imgCrateCircle);
					break;
				}
				case 15: {
					crateObject[i].crate.attachImage(imgCrateTriangle);
					break;
				}
				}
				// k counts the matching crates in this roll. A positive count ends the while loop
				// after the for loop has finished, so targetCrates counts all ten crates.
				if (checkCrate(crateObject[i].type) == true) {
					k++;
				}
			}
		}
		targetCrates = k;
	}

	/**
	 * Processing calls this once per frame, at up to 60 frames per second, and it repaints the
	 * whole window. The order of steps matters: backgrounds and buttons first, then crate logic,
	 * the physics bodies, the rule display, the boss dialog, the result and finally the overlays,
	 * each painted over what came before.
	 */
	@Override
	public void draw() {

		image(imgBannerDown, 0, 500);
		image(imgMainScene, 0, 0);

		// The button positions match the hit boxes in mousePressed. Row 140 holds the colour head
		// and three colour values, row 190 the shape head and three shape values, row 240 the AND
		// and OR buttons, and row 290 Play and Clear.
		image(imgButton, 30, 140);
		image(imgSmallButton, 175, 140);
		image(imgSmallButton, 215, 140);
		image(imgSmallButton, 255, 140);

		image(imgButton, 30, 190);
		image(imgSmallButton, 175, 190);
		image(imgSmallButton, 215, 190);
		image(imgSmallButton, 255, 190);

		image(imgButton, 30, 240);
		image(imgButton, 170, 240);

		image(imgButton, 30, 290);
		image(imgButton, 170, 290);

		// Paints the pressed image over the button numbered by pressed, which lasts only until
		// mouseReleased clears it.
		if (pressed != 0) {
			switch (pressed) {
			case 1:
				image(imgButtonPressed, 30, 140);
				break;
			case 2:
				image(imgSmallButtonPressed, 175, 140);
				break;
			case 3:
				image(imgSmallButtonPressed, 215, 140);
				break;
			case 4:
				image(imgSmallButtonPressed, 255, 140);
				break;
			case 5:
				image(imgButtonPressed, 30, 190);
				break;
			case 6:
				image(imgSmallButtonPressed, 175, 190);
				break;
			case 7:
				image(imgSmallButtonPressed, 215, 190);
				break;
			case 8:
				image(imgSmallButtonPressed, 255, 190);
				break;
			case 9:
				image(imgButtonPressed, 30, 240);
				break;
			case 10:
				image(imgButtonPressed, 170, 240);
				break;
			case 11:
				image(imgButtonPressed, 30, 290);
				break;
			case 12:
				image(imgButtonPressed, 170, 290);
				break;
			}
		}

		image(imgXromaEqual, 42, 155);
		image(imgRect, 182, 202);
		image(imgCircle, 216, 191);
		image(imgTriangle, 255, 191);

		image(imgSximaEqual, 42, 205);
		// The colour swatches stand for values 1, 2 and 3 in that order; fill(255) afterwards
		// stops the colour leaking into later rectangles.
		fill(255, 0, 0);
		rect(180, 150, 20, 20);
		fill(0, 255, 0);
		rect(220, 150, 20, 20);
		fill(0, 255, 255);
		rect(260, 150, 20, 20);
		fill(255);

		image(imgAnd, 74, 255);
		image(imgOr, 220, 255);
		image(imgPlay, 74, 295);
		image(imgClear, 214, 291);

		// crate to target movement logic
		if (mode == 1) {
			// Runs only while mode is 1. Every crate is checked each frame, including retired
			// ones.
			for (i = 0; i < 10; i++) {
				crateX = crateObject[i].crate.getX();
				crateY = crateObject[i].crate.getY();

				// The velocity is set again on every frame of contact, so crates on the top ramps
				// keep a steady speed instead of slowing to a stop.
				if (crateObject[i].crate.isTouchingBody(ramp1) || crateObject[i].crate.isTouchingBody(invRamp)) {
					crateObject[i].crate.setVelocity(speed, 0); // positive speed goes right
				}

				// On ramp4, right of x 230, crates are driven left toward the exit.
				if (crateObject[i].crate.isTouchingBody(ramp4) && crateX > 230) {
					crateObject[i].crate.setVelocity(-speed, 0);
				}

				// Past x 230 the crate is retired: it moves to x -100, off ramp4, so this block
				// fires once per crate. It adds to currentCrates if its type satisfies the boss
				// command, and takes one away otherwise.
				if (crateObject[i].crate.isTouchingBody(ramp4) && crateX < 230) {
					crateObject[i].crate.setPosition(-100, crateY);
					crateObject[i].state = 1;
					if (checkCrate(crateObject[i].type) == true) {
						currentCrates++;
					} else {
						currentCrates--;
					}
				}

				// Rejected crates (IfCheck 2) that touch ramp5 jump 40 px right and 20 px down on
				// each frame of contact, so only crates the rule accepted stay on it.
				if (crateObject[i].crate.isTouchingBody(ramp5) && crateObject[i].IfCheck == 2) {
					crateObject[i].crate.setPosition(crateX + 40, crateY + 20);
				}

				// Below y 472 (525 - 53), a crate is retired without changing the score. A crate
				// already parked at x -100 keeps falling, so this branch repeats on later frames
				// with no further effect.
				if (crateY > 525 - 53) {
					crateObject[i].crate.setPosition(-100, crateY);
					crateObject[i].state = 1;
				}

			}
		}

		// Counts retired crates; the round ends only when all ten have state 1.
		j = 0;
		for (i = 0; i < 10; i++) {
			if (crateObject[i].state == 1) {
				j++;
			}
		}

		// Once true, this holds on every later frame until newLevel, so mode stays 2 and the
		// assignments below repeat with the same values.
		if (j == 10) {
			mode = 2;
			// On a loss, the player's rule is replaced with the rule that matches the boss
			// command, and the statement area then shows the answer. For example, command 3 with
			// bossParameter1 2 and bossParameter2 1 becomes IfStatement 11, Parameter1 2 and
			// Parameter2 4, which checkCrateStatement accepts only for type 5, the same type
			// checkCrate accepts.
			if (currentCrates != targetCrates) {
				Parameter2 = 0; // a one-part command leaves no second value
				switch (bossCommand) {
				case 1: {
					IfStatement = 1;
					Parameter1 = bossParameter1;
					break;
				}
				case 2: {
					IfStatement = 2;
					Parameter1 = bossParameter1 + 3;
					break;
				}
				case 3: {
					IfStatement = 11;
					Parameter1 = bossParameter1;
					Parameter2 = bossParameter2 + 3;
					break;
				}
				case 4: {
					IfStatement = 13;
					Parameter1 = bossParameter1 + 3;
					Parameter2 = bossParameter2;
					break;
				}
				case 5: {
					IfStatement = 12;
					Parameter1 = bossParameter1;
					Parameter2 = bossParameter2 + 3;
					break;
				}
				case 6: {
					IfStatement = 14;
					Parameter1 = bossParameter1 + 3;
					Parameter2 = bossParameter2;
					break;
				}
				case 7: {
					IfStatement = 8;
					Parameter1 = bossParameter1;
					Parameter2 = bossParameter2;
					break;
				}
				case 8: {
					IfStatement = 10;
					Parameter1 = bossParameter1 + 3;
					Parameter2 = bossParameter2 + 3;
					break;
				}
				}
			}
		}

		// Bodies are painted at the positions from the previous step, then the simulation advances
		// one step.
		world.draw();
		world.step();

		// The rule display is painted over the physics scene: the first test at y 250, the
		// connector at y 285, the second test at y 320, and their values drawn by the two switches
		// that follow.
		image(imgIf, 380, 160);

		// Sets an opaque tint before the rule images; the translucent tint used for the dialog is
		// reset after use.
		tint(255, 255);
		switch (IfStatement) {
		case 1: {
			image(imgXromaEqual, 510, 250);
			break;
		}
		case 2: {
			image(imgSximaEqual, 510, 250);
			break;
		}
		case 3: {
			image(imgXromaEqual, 510, 250);
			image(imgAnd, 555, 285);
			break;
		}
		case 4: {
			image(imgXromaEqual, 510, 250);
			image(imgOr, 568, 285);
			break;
		}
		case 5: {
			image(imgSximaEqual, 510, 250);
			image(imgAnd, 555, 285);
			break;
		}
		case 6: {
			image(imgSximaEqual, 510, 250);
			image(imgOr, 568, 285);
			break;
		}
		case 7: {
			image(imgXromaEqual, 510, 250);
			image(imgAnd, 555, 285);
			image(imgXromaEqual, 510, 320);
			break;
		}
		case 8: {
			image(imgXromaEqual, 510, 250);
			image(imgOr, 568, 285);
			image(imgXromaEqual, 510, 320);
			break;
		}
		case 9: {
			image(imgSximaEqual, 510, 250);
			image(imgAnd, 555, 285);
			image(imgSximaEqual, 510, 320);
			break;
		}
		case 10: {
			image(imgSximaEqual, 510, 250);
			image(imgOr, 568, 285);
			image(imgSximaEqual, 510, 320);
			break;
		}
		case 11: {
			image(imgXromaEqual, 510, 250);
			image(imgAnd, 555, 285);
			image(imgSximaEqual, 510, 320);
			break;
		}
		case 12: {
			image(imgXromaEqual, 510, 250);
			image(imgOr, 568, 285);
			image(imgSximaEqual, 510, 320);
			break;
		}
		case 13: {
			image(imgSximaEqual, 510, 250);
			image(imgAnd, 555, 285);
			image(imgXromaEqual, 510, 320);
			break;
		}
		case 14: {
			image(imgSximaEqual, 510, 250);
			image(imgOr, 568, 285);
			image(imgXromaEqual, 510, 320);
			break;
		}
		}

		// Values 1 to 3 are drawn as colour swatches and 4 to 6 as shape icons, the same way the
		// button rows show them; 0 draws nothing.
		switch (Parameter1) {
		case 1: {
			fill(255, 0, 0);
			rect(615, 247, 20, 20);
			fill(255);
			break;
		}
		case 2: {
			fill(0, 255, 0);
			rect(615, 247, 20, 20);
			fill(255);
			break;
		}
		case 3: {
			fill(0, 255, 255);
			rect(615, 247, 20, 20);
			fill(255);
			break;
		}
		case 4: {
			image(imgRect, 612, 247);
			break;
		}
		case 5: {
			image(imgCircle, 606, 236);
			break;
		}
		case 6: {
			image(imgTriangle, 606, 236);
			break;
		}
		}

		switch (Parameter2) {
		case 1: {
			fill(255, 0, 0);
			rect(615, 317, 20, 20);
			fill(255);
			break;
		}
		case 2: {
			fill(0, 255, 0);
			rect(615, 317, 20, 20);
			fill(255);
			break;
		}
		case 3: {
			fill(0, 255, 255);
			rect(615, 317, 20, 20);
			fill(255);
			break;
		}
		case 4: {
			image(imgRect, 612, 317);
			break;
		}
		case 5: {
			image(imgCircle, 606, 306);
			break;
		}
		case 6: {
			image(imgTriangle, 606, 306);
			break;
		}
		}

		image(imgBoss, 730, 28);

		// The boss's request stays visible while the player builds the rule and while the crates
		// run, and is hidden once the result shows.
		if (mode < 2) {
			// An alpha of 180 draws the dialog background partly transparent; tint(255) restores
			// full opacity for the text images.
			tint(255, 180);
			image(imgDialog, 475, 0);
			tint(255);

			// commands 1-6: crates to get
			if (bossCommand < 7) {
				// Picks the plural or singular wording images from the count, and shifts the count
				// text by 2 px between the two layouts.
				if (targetCrates > 1) {
					image(imgDialogCommand1Many, 482, 10);
					image(imgDialogCommand2Many, 605, 10);
					textSize(12);
					fill(255, 0, 0);
					text(targetCrates, 594, 18);
					fill(0);
				} else {
					image(imgDialogCommand1Single, 482, 10);
					image(imgDialogCommand2Single, 610, 10);
					textSize(12);
					fill(255, 0, 0);
					text(targetCrates, 596, 18);
					fill(0);
				}
			}
			// commands 7-8: crates that should have
			else {
				if (targetCrates > 1) {
					image(imgDialogCommand1Many, 482, 10);
					image(imgDialogCommand3Many, 605, 10);
					textSize(12);
					fill(255, 0, 0);
					text(targetCrates, 594, 18);
					fill(0);
				} else {
					image(imgDialogCommand1Single, 482, 10);
					image(imgDialogCommand3Single, 610, 10);
					textSize(12);
					fill(255, 0, 0);
					text(targetCrates, 596, 18);
					fill(0);
				}
			}

			// Each block below spells out the same rule that checkCrate applies for that command,
			// drawing the parameter values as word images.
			if (bossCommand == 1) {
				image(imgDialogColor, 483, 30);
				if (bossParameter1 == 1) {
					image(imgDialogRed, 530, 30);
				}
				if (bossParameter1 == 2) {
					image(imgDialogGreen, 530, 30);
				}
				if (bossParameter1 == 3) {
					image(imgDialogBlue, 530, 30);
				}
			}
			if (bossCommand == 2) {
				if (bossParameter1 == 1) {
					image(imgDialogRectangle, 483, 30);
				}
				if (bossParameter1 == 2) {
					image(imgDialogCircle, 483, 30);
				}
				if (bossParameter1 == 3) {
					image(imgDialogTriangle, 483, 30);
				}
			}
			if (bossCommand == 3) {
				image(imgDialogColor, 483, 30);
				if (bossParameter1 == 1) {
					image(imgDialogRed, 530, 30);
				}
				if (bossParameter1 == 2) {
					image(imgDialogGreen, 530, 30);
				}
				if (bossParameter1 == 3) {
					image(imgDialogBlue, 530, 30);
				}
				image(imgDialogAnd, 590, 30);
				if (targetCrates > 1) {
					image(imgDialogContain, 483, 50);
				} else {
					image(imgDialogContainSingle, 483, 50);
				}
				if (bossParameter2 == 1) {
					image(imgDialogRectangle, 558, 50);
				}
				if (bossParameter2 == 2) {
					image(imgDialogCircle, 558, 50);
				}
				if (bossParameter2 == 3) {
					image(imgDialogTriangle, 558, 50);
				}
			}
			if (bossCommand == 4) {
				if (bossParameter1 == 1) {
					image(imgDialogRectangle, 483, 30);
				}
				if (bossParameter1 == 2) {
					image(imgDialogCircle, 483, 30);
				}
				if (bossParameter1 == 3) {
					image(imgDialogTriangle, 483, 30);
				}
				image(imgDialogAnd, 560, 30);
				image(imgDialogColor, 483, 50);
				if (bossParameter2 == 1) {
					image(imgDialogRed, 533, 50);
				}
				if (bossParameter2 == 2) {
					image(imgDialogGreen, 533, 50);
				}
				if (bossParameter2 == 3) {
					image(imgDialogBlue, 533, 50);
				}
			}
			if (bossCommand == 5) {
				image(imgDialogColor, 483, 30);
				if (bossParameter1 == 1) {
					image(imgDialogRed, 530, 30);
				}
				if (bossParameter1 == 2) {
					image(imgDialogGreen, 530, 30);
				}
				if (bossParameter1 == 3) {
					image(imgDialogBlue, 530, 30);
				}
				image(imgDialogOr, 590, 30);
				if (targetCrates > 1) {
					image(imgDialogContain, 483, 50);
				} else {
					image(imgDialogContainSingle, 483, 50);
				}
				if (bossParameter2 == 1) {
					image(imgDialogRectangle, 558, 50);
				}
				if (bossParameter2 == 2) {
					image(imgDialogCircle, 558, 50);
				}
				if (bossParameter2 == 3) {
					image(imgDialogTriangle, 558, 50);
				}
			}
			if (bossCommand == 6) {
				if (bossParameter1 == 1) {
					image(imgDialogRectangle, 483, 30);
				}
				if (bossParameter1 == 2) {
					image(imgDialogCircle, 483, 30);
				}
				if (bossParameter1 == 3) {
					image(imgDialogTriangle, 483, 30);
				}
				image(imgDialogOr, 560, 30);
				image(imgDialogColor, 483, 50);
				if (bossParameter2 == 1) {
					image(imgDialogRed, 533, 50);
				}
				if (bossParameter2 == 2) {
					image(imgDialogGreen, 533, 50);
				}
				if (bossParameter2 == 3) {
					image(imgDialogBlue, 533, 50);
				}
			}
			// Shows the colour value that neither parameter names, 6 - bossParameter1 -
			// bossParameter2. For example, 1 and 2 leave 3, drawn as imgDialogBlue.
			if (bossCommand == 7) {
				if (targetCrates > 1) {
					image(imgNotHave, 483, 30);
				} else {
					image(imgNotHaveSingle, 483, 30);
				}
				image(imgDialogColor, 555, 30);
				if (bossParameter1 == 1 && bossParameter2 == 2) {
					image(imgDialogBlue, 605, 30);
				}
				if (bossParameter1 == 2 && bossParameter2 == 1) {
					image(imgDialogBlue, 605, 30);
				}
				if (bossParameter1 == 1 && bossParameter2 == 3) {
					image(imgDialogGreen, 605, 30);
				}
				if (bossParameter1 == 3 && bossParameter2 == 1) {
					image(imgDialogGreen, 605, 30);
				}
				if (bossParameter1 == 2 && bossParameter2 == 3) {
					image(imgDialogRed, 605, 30);
				}
				if (bossParameter1 == 3 && bossParameter2 == 2) {
					image(imgDialogRed, 605, 30);
				}
				image(imgHaveColor, 483, 42);
			}
			// The shape version of the same rule: 6 - bossParameter1 - bossParameter2, so 1 and 3
			// leave 2, drawn as imgDialogCircle.
			if (bossCommand == 8) {
				if (targetCrates > 1) {
					image(imgNotHave, 483, 30);
				} else {
					image(imgNotHaveSingle, 483, 30);
				}
				if (bossParameter1 == 1 && bossParameter2 == 2) {
					image(imgDialogTriangle, 560, 30);
				}
				if (bossParameter1 == 2 && bossParameter2 == 1) {
					image(imgDialogTriangle, 560, 30);
				}
				if (bossParameter1 == 1 && bossParameter2 == 3) {
					image(imgDialogCircle, 560, 30);
				}
				if (bossParameter1 == 3 && bossParameter2 == 1) {
					image(imgDialogCircle, 560, 30);
				}
				if (bossParameter1 == 2 && bossParameter2 == 3) {
					image(imgDialogRectangle, 560, 30);
				}
				if (bossParameter1 == 3 && bossParameter2 == 2) {
					image(imgDialogRectangle, 560, 30);
				}
				image(imgHaveShape, 483, 50);
			}
		}

		// Win means every crate that satisfied the boss command reached the exit and no other
		// crate did.
		if (mode == 2 && currentCrates == targetCrates) {
			image(imgWin, 475, 0);
		}
		if (mode == 2 && currentCrates != targetCrates) {
			image(imgLoose, 475, 0);
		}

		// These overlays and the score come last so they sit above everything else. currentCrates
		// can be negative when rejected crates reached the exit.
		image(imgStart, 0, 0);
		image(imgEnd, 74, 363);
		image(imgRecycle, 605, 425);
		fill(255);
		textSize(48);
		text(currentCrates, 93, 431);
		fill(0);
	}

	/**
	 * Marks each crate for the current run: IfCheck becomes 1 when the player's rule accepts the
	 * crate's type, and 2 otherwise. It uses the same colour and shape groups as checkCrate, and
	 * Play calls it once, just before mode becomes 1.
	 */
	public void checkCrateStatement() {

		for (i = 0; i < 10; i++) {
			// Resetting to 2 first means a crate the rule does not accept stays rejected, rather
			// than keeping a mark from an earlier call.
			crateObject[i].IfCheck = 2;
			// A single test: IfStatement 1 tests colour Parameter1 and IfStatement 2 tests shape
			// Parameter1 (4 to 6). IfStatement 3 to 6 have no branch, but Play does not start
			// there because Parameter2 is still 0.
			if (IfStatement == 1 && ((Parameter1 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter1 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter1 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12)))) {
				crateObject[i].IfCheck = 1;
			}
			if (IfStatement == 2 && ((Parameter1 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
					|| (Parameter1 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
					|| (Parameter1 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
			// Two-colour AND needs a type in both colour groups; since no type belongs to two
			// colour groups, it accepts a crate only when both parameters are the same colour.
			if (IfStatement == 7 && ((Parameter1 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter1 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter1 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12)))
					&& ((Parameter2 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
							|| (Parameter2 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
							|| (Parameter2 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12)))) {
				crateObject[i].IfCheck = 1;
			}
			if (IfStatement == 8 && ((Parameter1 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter1 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter1 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12))
					|| (Parameter2 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter2 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter2 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12)))) {
				crateObject[i].IfCheck = 1;
			}
			if (IfStatement == 9 && ((Parameter1 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
					|| (Parameter1 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
					|| (Parameter1 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))
					&& ((Parameter2 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
							|| (Parameter2 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
							|| (Parameter2 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
			if (IfStatement == 10 && ((Parameter1 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
					|| (Parameter1 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
					|| (Parameter1 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15))
					|| (Parameter2 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
					|| (Parameter2 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
					|| (Parameter2 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
			// Colour Parameter1 AND shape Parameter2 accepts the one type in both groups, for
			// example colour 2 with shape 5 gives type 8.
			if (IfStatement == 11 && ((Parameter1 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter1 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter1 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12)))
					&& ((Parameter2 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
							|| (Parameter2 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
							|| (Parameter2 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
			if (IfStatement == 12 && ((Parameter1 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter1 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter1 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12))
					|| (Parameter2 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
					|| (Parameter2 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
					|| (Parameter2 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
			// Here the terms are the other way round: Parameter1 holds the shape (4 to 6) and
			// Parameter2 the colour, which matches the values draw assigns for boss command 4.
			if (IfStatement == 13 && ((Parameter2 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter2 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter2 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12)))
					&& ((Parameter1 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
							|| (Parameter1 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
							|| (Parameter1 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
			if (IfStatement == 14 && ((Parameter2 == 1 && (crateObject[i].type == 4 || crateObject[i].type == 7 || crateObject[i].type == 10 || crateObject[i].type == 1))
					|| (Parameter2 == 2 && (crateObject[i].type == 2 || crateObject[i].type == 5 || crateObject[i].type == 8 || crateObject[i].type == 11))
					|| (Parameter2 == 3 && (crateObject[i].type == 3 || crateObject[i].type == 6 || crateObject[i].type == 9 || crateObject[i].type == 12))
					|| (Parameter1 == 4 && (crateObject[i].type == 4 || crateObject[i].type == 5 || crateObject[i].type == 6 || crateObject[i].type == 13))
					|| (Parameter1 == 5 && (crateObject[i].type == 7 || crateObject[i].type == 8 || crateObject[i].type == 9 || crateObject[i].type == 14))
					|| (Parameter1 == 6 && (crateObject[i].type == 10 || crateObject[i].type == 11 || crateObject[i].type == 12 || crateObject[i].type == 15)))) {
				crateObject[i].IfCheck = 1;
			}
		}
	}

	/**
	 * Processing calls this on each click. The hit boxes use strict comparisons, so a click
	 * exactly on a button's edge does nothing. Every branch except the finished-round Play
	 * requires mode 0, so the rule cannot change while crates run.
	 */
	@Override
	public void mousePressed() {

		if (mouseX > 30 && mouseX < 150 && mouseY > 140 && mouseY < 182 && mode == 0) {
			pressed = 1;
			// The colour head button starts a colour test from an empty rule or a shape test.
			// After AND or OR it makes the second term a colour, and on a complete rule it
			// switches the second term to colour and clears its value. Each branch sets a value no
			// later branch tests, so one click changes the state only once.
			if (IfStatement == 0 || IfStatement == 2) {
				IfStatement = 1;
				Parameter1 = 0;
			}
			if (IfStatement == 3) {
				IfStatement = 7;
			}
			if (IfStatement == 4) {
				IfStatement = 8;
			}
			if (IfStatement == 5) {
				IfStatement = 13;
			}
			if (IfStatement == 6) {
				IfStatement = 14;
			}
			if (IfStatement == 11) {
				IfStatement = 7;
				Parameter2 = 0;
			}
			if (IfStatement == 12) {
				IfStatement = 8;
				Parameter2 = 0;
			}
			if (IfStatement == 9) {
				IfStatement = 13;
				Parameter2 = 0;
			}
			if (IfStatement == 10) {
				IfStatement = 14;
				Parameter2 = 0;
			}
		}
		// A colour value fills Parameter1 in a single colour test, or Parameter2 when the second
		// term is a colour (7, 8, 13, 14). It is ignored in the pending states 3 to 6.
		if (mouseX > 175 && mouseX < 205 && mouseY > 140 && mouseY < 182 && mode == 0) {
			pressed = 2;
			if (IfStatement == 1) {
				Parameter1 = 1;
			}
			if (IfStatement == 7 || IfStatement == 8 || IfStatement == 13 || IfStatement == 14) {
				Parameter2 = 1;
			}
		}
		if (mouseX > 215 && mouseX < 245 && mouseY > 140 && mouseY < 182 && mode == 0) {
			pressed = 3;
			if (IfStatement == 1) {
				Parameter1 = 2;
			}
			if (IfStatement == 7 || IfStatement == 8 || IfStatement == 13 || IfStatement == 14) {
				Parameter2 = 2;
			}
		}
		if (mouseX > 255 && mouseX < 285 && mouseY > 140 && mouseY < 182 && mode == 0) {
			pressed = 4;
			if (IfStatement == 1) {
				Parameter1 = 3;
			}
			if (IfStatement == 7 || IfStatement == 8 || IfStatement == 13 || IfStatement == 14) {
				Parameter2 = 3;
			}
		}

		// Mirrors the colour head button for shapes: it starts a shape test, makes a pending
		// second term a shape, or switches a complete rule's second term to shape and clears its
		// value.
		if (mouseX > 30 && mouseX < 150 && mouseY > 190 && mouseY < 232 && mode == 0) {
			pressed = 5;
			if (IfStatement == 0 || IfStatement == 1) {
				IfStatement = 2;
				Parameter1 = 0;
			}
			if (IfStatement == 5) {
				IfStatement = 9;
			}
			if (IfStatement == 6) {
				IfStatement = 10;
			}
			if (IfStatement == 3) {
				IfStatement = 11;
			}
			if (IfStatement == 4) {
				IfStatement = 12;
			}
			if (IfStatement == 13) {
				IfStatement = 9;
				Parameter2 = 0;
			}
			if (IfStatement == 14) {
				IfStatement = 10;
				Parameter2 = 0;
			}
			if (IfStatement == 7) {
				IfStatement = 11;
				Parameter2 = 0;
			}
			if (IfStatement == 8) {
				IfStatement = 12;
				Parameter2 = 0;
			}
		}
		// A shape value fills Parameter1 in a single shape test, or Parameter2 when the second
		// term is a shape (9 to 12).
		if (mouseX > 175 && mouseX < 205 && mouseY > 190 && mouseY < 232 && mode == 0) {
			pressed = 6;
			if (IfStatement == 2) {
				Parameter1 = 4;
			}
			if (IfStatement == 9 || IfStatement == 10 || IfStatement == 11 || IfStatement == 12) {
				Parameter2 = 4;
			}
		}
		if (mouseX > 215 && mouseX < 245 && mouseY > 190 && mouseY < 232 && mode == 0) {
			pressed = 7;
			if (IfStatement == 2) {
				Parameter1 = 5;
			}
			if (IfStatement == 9 || IfStatement == 10 || IfStatement == 11 || IfStatement == 12) {
				Parameter2 = 5;
			}
		}
		if (mouseX > 255 && mouseX < 285 && mouseY > 190 && mouseY < 232 && mode == 0) {
			pressed = 8;
			if (IfStatement == 2) {
				Parameter1 = 6;
			}
			if (IfStatement == 9 || IfStatement == 10 || IfStatement == 11 || IfStatement == 12) {
				Parameter2 = 6;
			}
		}

		// AND needs a first value. It turns a single test into its pending AND state, swaps OR for
		// AND in a pending or complete rule, and keeps any second value.
		if (mouseX > 30 && mouseX < 150 && mouseY > 240 && mouseY < 282 && mode == 0) {
			pressed = 9;
			if ((IfStatement == 1 || IfStatement == 4) && Parameter1 != 0) {
				IfStatement = 3;
			}
			if ((IfStatement == 2 || IfStatement == 6) && Parameter1 != 0) {
				IfStatement = 5;
			}
			if (IfStatement == 8 && Parameter1 != 0) {
				IfStatement = 7;
			}
			if (IfStatement == 10 && Parameter1 != 0) {
				IfStatement = 9;
			}
			if (IfStatement == 12 && Parameter1 != 0) {
				IfStatement = 11;
			}
			if (IfStatement == 14 && Parameter1 != 0) {
				IfStatement = 13;
			}
		}
		// OR mirrors AND: it adds a pending OR, or turns an AND rule into the matching OR rule.
		if (mouseX > 170 && mouseX < 290 && mouseY > 240 && mouseY < 282 && mode == 0) {
			pressed = 10;
			if ((IfStatement == 1 || IfStatement == 3) && Parameter1 != 0) {
				IfStatement = 4;
			}
			if ((IfStatement == 2 || IfStatement == 5) && Parameter1 != 0) {
				IfStatement = 6;
			}
			if (IfStatement == 7 && Parameter1 != 0) {
				IfStatement = 8;
			}
			if (IfStatement == 9 && Parameter1 != 0) {
				IfStatement = 10;
			}
			if (IfStatement == 11 && Parameter1 != 0) {
				IfStatement = 12;
			}
			if (IfStatement == 13 && Parameter1 != 0) {
				IfStatement = 14;
			}
		}

		if (mouseX > 30 && mouseX < 150 && mouseY > 290 && mouseY < 332 && mode == 0) {
			// && binds tighter than ||, so Play starts with a single test whose value is set, or
			// with a two-term rule whose second value is set.
			if ((IfStatement < 3 && Parameter1 != 0) || IfStatement > 2 && Parameter2 != 0) {
				pressed = 11;
				mode = 1;
				checkCrateStatement();
			}
		}
		// Sits after the mode 0 Play check. A click that has just started a run leaves mode at 1,
		// so the same click cannot also start a new level.
		if (mouseX > 30 && mouseX < 150 && mouseY > 290 && mouseY < 332 && mode == 2) {
			pressed = 11;
			newLevel();
		}
		// Clear empties the rule but leaves the crates and the boss rule as they are.
		if (mouseX > 170 && mouseX < 290 && mouseY > 290 && mouseY < 332 && mode == 0) {
			pressed = 12;
			IfStatement = 0;
			Parameter1 = 0;
			Parameter2 = 0;
		}

	}

	@Override
	public void mouseReleased() {
		// Ends the pressed highlight on any mouse release, whether or not the press hit a button.
		pressed = 0;
	}

	@Override
	public void keyPressed() {
	}

	/**
	 * Starts the sketch through PApplet.main, using the class name and a window background colour
	 * given as Processing launch arguments.
	 */
	static public void main(String[] passedArgs) {
		String[] appletArgs = new String[] { "--bgcolor=#F0F0F0", "kef2_7_Epilegontas" };
		PApplet.main(appletArgs);
	}

}
