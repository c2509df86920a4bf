/*
 * Builds a GET request for one shared playlist at the base URL plus "/shared-playlists/{id}",
 * optionally starting its track page at an offset, and turns the reply into a PlaylistResult. That
 * result holds the playlist's metadata, its tracks and paging. parsePlaylist reads the same JSON
 * twice with Gson: once as a PlaylistEntity for the playlist's own fields and once as a
 * TrackRootEntity for the nested "tracks" object. The nested entity classes mirror the server's
 * JSON, and their static factories turn them into model types. TrackEntityFactory turns tracks
 * into ExportOptions and territory codes into Territory values, while AlbumEntityFactory builds
 * Album models and is also used by PlaylistTracksRequest.
 */
package com.music.api.playlists;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.music.api.base.request.ApiRequest;
import com.music.api.model.Album;
import com.music.api.model.ExportOptions;
import com.music.api.model.Paging;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.music.api.model.Territory;
import com.music.api.playlists.entity.ArtistEntity;
import com.music.api.playlists.entity.ImageEntity;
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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import me.net.request.http.HttpMethod;

/**
 *
 * An API request that wraps actions for getting
 * playlist information.
 *
 */
public final class SharedPlaylistRequest extends ApiRequest<SharedPlaylistRequest.PlaylistResult> {

	/**
	 * Required; the constructor rejects null, and it becomes the last path segment.
	 */
	private final String playlistId;
	/**
	 * Stays null until withOffset is called; while null, no offset parameter is sent.
	 */
	private Integer offset;

	public SharedPlaylistRequest(String playlistId) {
		super();
		Intrinsics.checkParameterIsNotNull(playlistId, "playlistId");
		this.playlistId = playlistId;
	}

	/**
	 * Sets the offset of the first track on the page. Returns this for chaining.
	 */
	public final SharedPlaylistRequest withOffset(int offset) {
		this.offset = offset;
		return this;
	}

	/**
	 * Immutable holder of one parsed playlist and its paging; the constructor rejects null for
	 * either argument.
	 */
	public static final class PlaylistResult {
		private final Playlist playlist;

		public final Playlist getPlaylist() {
			return playlist;
		}

		public PlaylistResult(Playlist playlist, Paging paging) {
			Intrinsics.checkParameterIsNotNull(playlist, "playlist");
			Intrinsics.checkParameterIsNotNull(paging, "paging");
			this.playlist = playlist;
			this.paging = paging;
		}

		private final Paging paging;
	}

	/**
	 * The bytes are decoded as UTF-8 once and parsed twice, because the playlist's fields and its
	 * "tracks" object sit in the same JSON document; each Gson pass reads only the keys its target
	 * class declares. The reply needs a "tracks" object with a "data" list, as both are
	 * dereferenced without checks.
	 */
	protected PlaylistResult parsePlaylist(byte[] bytes) throws ParseException {
		Intrinsics.checkParameterIsNotNull(bytes, "bytes");

		Gson gson = new Gson();
		String jsonString = new String(bytes, Charsets.UTF_8);

		PlaylistEntity playlistJson = gson.fromJson(jsonString, PlaylistEntity.class);
		TrackRootEntity root = gson.fromJson(jsonString, TrackRootEntity.class);

		// Each track needs a territory list and an album, since toTrackModels passes both to
		// converters that reject null.
		List<ExportOptions> tracks = TrackEntity.factory.toTrackModels(root.getTracks().getData());
		Intrinsics.checkExpressionValueIsNotNull(playlistJson, "playlistJson");
		PlaylistInfo playlistInfo = PlaylistEntity.Companion.toPlaylist(playlistJson);
		Playlist playlist = new Playlist(playlistInfo, tracks);
		// Paging gets the number of tracks on this page, e.g. 100 when the data list holds 100
		// entries.
		Paging paging = PagingEntity.Companion.toPaging(tracks.size(), root.getTracks().getPaging(), root.getTracks().getSummary());
		return new PlaylistResult(playlist, paging);
	}

	@Override
	public String getPath() {
		return getBaseUrl() + "/shared-playlists/" + playlistId;
	}

	@Override
	public Object parseResponse(byte[] bytes) throws ParseException {
		return parsePlaylist(bytes);
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.GET;
	}

