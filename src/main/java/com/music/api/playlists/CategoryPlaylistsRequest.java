/*
 * Fetches one page of playlists for a featured-playlist category with a GET to that category's
 * playlists path under the base URL, optionally adding an offset query parameter. Gson reads the
 * reply into PlaylistsResponse, whose entities PlaylistEntity.Companion turns into PlaylistInfo
 * values. PagingEntity.Companion merges the paging and summary blocks, together with the number of
 * entries received, into one Paging. Callers get both as a PlaylistsPage.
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

public final class CategoryPlaylistsRequest extends ApiRequest<CategoryPlaylistsRequest.PlaylistsPage> {
  /**
   * Result handed back to callers: the converted playlists plus the merged paging info.
   */
  public static final class PlaylistsPage {
    private final List<PlaylistInfo> playlists;
    private final Paging paging;

    public final List<PlaylistInfo> getPlaylists() {
      return this.playlists;
    }

    public PlaylistsPage(List<PlaylistInfo> playlistList, Paging paging) {
      this.playlists = playlistList;
      this.paging = paging;
    }

    public final Paging getPaging() {
      return this.paging;
    }
  }

  /**
   * Gson target for the reply, with fields bound to the JSON keys data, paging and summary.
   */
  private static final class PlaylistsResponse {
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
              if(other instanceof PlaylistsResponse) {
                  PlaylistsResponse response = (PlaylistsResponse) other;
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
     * Null until withOffset is called; while null, no offset parameter is sent.
     */
    private Integer offset;
    private final String categoryId;


    /**
     * Sets the offset and returns this same request so it can be chained after the constructor; a
     * second call replaces the earlier value.
     */
    public final CategoryPlaylistsRequest withOffset(int offset) {
        this.offset = Integer.valueOf(offset);
        return this;
    }

    /**
     * A reply without a data array fails with an exception here rather than giving an empty page,
     * because the list is iterated and sized directly.
     */
    protected PlaylistsPage parseResponse(byte[] bytes) throws ParseException {
        Gson gson = new Gson();
        String string = new String(bytes, Charsets.UTF_8);
        Object root = gson.fromJson(string, PlaylistsResponse.class);
        List<PlaylistEntity> playlistEntities = ((PlaylistsResponse)root).getData();
        // Presizes the list to the entity count; collectionSizeOrDefault falls back to 10 only for
        // iterables that are not collections.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(playlistEntities, 10));

        for (PlaylistEntity entity : playlistEntities) {
            arrayList.add(PlaylistEntity.Companion.toPlaylist(entity));
        }

        List playlists = (List)arrayList;
        // Entries on this page, not the overall total: 20 entities give count 20, which toPaging
        // receives with the raw paging and summary blocks.
        int count = ((PlaylistsResponse)root).getData().size();
        PagingEntity pagingEntity = ((PlaylistsResponse)root).getPaging();
        SummaryEntity summaryEntity = ((PlaylistsResponse)root).getSummary();
        Paging paging = PagingEntity.Companion.toPaging(count, pagingEntity, summaryEntity);
        return new CategoryPlaylistsRequest.PlaylistsPage(playlists, paging);
    }

    @Override
    public String buildUrl() {
        // For category id "abc" this yields the base URL followed by
        // /featured-playlist-categories/abc/playlists.
        return this.getBaseUrl() + "/featured-playlist-categories/" + this.categoryId + "/playlists";
    }

    @Override
    public Object parse(byte[] bytes) throws ParseException {
        return this.parseResponse(bytes);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * Starts from a mutable copy of the parent's parameters so the parent map is left untouched,
     * then adds offset; an offset of 40 becomes "offset" -> "40".
     */
    @Override
    public Map<String, String> getQueryParams() {
        Map<String, String> params = MapsKt.toMutableMap(super.getQueryParams());
        if(this.offset != null) {
            Integer currentOffset = this.offset;
            params.put("offset", String.valueOf(currentOffset.intValue()));
        }

        return params;
    }

    public CategoryPlaylistsRequest(String categoryId) {
        this.categoryId = categoryId;
    }
}
