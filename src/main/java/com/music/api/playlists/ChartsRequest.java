/*
 * Fetches the charts listing with a GET to /charts under the base URL, sending only the parameters
 * the parent supplies. The reply takes the same path as the other playlist requests: Gson reads
 * ChartsResponse, each PlaylistEntity becomes a PlaylistInfo, and the entry count plus the paging
 * and summary blocks are merged into one Paging. Callers get a ChartsPage, which exposes only its
 * playlists through a getter.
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

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

public final  class ChartsRequest extends ApiRequest<ChartsRequest.ChartsPage> {
  /**
   * Holds the converted playlists and their Paging; the paging value is stored but has no getter
   * in this class.
   */
  public static final class ChartsPage {
    private final List<PlaylistInfo> playlists;
    private final Paging paging;

    public final List<PlaylistInfo> getPlaylists() {
      return playlists;
    }

    public ChartsPage(List<PlaylistInfo> playlistList, Paging paging) {
      this.playlists = playlistList;
      this.paging = paging;
    }

  }

  /**
   * Gson target for the reply; equals and hashCode cover all three blocks, so two replies with
   * equal lists, paging and summary compare equal.
   */
  private static final class ChartsResponse {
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
      return  "RootEntity(data=" + this.data + ", paging=" + this.paging + ", summary=" + this.summary + ")";
    }

      @Override
      public boolean equals(Object other) {
          if(this == other) {
              return true;
          } else {
              if(other instanceof ChartsResponse) {
                  ChartsResponse response = (ChartsResponse) other;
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
     * A missing data array makes the loop fail with an exception; an empty one yields an empty
     * page with count 0.
     */
    protected ChartsRequest.ChartsPage parseResponse(byte[] bytes) throws ParseException {
        Gson gson = new Gson();
        String string = new String(bytes, Charsets.UTF_8);
        Object root = gson.fromJson(string, ChartsRequest.ChartsResponse.class);
        List<PlaylistEntity> playlistEntities = ((ChartsResponse)root).getData();
        // Sized to the entity count so the list does not grow while it is filled.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(playlistEntities, 10));

        for (PlaylistEntity entity : playlistEntities) {
            arrayList.add(PlaylistEntity.Companion.toPlaylist(entity));
        }

        List playlists = (List)arrayList;
        // Ten playlists on the page give count 10, passed to toPaging together with the raw paging
        // and summary blocks.
        int count = ((ChartsResponse)root).getData().size();
        PagingEntity pagingEntity = ((ChartsResponse)root).getPaging();
        SummaryEntity summaryEntity = ((ChartsResponse)root).getSummary();
        Paging paging = PagingEntity.Companion.toPaging(count, pagingEntity, summaryEntity);
        return new ChartsRequest.ChartsPage(playlists, paging);
    }

    /**
     * The path is fixed, so every ChartsRequest targets the same URL for a given base URL.
     */
    @Override
    public String buildUrl() {
        return this.getBaseUrl() + "/charts";
    }

    @Override
    public Object parse(byte[] bytes) throws ParseException {
        return this.parseResponse(bytes);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

}
