package utils;

/**
 * This class is not meant to be instantiated.
 */
public final class NonInstantiable {

    private NonInstantiable() {
    }
}
