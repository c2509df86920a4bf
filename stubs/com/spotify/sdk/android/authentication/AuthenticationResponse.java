// Stand-in for the Spotify auth SDK's AuthenticationResponse (old package).
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {
    /**
     * No ERROR or UNKNOWN here, both of which the Spotify SDK has.
     */
    public enum Type { TOKEN, CODE, EMPTY }

    private final Type type;
    private final String value;

    AuthenticationResponse(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public String getAccessToken() {
        return type == Type.TOKEN ? value : null;
    }

    public String getCode() {
        return type == Type.CODE ? value : null;
    }
}
