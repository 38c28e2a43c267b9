/*
 * Drives the sketch off screen and checks its logic puzzle: start() seeds the random generator and
 * runs setup(), click() and part() feed panel clicks that build a statement coded in IfStatement,
 * Parameter1 and Parameter2, and drawFrame() advances the round held in mode (0 building, 1
 * playing, 2 finished). checkCrate() answers for the boss command, and checkCrateStatement() for
 * the player's statement, over crate types 0 to 15. Every test uses the one sketch field, and
 * start() must come before any click or frame.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.function.IntPredicate;

import org.junit.jupiter.api.Test;

import processing.core.PGraphicsJava2D;

/**
 * Runs the real sketch without a window: its setup(), clicks on the panel through mousePressed()
 * and draw() frame after frame.
 */
public class kef2_7_EpilegontasTest {

	// y of the panel's rows: "colour =" with red/green/blue, "shape =" with
	// rectangle/circle/triangle, AND/OR, Play/Clear
	static final int COLOUR = 160, SHAPE = 210, CONNECTOR = 260, PLAY = 310;

	kef2_7_Epilegontas sketch = new kef2_7_Epilegontas();

	/**
	 * The seed is set before setup() so that a fixed seed always builds the same level, and
	 * sketch.g is assigned an 800 by 550 primary buffer first so that setup() and later frames
	 * draw into it.
	 */
	void start(long seed) {
		sketch.randomSeed(seed);
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		g.setPrimary(true);
		g.setSize(800, 550);
		sketch.g = g;
		sketch.setup();
	}

