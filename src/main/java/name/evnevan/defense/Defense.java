package name.evnevan.defense;

/**
 * Argument checks: each throws IllegalArgumentException naming the argument when the check fails
 * and returns the value when it passes.
 */
public final class Defense {

    private Defense() {
    }

    public static <T> T notNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(String.format("Argument '%s' must not be null", name));
        }
        return value;
    }

    public static String notBlank(String value, String name) {
        // trim removes only characters up to the space character, so "  " is blank but a value of
        // only non-breaking spaces is not.
        if (value == null || value.trim().length() == 0) {
            throw new IllegalArgumentException(String.format("Argument '%s' must not be blank", name));
        }
        return value;
    }

    public static <T> T[] notEmpty(T[] value, String name) {
        // notNull runs first, so a null array reports "must not be null"; null elements are not
        // checked.
        if (notNull(value, name).length == 0) {
            throw new IllegalArgumentException(String.format("Argument '%s' must not be empty", name));
        }
        return value;
    }
}
