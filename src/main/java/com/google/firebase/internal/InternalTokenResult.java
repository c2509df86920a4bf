/*
 * Wraps a token string that may be null and compares by that string: two results are equal when
 * both tokens are equal or both null, and hashCode follows the same value.
 */
package com.google.firebase.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

public class InternalTokenResult {
    private String token;

    public InternalTokenResult(@Nullable String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not an InternalTokenResult, null included, is unequal.
        if(!(obj instanceof  InternalTokenResult)) {
            return false;
        }
        InternalTokenResult t = (InternalTokenResult)obj;
        return Objects.equal(this.token, t.token);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(token);
    }

    @Override
    public String toString() {
        // The token text appears in full in the returned string.
        return Objects.toStringHelper(this).add("token", this.token).toString();
    }
}
