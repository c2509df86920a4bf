/*
 * Fetches a page of featured playlists with a GET to /featured-playlists under the base URL,
 * adding offset and limit query parameters when they were given. Gson reads the reply into
 * FeaturedPlaylistsResponse. Each PlaylistEntity becomes a PlaylistInfo through
 * PlaylistEntity.Companion, and the entry count plus the paging and summary blocks become one
 * Paging through PagingEntity.Companion. The ApiConfig facade and direct callers both get the
 * result as a FeaturedPlaylistsPage.
 */
package com.music.api.playlists;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.music.api.model.Paging;
import com.music.api.model.PlaylistInfo;
import com.music.api.network.request.ApiRequest;
import com.music.api.playlists.entity.PagingEntity;
import com.music.api.playlists.entity.PlaylistEntity;
import com.music.api.playlists.entity.SummaryEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

public final  class FeaturedPlaylistsRequest extends ApiRequest<FeaturedPlaylistsRequest.FeaturedPlaylistsPage> {
  /**
   * The type ApiConfig's success callback receives: converted playlists plus their Paging, which
   * is stored without a getter.
   */
  public static final class FeaturedPlaylistsPage {
    private final List<PlaylistInfo> playlists;
    private final Paging paging;

    public final List<PlaylistInfo> getPlaylists() {
      return this.playlists;
    }

    public FeaturedPlaylistsPage(List<PlaylistInfo> playlistList, Paging paging) {
      this.playlists = playlistList;
      this.paging = paging;
    }
  }

  /**
   * Gson target for the reply, bound to the JSON keys data, paging and summary.
   */
  private static final class FeaturedPlaylistsResponse {
    @SerializedName("data")
    private List<PlaylistEntity> data;
    @SerializedName("paging")
    private PagingEntity paging;
    @SerializedName("summary")
    private SummaryEntity summary;

    public final List<PlaylistEntity> getData() {
      return this.data;
    }

    public final PagingEntity getPaging() {
      return this.paging;
    }

    public final SummaryEntity getSummary() {
      return this.summary;
    }


    @Override
    public String toString() {
      return "RootEntity(data=" + this.data + ", pagingInfo=" + this.paging + ", summary=" + this.summary + ")";
    }

      @Override
      public boolean equals(Object other) {
          if(this == other) {
              return true;
          } else {
              if(other instanceof FeaturedPlaylistsResponse) {
                  FeaturedPlaylistsResponse response = (FeaturedPlaylistsResponse) other;
                  if(Intrinsics.areEqual(this.data, response.data) && Intrinsics.areEqual(this.paging, response.paging) && Intrinsics.areEqual(this.summary, response.summary)) {
                      return true;
                  }
              }

              return false;
          }
      }

    @Override
    public int hashCode() {
      int result = this.data != null ? this.data.hashCode() : 0;
      result = result * 31 + (this.paging != null ? this.paging.hashCode() : 0);
      return result * 31 + (this.summary != null ? this.summary.hashCode() : 0);
    }
  }

    /**
     * Kept as text and sent as given, while limit is an Integer that is turned into text only when
     * the parameters are built.
     */
    private String offset;

    private Integer limit;

    /**
     * Leaves offset and limit null, so only the parent's parameters are sent; ApiConfig uses this
     * form.
     */
    public FeaturedPlaylistsRequest() {
    }

    /**
     * Either argument may be null to leave that parameter out.
     */
    public FeaturedPlaylistsRequest(String offset, Integer limit) {
        this.offset = offset;
        this.limit = limit;
    }

    /**
     * A reply without a data array fails with an exception; an empty one gives an empty page with
     * count 0.
     */
    protected FeaturedPlaylistsRequest.FeaturedPlaylistsPage parseResponse(byte[] bytes) throws ParseException {
        Gson gson = new Gson();
        String string = new String(bytes, Charsets.UTF_8);
        Object root = gson.fromJson(string, FeaturedPlaylistsRequest.FeaturedPlaylistsResponse.class);
        List<PlaylistEntity> playlistEntities = ((FeaturedPlaylistsResponse)root).getData();
        // Presized to the entity count so filling it never grows the list.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(playlistEntities, 10));

        for (PlaylistEntity entity : playlistEntities) {
            arrayList.add(PlaylistEntity.Companion.toPlaylist(entity));
        }

        List playlists = (List)arrayList;
        // Count of entries actually received on this page, for example 25, handed to toPaging with
        // the raw paging and summary blocks.
        int count = ((FeaturedPlaylistsResponse)root).getData().size();
        PagingEntity pagingEntity = ((FeaturedPlaylistsResponse)root).getPaging();
        SummaryEntity summaryEntity = ((FeaturedPlaylistsResponse)root).getSummary();
        Paging paging = PagingEntity.Companion.toPaging(count, pagingEntity, summaryEntity);
        return new FeaturedPlaylistsRequest.FeaturedPlaylistsPage(playlists, paging);
    }

    @Override
    public String buildUrl() {
        return this.getBaseUrl() + "/featured-playlists";
    }

    @Override
    public Object parse(byte[] bytes) throws ParseException {
        return this.parseResponse(bytes);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Map<String, String> getQueryParams() {
        // Copies the parent's parameters first, leaving the parent map unchanged; for offset "20"
        // and limit 10 the copy then gains offset=20 and limit=10, in that insertion order.
        Map<String, String> params = MapsKt.toMutableMap(super.getQueryParams());
        if(this.offset != null) {
            String currentOffset = this.offset;
            params.put("offset", currentOffset);
        }

        if(this.limit != null) {
            params.put("limit", String.valueOf(this.limit));
        }

        return params;
    }

}
