/*
 * Boots process-wide services once when the app starts and exposes them through static fields and
 * getters. onCreate builds the playlist repository and a retrying HTTP client. It hands that
 * client to the music API facade, along with the territory read from default preferences, and then
 * starts crash reporting and Firebase analytics. Other classes, such as the Glide module, read the
 * client and repository through the getters or the Companion, so they must run after onCreate,
 * because those two getters throw if read earlier. onTerminate releases the repository.
 */
package com.nortaza.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.music.api.model.Territory;
import com.nortaza.app.analytics.AnalyticsTracker;
import com.nortaza.playerservice.PlaylistRepository;
import com.nortaza.playerservice.model.RealmPlayerStore;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import okhttp3.OkHttpClient;

public final class KubeApplication extends Application {

    /**
     * Set in onCreate and read through getKubeDB, which throws while it is still null.
     */
    public static PlaylistRepository kubeDB;
    public static OkHttpClient okHttpClient;

    /**
     * Holds the same FirebaseAnalytics instance that the tracker wraps.
     */
    private static FirebaseAnalytics analytics;
    public static AnalyticsTracker analyticsWrapper;
    public static final Companion Companion = new Companion(null);

    /**
     * Behaves like a late-initialized property: a null field raises an uninitialized-property
     * exception instead of returning null.
     */
    public static final PlaylistRepository getKubeDB() {
        PlaylistRepository repository = kubeDB;
        if (repository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kubeDB");
        }

        return repository;
    }

    public static final OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("okHttpClient");
        }

        return client;
    }

    /**
     * Unlike the other two getters, returns null without error before onCreate has run.
     */
    public static final AnalyticsTracker getAnalyticsWrapper() {
        return analyticsWrapper;
    }

    public static Territory getTerritory(Context context) {
        return Companion.getTerritory(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The repository is created first, so it exists before any later step or component asks
        // for it.
        PlaylistRepository db = new RealmPlayerStore((Context)this);

        kubeDB = db;
        // The client retries on connection failure, and the built client is passed through
        // RequestExecutor.map before it is stored.
        OkHttpClient client = me.net.request.RequestExecutor.map((new okhttp3.OkHttpClient.Builder()).retryOnConnectionFailure(true).build());
        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder()\n \u2026tionFailure(true).build()");
        okHttpClient = client;
        com.music.api.ApiConfig.Facade facade = com.music.api.ApiConfig.facade;
        OkHttpClient configuredClient = okHttpClient;
        if(configuredClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("okHttpClient");
        }
        // The API facade is configured with the stored client, the same one the Glide module reads
        // through the getter.
        facade.configure("YOUR_API_CLIENT_ID", "YOUR_API_CLIENT_SECRET", new me.net.request.RequestExecutor(configuredClient));

        // The territory is read once at startup, so a later change to the preference is not
        // applied to the facade by this method.
        facade.setTerritory(Companion.getTerritory((Context)this));

        Fabric.with(this, new Crashlytics());
        // Firebase is initialized before getInstance so the analytics instance has an app to
        // attach to.
        FirebaseApp.initializeApp((Context)this);
        FirebaseAnalytics it = FirebaseAnalytics.getInstance((Context)this);
        Intrinsics.checkExpressionValueIsNotNull(it, "it");

        this.analyticsWrapper = new AnalyticsTracker(it);
        analytics = it;

    }

    @Override
    public void onTerminate() {
        PlaylistRepository repository = Companion.getKubeDB();
        // Uses the throwing getter before the superclass call, so a repository that was never
        // created raises an exception here.
        repository.release();
        super.onTerminate();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Maps the saved territory code to the SDK territory; unknown codes fall back to TW.
        public final Territory getTerritory(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key yields "tw", which maps to TW.
            String territory = sp.getString("setting_territory", "tw");

            if(territory != null) {
                // The hash comparisons only narrow the candidate, and the equals call on each
                // branch confirms the exact code, so a different string with a matching hash still
                // falls through to TW. For example, "sg" passes its branch's equals and returns
                // SG, while "SG" matches no equals and returns TW.
                int hashCode = territory.hashCode();
                if (hashCode != 3331) {
                    if (hashCode != 3398) {
                        if (hashCode != 3500) {
                            if (hashCode != 3668) {
                                if (hashCode == 3715 && territory.equals("tw")) {
                                    return Territory.TW;
                                }
                            } else if (territory.equals("sg")) {
                                return Territory.SG;
                            }
                        } else if (territory.equals("my")) {
                            return Territory.MY;
                        }
                    } else if (territory.equals("jp")) {
                        return Territory.JP;
                    }
                } else if (territory.equals("hk")) {
                    return Territory.HK;
                }
            }
            return Territory.TW;
        }

        /**
         * Delegates to the static getter, so the same uninitialized check applies.
         */
        public final PlaylistRepository getKubeDB() {
            return KubeApplication.getKubeDB();
        }

        public final OkHttpClient getOkHttpClient() {
            return KubeApplication.getOkHttpClient();
        }

        public final AnalyticsTracker getAnalyticsWrapper() {
            return KubeApplication.getAnalyticsWrapper();
        }
    }
}
