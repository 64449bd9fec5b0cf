/*
 * Callbacks for connection lifecycle events: authentication, connecting, closing, errors, and
 * reconnection countdown and outcome.
 */
package udp.core;

public interface ConnectionListener {
    void authenticated(Connection conn);
    void connected(Connection conn);
    void connectionClosed();
    void connectionClosedOnError(Exception e);
    void reconnectingIn(int seconds);
    void reconnectionFailed(Exception e);
    void reconnectionSuccessful();
}
