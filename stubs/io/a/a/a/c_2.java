// Stand-in for Fabric (io.fabric.sdk.android.Fabric, shrunk to io.a.a.a.c_2): with(context, kits) starts no kit, nothing is sent.
package io.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, i... kits) {
    }
}
