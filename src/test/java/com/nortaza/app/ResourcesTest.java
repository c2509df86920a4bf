/*
 * Inflates the main activity layout under AppTheme and checks what the activity code depends on: a
 * CoordinatorLayout root, the ids it looks up, a hideable sheet whose behavior is
 * UserLockBottomSheetBehavior, the four tabs in order, and fixed numbers in AppResourceIds that
 * match the generated ids. The plain Application in @Config keeps the app's own application class
 * from being created, so only resources are involved.
 */
package com.nortaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nortaza.app.tools.ui.UserLockBottomSheetBehavior;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void activityMainInflatesUnderAppThemeWithTheIdsTheCodeUses() {
        // Material views check the theme when inflated, so the inflater uses a context wrapped
        // with AppTheme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        View root = inflater.inflate(R.layout.activity_main, null);
        assertTrue(root instanceof CoordinatorLayout);
        ViewGroup pages = root.findViewById(R.id.mainActivity_fragmentContainer);
        assertNotNull(root.findViewById(R.id.mainActivity_nowPlayingPaddingView));
        assertNotNull(root.findViewById(R.id.mainActivity_bottomNavigationTopLine));
        // BottomSheetBehavior.from throws unless the view's layout params carry a
        // BottomSheetBehavior, so this line alone checks that the layout attaches one.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(root.findViewById(R.id.mainActivity_nowPlayingContainer));
        assertTrue(sheet instanceof UserLockBottomSheetBehavior);
        assertTrue(sheet.isHideable());

        Menu tabs = ((BottomNavigationView) root.findViewById(R.id.mainActivity_bottomNavigation)).getMenu();
        int[] order = {R.id.navigationTab_feature, R.id.navigationTab_playlist, R.id.navigationTab_personal, R.id.navigationTab_setting};
        // Size is checked first, so an extra or missing tab fails here rather than at an index.
        assertEquals(order.length, tabs.size());
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], tabs.getItem(i).getItemId());
        }

        // A page looked up by the fixed numbers of AppResourceIds, as FavoriteSongFragment does.
        inflater.inflate(R.layout.fragment_favorite_song, pages, true);
        // If the fixed number differed from R.id.recycler, lookups by that number would find
        // nothing.
        assertEquals(AppResourceIds.Id.recycler, R.id.recycler);
        assertTrue(root.findViewById(AppResourceIds.Id.recycler) instanceof RecyclerView);
        assertTrue(root.findViewById(AppResourceIds.Id.playAllActionButton) instanceof FloatingActionButton);
    }
}
