/*
 * Requests an OAuth access token with the client-credentials grant, sent as a form-encoded POST.
 * The Authorization header carries the client id and secret joined by a colon and Base64-encoded
 * through the ApiRequest companion encoder. Gson reads the JSON reply into AuthResult, which keeps
 * the token and its expires_in value and compares by both.
 */
package com.music.api.playlists;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.music.api.network.request.ApiRequest;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

public final  class AuthRequest extends ApiRequest<AuthRequest.AuthResult> {
  public static final class AuthResult {
    /**
     * Gson fills these fields from the JSON keys named in the annotations; expiresIn stays 0 if
     * its key is absent.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expires_in")
    private long expiresIn;

    public final String getAccessToken() {
      return this.accessToken;
    }


    @Override
    public String toString() {
      return "AuthResult(accessToken=" + this.accessToken + ", expire=" + this.expiresIn + ")";
    }

      @Override
      public boolean equals(Object other) {
          if(this == other) {
              return true;
          } else {
              if(other instanceof AuthResult) {
                  AuthResult result = (AuthResult) other;
                  if(Intrinsics.areEqual(this.accessToken, result.accessToken) && this.expiresIn == result.expiresIn) {
                      return true;
                  }
              }

              return false;
          }
      }

      @Override
      public int hashCode() {
          // Multiplies the token's hash by 31, then adds the long folded to an int by XOR of its
          // high and low halves, as Long.hashCode does.
          int result = (this.accessToken != null ? this.accessToken.hashCode() : 0) * 31;
          long expire = this.expiresIn;
          return result + (int)(expire ^ expire >>> 32);
      }
  }

private final String clientId;

private final String clientSecret;

private final String encodeBase64(String target) {
    return ApiRequest.Companion.getEncoder().encode(target);
}

/**
 * Decodes the body with the platform default charset before Gson parses it.
 */
protected AuthResult parseResponse(byte[] bytes) {
    Gson gson = new Gson();
    Charset charset = Charset.defaultCharset();
    Object result = gson.fromJson(new String(bytes, charset), AuthResult.class);
    return (AuthResult)result;
}

@Override
public String buildUrl() {
    return "https://account.kkbox.com/oauth2/token";
}

@Override
public Object parse(byte[] bytes) {
    return this.parseResponse(bytes);
}

@Override
public HttpMethod getMethod() {
        return HttpMethod.POST;
        }

@Override
public byte[] getBody() {
    // Fixed client-credentials grant; no scope or other form field is sent.
    byte[] body = "grant_type=client_credentials".getBytes(Charsets.UTF_8);
    return body;
}

@Override
public String getContentType() {
        return "application/x-www-form-urlencoded";
        }

@Override
public Map<String, String> getHeaders() {
    Map<String, String> map = new LinkedHashMap<>();
    // For id "abc" and secret "xyz" the encoded string is "abc:xyz"; the header is rebuilt from
    // the final fields on each call.
    map.put("Authorization", "Basic " + this.encodeBase64(this.clientId + ":" + this.clientSecret));
    return map;
}


    public AuthRequest(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

}
