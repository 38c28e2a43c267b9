// Stand-in for the Fisica library: the sketch only names this type for a field it never uses.
package fisica;

public class FPoly {
}
