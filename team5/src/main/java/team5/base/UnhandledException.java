package team5.base;

/**
 * Unchecked wrapper for an exception that the caller cannot handle.
 */
public class UnhandledException extends RuntimeException {
    public UnhandledException(Throwable cause) {
        super(cause);
    }
}
