// Thin stand-in for kotlin.jvm.internal.Intrinsics under its shrunk name b.d.b.k: hands each call on to the real stdlib.
package b.d.b;

import kotlin.jvm.internal.Intrinsics;

public final class k {
    public static void b(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
