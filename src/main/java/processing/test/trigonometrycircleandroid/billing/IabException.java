package processing.test.trigonometrycircleandroid.billing;

/**
 * Exception for in-app billing errors.
 */
public class IabException extends Exception {
    /**
     * Checked exception, so callers must catch or declare it.
     */
    public IabException() { super(); }
    public IabException(String message) { super(message); }
}
