package name.evnevan.jsconfiguration;

/**
 * Callable value from Configuration lookups; call takes any arguments and returns T.
 */
public interface Function<T> {

    T call(Object... arguments);

}
