/*
 * Holds the client id and secret in static fields and exposes them through one shared Facade
 * instance, the entry point for setting up and calling the API. Facade accessors only forward to
 * the static getters and setters, so both paths read and write the same state. configure installs
 * the request executor before storing the credentials, and getFeaturedPlaylists starts a new
 * FeaturedPlaylistsRequest on each call, passing it the failure and success callbacks.
 */
package com.music.api;

import com.music.api.model.Territory;
import com.music.api.network.request.ApiRequest;
import com.music.api.playlists.FeaturedPlaylistsRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import me.net.request.RequestExecutor;

public final class ApiConfig {

  /**
   * Empty strings until configure or the setters run; the Facade accessors read and write these
   * same fields.
   */
  private static String clientId = "";
  private static String clientSecret = "";

  private static String region = "";

  public final static Facade facade = new Facade();

  public static String getClientId() {
    return clientId;
  }

  public static void setClientId(String value) {
    clientId = value;
  }

  public static String getClientSecret() {
    return clientSecret;
  }

  public static void setClientSecret(String value) {
    clientSecret = value;
  }

  public static final class Facade {
    public final String getClientId() {
      return ApiConfig.getClientId();
    }

    public final void setClientId(String value) {
      ApiConfig.setClientId(value);
    }

    public final String getClientSecret() {
      return ApiConfig.getClientSecret();
    }

    public final void setClientSecret(String value) {
      ApiConfig.setClientSecret(value);
    }

    /**
     * Installs the executor first, then stores the credentials through the shared facade, which
     * ends in the same static fields as the direct setters.
     */
    public final void configure(String clientId, String clientSecret, RequestExecutor handler) {
      RequestExecutor.install(handler);
      ApiConfig.facade.setClientId(clientId);
      ApiConfig.facade.setClientSecret(clientSecret);
    }

    /**
     * A new request is built per call, so no offset or limit carries over between calls.
     */
    public final void getFeaturedPlaylists(Function1<? super Error, Unit> failure, Function1<? super FeaturedPlaylistsRequest.FeaturedPlaylistsPage, Unit> success) {
      (new FeaturedPlaylistsRequest()).execute(failure, success);
    }

    /**
     * Stores the territory on the ApiRequest companion rather than in ApiConfig.
     */
    public final void setTerritory(Territory territory) {
      ApiRequest.Companion.setTerritory(territory);
    }

    private Facade() {
    }

    public Facade(DefaultConstructorMarker marker) {
      this();
    }
  }
}
