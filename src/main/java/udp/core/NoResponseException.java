/*
 * Checked error raised when a collector receives nothing within its timeout.
 */
package udp.core;

public class NoResponseException extends NbaException{
    private static final long serialVersionUID = -6523363748984543636L;
}
