package brarenix;

/**
 * Looks a class up by name; null when the app does not carry it.
 */
final class ClassFinder {

    static Class<?> findClass(String className) {
        try {
            // Class.forName also runs the class's static initialisers; only ClassNotFoundException
            // becomes null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