	/**
	 * Processing's mouse handlers take no arguments and read mouseX and mouseY, so those are set
	 * before the press and release.
	 */
	void click(int x, int y) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mousePressed();
		sketch.mouseReleased();
	}

	// clicks "colour =" or "shape =", then value 1-3 on the same row
	void part(int row, int value) {
		// Value 1 is at x 190, value 2 at x 230 and value 3 at x 270, the same x positions as
		// AND/OR and Play/Clear on their rows.
		click(90, row);
		click(150 + 40 * value, row);
	}

	void drawFrame() {
		// Each frame is wrapped in beginDraw() and endDraw(), as Processing's own loop does.
		sketch.g.beginDraw();
		sketch.draw();
		sketch.g.endDraw();
	}

	void playRound() {
		click(90, PLAY);
		assertEquals(1, sketch.mode, "Play starts the round");
		// The 3000-frame cap ends the loop if the round never finishes, and the assertion after it
		// then fails.
		for (int frame = 0; frame < 3000 && sketch.mode == 1; frame++) {
			drawFrame();
		}
		assertEquals(2, sketch.mode, "every crate is retired");
	}

	void assertStatement(int ifStatement, int parameter1, int parameter2) {
		assertEquals(ifStatement, sketch.IfStatement, "IfStatement");
		assertEquals(parameter1, sketch.Parameter1, "Parameter1");
		assertEquals(parameter2, sketch.Parameter2, "Parameter2");
	}

	// accepted lists the crate types that pass, in ascending order
	void assertAccepts(String row, IntPredicate answer, int... accepted) {
		for (int type = 0; type < 16; type++) {
			assertEquals(Arrays.binarySearch(accepted, type) >= 0, answer.test(type), row + ", crate type " + type);
		}
	}

	boolean statementAccepts(int type) {
		// Crate 0 is reused and its type overwritten, so this changes the level that the test is
		// checking.
		sketch.crateObject[0].type = type;
		sketch.checkCrateStatement();
		return sketch.crateObject[0].IfCheck == 1;
	}

	@Test
	void startGivesALevelWithCratesTheBossAsksFor() {
		// A time-based seed checks a different level on each run; for commands 7 and 8 the two
		// parameters must differ.
		start(System.nanoTime());
		assertEquals(0, sketch.mode);
		assertTrue(sketch.bossCommand >= 1 && sketch.bossCommand <= 8, "command " + sketch.bossCommand);
		assertTrue(sketch.bossParameter1 >= 1 && sketch.bossParameter1 <= 3);
		assertTrue(sketch.bossParameter2 >= 1 && sketch.bossParameter2 <= 3);
		if (sketch.bossCommand >= 7) {
			assertNotEquals(sketch.bossParameter1, sketch.bossParameter2);
		}
		int asked = 0;
		for (kef2_7_Epilegontas.CObject crate : sketch.crateObject) {
			asked += sketch.checkCrate(crate.type) ? 1 : 0;
		}
		assertTrue(asked >= 1);
		assertEquals(asked, sketch.targetCrates);
	}

	@Test
	void panelBuildsTheStatementAndIgnoresMistakes() {
		start(1);
		click(90, PLAY); // nothing built
		click(190, COLOUR); // a value before its test
		click(90, CONNECTOR); // a connector before its test
		assertStatement(0, 0, 0);
		click(90, COLOUR);
		click(90, CONNECTOR); // a connector before the first value
		click(90, PLAY);
		assertStatement(1, 0, 0);
		click(190, COLOUR); // red
		click(90, CONNECTOR); // AND
		click(90, PLAY); // second part missing
		part(SHAPE, 3); // triangle
		assertStatement(11, 1, 6);
		click(230, CONNECTOR); // OR
		assertStatement(12, 1, 6);
		click(90, COLOUR); // the second part becomes a colour, so its shape goes
		assertStatement(8, 1, 0);
		click(90, PLAY);
		assertEquals(0, sketch.mode, "an unfinished statement does not start the round");
	}

	@Test
	void clearEmptiesTheStatement() {
		start(1);
		part(COLOUR, 1);
		click(90, CONNECTOR);
		part(SHAPE, 2);
		click(230, PLAY); // Clear
		assertStatement(0, 0, 0);
	}

	@Test
	void bossStatementWinsTheRound() {
		// Odd commands start with a colour and even ones with a shape; commands 3 and 4 join with
		// AND at x 90, and 5 to 8 with OR at x 230; the second part is a colour for commands 4, 6
		// and 7, so seed 1 builds shape OR colour.
		start(1); // command 6: shape or colour
		int command = sketch.bossCommand;
		part(command % 2 == 1 ? COLOUR : SHAPE, sketch.bossParameter1);
		if (command > 2) {
			click(command < 5 ? 90 : 230, CONNECTOR);
			part(command == 4 || command == 6 || command == 7 ? COLOUR : SHAPE, sketch.bossParameter2);
		}
		playRound();
		assertEquals(sketch.targetCrates, sketch.currentCrates);
	}

	@Test
	void wrongStatementLosesAndTheSignShowsTheBossStatement() {
		start(4988); // command 1: one colour
		assertEquals(1, sketch.bossCommand);
		part(COLOUR, 1);
		click(90, CONNECTOR);
		part(COLOUR, 2); // red AND green lets no crate through
		playRound();
		assertEquals(0, sketch.currentCrates);
		// After the loss the statement fields hold the boss's command 1 and its colour.
		assertStatement(1, sketch.bossParameter1, 0);

		// A fresh sketch with the same seed gives the same level for the second round.
		sketch = new kef2_7_Epilegontas();
		start(4988); // the one green crate, and a rectangle and a red rectangle
		part(COLOUR, 2);
		click(230, CONNECTOR);
		part(SHAPE, 1); // green OR rectangle lets the two rectangles out as well
		playRound();
		assertNotEquals(sketch.targetCrates, sketch.currentCrates, "crates the boss did not ask for count against the player");
	}

	@Test
	void playAfterTheRoundStartsANewLevel() {
		start(1);
		part(SHAPE, 1);
		playRound();
		click(90, PLAY);
		drawFrame();
		assertEquals(0, sketch.mode);
		assertEquals(0, sketch.currentCrates);
		assertStatement(0, 0, 0);
		for (int i = 0; i < 10; i++) {
			kef2_7_Epilegontas.CObject crate = sketch.crateObject[i];
			assertEquals(0, crate.state);
			// Crates queue 70 pixels apart on y 64, so crate 3 sits near x -235.
			assertEquals(-25 - 70 * i, crate.crate.getX(), 1, "crate " + i + " queued");
			assertEquals(64, crate.crate.getY(), 1, "crate " + i + " queued");
		}
	}

	@Test
	void checkCrateAnswersEachBossCommand() {
		start(1);
		int[][] rows = { { 1, 2, 1 }, { 2, 3, 1 }, { 3, 2, 3 }, { 4, 2, 1 }, { 5, 1, 3 }, { 6, 1, 3 },
				{ 7, 1, 3 }, { 8, 2, 3 } };
		int[][] accepted = { { 2, 5, 8, 11 }, { 10, 11, 12, 15 }, { 11 }, { 7 }, { 1, 4, 7, 10, 11, 12, 15 },
				{ 3, 4, 5, 6, 9, 12, 13 }, { 1, 3, 4, 6, 7, 9, 10, 12 }, { 7, 8, 9, 10, 11, 12, 14, 15 } };
		for (int r = 0; r < rows.length; r++) {
			sketch.bossCommand = rows[r][0];
			sketch.bossParameter1 = rows[r][1];
			sketch.bossParameter2 = rows[r][2];
			assertAccepts("command " + Arrays.toString(rows[r]), sketch::checkCrate, accepted[r]);
		}
	}

	@Test
	void checkCrateStatementAnswersEachCode() {
		start(1);
		int[][] rows = { { 1, 3, 0 }, { 2, 5, 0 }, { 3, 1, 0 }, { 11, 1, 6 }, { 12, 1, 6 }, { 13, 4, 2 },
				{ 14, 4, 2 } };
		int[][] accepted = { { 3, 6, 9, 12 }, { 7, 8, 9, 14 }, {}, { 10 }, { 1, 4, 7, 10, 11, 12, 15 }, { 5 },
				{ 2, 4, 5, 6, 8, 11, 13 } };
		for (int r = 0; r < rows.length; r++) {
			sketch.IfStatement = rows[r][0];
			sketch.Parameter1 = rows[r][1];
			sketch.Parameter2 = rows[r][2];
			assertAccepts("statement " + Arrays.toString(rows[r]), this::statementAccepts, accepted[r]);
		}
	}

	@Test
	void lostSignLetsThroughWhatEachBossCommandAsks() {
		start(1);
		for (int command = 1; command <= 8; command++) {
			sketch.bossCommand = command;
			sketch.bossParameter1 = 1;
			sketch.bossParameter2 = 2;
			for (kef2_7_Epilegontas.CObject crate : sketch.crateObject) {
				crate.state = 1;
			}
			sketch.currentCrates = sketch.targetCrates - 1;
			drawFrame();
			for (int type = 0; type < 16; type++) {
				assertEquals(sketch.checkCrate(type), statementAccepts(type), "command " + command + ", crate type " + type);
			}
		}
	}

}
