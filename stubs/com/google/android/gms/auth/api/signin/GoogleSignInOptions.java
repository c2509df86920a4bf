// Stand-in for Play services' GoogleSignInOptions: what the stand-in sign-in asks for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /**
     * No scopes, whereas Play services' DEFAULT_SIGN_IN already asks for the user's ID and
     * profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new LinkedHashSet<>(), false, false);

    final Set<Scope> scopes;
    final boolean idToken;
    final boolean serverAuthCode;

    GoogleSignInOptions(Set<Scope> scopes, boolean idToken, boolean serverAuthCode) {
        this.scopes = scopes;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public static final class Builder {
        private final Set<Scope> scopes;
        private boolean idToken;
        private boolean serverAuthCode;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
            idToken = options.idToken;
            serverAuthCode = options.serverAuthCode;
        }

        /**
         * The client ID is ignored; only the request itself is kept.
         */
        public Builder requestIdToken(String serverClientId) {
            idToken = true;
            return this;
        }

        public Builder requestEmail() {
            scopes.add(new Scope("email"));
            return this;
        }

        /**
         * Both arguments are ignored.
         */
        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            serverAuthCode = true;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes, idToken, serverAuthCode);
        }
    }
}
