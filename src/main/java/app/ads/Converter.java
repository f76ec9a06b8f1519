package app.ads;

/**
 * Used to convert from one type to another on the fly.
 */
public interface Converter<T, R> {
    /**
     * Implementations may return null; MappableList.map drops null results.
     */
    R convert(T from);
}
