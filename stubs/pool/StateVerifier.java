package pool;

/**
 * Stand-in for Glide's pooled-object state verifier: called members only.
 */
public abstract class StateVerifier {

    private StateVerifier() {
    }

    public static StateVerifier newInstance() {
        return new StateVerifier() {
        };
    }
}
