/*
 * Builds an authenticated PUT request that uploads a cover image for one playlist through the
 * Spotify Web API. The URL path is built from the user and playlist ids. The stored bytes are sent
 * unchanged as the body under a JPEG content type, and any response handed back is parsed as
 * success.
 */
package com.nortaza.playerservice.spotify;

import androidx.collection.ArrayMap;

import java.util.Map;

import me.net.request.ApiRequest;
import me.net.request.http.HttpMethod;

public final class PlaylistImageUpload extends ApiRequest {

    private final String accessToken;

    private final String userId;

    private final String playlistId;

    private final byte[] base64Image;

    public PlaylistImageUpload(String accessToken, String userId, String playlistId, byte[] base64Image) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.playlistId = playlistId;
        this.base64Image = base64Image;
    }

    protected Boolean parseResult(byte[] bytes) {
        // The response bytes are never read, so the result is true for every response passed in.
        return true;
    }

    @Override
    public String url() {
        return "https://api.spotify.com/v1/users/" + userId + "/playlists/" + playlistId + "/images";
    }

    @Override
    public Object parseResponse(byte[] bytes) {
        return parseResult(bytes);
    }

    @Override
    public HttpMethod method() {
        return HttpMethod.PUT;
    }

    @Override
    public byte[] body() {
        return base64Image;
    }

    @Override
    public String contentType() {
        return "image/jpeg";
    }

    @Override
    public Map<String, String> headers() {
        Map<String, String> headers = new ArrayMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }
}
