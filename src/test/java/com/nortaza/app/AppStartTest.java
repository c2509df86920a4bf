package com.nortaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortaza.app.ui.feature.FeatureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void homeTabShowsFeaturedPlaylistsFromTheServer() throws Exception {
        MainActivity activity = AppStart.start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer) instanceof FeatureFragment);
        assertEquals(R.id.navigationTab_feature, ((BottomNavigationView) activity.findViewById(R.id.mainActivity_bottomNavigation)).getSelectedItemId());
        RecyclerView cards = activity.findViewById(R.id.featureFragment_recyclerView);
        cards.layout(0, 0, 480, 4000);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("Morning Coffee", ((TextView) cards.getChildAt(0).findViewById(R.id.featureCardItem_titleText)).getText().toString());
    }
}
