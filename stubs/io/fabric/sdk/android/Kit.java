/*
 * Stand-in for Fabric's Kit (io.fabric:fabric is not served): the type of the parts that
 * Fabric.with is given.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
