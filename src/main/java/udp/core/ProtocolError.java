package udp.core;

/**
 * The error a bulb puts in a reply ({"error":{"code":int,"msg":str}}) instead of a result.
 */
public class ProtocolError {
    private final int code;
    private final String msg;

    public ProtocolError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "error " + code + ": " + msg;
    }
}