	@Override
	public Map<String, String> getQueryParams() {
		// Copies the base parameters so the base map stays unchanged; after withOffset(50) the
		// copy also holds "offset"="50".
		Map params = MapsKt.toMutableMap(super.getQueryParams());
		if (offset != null) {
			params.put("offset", String.valueOf(offset));
		}
		return params;
	}


	/*
	 * Entities returned by the server
	 */

	private static final class TrackRootEntity {

		/**
		 * The only key read in this pass; the playlist's own fields come from the separate
		 * PlaylistEntity pass.
		 */
		@SerializedName(value = "tracks")
		private TracksEntity tracks;

		public final TracksEntity getTracks() {
			return tracks;
		}

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof TrackRootEntity) {
					TrackRootEntity trackRoot = (TrackRootEntity) o;
					if (Intrinsics.areEqual(tracks, trackRoot.tracks)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// A missing tracks object hashes to 0, matching equals, which treats two nulls as
			// equal.
			TracksEntity tracksEntity = tracks;
			return tracksEntity != null ? tracksEntity.hashCode() : 0;
		}

		@Override
		public String toString() {
			return "RootTrackEntity(tracks=" + tracks + ")";
		}
	}

	/**
	 * Shape of the "tracks" object: a page of track entities plus its raw paging and summary
	 * blocks.
	 */
	public static final class TracksEntity {

		@SerializedName(value = "data")
		private List<TrackEntity> data;

		@SerializedName(value = "paging")
		private PagingEntity paging;

		@SerializedName(value = "summary")
		private SummaryEntity summary;

		public final List<TrackEntity> getData() {
			return data;
		}

		public final PagingEntity getPaging() {
			return paging;
		}

