/*
 * Drives the now-playing panels of MainActivity end to end under Robolectric, checking that their
 * buttons and list rows reach KubeService and that each panel keeps following the player. Every
 * test goes through start, which commits the chosen player, creates the service and binds it to
 * the activity, usually via play, which starts a playlist and waits for a panel in the now-playing
 * container. Robolectric only records started services, so send and deliver read each recorded
 * intent back, check its action, pass it to onStartCommand and idle the main looper. The service
 * and controller fields are reassigned by every start and are read afterwards by the assertions
 * and by panel().
 */
package com.nortaza.app.ui.nowplaying;

import static com.nortaza.app.Looping.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.music.api.model.Album;
import com.music.api.model.ArtistInfo;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.music.api.model.Territory;
import com.nortaza.app.MainActivity;
import com.nortaza.app.R;
import com.nortaza.app.ui.playlist.spotify.SpotifyNowPlayingFragment;
import com.nortaza.playerservice.KubeService;
import com.nortaza.playerservice.player.BasePlayer;
import com.nortaza.playerservice.spotify.SpotifySwapTokenRequest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import me.net.request.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingPanelsTest {
    private Application app;
    /**
     * Set by start; a test must call start, directly or through play, before reading the player or
     * looking up the panel.
     */
    private KubeService service;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The stub server is started before each test and its start() result is set as the
        // stub.server system property before any activity or request exists.
        System.setProperty("stub.server", StubServer.start());
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void youTubePanelControlsReachTheService() {
        // The plain YouTube player is expected to bring up NowPlayingFragment2, while YouTube
        // Official is expected to bring up NowPlayingFragment.
        Fragment panel = play("YouTube");
        assertTrue(panel instanceof NowPlayingFragment2);
        View view = panel.requireView();
        idleUntil(() -> service.getPlayer().isPlaying());
        // Each control is clicked, its recorded action is checked, and it is delivered; the player
        // must already be paused after action 3 because deliver idles the looper before returning.
        send(view.findViewById(R.id.playerControl_playButton), "3");
        assertTrue(service.getPlayer().isPaused());
        send(view.findViewById(R.id.nowPlayingBar_playControlButton), "1");
        assertTrue(service.getPlayer().isPlaying());
        // The skip is polled for rather than asserted at once, and the bar title must then match
        // the service's track at index 1, Paper Cups in playlist().
        send(view.findViewById(R.id.playerControl_nextButton), "5");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 1);
        assertEquals(service.getPlaylist().getTracks().get(1).getTitle(), ((TextView) view.findViewById(R.id.nowPlayingBar_titleText)).getText().toString());
        send(view.findViewById(R.id.playerControl_previousButton), "6");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 0);
        // Row 2 is clicked only after row() finds it enabled, and its action 2 must move the index
        // to 2.
        send(row(view.findViewById(R.id.nowPlayingFragment_recyclerView), 2), "2");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 2);
    }

    @Test
    public void youTubeOfficialPanelListReachesTheService() {
        Fragment panel = play("YouTube Official");
        assertTrue(panel instanceof NowPlayingFragment);
        idleUntil(() -> service.getPlayer().isPlaying());
        send(row(panel.requireView().findViewById(R.id.playlistRecycler), 2), "2");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 2);
    }

    @Test
    public void youTubeOfficialPanelLeavesThePlayerWhenClosed() {
        Fragment panel = play("YouTube Official");
        // The shown panel is registered as the player's callback; hiding the bottom sheet must
        // remove the fragment and also clear that callback.
        assertEquals(panel, ((BasePlayer) service.getPlayer()).getCallback());
        BottomSheetBehavior.from(controller.get().findViewById(R.id.mainActivity_nowPlayingContainer)).setState(BottomSheetBehavior.STATE_HIDDEN);
        // Advancing the main looper clock by one second lets delayed work caused by hiding the
        // sheet run, which idle() alone would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(panel());
        assertNull(((BasePlayer) service.getPlayer()).getCallback());
    }

    @Test
    public void spotifyPanelControlsReachTheService() {
        Fragment panel = playSpotify();
        View view = panel.requireView();
        idleUntil(() -> service.getPlayer().isPlaying());
        send(view.findViewById(R.id.spotifyControl_playButton), "3");
        assertTrue(service.getPlayer().isPaused());
        DefaultTimeBar bar = view.findViewById(R.id.spotifyControl_seekbar);
        // Waiting for a positive duration keeps the midpoint check below from running against a
        // zero duration.
        idleUntil(() -> service.getPlayer().getDuration() > 0);
        bar.setDuration(service.getPlayer().getDuration());
        // The bar gets the duration and an explicit 1000-pixel layout so a touch x maps to a known
        // fraction: a press and release at x=500 is the midpoint, so a 215000 ms track should end
        // at 107500 ms.
        bar.layout(0, 0, 1000, 40);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 20, 0));
        assertEquals(service.getPlayer().getDuration() / 2, service.getPlayer().getCurrentTime());
        send(view.findViewById(R.id.spotifyControl_nextButton), "5");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 1);
        send(view.findViewById(R.id.spotifyControl_previousButton), "6");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 0);
        // A Spotify row is enabled while its track is still being looked up; its spinner goes once it is found.
        RecyclerView list = view.findViewById(R.id.spotifyNowPlaying_recycler);
        // Both this spinner wait and the enabled check inside row() must pass before row 2 is
        // clicked.
        idleUntil(() -> row(list, 2).findViewById(R.id.spotifyTrackItem_progress).getVisibility() == View.GONE);
        send(row(list, 2), "2");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 2);
    }

    @Test
    public void panelsFollowThePlayerAfterTheirViewIsRebuilt() {
        // The panel's view is destroyed and rebuilt before use, and the new view must still update
        // its title when the player skips to index 1, Paper Cups.
        View view = rebuilt(playSpotify());
        send(view.findViewById(R.id.spotifyControl_nextButton), "5");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 1);
        assertEquals("Paper Cups", ((TextView) view.findViewById(R.id.spotifyPlayingTrack_trackNameText)).getText().toString());
        // A second start replaces service and controller, so the YouTube half runs against a new
        // service and activity.
        view = rebuilt(play("YouTube"));
        send(view.findViewById(R.id.playerControl_nextButton), "5");
        idleUntil(() -> service.getPlayer().getShuffleMode().getIndex() == 1);
        assertEquals("Paper Cups", ((TextView) view.findViewById(R.id.nowPlayingBar_titleText)).getText().toString());
    }

    /** Destroys and creates the panel's view again, as detaching and attaching it does. */
    private static View rebuilt(Fragment panel) {
        // commitNow runs each transaction at once, so the old view is gone before attach builds a
        // new one for requireView to return.
        panel.getParentFragmentManager().beginTransaction().detach(panel).commitNow();
        panel.getParentFragmentManager().beginTransaction().attach(panel).commitNow();
        return panel.requireView();
    }

    @Test
    public void spotifyPanelLeftWithoutAPlaylistRemovesItself() {
        // Unlike play(), this test drives the service by hand: the play intent gets start id 1 and
        // a switch to YouTube Official, action 101 with the player name under extra 5, gets start
        // id 2, with no wait for a panel in between.
        spotifyToken();
        MainActivity activity = start("Spotify");
        KubeService.Companion.play(activity, "0", playlist(), null);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        service.onStartCommand(new Intent(app, KubeService.class).setAction("101").putExtra("5", "YouTube Official"), 0, 2);
        idle();
        // Once the Spotify player has been replaced, the Spotify panel is expected to have left
        // the container.
        assertNull(panel());
    }

    private Fragment playSpotify() {
        spotifyToken();
        Fragment panel = play("Spotify");
        assertTrue(panel instanceof SpotifyNowPlayingFragment);
        return panel;
    }

    private void spotifyToken() {
        // A one-element array carries the result out because the lambda can only capture
        // effectively final locals.
        String[] token = new String[1];
        // Both callbacks return Unit.INSTANCE as Kotlin function types require; the error callback
        // ignores the failure, so a failed swap leaves token[0] null for the wait below.
        ApiClient.enqueue(new SpotifySwapTokenRequest("code", "kube://callback"), e -> Unit.INSTANCE, r -> {
            token[0] = r.getAccessToken();
            return Unit.INSTANCE;
        });
        idleUntil(() -> token[0] != null);
        // commit() writes synchronously, so spotify_auth holds the token before the panel is
        // started.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("spotify_auth", token[0]).commit();
    }

    private Fragment panel() {
        // Reads through the activity held by controller, so the result reflects whichever start
        // ran last.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.mainActivity_nowPlayingContainer);
    }

    private Fragment play(String player) {
        MainActivity activity = start(player);
        // The call only records a start intent, whose action must be 0; it reaches the service
        // through deliver.
        KubeService.Companion.play(activity, "0", playlist(), null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("0", intent.getAction());
        deliver(intent);
        // The panel is added by later looper work, so the container is polled until it is filled.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_nowPlayingContainer) != null);
        // Clearing the recorded starts leaves only intents from later clicks for send to read.
        shadowOf(app).clearStartedServices();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_nowPlayingContainer);
    }

    private MainActivity start(String player) {
        // The player choice is committed synchronously before the service and the activity are
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_player", player).commit();
        service = Robolectric.buildService(KubeService.class).create().get();
        // Robolectric hands this service's binder to any bindService call for KubeService, so the
        // activity and the test share one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KubeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Starts recorded during activity setup are dropped so that play() reads its own intent
        // first.
        shadowOf(app).clearStartedServices();
        return controller.get();
    }

    private void send(View control, String action) {
        control.performClick();
        // performClick only records a service start; the intent must exist and carry the expected
        // action before it is relayed.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(action, intent.getAction());
        deliver(intent);
    }

    private void deliver(Intent intent) {
        // Every delivery uses flags 0 and start id 1, then idles the main looper so posted work
        // finishes before the caller asserts.
        service.onStartCommand(intent, 0, 1);
        idle();
    }

    /** The row once its track has been looked up (rows still loading are disabled). */
    private static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        // Measuring and laying out at 1080 by 4000 pixels on every poll binds rows that appeared
        // since the last poll, so the holder at the position can be found; the wait ends once that
        // row is enabled.
        idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            row[0] = list.findViewHolderForAdapterPosition(position).itemView;
            return row[0].isEnabled();
        });
        return row[0];
    }

    private static Playlist playlist() {
        // Three tracks with ids tr-1 to tr-3, track numbers 1 to 3 and 215000 ms each share one
        // album and artist; the tests address them by index, so index 1 is Paper Cups.
        ArtistInfo artist = new ArtistInfo("ar", "Mira Lane", "", Collections.emptyList(), "");
        ImageInfo image = new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/pl-1");
        Album album = new Album("al", "Early Light", "", false, Collections.singletonList(Territory.TW), "2020-01-02",
                Arrays.asList(image, image, image), artist);
        List<ExportOptions> tracks = new ArrayList<>();
        String[] names = {"Sunrise Walk", "Paper Cups", "Window Seat"};
        for (int i = 0; i < names.length; i++) {
            tracks.add(new ExportOptions("tr-" + (i + 1), names[i], 215000L, i + 1, false, Collections.singletonList(Territory.TW), "", album));
        }
        return new Playlist(new PlaylistInfo("pl-1", "Morning Coffee", "", 1000L, artist, Arrays.asList(image, image, image), ""), tracks);
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
