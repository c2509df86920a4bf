/*
 * Tests RealmPlayerStore under Robolectric: liked tracks and their 100-track cap, labeled
 * playlists, the recently played list and update. Store calls finish through a Kotlin callback
 * that carries an error or null. The run helper blocks on each call by idling the main looper
 * until that callback fires, then returns the error. A listener set in setUp logs each track
 * change as its id plus + or -, and the tests check that log in order. The fixtures derive every
 * field from an id.
 */
package com.nortaza.playerservice.model;

import static com.nortaza.app.Looping.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.music.api.model.Album;
import com.music.api.model.ArtistInfo;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.music.api.model.PlaylistInfo;
import com.music.api.model.Territory;
import com.nortaza.playerservice.R;
import com.nortaza.playerservice.favorites.FavoritePlaylists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmPlayerStoreTest {
    private Application app;
    private RealmPlayerStore store;
    /**
     * Filled by the listener; JUnit builds a new instance per test, so it starts empty each time.
     */
    private final List<String> changes = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new RealmPlayerStore(app);
        // Adding track 1 logs 1+ and removing it logs 1-; the Unit.INSTANCE return is needed
        // because this is a Kotlin function type used from Java.
        store.setListener((track, isRemoved) -> {
            changes.add(track.getId() + (isRemoved ? "-" : "+"));
            return Unit.INSTANCE;
        });
    }

    @Test
    public void addToFavoritesOnceUpToAHundred() {
        // addToFavorites takes no callback and reports by toast, so the test waits for the first
        // toast.
        FavoritePlaylists.factory.addToFavorites(app, store, track("1"));
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.message_add_favorite_success), ShadowToast.getTextOfLatestToast());
        // Liking track 1 again is not an error, and the next check shows it logs no second 1+.
        assertNull(run(done -> store.likeTrack(track("1"), done)));
        assertEquals(Collections.singletonList("1+"), changes);
        for (int i = 2; i <= 100; i++) {
            // A new local each pass, since the lambda may only capture effectively final
            // variables.
            String id = String.valueOf(i);
            assertNull(run(done -> store.likeTrack(track(id), done)));
        }
        // Tracks 1 to 100 fill the list, so the 101st like fails with the message Full.
        assertEquals("Full", run(done -> store.likeTrack(track("101"), done)).getMessage());
        FavoritePlaylists.factory.addToFavorites(app, store, track("102"));
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(app.getString(R.string.message_add_favorite_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(100, store.getFavoriteTracks().size());
        // Neither refused track reached the listener: 100 stored tracks, 100 events.
        assertEquals(100, changes.size());
    }

    @Test
    public void removeFavoriteAndListTheRestWithEveryField() {
        run(done -> store.likeTrack(track("1"), done));
        run(done -> store.likeTrack(track("2"), done));
        assertNull(run(done -> store.unlikeTrack(track("1"), done)));
        assertEquals(Arrays.asList("1+", "2+", "1-"), changes);
        List<ExportOptions> favorites = store.getFavoriteTracks();
        assertEquals(1, favorites.size());
        ExportOptions t = favorites.get(0);
        // Compared as lists so one assertion covers every field, including the territory order TW
        // then JP.
        assertEquals(Arrays.asList("2", "Song 2", 215000L, 3, true, "https://t/2", Arrays.asList(Territory.TW, Territory.JP)),
                Arrays.asList(t.getId(), t.getTitle(), t.getDuration(), t.getTrackNumber(), t.isExplicit(), t.getUrl(), t.getAvailableTerritories()));
        Album a = t.getAlbum();
        assertEquals(Arrays.asList("al2", "Album 2", "https://al/2", true, Collections.singletonList(Territory.HK), "2020-01-02", "https://cover/2", "ar2", "Artist 2"),
                Arrays.asList(a.getId(), a.getName(), a.getWebUrl(), a.isExplicitness(), a.getAvailableTerritories(), a.getReleaseDate(),
                        a.getImages().get(0).getUrl(), a.getArtist().getId(), a.getArtist().getName()));
    }

    @Test
    public void labelAndUnlabelPlaylist() {
        PlaylistInfo mix = playlist("p1", "Mix");
        assertFalse(store.isPlaylistLabeled(mix));
        assertNull(run(done -> store.labelPlaylist(mix, done)));
        assertTrue(store.isPlaylistLabeled(mix));
        PlaylistInfo stored = store.getLabeledPlaylists().get(0);
        // get(1) reads the second of the two identical images, so both must come back from
        // storage.
        assertEquals(Arrays.asList("p1", "Mix", "About Mix", 1000L, "owner", "Owner", "https://cover/p1"),
                Arrays.asList(stored.getId(), stored.getTitle(), stored.getDescription(), stored.getLastUpdate(),
                        stored.getAuthor().getId(), stored.getAuthor().getName(), stored.getImages().get(1).getUrl()));
        assertNull(run(done -> store.unlabeledPlaylist(mix, done)));
        assertFalse(store.isPlaylistLabeled(mix));
        assertTrue(store.getLabeledPlaylists().isEmpty());
    }

    @Test
    public void playedPlaylistsAreRecentNewestFirst() throws InterruptedException {
        // Labeled but never played, so it must stay out of the recent list.
        run(done -> store.labelPlaylist(playlist("labeled", "Labeled"), done));
        play(playlist("p1", "One"));
        play(playlist("p2", "Two"));
        assertEquals(Arrays.asList("p2", "p1"), ids(store.getRecentPlaylists()));
        // Playing p1 again moves it to the front rather than adding it twice.
        play(playlist("p1", "One"));
        assertEquals(Arrays.asList("p1", "p2"), ids(store.getRecentPlaylists()));
    }

    @Test
    public void updateKeepsLabelAndTimeAndSkipsUnknown() throws InterruptedException {
        run(done -> store.labelPlaylist(playlist("p1", "Old"), done));
        play(playlist("p1", "Old"));
        play(playlist("p2", "Two"));
        // Renaming reaches the labeled copy, but the recent order stays p2, p1, so update does not
        // count as a play.
        assertNull(run(done -> store.update(playlist("p1", "New"), done)));
        assertEquals("New", store.getLabeledPlaylists().get(0).getTitle());
        assertEquals(Arrays.asList("p2", "p1"), ids(store.getRecentPlaylists()));
        PlaylistInfo unknown = playlist("p3", "Unknown");
        // An unknown playlist gives no error and is neither labeled nor added to the recent list.
        assertNull(run(done -> store.update(unknown, done)));
        assertFalse(store.isPlaylistLabeled(unknown));
        assertEquals(Arrays.asList("p2", "p1"), ids(store.getRecentPlaylists()));
    }

    private void play(PlaylistInfo playlist) throws InterruptedException {
        // The 5 ms pause keeps consecutive saves from falling in the same millisecond.
        Thread.sleep(5);
        assertNull(run(done -> store.saveRecently(playlist, done)));
    }

    private static List<String> ids(List<PlaylistInfo> playlists) {
        List<String> ids = new ArrayList<>();
        for (PlaylistInfo p : playlists) {
            ids.add(p.getId());
        }
        return ids;
    }

    /** Runs one store call and waits on the main looper for its callback; returns its error. */
    private static Throwable run(Consumer<Function1<Throwable, Unit>> call) {
        Object[] result = new Object[1];
        call.accept(error -> {
            // Success becomes Unit.INSTANCE because null would look like a callback that has not
            // fired and keep idleUntil waiting.
            result[0] = error == null ? Unit.INSTANCE : error;
            return Unit.INSTANCE;
        });
        idleUntil(() -> result[0] != null);
        // Unit maps back to null, so a call that worked passes assertNull.
        return result[0] instanceof Throwable ? (Throwable) result[0] : null;
    }

    private static ExportOptions track(String id) {
        ArtistInfo artist = new ArtistInfo("ar" + id, "Artist " + id, "", Collections.emptyList(), "");
        Album album = new Album("al" + id, "Album " + id, "https://al/" + id, true, Collections.singletonList(Territory.HK), "2020-01-02",
                Collections.singletonList(new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/" + id)), artist);
        return new ExportOptions(id, "Song " + id, 215000L, 3, true, Arrays.asList(Territory.TW, Territory.JP), "https://t/" + id, album);
    }

    private static PlaylistInfo playlist(String id, String title) {
        ImageInfo image = new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/" + id);
        return new PlaylistInfo(id, title, "About " + title, 1000L, new ArtistInfo("owner", "Owner", "", Collections.emptyList(), ""),
                Arrays.asList(image, image), "");
    }
}
