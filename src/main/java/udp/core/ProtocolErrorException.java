package udp.core;

/**
 * Thrown by a collector when the reply it waited for carries a ProtocolError.
 */
public class ProtocolErrorException extends NbaException {
    public ProtocolErrorException(ProtocolError error) {
        super(error.toString());
    }
}
