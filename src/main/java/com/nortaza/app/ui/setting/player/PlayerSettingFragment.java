/*
 * Lets the user pick the playback service and sign in to the accounts that service needs.
 * onViewCreated wires the toolbar, Google sign-in and a sectioned list of player options. Tapping
 * an option either saves it at once through setPlayer or, for "Spotify", starts an OAuth code
 * login whose result comes back through onActivityResult. Google and Spotify authorization codes
 * are swapped for tokens asynchronously via ApiClient, and the tokens are stored in the default
 * SharedPreferences under youtube_* and spotify_* keys. The chosen name is kept both in playerName
 * and under "setting_player", and a preference listener registered for the view's lifetime keeps
 * the checked row in sync.
 */
package com.nortaza.app.ui.setting.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.nortaza.app.AppResourceIds;
import com.nortaza.app.R;
import com.nortaza.app.ui.BaseFragment;
import com.nortaza.playerservice.KubeService;
import com.nortaza.playerservice.util.Logger;
import com.nortaza.playerservice.google.api.GoogleSwapTokenRequest;
import com.nortaza.playerservice.spotify.SpotifySwapTokenRequest;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import me.a.adapter.SectionAdapter;
import me.net.request.ApiClient;
import me.net.request.error.PresenterResponseError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The players list belongs to the fragment instance, so it outlives view recreation, while every
 * View reference goes through findCachedView and is dropped in onDestroyView.
 */
