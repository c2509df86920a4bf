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

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreenTest {
    private MainActivity activity;

    @Test
    public void favouriteSongsPlayAndRemove() {
        boolean[] done = new boolean[1];
        KubeApplication.kubeDB.likeTrack(track("1"), e -> { done[0] = true; return Unit.INSTANCE; });
        idleUntil(() -> done[0]);
        RecyclerView list = page(0).requireView().findViewById(R.id.recycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Song 1", ((TextView) row(list, 0).findViewById(R.id.playlistSongItem_songNameText)).getText().toString());

        shadowOf(activity.getApplication()).clearStartedServices();
        row(list, 0).findViewById(R.id.itemRoot).performClick();
        Intent play = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("0", play.getAction());

        row(list, 0).findViewById(R.id.playlistSongItem_moreButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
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

    private Fragment page(int index) {
        Application app = RuntimeEnvironment.getApplication();
        KubeService service = Robolectric.buildService(KubeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KubeService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.mainActivity_bottomNavigation)).setSelectedItemId(R.id.navigationTab_personal);
        idle();
        Fragment personal = activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer);
        ViewPager pager = personal.requireView().findViewById(R.id.personalFragment_viewPager);
        pager.setCurrentItem(index, false);
        idle();
        return personal.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.personalFragment_viewPager + ":" + index);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ExportOptions track(String id) {
        ArtistInfo artist = new ArtistInfo("ar" + id, "Artist " + id, "", Collections.emptyList(), "");
        Album album = new Album("al" + id, "Album " + id, "", false, Collections.singletonList(Territory.TW), "2020-01-02",
                Collections.singletonList(new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/" + id)), artist);
        return new ExportOptions(id, "Song " + id, 215000L, 1, false, Collections.singletonList(Territory.TW), "https://t/" + id, album);
    }

    private static PlaylistInfo playlist(String id, String title) {
        ImageInfo image = new ImageInfo(ImageInfo.Size.MEDIUM, "https://cover/" + id);
        return new PlaylistInfo(id, title, "", 1000L, new ArtistInfo("owner", "Owner", "", Collections.emptyList(), ""),
                Arrays.asList(image, image, image), "");
    }
}
