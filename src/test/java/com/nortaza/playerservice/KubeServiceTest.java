/*
 * Exercises KubeService directly under Robolectric: playing through the YouTube and Spotify
 * players, transport commands, sequence mode, exporting playlists, and pausing on a ringing call
 * or on audio-focus loss. start builds the service without starting it, injects a RealmPlayerStore
 * and registers a listener that records every event as a string in heard. Commands go out through
 * KubeService.Companion and are only recorded by Robolectric; deliver reads the next one back and
 * runs it with startCommand before idling, so every helper that sends must be followed by deliver.
 * Token helpers run requests through RequestExecutor and store the results in default preferences
 * before the service is asked to act.
 */
package com.nortaza.playerservice;

import static com.nortaza.app.Looping.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;


import com.music.api.model.Album;
import com.music.api.model.ArtistInfo;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.nortaza.playerservice.core.PlayStrategy;
import com.nortaza.playerservice.google.api.GoogleSwapTokenRequest;
import com.nortaza.playerservice.model.RealmPlayerStore;
import com.nortaza.playerservice.player.OfficialYouTubePlayer;
import com.nortaza.playerservice.player.spotify.KubeSpotifyPlayer;
import com.nortaza.playerservice.spotify.SpotifySwapTokenRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.net.request.ApiRequest;
import me.net.request.RequestExecutor;
import me.net.request.http.HttpMethod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KubeServiceTest {
    private static final ArtistInfo ARTIST = new ArtistInfo("a1", "Artist", null, Collections.emptyList(), null);
    private static final String COVER = "https://img.catalogue.example/pl-1/0.png";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Events in arrival order: "video" plus the playlist id, "playing" plus the flag, or an error
     * message as given.
     */
    private final List<String> heard = new ArrayList<>();
    private ServiceController<KubeService> controller;
    private KubeService service;
    private RealmPlayerStore store;

    @Before
    public void start() throws Exception {
        System.setProperty("stub.server", StubServer.start());
        controller = Robolectric.buildService(KubeService.class).create();
        service = controller.get();
        // The store is kept so tests can check which playlists were recorded as recently played.
        store = new RealmPlayerStore(context);
        service.setKubeDB(store);
        service.setPlaybackListener(new PlaybackListener() {
            public void onVideoChanged(Playlist playlist) { heard.add("video " + playlist.getInfo().getId()); }
            public void onPlayingChanged(boolean playing) { heard.add("playing " + playing); }
            public void onError(String message) { heard.add(message); }
        });
    }

    @After
    public void stop() {
        controller.destroy();
    }

    private static ExportOptions track(String id, String title) {
        // Each track gets a SMALL and a MEDIUM image, 200000 ms, track number 1 and a link ending
        // in its id.
        Album album = new Album("al", "Album", null, false, Collections.emptyList(), null,
                Arrays.asList(new ImageInfo(ImageInfo.Size.SMALL, "s"), new ImageInfo(ImageInfo.Size.MEDIUM, "m")), ARTIST);
        return new ExportOptions(id, title, 200000L, 1, false, Collections.emptyList(), "https://example.com/" + id, album);
    }

    private static Playlist playlist(String... titles) {
        List<ExportOptions> tracks = new ArrayList<>();
        // Ids are zero-based here: titles Sunrise Walk and Paper Cups become tr-0 and tr-1.
        for (int i = 0; i < titles.length; i++) tracks.add(track("tr-" + i, titles[i]));
        return new Playlist(new PlaylistInfo("pl-1", "Mix", "A mix", 0L, ARTIST,
                Collections.singletonList(new ImageInfo(ImageInfo.Size.MEDIUM, COVER)), COVER), tracks);
    }

    private void deliver() {
        // A missing intent fails at once, so a call that recorded no service start is caught here.
        Intent intent = shadowOf((Application) context).getNextStartedService();
        assertNotNull(intent);
        // The recorded intent runs through onStartCommand with start id 1, and the idle lets
        // posted work finish before assertions.
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(Playlist playlist, String action) {
        KubeService.Companion.play(context, action, playlist, null);
        deliver();
    }

    private void command(String action) {
        KubeService.Companion.sendCommand(context, action, null);
        deliver();
    }

    private void playAndWait(Playlist playlist) throws InterruptedException {
        play(playlist, "0");
        // Playback begins after asynchronous track lookups, so only the playing state is waited
        // on.
        idleUntil(() -> service.getPlayer().isPlaying());
    }

    private static SpotifySwapTokenRequest.SwapTokenApiResult spotifyTokens() {
        // Returns the swap result directly rather than through callbacks.
        return RequestExecutor.get().execute(new SpotifySwapTokenRequest("code", "kube://callback"));
    }

    private String get(String url, String tokenKey) {
        // The bearer token is read from the preference named by tokenKey at call time, so tokens
        // written during the test are used.
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(tokenKey, null);
        return RequestExecutor.get().execute(new ApiRequest<String>() {
            public String url() { return url; }
            public HttpMethod method() { return HttpMethod.GET; }
            public java.util.Map<String, String> headers() { return Collections.singletonMap("Authorization", "Bearer " + token); }
            public String parseResponse(byte[] bytes) { return new String(bytes); }
        });
    }

    private void switchPlayer(String name) {
        Intent intent = new Intent(context, KubeService.class).setAction("101").putExtra("5", name);
        // No idle follows; the tests read service.getPlayer() right after, so the switch must take
        // effect inside startCommand.
        controller.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void playsAPlaylistThroughTheYouTubePlayer() throws InterruptedException {
        Playlist playlist = playlist("Sunrise Walk", "Paper Cups");
        playAndWait(playlist);
        OfficialYouTubePlayer player = (OfficialYouTubePlayer) service.getPlayer();
        assertEquals(0, player.getShuffleMode().getIndex());
        // The track cache must map catalogue id tr-0 to the video id found for it, heard must
        // contain the playlist change, and pl-1 must appear among recent playlists once the store
        // is written.
        assertEquals("yt-tr-1", player.getTrackCache().get("tr-0").getVideoId());
        assertTrue(heard.contains("video pl-1"));
        idleUntil(() -> !store.getRecentPlaylists().isEmpty());
        assertEquals("pl-1", store.getRecentPlaylists().get(0).getId());
    }

    @Test
    public void pausesResumesSkipsAndPlaysAtAnIndex() throws InterruptedException {
        playAndWait(playlist("Sunrise Walk", "Lost Tune", "Paper Cups"));
        // Waiting until all three tracks are cached fixes the skips below; Lost Tune is a title
        // the no-playable test shows to be unplayable, so next goes from 0 to 2 and previous from
        // 2 back to 0.
        idleUntil(() -> ((OfficialYouTubePlayer) service.getPlayer()).getTrackCache().size() == 3);
        command("3");
        assertTrue(service.getPlayer().isPaused());
        command("1");
        assertTrue(service.getPlayer().isPlaying());
        command("5");
        assertEquals(2, service.getPlayer().getShuffleMode().getIndex());
        command("6");
        assertEquals(0, service.getPlayer().getShuffleMode().getIndex());
        // The index travels as the last argument to sendCommand; action 2 with index 2 must land
        // on index 2 and keep playing.
        KubeService.Companion.sendCommand(context, "2", 2);
        deliver();
        assertEquals(2, service.getPlayer().getShuffleMode().getIndex());
        assertTrue(service.getPlayer().isPlaying());
    }

    @Test
    public void stopsWithAToastWhenNoTrackIsPlayable() throws InterruptedException {
        play(playlist("Lost Tune", "Lost Song"), "0");
        // With both tracks unplayable, the service must show this toast, stop the player and
        // report playing false to the listener.
        idleUntil(() -> "All playlist tracks is not available.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(service.getPlayer().isStopped());
        assertTrue(heard.contains("playing false"));
    }

    @Test
    public void sequenceModeCycles() {
        // Consecutive calls on a fresh player must return RANDOM and then DEFAULT.
        assertEquals(PlayStrategy.Mode.RANDOM, KubeService.Companion.nextSequenceMode(context, service.getPlayer()));
        assertEquals(PlayStrategy.Mode.DEFAULT, KubeService.Companion.nextSequenceMode(context, service.getPlayer()));
    }

    @Test
    public void switchesToSpotifyAndPlaysPausesAndSeeks() throws InterruptedException {
        // Only an access token is stored for playback; the player is taken right after the switch,
        // so later checks hold the same instance that play uses.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("spotify_auth", spotifyTokens().getAccessToken()).apply();
        switchPlayer("Spotify");
        KubeSpotifyPlayer player = (KubeSpotifyPlayer) service.getPlayer();
        playAndWait(playlist("Sunrise Walk", "Paper Cups"));
        // tr-0 must be marked available after lookup; after action 3 the player is paused, and
        // seekTo must set the position exactly, 60000 ms in and 60000 ms out.
        assertTrue(player.getPlayableItems().get("tr-0").isAvailable());
        command("3");
        assertTrue(player.isPaused());
        player.seekTo(60000L);
        assertEquals(60000L, player.getCurrentTime());
    }

    @Test
    public void exportsAPlaylistToYouTube() throws InterruptedException {
        // Only a refresh token is stored; action 7 exports the playlist, and the result appears as
        // a notification whose text is the playlist address.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube_refresh", RequestExecutor.get().execute(new GoogleSwapTokenRequest("code")).getRefreshToken()).apply();
        play(playlist("Lost Tune", "Sunrise Walk", "Paper Cups"), "7");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        String address = shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The playlist id is whatever follows the fixed address prefix.
        String id = address.substring("https://www.youtube.com/playlist?list=".length());
        // The test writes only youtube_refresh, so this request depends on youtube_auth having
        // been written during the export; only the video ids for tr-1 and tr-2 are checked, not
        // the one for Lost Tune at tr-0.
        String items = get("https://www.googleapis.com/youtube/v3/playlistItems?playlistId=" + id, "youtube_auth");
        assertTrue(items.contains("yt-tr-1") && items.contains("yt-tr-2"));
    }

    @Test
    public void exportWithoutATokenSaysSo() throws InterruptedException {
        play(playlist("Sunrise Walk"), "7");
        // With no refresh token stored, the export is expected to end in this toast.
        idleUntil(() -> "No auth yet.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void exportsAPlaylistToSpotify() throws InterruptedException {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("spotify_refresh", spotifyTokens().getRefreshToken()).apply();
        // After switching to Spotify, action 7 exports there, and the notification and id
        // extraction follow the same pattern.
        switchPlayer("Spotify");
        play(playlist("Sunrise Walk", "Paper Cups"), "7");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        String address = shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        String id = address.substring("https://open.spotify.com/playlist/".length());
        String tracks = get("https://api.spotify.com/v1/users/listener/playlists/" + id + "/tracks", "spotify_auth");
        // The playlist's tracks must appear as Spotify track URIs and the user's playlist listing
        // must contain an image field, both read with the spotify_auth token the test never wrote
        // itself.
        assertTrue(tracks.contains("spotify:track:tr-1") && tracks.contains("spotify:track:tr-2"));
        assertTrue(get("https://api.spotify.com/v1/users/listener/playlists", "spotify_auth").contains("\"image\""));
    }

    @Test
    public void aRingingCallPauses() throws InterruptedException {
        playAndWait(playlist("Sunrise Walk"));
        // The receiver reacts to a ringing state by recording a service start, which deliver
        // relays to the service.
        new ReceiverPhoneState().onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        deliver();
        assertTrue(service.getPlayer().isPaused());
    }

    @Test
    public void losingAudioFocusPauses() throws InterruptedException {
        playAndWait(playlist("Sunrise Walk"));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The last audio focus request is taken from the shadow and its listener is called
        // directly with AUDIOFOCUS_LOSS; no delivery follows, so the pause must happen inside that
        // callback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(service.getPlayer().isPaused());
        assertFalse(service.getPlayer().isPlaying());
    }
}