public final class PlayerSettingFragment extends BaseFragment {
    /**
     * Holds the property metadata for the sharedPreferences lazy delegate; getSharedPreferences
     * reads entry 0.
     */
    static final KProperty[] delegates = { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PlayerSettingFragment.class), "sharedPreferences", "getSharedPreferences()Landroid/content/SharedPreferences;")) };
    public static final Companion Companion = new Companion(null);

    /**
     * Starts at the same fallback that every "setting_player" read uses, so PlayerNameMatcher
     * marks "YouTube Official" before any preference has been saved.
     */
    private String playerName = "YouTube Official";

    /**
     * Assigned in setupGoogleSignIn; the click handlers and signOut dereference it without a null
     * check, so setupGoogleSignIn has to run before any of them can fire.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Resolved on first access through getContext, so the first call must happen while the
     * fragment is attached; onViewCreated is the earliest caller.
     */
    private final Lazy sharedPreferences = LazyKt.lazy(new Function0<SharedPreferences>() {
        @Override
        public SharedPreferences invoke() {
            return PreferenceManager.getDefaultSharedPreferences(PlayerSettingFragment.this.getContext());
        }
    });
    /**
     * Non-null only while a dialog is showing: showLoadingDialog sets it and hideLoadingDialog
     * dismisses and clears it.
     */
    private AlertDialog loadingDialog;
    /**
     * Starts with two options from the constructor and only ever grows, which setupPlayerList
     * relies on when it reduces over it.
     */
    private final List<PlayerServiceOptionAdapter.PlayerServiceOption> players;
    /**
     * Maps a view id to the View found under the current root view; it is emptied when the view is
     * destroyed.
     */
    private HashMap viewCache11;
    /**
     * Kept in a field because onDestroyView has to unregister the very instance that onViewCreated
     * registered, and the field also keeps that listener reachable while registered.
     */
    private PlayerPreferenceListener preferenceListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_player_service, container, false);
    }

    @Override
    public void onDestroyView() {
        SharedPreferences preferences = this.getSharedPreferences();
        Function2 listener = new PlayerSettingFragment.PreferenceChangeForwarder(this);
        // Unregistering before the view goes away stops onPreferenceChanged from reaching for a
        // RecyclerView that no longer exists.
        preferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        super.onDestroyView();
        // Cleared after super so the cache holds no Views of the destroyed hierarchy; without
        // this, a recreated view would get stale widgets back from findCachedView.
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupToolbar();
        // Must come before any click can happen, since the buttons' handlers use
        // googleSignInClient.
        this.setupGoogleSignIn();
        this.setupPlayerList();
        SharedPreferences preferences = this.getSharedPreferences();
        Function2 listener = new PlayerSettingFragment.PreferenceChangeRegistrar(this);
        // Registered last, after the list and its adapter exist, so the first change callback can
        // find the adapter through getPlayerAdapter.
        preferences.registerOnSharedPreferenceChangeListener(this.preferenceListener = new PlayerPreferenceListener(listener));
    }

    private final void onPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the player key matters here; token writes under the youtube_* and spotify_* keys
        // also reach this listener and are ignored.
        if (Intrinsics.areEqual(key, "setting_player")) {
            String player = preferences.getString("setting_player", "YouTube Official");
            this.playerName = player == null ? "YouTube Official" : player;
            SectionAdapter adapter = this.getPlayerAdapter();
            if (adapter != null) {
                // Refreshes the list section so the checked row follows the new playerName;
                // nothing happens if there is no view or adapter.
                SectionAdapter.notifySectionChanged$default(adapter, 1, 0, 2, null);
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    private final void setupGoogleSignIn() {
        // The ID token feeds firebaseAuthWithGoogle, and the server auth code (requested with the
        // force flag set) is what handleGoogleSignInResult swaps for YouTube access and refresh
        // tokens; the three YouTube scopes here must match the ones updateLoginState checks.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(this.getString(R.string.google_web_client_id)).requestEmail().requestServerAuthCode(this.getString(R.string.google_web_client_id), true).requestScopes(new Scope("https://www.googleapis.com/auth/youtube"), new Scope[]{new Scope("https://www.googleapis.com/auth/youtubepartner"), new Scope("https://www.googleapis.com/auth/youtube.force-ssl")}).build();
        GoogleSignInClient client = GoogleSignIn.getClient(this.requireContext(), gso);
        this.googleSignInClient = client;
        Button button = (Button) this.findCachedView(AppResourceIds.Id.logoutButton);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PlayerSettingFragment.this.signOut();
                }
            });
        }
        SignInButton button1 = (SignInButton) this.findCachedView(AppResourceIds.Id.googleSignInButton);
        if (button1 != null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PlayerSettingFragment.this.showLoadingDialog();
                    // Request code 9001 is what onActivityResult routes to
                    // handleGoogleSignInResult, which also hides the dialog shown just before.
                    PlayerSettingFragment.this.startActivityForResult(PlayerSettingFragment.this.googleSignInClient.getSignInIntent(), 9001);
                }
            });
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount((Context) this.getActivity());
        if (account != null) {
            // A cached Google account with no stored refresh token is signed out and treated as
            // absent, so the login layout shows and the next sign-in goes through the code swap
            // again.
            if (this.getSharedPreferences().getString("youtube_refresh", null) == null) {
                GoogleSignInClient signInClient = this.googleSignInClient;
                signInClient.signOut();
                account = null;
            }
        }

        // Called even with a null account so the layouts are always set to a definite state when
        // the view is created.
        this.updateLoginState(account);
    }

    private final void signOut() {
        this.showLoadingDialog();
        GoogleSignInClient client = this.googleSignInClient;
        // Runs asynchronously; the layouts and stored tokens change only when the sign-out task
        // completes.
        client.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> it) {
                if (it.isSuccessful()) {
                    ConstraintLayout layout = (ConstraintLayout) PlayerSettingFragment.this.findCachedView(AppResourceIds.Id.userInfoLayout);
                    if (layout != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so this swaps the user panel for
                        // the login panel.
                        layout.setVisibility(8);
                    }

                    layout = (ConstraintLayout) PlayerSettingFragment.this.findCachedView(AppResourceIds.Id.loginLayout);
                    if (layout != null) {
                        layout.setVisibility(0);
                    }

                    // Removing "youtube_refresh" matters: setupGoogleSignIn treats an account
                    // without it as signed out.
                    PlayerSettingFragment.this.getSharedPreferences().edit().remove("youtube_auth").remove("youtube_refresh").apply();
                } else {
                    Context context = PlayerSettingFragment.this.getContext();
                    if (context != null) {
                        Toast.makeText(context, (CharSequence) "Something wrong...", 1).show();
                    }
                }

                // Hidden on both outcomes so a failed sign-out never leaves the non-cancelable
                // dialog on screen.
                PlayerSettingFragment.this.hideLoadingDialog();
            }
        });
    }

    private final void updateLoginState(GoogleSignInAccount account) {
        // Requires email plus the three YouTube scopes; an account that lacks any of them is
        // handled as not logged in.
        if (GoogleSignIn.hasPermissions(account, new Scope("email"), new Scope("https://www.googleapis.com/auth/youtube"), new Scope("https://www.googleapis.com/auth/youtubepartner"), new Scope("https://www.googleapis.com/auth/youtube.force-ssl"))) {
            ConstraintLayout layout = (ConstraintLayout) this.findCachedView(AppResourceIds.Id.loginLayout);
            if (layout != null) {
                layout.setVisibility(8);
            }

            layout = (ConstraintLayout) this.findCachedView(AppResourceIds.Id.userInfoLayout);
            if (layout != null) {
                layout.setVisibility(0);
            }

            ImageView avatar = (ImageView) this.findCachedView(AppResourceIds.Id.userAvatar);
            if (avatar != null) {
                // Loads the account photo cropped to a circle into the avatar view.
                Glide.with((View) avatar).load(String.valueOf(account != null ? account.getPhotoUrl() : null))
                        .apply(RequestOptions.circleCropTransform()).into(avatar);
            }

            TextView nameText = (TextView) this.findCachedView(AppResourceIds.Id.userDisplayNameText);
            if (nameText != null) {
                nameText.setText((CharSequence) (account != null ? account.getDisplayName() : null));
            }
        } else {
            if (account != null) {
                // An account that lacks a required scope is actively signed out, which also clears
                // any stored YouTube tokens on success.
                this.signOut();
            }

            ConstraintLayout layout = (ConstraintLayout) this.findCachedView(AppResourceIds.Id.loginLayout);
            if (layout != null) {
                layout.setVisibility(0);
            }

            layout = (ConstraintLayout) this.findCachedView(AppResourceIds.Id.userInfoLayout);
            if (layout != null) {
                layout.setVisibility(8);
            }
        }

    }

    private final void setupPlayerList() {
        Context context = this.getContext();
        if (context != null) {
            // Reads the "bgm" flag from the default preferences of the current context; without a
            // context the extra option is never considered.
            SharedPreferences defaultPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
            // With background music enabled, the plain "YouTube" player is offered once.
            if (defaultPreferences != null && defaultPreferences.getBoolean("bgm", false)) {
                Iterable<PlayerServiceOptionAdapter.PlayerServiceOption> options = this.players;
                // Maps every option to whether its name is exactly "YouTube"; "YouTube Official"
                // does not match.
                Collection<Boolean> matches = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
                for (PlayerServiceOptionAdapter.PlayerServiceOption option : options) {
                    matches.add(Intrinsics.areEqual(option.getName(), "YouTube"));
                }

                Iterator<Boolean> iterator = matches.iterator();
                // Cannot trigger here, because the constructor always puts two options in players
                // and nothing removes them.
                if (!iterator.hasNext()) {
                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                }

                // ORs all match flags together. Example: on first setup the list is [YouTube
                // Official, Spotify], the flags are [false, false], the result is false and
                // "YouTube" is appended; when the same fragment's view is rebuilt the list already
                // holds "YouTube", the result is true and nothing is added.
                boolean accumulator = iterator.next();
                while (iterator.hasNext()) {
                    accumulator = accumulator | iterator.next();
                }

                if (!accumulator) {
                    this.players.add(new PlayerServiceOptionAdapter.PlayerServiceOption("YouTube", R.drawable.ic_youtube));
                }
            }
        }

        // Re-read here so the checked row reflects the saved choice even when the fragment was
        // recreated.
        String player = this.getSharedPreferences().getString("setting_player", "YouTube Official");
        this.playerName = player == null ? "YouTube Official" : player;
        RecyclerView list = (RecyclerView) this.findCachedView(AppResourceIds.Id.recyclerView);
        if (list != null) {
            list.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        }

        final RecyclerView recyclerView = (RecyclerView) this.findCachedView(AppResourceIds.Id.recyclerView);
        if (recyclerView == null) {
            return;
        }

        // A single section backed directly by the players list, with a text header delegate.
        SectionAdapter adapter = new SectionAdapter(new List[]{this.players}, null, 2, null);
        SectionAdapter.addHeaderDelegate$default(adapter, new TextHeaderAdapter(), null, null, 6, null);
        // The matcher decides which row is shown as selected, and the selection listener handles
        // taps.
        SectionAdapter.addItemDelegate$default(adapter, new PlayerServiceOptionAdapter(new PlayerSettingFragment.PlayerNameMatcher()), 0, new PlayerSettingFragment.PlayerSelectionListener(), 2, null);
        recyclerView.setAdapter(adapter);
    }

    private final void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findCachedView(AppResourceIds.Id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_arrow_back_24dp));
        }

        toolbar = (Toolbar) this.findCachedView(AppResourceIds.Id.toolbar);
        if (toolbar != null) {
            // The back arrow pops this fragment off the back stack; nothing happens when the
            // fragment manager is gone.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    FragmentManager fragmentManager = PlayerSettingFragment.this.getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }

                }
            });
        }

    }

    private final void setPlayer(String playerName) {
        // Saving the key also fires the registered preference listener, which updates playerName
        // and the list section again.
        this.getSharedPreferences().edit().putString("setting_player", playerName).apply();
        this.playerName = playerName;
        Context context = this.getContext();
        if (context != null) {
            // Informs KubeService of the new player name through a start intent with action "101"
            // and extra "5"; this is skipped when detached.
            Intent intent = new Intent(context, KubeService.class);
            intent.setAction("101");
            intent.putExtra("5", playerName);
            context.startService(intent);
        }

        SectionAdapter adapter = this.getPlayerAdapter();
        if (adapter != null) {
            // Full refresh so both the previously checked row and the new one are rebound through
            // PlayerNameMatcher.
            adapter.notifyDataSetChanged();
        }

        // Ends the loading dialog shown when the player was tapped or when a login began.
        this.hideLoadingDialog();
    }

    private final void startSpotifyLogin() {
        AuthenticationRequest.Builder builder = new AuthenticationRequest.Builder("YOUR_SPOTIFY_CLIENT_ID", AuthenticationResponse.Type.CODE, "kube://callback");
        builder.setScopes(new String[]{"user-read-private", "streaming", "playlist-modify-public", "playlist-modify-private", "ugc-image-upload "});
        AuthenticationRequest request = builder.build();
        FragmentActivity activity = this.getActivity();
        // Request code 1234 is what onActivityResult routes to handleSpotifyResult.
        this.startActivityForResult(AuthenticationClient.createLoginActivityIntent((Activity) activity, request), 1234);
    }

    private final void showLoginError() {
        Logger writer = Logger.tag;
        String simpleName = this.getClass().getSimpleName();
        writer.error(simpleName, "Login response error.");
        View view = this.getView();
        if (view != null) {
            // The dialog is hidden only inside this branch, when a root view exists.
            Snackbar.make(view, (CharSequence) "OAuth failed.", 0).show();
            this.hideLoadingDialog();
        }

    }

    private final void showLoadingDialog() {
        // Creating a dialog only when none is showing keeps repeated calls from stacking dialogs,
        // and nothing is shown when detached.
        if (this.loadingDialog == null) {
            Context context = this.getContext();
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                ProgressBar progressBar = new ProgressBar(context);
                AlertDialog.Builder withView = builder.setView((View) progressBar);
                // Not cancelable, so only hideLoadingDialog can close it; every path that shows it
                // has to end in a hide.
                this.loadingDialog = withView.setCancelable(false).setMessage((CharSequence) this.getString(R.string.loading)).create();
                AlertDialog dialog = this.loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

    }

    private final void hideLoadingDialog() {
        AlertDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        // Clearing the field lets the next showLoadingDialog build a fresh dialog.
        this.loadingDialog = null;
    }

    private final void handleSpotifyResult(int resultCode, Intent data) {
        // Decodes the Spotify login result from the activity result code and intent.
        AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, data);
        Logger logger = Logger.tag;
        String simpleName = this.getClass().getSimpleName();
        logger.info(simpleName, "onSpotifyResult: " + response.getType());
        AuthenticationResponse.Type type = response.getType();
        if (type != null) {
            switch (type) {
            case TOKEN:
                logger = Logger.tag;
                simpleName = this.getClass().getSimpleName();
                logger.info(simpleName, "Login Spotify success.");
                // TOKEN responses carry an access token directly and no refresh token, so only
                // "spotify_auth" is stored before switching.
                this.getSharedPreferences().edit().putString("spotify_auth", response.getAccessToken()).apply();
                this.setPlayer("Spotify");
                return;
            case CODE:
                String code = response.getCode();
                PlayerSettingFragment.SpotifyErrorHandler errorHandler = new PlayerSettingFragment.SpotifyErrorHandler();
                PlayerSettingFragment.SpotifyTokenHandler tokenHandler = new PlayerSettingFragment.SpotifyTokenHandler();
                // CODE responses are swapped asynchronously; SpotifyTokenHandler or
                // SpotifyErrorHandler then finishes the flow and hides the dialog.
                ApiClient.enqueue(new SpotifySwapTokenRequest(code, "kube://callback"), errorHandler, tokenHandler);
                return;
            default:
                break;
            }
        }

        // Reached for any other type, including a null type, so error and cancel results all end
        // in showLoginError.
        this.showLoginError();
    }

    private final void handleGoogleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        GoogleSignInAccount account = null;

        try {
            // getResult throws ApiException when sign-in failed, which leaves account null.
            account = task.getResult(ApiException.class);
            if (account != null) {
                String authCode = account.getServerAuthCode();
                if (authCode != null) {
                    PlayerSettingFragment.GoogleTokenErrorHandler errorHandler = new PlayerSettingFragment.GoogleTokenErrorHandler();
                    PlayerSettingFragment.YouTubeTokenHandler tokenHandler = new PlayerSettingFragment.YouTubeTokenHandler();
                    // The swap runs asynchronously; the UI below is updated before the tokens
                    // arrive, and only YouTubeTokenHandler or GoogleTokenErrorHandler sees the
                    // outcome.
                    ApiClient.enqueue(new GoogleSwapTokenRequest(authCode), errorHandler, tokenHandler);
                }
            }
        } catch (ApiException e) {
            Log.w("PlayerServiceFragment", "Google sign in failed: " + e.getStatusCode(), e);
        }

        // With a null account this shows the login panel; with an account that lacks a scope it
        // signs out.
        this.updateLoginState(account);
        // Does nothing for a null account or one without an ID token.
        this.firebaseAuthWithGoogle(account);
        this.hideLoadingDialog();
    }

    private final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        if (acct != null) {
            String idToken = acct.getIdToken();
            if (idToken != null) {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
                    // Tying the listener to the activity means it is removed when that activity
                    // stops.
                    FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                        @Override
                        public final void onComplete(Task<AuthResult> it) {
                            // Hides the dialog whether the Firebase sign-in succeeded or failed; a
                            // second hide after handleGoogleSignInResult is harmless because it
                            // checks for null.
                            PlayerSettingFragment.this.hideLoadingDialog();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by the request codes used in the Spotify login and the Google sign-in
        // click handler.
        switch (requestCode) {
        case 1234:
            this.handleSpotifyResult(resultCode, data);
            break;
        case 9001:
            this.handleGoogleSignInResult(data);
            break;
        default:
            // Any other request still closes a pending loading dialog.
            this.hideLoadingDialog();
        }

    }

    public PlayerSettingFragment() {
        // The list is mutable so setupPlayerList can append the "YouTube" option.
        this.players = CollectionsKt.mutableListOf(new PlayerServiceOptionAdapter.PlayerServiceOption[]{new PlayerServiceOptionAdapter.PlayerServiceOption("YouTube Official", R.drawable.ic_youtube), new PlayerServiceOptionAdapter.PlayerServiceOption("Spotify", R.drawable.ic_spotify_small)});
    }

    @Override
    public View findCachedView(int id) {
        // Created on first lookup and reused for the fragment's lifetime.
        if (this.viewCache11 == null) {
            this.viewCache11 = new HashMap();
        }

        // A null entry, from either a miss or a stored failed lookup, makes the method search the
        // root view again; before the view exists it returns null and caches nothing.
        View view = (View) this.viewCache11.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache11.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache11 != null) {
            this.viewCache11.clear();
        }

    }

    /**
     * Reading the lazy value triggers PreferenceManager lookup on first use and returns the same
     * instance afterwards.
     */
    private final SharedPreferences getSharedPreferences() {
        Lazy lazy = this.sharedPreferences;
        KProperty property = delegates[0];
        return (SharedPreferences) lazy.getValue();
    }

    /**
     * Returns null when there is no view, no RecyclerView, or its adapter is not a SectionAdapter,
     * so callers can skip refreshes safely during teardown.
     */
    private final SectionAdapter getPlayerAdapter() {
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(AppResourceIds.Id.recyclerView);
        RecyclerView.Adapter adapter;
        if (recyclerView != null) {
            adapter = recyclerView.getAdapter();
        } else {
            adapter = null;
        }

        return (SectionAdapter) (!(adapter instanceof SectionAdapter) ? null : adapter);
    }

    /**
     * Holds no members and is only reachable through the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Error callback for the Spotify code swap.
     */
    final class SpotifyErrorHandler extends Lambda implements Function1 {
        SpotifyErrorHandler() {
            super(1);
        }

        public final void invoke(Error it) {
            PlayerSettingFragment.this.showLoginError();
        }

        /**
         * Generic Function1 entry point that casts to the typed overload and returns Unit.
         */
        @Override
        public Object invoke(Object it) {
            invoke((Error) it);
            return Unit.INSTANCE;
        }
    }

    final class SpotifyTokenHandler extends Lambda implements Function1 {
        SpotifyTokenHandler() {
            super(1);
        }

        public final void invoke(SpotifySwapTokenRequest.SwapTokenApiResult it) {
            // Stores both tokens in one edit, then switches to Spotify, which hides the loading
            // dialog.
            PlayerSettingFragment.this.getSharedPreferences().edit().putString("spotify_auth", it.getAccessToken()).putString("spotify_refresh", it.getRefreshToken()).apply();
            PlayerSettingFragment.this.setPlayer("Spotify");
        }

        @Override
        public Object invoke(Object it) {
            invoke((SpotifySwapTokenRequest.SwapTokenApiResult) it);
            return Unit.INSTANCE;
        }
    }

    final class GoogleTokenErrorHandler extends Lambda implements Function1 {
        GoogleTokenErrorHandler() {
            super(1);
        }

        /**
         * Called when swapping the Google server auth code fails.
         */
        public final void invoke(Error e) {
            if (e instanceof PresenterResponseError) {
                PresenterResponseError it = (PresenterResponseError) e;
                String line = "Swap token error: " + it.getCode();
                System.out.println(line);
                StringBuilder builder = new StringBuilder().append("Message: ");
                byte[] body = it.getError();
                // A missing error body is decoded as an empty string rather than failing.
                byte[] bytes = body == null ? new byte[0] : body;
                line = builder.append(new String(bytes, Charsets.UTF_8)).toString();
                System.out.println(line);
            }

            // Signing out returns the UI to the login panel, clears stored YouTube tokens, and
            // hides the loading dialog when done.
            PlayerSettingFragment.this.signOut();
            Context context = PlayerSettingFragment.this.getContext();
            if (context != null) {
                Toast.makeText(context, (CharSequence) "取得授權失敗", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public Object invoke(Object e) {
            invoke((Error) e);
            return Unit.INSTANCE;
        }
    }

    final class YouTubeTokenHandler extends Lambda implements Function1 {
        YouTubeTokenHandler() {
            super(1);
        }

        /**
         * Success callback for the Google code swap.
         */
        public final void invoke(GoogleSwapTokenRequest.Result result) {
            SharedPreferences.Editor edit = PlayerSettingFragment.this.getSharedPreferences().edit();
            edit.putString("youtube_auth", result.getAccessToken());
            // The refresh token is written only when the response has one, so a response without
            // it keeps any earlier "youtube_refresh".
            if (result.getRefreshToken() != null) {
                edit.putString("youtube_refresh", result.getRefreshToken());
            }

            edit.apply();
        }

        @Override
        public Object invoke(Object result) {
            invoke((GoogleSwapTokenRequest.Result) result);
            return Unit.INSTANCE;
        }
    }

    final class PlayerNameMatcher extends Lambda implements Function1 {
        PlayerNameMatcher() {
            super(1);
        }

        /**
         * Compares against playerName at the moment a row is bound, so a rebind after playerName
         * changes moves the checkmark.
         */
        public final boolean invoke(String it) {
            return Intrinsics.areEqual(it, PlayerSettingFragment.this.playerName);
        }

        @Override
        public Object invoke(Object it) {
            return invoke((String) it);
        }
    }

    final class PlayerSelectionListener extends Lambda implements Function2 {
        PlayerSelectionListener() {
            super(2);
        }

        /**
         * Handles a tap on a list row; the int argument is not used.
         */
        public final void invoke(Object data, int id) {
            PlayerServiceOptionAdapter.PlayerServiceOption option = (PlayerServiceOptionAdapter.PlayerServiceOption) (data instanceof PlayerServiceOptionAdapter.PlayerServiceOption ? data : null);
            if (option != null) {
                String playerName = option.getName();
                // Tapping the current player does nothing, so no dialog opens without a step to
                // close it.
                if (Intrinsics.areEqual(playerName, PlayerSettingFragment.this.playerName)) {
                    return;
                }

                PlayerSettingFragment.this.showLoadingDialog();
                // The case label is followed by an exact equals check, so only the name "Spotify"
                // starts the login; any other name, including a hash match that is not equal,
                // falls through to setPlayer.
                switch (playerName.hashCode()) {
                case -334070118:
                    if (playerName.equals("Spotify")) {
                        PlayerSettingFragment.this.startSpotifyLogin();
                        return;
                    }
                default:
                    // Other players need no login and are saved directly; setPlayer hides the
                    // dialog just shown.
                    PlayerSettingFragment.this.setPlayer(playerName);
                }
            }
        }

        @Override
        public Object invoke(Object data, Object id) {
            // Unboxes the second argument before calling the typed overload.
            invoke(data, ((Number) id).intValue());
            return Unit.INSTANCE;
        }
    }

    /**
     * Function reference to onPreferenceChanged bound to the fragment passed in as receiver.
     */
    static final class PreferenceChangeForwarder extends FunctionReference implements Function2 {
        PreferenceChangeForwarder(PlayerSettingFragment fragment) {
            super(2, fragment);
        }

        public final void invoke(SharedPreferences p1, String p2) {
            ((PlayerSettingFragment) this.receiver).onPreferenceChanged(p1, p2);
        }

        /**
         * The owner, name and signature below describe onPreferenceChanged to Kotlin reflection.
         */
        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(PlayerSettingFragment.class);
        }

        @Override
        public final String getName() {
            return "onPreferenceChanged";
        }

        @Override
        public final String getSignature() {
            return "onPreferenceChanged(Landroid/content/SharedPreferences;Ljava/lang/String;)V";
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            invoke((SharedPreferences) p1, (String) p2);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same bound reference to onPreferenceChanged; this is the one onViewCreated wraps in the
     * registered PlayerPreferenceListener.
     */
    static final class PreferenceChangeRegistrar extends FunctionReference implements Function2 {
        PreferenceChangeRegistrar(PlayerSettingFragment fragment) {
            super(2, fragment);
        }

        /**
         * Forwards the preferences object and the changed key unchanged to the fragment.
         */
        public final void invoke(SharedPreferences p1, String p2) {
            ((PlayerSettingFragment) this.receiver).onPreferenceChanged(p1, p2);
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(PlayerSettingFragment.class);
        }

        @Override
        public final String getName() {
            return "onPreferenceChanged";
        }

        @Override
        public final String getSignature() {
            return "onPreferenceChanged(Landroid/content/SharedPreferences;Ljava/lang/String;)V";
        }

        @Override
        public Object invoke(Object p1, Object p2) {
            invoke((SharedPreferences) p1, (String) p2);
            return Unit.INSTANCE;
        }
    }
}
