package udp.core;

import org.json.JSONObject;

import java.net.InetAddress;

/**
 * One datagram: a JSON object and the peer's address (where it goes to, or where it came from).
 */
public class Packet {
    private final JSONObject json;
    private final InetAddress address;

    public Packet(JSONObject json, InetAddress address) {
        this.json = json;
        this.address = address;
    }

    public JSONObject getJson() {
        return json;
    }

    public InetAddress getAddress() {
        return address;
    }

    /**
     * The reply's "error" object as a ProtocolError, or null for a normal reply.
     */
    public ProtocolError getError() {
        JSONObject error = json.optJSONObject("error");
        return error == null ? null : new ProtocolError(error.optInt("code"), error.optString("msg"));
    }
}
