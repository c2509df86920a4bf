package com.google.firebase.c;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.r;

public class b_2 {
    private String a;

    public b_2(@Nullable String token) {
        this.a = token;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a b_2, null included, is unequal.
        if(!(obj instanceof  b_2)) {
            return false;
        }
        b_2 t = (b_2)obj;
        return r.a(this.a, t.a);
    }

    @Override
    public int hashCode() {
        return r.a(new Object[]{a});
    }

    @Override
    public String toString() {
        return r.a(this).a("token", this.a).toString();
    }
}