		public final SummaryEntity getSummary() {
			return summary;
		}

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof TracksEntity) {
					TracksEntity one = (TracksEntity) o;
					if (Intrinsics.areEqual(data, one.data) && Intrinsics.areEqual(paging, one.paging) && Intrinsics.areEqual(summary, one.summary)) {
						return true;
					}
				}
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			List<TrackEntity> dataList = data;
			// Gives (data*31 + paging)*31 + summary, with each null counting as 0.
			int num = (dataList != null ? dataList.hashCode() : 0) * 31;
			PagingEntity pagingEntity = this.paging;
			num = (num + (pagingEntity != null ? pagingEntity.hashCode() : 0)) * 31;
			SummaryEntity summaryEntity = summary;
			return num + (summaryEntity != null ? summaryEntity.hashCode() : 0);
		}

		@Override
		public String toString() {
			return "TracksEntity(data=" + data + ", paging=" + paging + ", summary=" + summary + ")";
		}
	}

	public static final class AlbumEntity {

		/**
		 * One shared factory, created when the class loads and reached as AlbumEntity.factory from
		 * both this file and PlaylistTracksRequest.
		 */
		public static final AlbumEntityFactory factory = new AlbumEntityFactory(null);

		@SerializedName(value = "id")
		private String id;

		@SerializedName(value = "name")
		private String name;

		@SerializedName(value = "url")
		private String url;

		/**
		 * Filled from the JSON key "explicitness"; a reply without that key leaves it false.
		 */
		@SerializedName(value = "explicitness")
		private boolean explicit;

		/**
		 * Raw codes that toAlbumModel passes to toTerritoryModels, which rejects a null list.
		 */
		@SerializedName(value = "available_territories")
		private List<String> availableTerritories;

		@SerializedName(value = "release_date")
		private String releaseDate;

		@SerializedName(value = "images")
		private List<ImageEntity> images;

		@SerializedName(value = "artist")
		private ArtistEntity artist;

		public final String getId() {
			return id;
		}

		public final String getName() {
			return name;
		}

		public final String getUrl() {
			return url;
		}

		public final boolean isExplicit() {
			return explicit;
		}

		public final List<String> getAvailableTerritories() {
			return availableTerritories;
		}

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof AlbumEntity) {
					AlbumEntity album = (AlbumEntity) o;
					// Value equality over all eight fields; Intrinsics.areEqual counts two nulls
					// as equal, and the boolean is compared directly.
					if (Intrinsics.areEqual(id, album.id) && Intrinsics.areEqual(name, album.name) && Intrinsics.areEqual(url, album.url)) {
						if (explicit == album.explicit && Intrinsics.areEqual(availableTerritories, album.availableTerritories) && Intrinsics.areEqual(releaseDate, album.releaseDate) && Intrinsics.areEqual(images, album.images) && Intrinsics.areEqual(artist, album.artist)) {
							return true;
						}
					}
				}
				return false;
			}
			return true;
		}

		public final String getReleaseDate() {
			return releaseDate;
		}

		public final List<ImageEntity> getImages() {
			return images;
		}

		public final ArtistEntity getArtist() {
			return artist;
		}

		@Override
		public int hashCode() {
			String idValue = this.id;
			// Each field's hash is added to the running total, which is then multiplied by 31,
			// with nulls as 0, so earlier fields carry higher powers of 31.
			int num = (idValue != null ? idValue.hashCode() : 0) * 31;
			String nameValue = name;
			num = (num + (nameValue != null ? nameValue.hashCode() : 0)) * 31;
			String urlValue = url;
			num = (num + (urlValue != null ? urlValue.hashCode() : 0)) * 31;
			boolean explicitValue = explicit;
			// Both branches give 1 for true, so the flag adds 1 when explicit and 0 otherwise.
			int num2 = explicitValue ? 1 : (explicitValue ? 1 : 0);
			num = (num + num2) * 31;
			List<String> territories = availableTerritories;
			num = (num + (territories != null ? territories.hashCode() : 0)) * 31;
			String releaseDateValue = this.releaseDate;
			num = (num + (releaseDateValue != null ? releaseDateValue.hashCode() : 0)) * 31;
			List<ImageEntity> imageList = images;
			num = (num + (imageList != null ? imageList.hashCode() : 0)) * 31;
			ArtistEntity artistEntity = artist;
			return num + (artistEntity != null ? artistEntity.hashCode() : 0);
		}

		@Override
		public String toString() {
			return "AlbumEntity(id=" + id +
					", name=" + name +
					", url=" + url +
					", explicitness=" + explicit +
					", availableTerritories=" + availableTerritories +
					", release_date=" + releaseDate +
					", images=" + images +
					", artist=" + artist +
					")";
		}

		public static final class AlbumEntityFactory {
			private AlbumEntityFactory() {
			}

			public AlbumEntityFactory(DefaultConstructorMarker marker) {
				this();
			}

			/**
			 * Requires a non-null entity; territories, images and artist each go through their own
			 * factory, the territories through the same TW-fallback mapping used for tracks.
			 */
			public final Album toAlbumModel(AlbumEntity json) {
				Intrinsics.checkParameterIsNotNull(json, "json");
				return new Album(
						json.getId(),
						json.getName(),
						json.getUrl(),
						json.isExplicit(),
						TrackEntity.factory.toTerritoryModels(json.getAvailableTerritories()),
						json.getReleaseDate(),
						ImageEntity.factory.toImageModels(json.getImages()),
						ArtistEntity.factory.toArtistModel(json.getArtist())
				);
			}
		}
	}

	public static final class TrackEntity {

		/**
		 * One shared factory, reached as TrackEntity.factory both here and from AlbumEntityFactory
		 * for territory codes.
		 */
		public static final TrackEntityFactory factory = new TrackEntityFactory(null);

		@SerializedName(value = "id")
		private String id;

		@SerializedName(value = "name")
		private String name;

		/**
		 * A primitive, so a reply without "duration" leaves it 0.
		 */
		@SerializedName(value = "duration")
		private long duration;

		@SerializedName(value = "url")
		private String url;

		@SerializedName(value = "track_number")
		private int trackNumber;

		@SerializedName(value = "explicitness")
		private boolean explicit;

		@SerializedName(value = "available_territories")
		private List<String> availableTerritories;

		@SerializedName(value = "album")
		private AlbumEntity album;

		public final String getId() {
			return id;
		}

		public final String getName() {
			return name;
		}

		public final long getDuration() {
			return duration;
		}

		public final String getUrl() {
			return url;
		}

		public final int getTrackNumber() {
			return trackNumber;
		}

		@Override
		public boolean equals(Object o) {
			if (this != o) {
				if (o instanceof TrackEntity) {
					TrackEntity one = (TrackEntity) o;
					if (Intrinsics.areEqual(id, one.id) && Intrinsics.areEqual(name, one.name)) {
						if (duration == one.duration && Intrinsics.areEqual(url, one.url)) {
							if (trackNumber == one.trackNumber) {
								if (explicit == one.explicit && Intrinsics.areEqual(availableTerritories, one.availableTerritories) && Intrinsics.areEqual(album, one.album)) {
									return true;
								}
							}
						}
					}
				}
				return false;
			}
			return true;
		}

		public final boolean isExplicit() {
			return explicit;
		}

		public final List<String> getAvailableTerritories() {
			return availableTerritories;
		}

		public final AlbumEntity getAlbum() {
			return album;
		}

		@Override
		public int hashCode() {
			String idValue = this.id;
			int num = (idValue != null ? idValue.hashCode() : 0) * 31;
			String nameValue = name;
			num = (num + (nameValue != null ? nameValue.hashCode() : 0)) * 31;
			long durationValue = duration;
			// Folds the 64-bit duration into 32 bits the way Long.hashCode does: a duration of
			// 240000 has no upper bits set, so it adds 240000 unchanged.
			num = (num + (int) (durationValue ^ durationValue >>> 32)) * 31;
			String urlValue = url;
			// Adds url's hash and multiplies by 31, then adds trackNumber as is and multiplies by
			// 31 again.
			num = (((num + (urlValue != null ? urlValue.hashCode() : 0)) * 31) + trackNumber) * 31;
			boolean explicitValue = explicit;
			int num2 = explicitValue ? 1 : (explicitValue ? 1 : 0);
			num = (num + num2) * 31;
			List<String> territories = availableTerritories;
			num = (num + (territories != null ? territories.hashCode() : 0)) * 31;
			AlbumEntity albumEntity = album;
			return num + (albumEntity != null ? albumEntity.hashCode() : 0);
		}

		@Override
		public String toString() {
			return "TrackEntity(id=" + id +
					", name=" + name +
					", duration=" + duration +
					", url=" + url +
					", track_number=" + trackNumber +
					", explicitness=" + explicit +
					", availableTerritories=" + availableTerritories +
					", album=" + album +
					")";
		}

		public static final class TrackEntityFactory {
			private TrackEntityFactory() {

			}

			public TrackEntityFactory(DefaultConstructorMarker marker) {
				this();
			}

			/**
			 * Maps each entity, in order, to an ExportOptions; a null list is rejected and an
			 * empty list gives an empty result.
			 */
			public final List<ExportOptions> toTrackModels(List<TrackEntity> json) {
				Intrinsics.checkParameterIsNotNull(json, "json");
				Iterable<TrackEntity> entities = json;
				Collection<ExportOptions> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
				Iterator iterator = entities.iterator();
				while (iterator.hasNext()) {
					TrackEntity it = (TrackEntity) iterator.next();
					destination.add(new ExportOptions(
							it.getId(),
							it.getName(),
							it.getDuration(),
							it.getTrackNumber(),
							it.isExplicit(),
							factory.toTerritoryModels(it.getAvailableTerritories()),
							it.getUrl(),
							AlbumEntity.factory.toAlbumModel(it.getAlbum())
					));
				}
				return (List<ExportOptions>) destination;
			}

			/**
			 * Output holds one Territory per input code in the same order, duplicates kept; a null
			 * list is rejected.
			 */
			public final List<Territory> toTerritoryModels(List<String> territories) {
				Intrinsics.checkParameterIsNotNull(territories, "territories");
				Iterable<String> codes = territories;
				Collection<Territory> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(codes, 10));
				Iterator iterator = codes.iterator();
				Territory territory;
				while (iterator.hasNext()) {
					String it = (String) iterator.next();
					// Unknown territory codes, and null, fall back to TW.
					switch (it == null ? 0 : it.hashCode()) {
						// Case labels are the hashCode values of the codes each case compares
						// with, and equals confirms the match; a null code switches on 0 and
						// reaches default. A code like "US" matches no label and goes straight to
						// default, while a string that shares a label's hash but not its text
						// fails each later equals check and falls through to default.
						case 2307:
							if (it.equals("HK")) {
								territory = Territory.HK;
								break;
							}
						case 2374:
							if (it.equals("JP")) {
								territory = Territory.JP;
								break;
							}
						case 2476:
							if (it.equals("MY")) {
								territory = Territory.MY;
								break;
							}
						case 2644:
							if (it.equals("SG")) {
								territory = Territory.SG;
								break;
							}
						default:
							territory = Territory.TW;
					}
					destination.add(territory);
				}
				return (List<Territory>) destination;
			}
		}
	}
}
