/*
 * Checked error for operations that need a connection; it adds only the standard message and cause
 * constructors to NbaException.
 */
package udp.core;

public class NotConnectedException extends NbaException {
    public NotConnectedException() {
        super();
    }
    public NotConnectedException(String message) {
        super(message);
    }
    public NotConnectedException(String message, Throwable cause) {
        super(message, cause);
    }
    public NotConnectedException(Throwable cause) {
        super(cause);
    }
}
