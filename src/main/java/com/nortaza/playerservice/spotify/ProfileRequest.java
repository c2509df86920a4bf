/*
 * Fetches the current user's profile from the Spotify Web API with a bearer token and reduces the
 * JSON reply to its id string. parseResponse hands the raw bytes to parseProfile. That method
 * decodes them as UTF-8 and maps them with Gson onto a private holder that keeps only the id
 * field, which it returns.
 */
package com.nortaza.playerservice.spotify;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import me.net.request.ApiRequest;
import me.net.request.http.HttpMethod;

public final class ProfileRequest extends ApiRequest {

    private final String accessToken;

    public ProfileRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public HttpMethod method() {
        return HttpMethod.GET;
    }

    @Override
    public String url() {
        return "https://api.spotify.com/v1/me";
    }

    protected String parseProfile(byte[] bytes) {
        String json = new String(bytes, Charsets.UTF_8);
        ProfileResponse response = new Gson().fromJson(json, ProfileResponse.class);
        // Gson ignores every other JSON field. If the reply has no id, the holder's id stays null
        // and null is returned.
        return response.getId();
    }

    @Override
    public Object parseResponse(byte[] bytes) {
        return parseProfile(bytes);
    }

    @Override
    public Map<String, String> headers() {
        Map<String, String> headers = new ArrayMap<>();
        headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    private static final class ProfileResponse {

        @SerializedName("id")
        private String id;

        public final String getId() {
            return id;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof ProfileResponse) {
                if (Intrinsics.areEqual(id, ((ProfileResponse) other).id)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            String id = this.id;
            // A null id hashes to 0, which matches equals, where areEqual treats two null ids as
            // equal.
            return id != null ? id.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "RootEntity(id=" + id + ")";
        }
    }
}
