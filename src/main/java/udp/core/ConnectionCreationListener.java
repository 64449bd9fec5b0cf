/*
 * Callback that receives a Connection when one has been created.
 */
package udp.core;

public interface ConnectionCreationListener {
    void connectionCreated(Connection connection);
}
