// Stand-in for Play services' Objects helper (shrunk to r), for the decompiled Firebase files.
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class r {
    public static boolean a(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    public static int a(Object... values) {
        return Arrays.hashCode(values);
    }

    public static a a(Object instance) {
        return new a(instance);
    }

    public static final class a {
        private final StringBuilder text;
        private boolean empty = true;

        a(Object instance) {
            text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
        }

        public a a(String name, Object value) {
            text.append(empty ? "" : ", ").append(name).append('=').append(value);
            empty = false;
            return this;
        }

        @Override
        public String toString() {
            return text + "}";
        }
    }
}
