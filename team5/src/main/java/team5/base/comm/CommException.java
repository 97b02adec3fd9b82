package team5.base.comm;

/**
 * Checked exception for a failed remote call; the proxies wrap CORBA and naming errors in it.
 */
public class CommException extends Exception {
    public CommException() {
    }

    public CommException(String message) {
        super(message);
    }

    public CommException(Throwable cause) {
        super(cause);
    }

    public CommException(String message, Throwable cause) {
        super(message, cause);
    }
}
