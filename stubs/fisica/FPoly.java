// Stand-in for the Fisica library, which hands the physics to JBox2D: the sketch only names this
// type for a field it never uses.
package fisica;

public class FPoly {
}
