/*
 * Base checked exception for this package's errors, with the usual message and cause constructors.
 */
package udp.core;

public class NbaException extends Exception {
    public NbaException() {
        super();
    }
    public NbaException(String message) {
        super(message);
    }
    public NbaException(String message, Throwable cause) {
        super(message, cause);
    }
    public NbaException(Throwable cause) {
        super(cause);
    }
    /**
     * Variant whose fixed message reports that the client is already connected.
     */
    public static class AlreadyConnectedException extends NbaException {
        private static final long serialVersionUID = 5011416918049135231L;
        public AlreadyConnectedException() {
            super("Client is already connected");
        }
    }
}
