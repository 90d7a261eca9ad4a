/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package brasalia.voicechanger;

public class Stub {
}
