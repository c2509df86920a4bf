/*
 * Robolectric tests for the three pages under the personal tab: favourite songs at index 0,
 * labelled playlists at 1 and play history at 2. Each test first writes to KubeApplication.kubeDB
 * and waits for its callback. page() then builds a fresh activity with a bound KubeService,
 * selects the personal tab and pages the ViewPager to the index, and row() reads rows after a full
 * layout. Two tests reload lists with io threads held back and use assertRowsChangeOnMainThread to
 * check that no adapter's count changes before the adapter reports it.
 */
package com.nortaza.app.ui.favorite;

import static com.nortaza.app.Looping.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.music.api.model.Album;
import com.music.api.model.ArtistInfo;
import com.music.api.model.ExportOptions;
import com.music.api.model.ImageInfo;
import com.music.api.model.PlaylistInfo;
import com.music.api.model.Territory;
import com.nortaza.app.KubeApplication;
import com.nortaza.app.MainActivity;
import com.nortaza.app.R;
import com.nortaza.playerservice.KubeService;
import com.nortaza.app.ui.playlist2.PlaylistFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreenTest {
    /**
     * Set by page(), so a test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Test
    public void favouriteSongsPlayAndRemove() {
        boolean[] done = new boolean[1];
        // kubeDB callbacks are Kotlin functions, so the Java lambda returns Unit.INSTANCE; the
        // array lets the lambda set a flag that idleUntil reads.
        KubeApplication.kubeDB.likeTrack(track("1"), e -> { done[0] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[0]);
        RecyclerView list = page(0).requireView().findViewById(R.id.recycler);
        // Two rows for one liked song: row 0 is the song itself, and after removal one row is
        // left.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Song 1", ((TextView) row(list, 0).findViewById(R.id.playlistSongItem_songNameText)).getText().toString());

        // Cleared so the next read returns the intent from this click, not one started while the
        // activity came up.
        shadowOf(activity.getApplication()).clearStartedServices();
        row(list, 0).findViewById(R.id.itemRoot).performClick();
        Intent play = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("0", play.getAction());

        row(list, 0).findViewById(R.id.playlistSongItem_moreButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the song's menu removes it from the favourites.
        dialog.getListView().performItemClick(null, 2, 2);
        idleUntil(() -> KubeApplication.kubeDB.getFavoriteTracks().isEmpty());
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void labelledPlaylistsOpenTheirPage() {
        boolean[] done = new boolean[1];
        KubeApplication.kubeDB.labelPlaylist(playlist("p1", "Mix"), e -> { done[0] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[0]);
        RecyclerView list = page(1).requireView().findViewById(R.id.myFavoriteFragment_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer) instanceof PlaylistFragment);
    }

    @Test
    public void playHistoryListsPlayedPlaylists() {
        boolean[] done = new boolean[1];
        KubeApplication.kubeDB.saveRecently(playlist("p2", "Played"), e -> { done[0] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[0]);
        RecyclerView list = page(2).requireView().findViewById(R.id.myPlayHistoryFragment_recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Played", ((TextView) row(list, 0).findViewById(R.id.categoryItem_titleText)).getText().toString());
        row(list, 0).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer) instanceof PlaylistFragment);
    }

    @Test
    public void labelledAndPlayedPlaylistsReloadOnTheMainThread() {
        boolean[] done = new boolean[4];
        KubeApplication.kubeDB.labelPlaylist(playlist("p1", "Mix"), e -> { done[0] = true; return Unit.INSTANCE; });
        KubeApplication.kubeDB.saveRecently(playlist("p2", "Played"), e -> { done[1] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[0] && done[1]);
        // Opening index 2 also creates index 1, since a ViewPager keeps the page next to the
        // current one by default; tab 1 of the same parent therefore has a view.
        Fragment played = page(2);
        RecyclerView labelled = tab(played.getParentFragment(), 1).requireView().findViewById(R.id.myFavoriteFragment_recycler);
        RecyclerView history = played.requireView().findViewById(R.id.myPlayHistoryFragment_recycler);
        idleUntil(() -> labelled.getAdapter().getItemCount() == 1 && history.getAdapter().getItemCount() == 1);
        // Written after both lists show one row; the pause and resume below are expected to bring
        // them to two.
        KubeApplication.kubeDB.labelPlaylist(playlist("p3", "Mix 2"), e -> { done[2] = true; return Unit.INSTANCE; });
        KubeApplication.kubeDB.saveRecently(playlist("p4", "Played 2"), e -> { done[3] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[2] && done[3]);
        assertRowsChangeOnMainThread(() -> controller.pause().resume(), () -> new RecyclerView[]{labelled, history});
        idleUntil(() -> labelled.getAdapter().getItemCount() == 2 && history.getAdapter().getItemCount() == 2);
    }

    @Test
    public void favouriteSongsReloadOnTheMainThreadAndSkipARemovalTheyNeverListed() {
        boolean[] done = new boolean[3];
        KubeApplication.kubeDB.likeTrack(track("1"), e -> { done[0] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[0]);
        // Page 2 is current, so tab 0 is two pages away; the setCurrentItem below brings it back
        // and its list loads then.
        Fragment personal = page(2).getParentFragment();
        KubeApplication.kubeDB.likeTrack(track("2"), e -> { done[1] = true; return Unit.INSTANCE; });
        KubeApplication.kubeDB.likeTrack(track("3"), e -> { done[2] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[1] && done[2]);
        // Removal of song 3 is not awaited; the loop spins until the favourites read back two
        // songs, before tab 0 has listed song 3.
        KubeApplication.kubeDB.unlikeTrack(track("3"), e -> Unit.INSTANCE);
        while (KubeApplication.kubeDB.getFavoriteTracks().size() > 2) Thread.yield();
        // The supplier looks tab 0 up only after the reload has paged to it, because the list to
        // watch is the one that paging shows.
        assertRowsChangeOnMainThread(() -> ((ViewPager) personal.requireView().findViewById(R.id.personalFragment_viewPager)).setCurrentItem(0, false),
                () -> new RecyclerView[]{tab(personal, 0).requireView().findViewById(R.id.recycler)});
        // Three rows: songs 1 and 2, plus the extra row that also appeared beside the single song
        // in the first test.
        idleUntil(() -> ((RecyclerView) tab(personal, 0).requireView().findViewById(R.id.recycler)).getAdapter().getItemCount() == 3);
    }

    /**
     * Holds the io threads while reload runs and the main looper starts its work, then lets the io work through and
     * runs the main looper one task at a time, failing if a list's row count changes before its adapter is told so.
     */
    private static void assertRowsChangeOnMainThread(Runnable reload, Supplier<RecyclerView[]> views) {
        // Held until the finally below; every task posted next blocks on it.
        CountDownLatch held = new CountDownLatch(1);
        // Sixty-four blocking tasks fill the io dispatcher's threads, its default limit unless
        // there are more cores, so io work started by the reload waits behind them.
        for (int n = 0; n < 64; n++) {
            Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                try { held.await(); } catch (InterruptedException e) { throw new AssertionError(e); }
            });
        }
        RecyclerView[] lists;
        int[] told;
        try {
            // Runs with io held: the main-thread part of the reload happens here and in idle()
            // below, and the io part only after the release.
            reload.run();
            lists = views.get();
            told = new int[lists.length];
            for (int i = 0; i < lists.length; i++) {
                RecyclerView.Adapter<?> adapter = lists[i].getAdapter();
                int index = i;
                // Counts seen now; only onChanged updates them, so a list changed through range
                // notifications alone fails the check.
                told[i] = adapter.getItemCount();
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        told[index] = adapter.getItemCount();
                    }
                });
            }
            idle();
        } finally {
            // In finally, so the io threads are released even if the reload or a lookup throws.
            held.countDown();
        }
        for (int task = 0; task < 100; task++) {
            // Whether a main task was waiting is read before the 5 ms window, during which io
            // threads may run and the counts are compared again and again.
            boolean queued = !shadowOf(Looper.getMainLooper()).isIdle();
            for (long end = System.currentTimeMillis() + 5; System.currentTimeMillis() < end; ) {
                for (int i = 0; i < lists.length; i++) assertEquals(told[i], lists[i].getAdapter().getItemCount());
            }
            if (queued) shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Each call builds a new KubeService and activity, and the tests call it once. Returns the
     * child fragment for the index, found by its pager tag.
     */
    private Fragment page(int index) {
        Application app = RuntimeEnvironment.getApplication();
        KubeService service = Robolectric.buildService(KubeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KubeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.mainActivity_bottomNavigation)).setSelectedItemId(R.id.navigationTab_personal);
        idle();
        Fragment personal = activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer);
        ViewPager pager = personal.requireView().findViewById(R.id.personalFragment_viewPager);
        pager.setCurrentItem(index, false);
        idle();
        return tab(personal, index);
    }

    private static Fragment tab(Fragment personal, int index) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<item id>, and with
        // default item ids the item id is the position; returns null if that page is not added.
        return personal.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.personalFragment_viewPager + ":" + index);
    }

    private static View row(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs lay rows out so their view holders exist; a position outside
        // the laid-out area gives a null holder, and this throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ExportOptions track(String id) {
        // Every field comes from the id, so track("3") built twice gives the same values, which
        // lets unlikeTrack name a song liked earlier.
        ArtistInfo artist = new ArtistInfo("ar" + id, "Artist " + id, "", Collections.emptyList(), "");
        Album album = new Album("al" + id, "Album " + id, "", false, Collections.singletonList(Territory.TW), "2020-01-02",
                Collections.singletonList(new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/" + id)), artist);
        return new ExportOptions(id, "Song " + id, 215000L, 1, false, Collections.singletonList(Territory.TW), "https://t/" + id, album);
    }

    private static PlaylistInfo playlist(String id, String title) {
        ImageInfo image = new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/" + id);
        // The three images are one object repeated, and the owner is the same for every playlist.
        return new PlaylistInfo(id, title, "", 1000L, new ArtistInfo("owner", "Owner", "", Collections.emptyList(), ""),
                Arrays.asList(image, image, image), "");
    }
}
