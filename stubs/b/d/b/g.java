// Stand-in for kotlin.jvm.internal.DefaultConstructorMarker under its shrunk name b.d.b.g (the marker is always null).
package b.d.b;

public final class g {
    private g() {
    }
}
