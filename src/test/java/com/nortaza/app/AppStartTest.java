/*
 * Robolectric checks of the start-up state and of one time format. The activity from
 * AppStart.start must show FeatureFragment under the feature tab, with three featured cards whose
 * first is titled Morning Coffee. SmsTimeFormats.formatter.format2 must end a 15:30 time with "
 * 15:30".
 */
package com.nortaza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortaza.app.tools.SmsTimeFormats;
import com.nortaza.app.ui.feature.FeatureFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void homeTabShowsFeaturedPlaylistsFromTheServer() throws Exception {
        MainActivity activity = AppStart.start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer) instanceof FeatureFragment);
        assertEquals(R.id.navigationTab_feature, ((BottomNavigationView) activity.findViewById(R.id.mainActivity_bottomNavigation)).getSelectedItemId());
        RecyclerView cards = activity.findViewById(R.id.featureFragment_recyclerView);
        // Lays the list out without a measure pass so its child views exist; getChildAt(0) is then
        // the first card, read before any scrolling.
        cards.layout(0, 0, 480, 4000);
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("Morning Coffee", ((TextView) cards.getChildAt(0).findViewById(R.id.featureCardItem_titleText)).getText().toString());
    }

    @Test
    public void updateTimesTellAfternoonFromMorning() {
        // Only hour and minute are set, so the date stays today's; the assertion looks at the time
        // suffix alone, which holds for any date.
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 30);
        String text = SmsTimeFormats.formatter.format2(RuntimeEnvironment.getApplication(), afternoon.getTimeInMillis());
        assertTrue(text, text.endsWith(" 15:30"));
    }
}
