// Stand-in for Play services' Objects helper, for the decompiled Firebase files.
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class Objects {
    public static boolean equal(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    public static final class ToStringHelper {
        private final StringBuilder text;
        private boolean empty = true;

        ToStringHelper(Object instance) {
            text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
        }

        /**
         * A null name is appended as "null" here; Play services throws NullPointerException.
         */
        public ToStringHelper add(String name, Object value) {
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
