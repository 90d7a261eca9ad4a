/*
 * Exposes one permission-name string constant through a nested permission class.
 */
package brasalia.voicechanger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="brasalia.voicechanger.permission.C2D_MESSAGE";
    }
}
