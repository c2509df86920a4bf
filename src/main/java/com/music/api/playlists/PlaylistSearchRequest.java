/*
 * Builds a GET request to the base URL plus "/search" for playlists matching a text query,
 * optionally starting at an offset, and turns the JSON reply into a PlaylistSearchResult.
 * getQueryParams adds q, offset and a fixed type of "playlist" to the base class's parameters.
 * parseResponse passes the bytes to parseSearchResponse, which decodes them through the private
 * PlaylistsRootEntity and PlaylistsEntity shapes. Each playlist entity becomes a PlaylistInfo
 * through PlaylistEntity.Companion.toPlaylist, and the page's paging and summary blocks go to
 * PagingEntity.Companion.toPaging. withOffset changes this request in place, so call it before the
 * parameters are read.
 */
package com.music.api.playlists;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.music.api.base.request.ApiRequest;
import com.music.api.model.Paging;
import com.music.api.model.PlaylistInfo;
import com.music.api.playlists.entity.PagingEntity;
import com.music.api.playlists.entity.PlaylistEntity;
import com.music.api.playlists.entity.SummaryEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

public final class PlaylistSearchRequest extends ApiRequest<PlaylistSearchRequest.PlaylistSearchResult> {

	/**
	 * May be null, in which case no q parameter is sent.
	 */
	private final String query;

	/**
	 * Stays null until withOffset is called; only then is an offset parameter added.
	 */
	private Integer offset;


	public PlaylistSearchRequest(String query) {
		super();
		this.query = query;
	}

	/**
	 * Decodes the bytes as UTF-8 JSON with a top-level "playlists" object whose "data", "paging"
	 * and "summary" feed the result; a reply without that object or its data list fails in the
	 * getPlaylists/getData chain.
	 */
	protected PlaylistSearchResult parseSearchResponse(byte[] bytes) throws ParseException {
		Intrinsics.checkParameterIsNotNull(bytes, "bytes");
		String jsonString = new String(bytes, Charsets.UTF_8);
		PlaylistsRootEntity root = new Gson().fromJson(jsonString, PlaylistsRootEntity.class);
		Iterable<PlaylistEntity> entities = root.getPlaylists().getData();
		// Sized to the list's length, or 10 if the iterable were not a Collection, so adding each
		// mapped playlist needs no regrowth.
		Collection<PlaylistInfo> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
		Iterator iterator = entities.iterator();

		while (iterator.hasNext()) {
			PlaylistEntity it = (PlaylistEntity) iterator.next();
			destination.add(PlaylistEntity.Companion.toPlaylist(it));
		}

		List playlistInfoList = (List) destination;
		// Passes the number of playlists on this page with the raw paging and summary entities,
		// e.g. 20 for a page of 20 results.
		Paging paging = PagingEntity.Companion.toPaging(root.getPlaylists()
				.getData().size(), root.getPlaylists().getPaging(), root.getPlaylists().getSummary());
		return new PlaylistSearchResult(playlistInfoList, paging);
	}

	public final PlaylistSearchRequest withOffset(int offset) {
		this.offset = offset;
		return this;
	}

	@Override
	public String getPath() {
		return this.getBaseUrl() + "/search";
	}

	@Override
	public Object parseResponse(byte[] bytes) throws ParseException {
		return parseSearchResponse(bytes);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}


	@Override
	public Map<String, String> getQueryParams() {
		// Works on a mutable copy so the base map stays unchanged; any key put below replaces a
		// same-named base parameter.
		Map params = MapsKt.toMutableMap(super.getQueryParams());
		if (this.query != null) {
			params.put("q", this.query);
		}

		if (offset != null) {
			params.put("offset", String.valueOf(offset));
		}

		// Put last and unconditionally, so type is always "playlist"; for query "jazz" and offset
		// 40 the map gains q=jazz, offset=40 and type=playlist.
		params.put("type", "playlist");
		return params;
	}

	/**
	 * Immutable pair of one page's playlists and paging; the constructor rejects a null list or
	 * paging.
	 */
	public static final class PlaylistSearchResult {

		private final List<PlaylistInfo> playlists;
		private final Paging paging;

		public final List<PlaylistInfo> getPlaylists() {
			return this.playlists;
		}

		public final Paging getPaging() {
			return this.paging;
		}

		public PlaylistSearchResult(List<PlaylistInfo> playlistInfoList, Paging paging) {
			super();
			Intrinsics.checkParameterIsNotNull(playlistInfoList, "playlistInfoList");
			Intrinsics.checkParameterIsNotNull(paging, "paging");
			this.playlists = playlistInfoList;
			this.paging = paging;
		}
	}

	/**
	 * Gson target for the reply's top level; only the "playlists" key is read.
	 */
	private static final class PlaylistsRootEntity {

		@SerializedName(
				value = "playlists"
		)
		private PlaylistsEntity playlists;

		public final PlaylistsEntity getPlaylists() {
			return this.playlists;
		}

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof PlaylistsRootEntity) {
					PlaylistsRootEntity other = (PlaylistsRootEntity) o;
					if (Intrinsics.areEqual(this.playlists, other.playlists)) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}

		@Override
		public int hashCode() {
			PlaylistsEntity playlistsEntity = this.playlists;
			// A missing playlists object hashes to 0, matching equals, which treats two nulls as
			// equal.
			return playlistsEntity != null ? playlistsEntity.hashCode() : 0;
		}

		@Override
		public String toString() {
			return "RootEntity(playlists=" + this.playlists + ")";
		}
	}

	/**
	 * Gson target for the "playlists" object; a field absent from the JSON stays null.
	 */
	private static final class PlaylistsEntity {

		@SerializedName(
				value = "data"
		)
		private List<PlaylistEntity> data;

		@SerializedName(
				value = "paging"
		)
		private PagingEntity paging;

		@SerializedName(
				value = "summary"
		)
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
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof PlaylistsEntity) {
					PlaylistsEntity other = (PlaylistsEntity) o;
					if (Intrinsics.areEqual(this.data, other.data) && Intrinsics.areEqual(this.paging, other.paging) && Intrinsics
							.areEqual(this.summary, other.summary)) {
						return true;
					}
				}

				return false;
			} else {
				return true;
			}
		}

		@Override
		public int hashCode() {
			List<PlaylistEntity> dataList = this.data;
			// Yields (data*31 + paging)*31 + summary, with null counting as 0, so all three null
			// gives 0.
			int result = (dataList != null ? dataList.hashCode() : 0) * 31;
			PagingEntity pagingEntity = this.paging;
			result = (result + (pagingEntity != null ? pagingEntity.hashCode() : 0)) * 31;
			SummaryEntity summaryEntity = this.summary;
			return result + (summaryEntity != null ? summaryEntity.hashCode() : 0);
		}

		@Override
		public String toString() {
			return "PlaylistsEntity(playlistInfoList=" + this.data + ", paging=" + this.paging +
					", summary=" + this.summary + ")";
		}
	}
}
