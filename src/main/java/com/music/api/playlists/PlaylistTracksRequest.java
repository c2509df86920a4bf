/*
 * Builds a GET request for the tracks of one shared playlist at the base URL plus
 * "/shared-playlists/{id}/tracks", with an optional offset, and parses the reply into a
 * PlaylistTracksResult. The path and the query map are each computed by a Kotlin Lazy on first
 * access and then cached for the life of the request. So the offset must be set, by constructor or
 * withOffset, before getQueryParams is first called. parseTracks decodes the JSON's top-level
 * data, paging and summary and turns each track entity into an ExportOptions, reusing
 * SharedPlaylistRequest's album factory. It then builds the paging model from the page's track
 * count.
 */
package com.music.api.playlists;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.music.api.base.request.ApiRequest;
import com.music.api.model.Album;
import com.music.api.model.ExportOptions;
import com.music.api.model.Paging;
import com.music.api.model.Territory;
import com.music.api.playlists.SharedPlaylistRequest.TrackEntity;
import com.music.api.playlists.entity.PagingEntity;
import com.music.api.playlists.entity.SummaryEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

public final class PlaylistTracksRequest extends ApiRequest<PlaylistTracksRequest.PlaylistTracksResult> {

	/**
	 * Required; the constructor rejects null, and its value is placed into the path the first time
	 * getPath runs.
	 */
	private final String playlistId;
	/**
	 * Null means no offset parameter; it is read once, when the query map is first built.
	 */
	private Integer offset;

	//immutable properties
	private final HttpMethod method;

	@Override
	public HttpMethod getMethod() {
		return this.method;
	}

	@Override
	public String getPath() {
		// The first call runs the url initializer and later calls return that same cached string.
		Lazy lazy = this.urlLazy;
		KProperty property = delegatedProperties[0];
		return (String) lazy.getValue();
	}

	/**
	 * Holds the path initializer set up in the constructor; its value is computed at most once.
	 */
	private final Lazy urlLazy;

	public PlaylistTracksRequest(String playlistId, Integer offset) {
		super();
		Intrinsics.checkParameterIsNotNull(playlistId, "playlistId");
		this.playlistId = playlistId;
		this.offset = offset;
		this.method = HttpMethod.GET;
		// The initializer captures this and runs on the first getPath call, so getBaseUrl is read
		// then rather than during construction.
		this.urlLazy = LazyKt.lazy((Function0) (new Function0<String>() {
			@Override
			public String invoke() {
				return PlaylistTracksRequest.super.getBaseUrl() + "/shared-playlists/" + PlaylistTracksRequest.this.playlistId + "/tracks";
			}
		}));
		this.urlQueriesLazy = LazyKt.lazy((Function0) (new Function0<Map<String, String>>() {
			@Override
			public Map<String, String> invoke() {
				// Starts from a mutable copy of the base parameters and adds offset only when set,
				// e.g. offset 25 gives "offset"="25"; with no offset the copy is returned as is.
				Map params = MapsKt.toMutableMap(PlaylistTracksRequest.super.getQueryParams());
				Integer currentOffset = PlaylistTracksRequest.this.offset;
				if (currentOffset != null) {
					params.put("offset", String.valueOf(currentOffset.intValue()));
				}

				return params;
			}
		}));
	}

	// Drops the offset when bit 2 of the mask is set.
	public PlaylistTracksRequest(String playlistId) {
		// Starts with no offset; withOffset can still set one before the query map is first built.
		this(playlistId, null);
	}

	/**
	 * Keeps the given offset only when the bit with value 2 is clear in mask: mask 3 gives 3 & 2 =
	 * 2 and so a null offset, while mask 1 gives 0 and passes the offset through.
	 */
	public PlaylistTracksRequest(String playlistId, Integer offset, int mask, DefaultConstructorMarker marker) {
		this(playlistId, (mask & 2) != 0 ? null : offset);
	}

