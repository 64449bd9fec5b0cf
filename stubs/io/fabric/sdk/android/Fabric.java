/*
 * Stand-in for Fabric (io.fabric:fabric is not served): with() sets Fabric up and keeps the kits
 * it is given. Nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric fabric;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Sets Fabric up with these kits, replacing an earlier set-up.
     */
    public static Fabric with(Context context, Kit... kits) {
        fabric = new Fabric(kits);
        return fabric;
    }
}
