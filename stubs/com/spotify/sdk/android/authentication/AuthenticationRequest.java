// Stand-in for the Spotify auth SDK's AuthenticationRequest (old package).
package com.spotify.sdk.android.authentication;

public class AuthenticationRequest {
    final String clientId;
    final AuthenticationResponse.Type responseType;
    final String redirectUri;
    final String[] scopes;

    AuthenticationRequest(String clientId, AuthenticationResponse.Type responseType, String redirectUri, String[] scopes) {
        this.clientId = clientId;
        this.responseType = responseType;
        this.redirectUri = redirectUri;
        this.scopes = scopes;
    }

    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];

        /**
         * A null client ID or response type, or a null or empty redirect URI, is accepted here;
         * the Spotify SDK throws IllegalArgumentException.
         */
        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(clientId, responseType, redirectUri, scopes);
        }
    }
}
