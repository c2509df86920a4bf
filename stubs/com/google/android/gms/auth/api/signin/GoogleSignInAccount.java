// Stand-in for Play services' GoogleSignInAccount: the account signed in through the stand-in sign-in.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import com.google.android.gms.common.api.Scope;
import java.util.Set;

public class GoogleSignInAccount {
    final String email;
    final Set<Scope> scopes;
    private final String idToken;
    private final String serverAuthCode;

    GoogleSignInAccount(String email, Set<Scope> scopes, String idToken, String serverAuthCode) {
        this.email = email;
        this.scopes = scopes;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * Gives the email, not a display name as Play services does; getPhotoUrl always gives null.
     */
    public String getDisplayName() {
        return email;
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
