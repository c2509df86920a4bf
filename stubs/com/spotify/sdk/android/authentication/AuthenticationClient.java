// Stand-in for the Spotify auth SDK's AuthenticationClient (old package), a sign-in service: EMPTY (not signed in) until the login screen answers with a code or a token.
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Intent;

public class AuthenticationClient {
    public static final String ACTION_LOGIN = "com.spotify.sdk.android.authentication.LOGIN";
    public static final String EXTRA_CODE = "code", EXTRA_ACCESS_TOKEN = "access_token";

    public static Intent createLoginActivityIntent(Activity activity, AuthenticationRequest request) {
        return new Intent(ACTION_LOGIN).putExtra("client_id", request.clientId).putExtra("response_type", request.responseType.name())
                .putExtra("redirect_uri", request.redirectUri).putExtra("scopes", request.scopes);
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_CODE)) {
            return new AuthenticationResponse(AuthenticationResponse.Type.CODE, data.getStringExtra(EXTRA_CODE));
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_ACCESS_TOKEN)) {
            return new AuthenticationResponse(AuthenticationResponse.Type.TOKEN, data.getStringExtra(EXTRA_ACCESS_TOKEN));
        }
        // Cancelled and failed logins both come back EMPTY here; the Spotify SDK reports a failure
        // as ERROR.
        return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null);
    }
}
