/*
 * Drives the settings tab of MainActivity under Robolectric: opening the FAQ, choosing a player,
 * changing the territory, and signing in to Google and Spotify. openSettings builds and binds
 * KubeService, starts the activity on the settings tab and stores the activity and the
 * SettingsFragment in fields that the tests and openPlayerSettings read afterwards, so it has to
 * run first. Robolectric only records started activities and services, so the tests read them
 * back, build or answer them by hand, and idle the main looper before checking results.
 */
package com.nortaza.app.ui.setting;

import static com.nortaza.app.Looping.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortaza.app.MainActivity;
import com.nortaza.app.R;
import com.nortaza.playerservice.KubeService;
import com.nortaza.app.ui.setting.player.PlayerSettingFragment;

import com.spotify.sdk.android.authentication.AuthenticationClient;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        // The stub server is started before each test and its start() result is set as the
        // stub.server system property.
        System.setProperty("stub.server", StubServer.start());
    }

    @Test
    public void faqOpensInAWebView() throws Exception {
        // Clicking the faq preference only records an activity start, and that intent is used to
        // build WebViewActivity itself.
        openSettings().findPreference("faq").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebViewActivity faq = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The page must be the raw faq resource decoded as UTF-8 and passed through
        // loadDataWithBaseURL, and the toolbar title must be set as well.
        String html = shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertEquals(new String(faq.getResources().openRawResource(R.raw.faq).readAllBytes(), StandardCharsets.UTF_8), html);
        assertEquals("Q & A", ((Toolbar) faq.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void choosingAPlayerSwitchesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        preferences.edit().putBoolean("bgm", true).commit();
        RecyclerView list = openPlayerSettings().requireView().findViewById(R.id.recyclerView);
        // Four player options are expected; clearing the recorded starts makes the next one the
        // switch caused by the click.
        assertEquals(4, list.getAdapter().getItemCount());
        shadowOf(app).clearStartedServices();
        // Row 3 is the YouTube option: clicking it must store YouTube as setting_player and start
        // the service with action 101 and the name under extra 5.
        row(list, 3).performClick();
        idle();
        assertEquals("YouTube", preferences.getString("setting_player", null));
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("101", intent.getAction());
        assertEquals("YouTube", intent.getStringExtra("5"));
        // row() lays the list out again, so the row re-bound after the choice must show its radio
        // button checked.
        assertTrue(((RadioButton) row(list, 3).findViewById(R.id.playerServiceOption_radioButton)).isChecked());

        // Going back must replace PlayerSettingFragment with PreferenceFragment in the settings
        // child container.
        activity.onBackPressed();
        idle();
        assertTrue(settings.getChildFragmentManager().findFragmentById(R.id.settingFragment_preferenceFragment) instanceof PreferenceFragment);
    }

    @Test
    public void territoryChangeRefetchesTheCatalogue() {
        ListPreference territory = openSettings().findPreference("setting_territory");
        // setValue updates the summary to the chosen territory's entry at once; switching to the
        // feature tab afterwards must load a catalogue whose first card has the expected title.
        territory.setValue("sg");
        assertEquals("新加坡", territory.getSummary());
        ((BottomNavigationView) activity.findViewById(R.id.mainActivity_bottomNavigation)).setSelectedItemId(R.id.navigationTab_feature);
        idle();
        RecyclerView list = activity.findViewById(R.id.featureFragment_recyclerView);
        // Catalogue items arrive asynchronously, so the adapter count is polled before row 0 is
        // read.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Midnight Drive", ((TextView) row(list, 0).findViewById(R.id.featureCardItem_titleText)).getText().toString());
    }

    @Test
    public void googleSignInThroughItsScreenAndLogOut() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        View view = openPlayerSettings().requireView();
        view.findViewById(R.id.googleSignInButton).performClick();
        // The sign-in button starts an activity for result with the Google sign-in action;
        // answering it with RESULT_OK and an email extra should lead to youtube_refresh being
        // stored.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.getAction());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent(signIn.intent).putExtra(GoogleSignIn.EXTRA_EMAIL, "me@example.com"));
        idleUntil(() -> preferences.getString("youtube_refresh", null) != null);
        // Once signed in, user info is shown and the login layout hidden; logout must reverse both
        // and remove the refresh token.
        assertEquals(View.VISIBLE, view.findViewById(R.id.userInfoLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loginLayout).getVisibility());

        view.findViewById(R.id.logoutButton).performClick();
        idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.loginLayout).getVisibility());
        assertNull(preferences.getString("youtube_refresh", null));
    }

    @Test
    public void spotifySignInThroughItsScreenChoosesSpotify() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        RecyclerView list = openPlayerSettings().requireView().findViewById(R.id.recyclerView);
        // Row 2 is the Spotify option; unlike row 3 it opens the Spotify login first and sets
        // setting_player only after the login result.
        row(list, 2).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AuthenticationClient.ACTION_LOGIN, login.intent.getAction());
        // The result carries only a code, and setting_player becomes Spotify with spotify_refresh
        // stored once that code has been handled.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_CODE, "code"));
        idleUntil(() -> "Spotify".equals(preferences.getString("setting_player", null)));
        assertNotNull(preferences.getString("spotify_refresh", null));
    }

    @Test
    public void spotifySignInAnsweredAfterLeavingTheScreenStillChoosesSpotify() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        RecyclerView list = openPlayerSettings().requireView().findViewById(R.id.recyclerView);
        row(list, 2).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra(AuthenticationClient.EXTRA_CODE, "code"));
        // The result is delivered and the screen is left before any idling, so the code must still
        // be handled after PlayerSettingFragment is popped.
        activity.onBackPressed();
        idleUntil(() -> "Spotify".equals(preferences.getString("setting_player", null)));
    }

    private PreferenceFragmentCompat openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        KubeService service = Robolectric.buildService(KubeService.class).create().get();
        // Binds a freshly created service so the activity's bindService call reaches it, then the
        // settings tab is selected and idled so the fragment transaction runs.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KubeService.class), service.onBind(null));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.mainActivity_bottomNavigation)).setSelectedItemId(R.id.navigationTab_setting);
        idle();
        // Stored for openPlayerSettings and for the back-press check in the player test.
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainActivity_fragmentContainer);
        return (PreferenceFragmentCompat) settings.getChildFragmentManager().findFragmentById(R.id.settingFragment_preferenceFragment);
    }

    private Fragment openPlayerSettings() {
        // Clicking the setting_player preference swaps PlayerSettingFragment into the child
        // container that held the preference screen.
        openSettings().findPreference("setting_player").performClick();
        idle();
        Fragment fragment = settings.getChildFragmentManager().findFragmentById(R.id.settingFragment_preferenceFragment);
        assertTrue(fragment instanceof PlayerSettingFragment);
        return fragment;
    }

    private static View row(RecyclerView list, int position) {
        // A fixed 1080 by 1920 layout binds the visible rows; there is no waiting here, so the row
        // must already be bound when this is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs only the main-looper tasks that are already due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
