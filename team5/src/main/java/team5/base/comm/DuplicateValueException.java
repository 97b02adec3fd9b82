/*
 * Checked exception signalling a duplicate value, optionally with a message.
 */
package team5.base.comm;

public class DuplicateValueException extends Exception {
    public DuplicateValueException() {
    }

    public DuplicateValueException(String message) {
        super(message);
    }

}
