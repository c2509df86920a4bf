// Stand-in for Fabric (io.fabric.sdk.android.Fabric): with(context, kits) starts no kit, nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
