// Stand-in for Google sign-in (Play services 16 needs the old support library): not signed in until the user signs in through its intent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    static final String EXTRA_SCOPES = "scopes", EXTRA_ID_TOKEN = "idToken", EXTRA_AUTH_CODE = "serverAuthCode";
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.scopes.containsAll(Arrays.asList(scopes));
    }

    /** 12501 (sign-in cancelled) unless the result names the account the user chose. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null) return new Task<>(null, new ApiException(12501));
        Set<Scope> scopes = new LinkedHashSet<>();
        List<String> granted = data.getStringArrayListExtra(EXTRA_SCOPES);
        if (granted != null) for (String scope : granted) scopes.add(new Scope(scope));
        // Both tokens are random UUIDs, not values issued by Google, and the account is kept only
        // in this static field, while Play services stores it between launches.
        account = new GoogleSignInAccount(email, scopes,
                data.getBooleanExtra(EXTRA_ID_TOKEN, false) ? UUID.randomUUID().toString() : null,
                data.getBooleanExtra(EXTRA_AUTH_CODE, false) ? UUID.randomUUID().toString() : null);
        return new Task<>(account, null);
    }
}