	/**
	 * Expects top-level "data", "paging" and "summary"; a null Gson result is rejected before any
	 * field is read.
	 */
	protected PlaylistTracksResult parseTracks(byte[] bytes) {
		Intrinsics.checkParameterIsNotNull(bytes, "bytes");
		String jsonString = new String(bytes, Charsets.UTF_8);
		Object parsed = (new Gson()).fromJson(jsonString, TracksRootEntity.class);
		Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(jsonStri\u2026, RootEntity::class.java)");

		TracksRootEntity root = (TracksRootEntity) parsed;

		Iterable<TrackEntity> entities = root.getData();
		// Capacity is the track count, or 10 if the data iterable is not a Collection.
		Collection<ExportOptions> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
		Iterator iterator = entities.iterator();

		while (iterator.hasNext()) {
			TrackEntity item = (TrackEntity) iterator.next();
			String id = item.getId();
			String name = item.getName();
			long duration = item.getDuration();
			int trackNumber = item.getTrackNumber();
			boolean isExplicit = item.isExplicit();
			// Each track's territory list must be present, since it is iterated directly.
			Iterable territoryCodes = item.getAvailableTerritories();
			Collection<Territory> territoryList = new ArrayList<>(CollectionsKt
					.collectionSizeOrDefault(territoryCodes, 10));
			Iterator territoryIterator = territoryCodes.iterator();

			while (territoryIterator.hasNext()) {
				String code = (String) territoryIterator.next();
				// Codes that name no constant, and null, fall back to TW, as in
				// SharedPlaylistRequest's mapping.
				Territory territory;
				try {
					// valueOf needs the exact, case-sensitive constant name; a code naming no
					// constant throws IllegalArgumentException and a null code throws
					// NullPointerException, and both are caught.
					territory = Territory.valueOf(code);
				} catch (IllegalArgumentException | NullPointerException e) {
					territory = Territory.TW;
				}
				territoryList
						.add(territory);
			}

			List availableTerritories = (List) territoryList;

			String url = item.getUrl();
			// toAlbumModel rejects a null album, so each track in the reply needs an "album"
			// object.
			Album album = SharedPlaylistRequest.AlbumEntity.factory
					.toAlbumModel(item.getAlbum());

			Object track = new ExportOptions(id, name, duration, trackNumber, isExplicit,
					(List<Territory>) availableTerritories, url, album);
			destination.add((ExportOptions) track);
		}

		List tracks = (List) destination;
		// The count is the number of tracks on this page, e.g. 50 when data holds 50 entries.
		Paging pagingModel = PagingEntity.Companion.toPaging(root.getData().size(), root.getPaging(),
				root.getSummary());
		return new PlaylistTracksResult(tracks, pagingModel);
	}

	/**
	 * Returns this for chaining, but takes effect only if the query map has not been built yet.
	 */
	public final PlaylistTracksRequest withOffset(int offset) {
		this.offset = offset;
		return this;
	}

	// Property metadata for the lazily computed url and query map.
	static final KProperty[] delegatedProperties = {
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlaylistTracksRequest.class), "url", "getUrl()Ljava/lang/String;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlaylistTracksRequest.class), "urlQueries", "getUrlQueries()Ljava/util/Map;"))
	};
	/**
	 * Caches the query map from the constructor's initializer; getQueryParams returns this one map
	 * on every call after the first.
	 */
	private final Lazy urlQueriesLazy;

	@Override
	public Map<String, String> getQueryParams() {
		Lazy lazy = this.urlQueriesLazy;
		KProperty property = delegatedProperties[1];
		return (Map) lazy.getValue();
	}

	@Override
	public Object parseResponse(byte[] bytes) {
		return parseTracks(bytes);
	}

	public static final class PlaylistTracksResult {

		private final List<ExportOptions> tracks;
		private final Paging paging;

		public final List<ExportOptions> getTracks() {
			return this.tracks;
		}

		public final Paging getPaging() {
			return this.paging;
		}

		/**
		 * Both arguments are required; null for either is rejected.
		 */
		public PlaylistTracksResult(List<ExportOptions> tracks, Paging paging) {
			super();
			Intrinsics.checkParameterIsNotNull(tracks, "tracks");
			Intrinsics.checkParameterIsNotNull(paging, "paging");
			this.tracks = tracks;
			this.paging = paging;
		}
	}

	/**
	 * Gson target for the reply's top level; absent keys leave their fields null.
	 */
	private static final class TracksRootEntity {

		@SerializedName(
				value = "data"
		)
		private List<TrackEntity> data;

		@SerializedName(
				value = "paging"
		)
		private PagingEntity paging;

		@SerializedName(
				value = "summary"
		)
		private SummaryEntity summary;

		public final List<TrackEntity> getData() {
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
				if (o instanceof TracksRootEntity) {
					TracksRootEntity other = (TracksRootEntity) o;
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
			List<TrackEntity> dataList = this.data;
			int result = (dataList != null ? dataList.hashCode() : 0) * 31;
			PagingEntity pagingEntity = this.paging;
			result = (result + (pagingEntity != null ? pagingEntity.hashCode() : 0)) * 31;
			SummaryEntity summaryEntity = this.summary;
			return result + (summaryEntity != null ? summaryEntity.hashCode() : 0);
		}

		@Override
		public String toString() {
			return "RootEntity(data=" + this.data + ", paging=" + this.paging + ", summary=" + this.summary + ")";
		}
	}
}
