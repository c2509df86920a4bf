// Stand-in for Fabric's Kit (io.fabric.sdk.android.Kit, shrunk to io.a.a.a.i).
package io.a.a.a;

public abstract class i {
}
