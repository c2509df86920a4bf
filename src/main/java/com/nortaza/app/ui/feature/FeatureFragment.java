/*
 * Shows featured playlists as cards in a RecyclerView and handles card actions. onViewCreated
 * wires the app bar, builds a SectionAdapter whose single section is the fragment's own playlists
 * list, and sets up a retry view that calls fetchPlaylists. onResume starts a fetch when that list
 * is empty and none is running; the success callback appends the page's playlists and notifies the
 * adapter, and onConfigChanged empties the list so the next resume loads it again. Card taps open
 * the playlist or curator screen and report to PlaylistMenuCallbacks, while play loads the full
 * playlist before starting the player service.
 */
package com.nortaza.app.ui.feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.nortaza.app.KubeApplication;
import com.nortaza.app.R;
import com.nortaza.app.tools.PlaylistLoaders;
import com.nortaza.app.tools.ui.AppBarController;
import com.nortaza.app.tools.ui.LoadingRetryView;
import com.nortaza.app.ui.BaseFragment;
import com.nortaza.app.ui.adapter.FeatureCardAdapter;
import com.nortaza.app.ui.adapter.FeatureCardListener;
import com.nortaza.app.ui.curator.CuratorFragment;
import com.nortaza.app.ui.playlist2.PlaylistFragment;
import com.nortaza.playerservice.KubeService;
import com.music.api.ApiConfig;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.music.api.playlists.FeaturedPlaylistsRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import me.a.adapter.SectionAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Feature fragment.
 */
public final class FeatureFragment extends BaseFragment implements FeatureCardListener {

    private CoordinatorLayout coordinator;
    private AppBarLayout appBar;
    private RecyclerView recyclerView;
    private LoadingRetryView loadingRetryView;
    /**
     * Views looked up by id through findCachedView; created lazily and emptied in onDestroyView.
     */
    private HashMap cachedViews;

    private final AppBarController appBarHelper = new AppBarController();

    private SectionAdapter adapter;
    /**
     * Backs the adapter's only section and is changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<PlaylistInfo> playlists = new ArrayList<PlaylistInfo>();
    /**
     * True from the start of fetchPlaylists until either callback runs; onResume checks it so no
     * second request starts.
     */
    private boolean fetching;

    private final void bindViews(View fragmentView) {
        coordinator = fragmentView.findViewById(R.id.featureFragment_coordinator);
        appBar = fragmentView.findViewById(R.id.appbar);

        // Attaches the controller to this view's app bar; onConfigChanged later calls reset on it.
        appBarHelper.attach(appBar);
    }

    private final void setupLoadingRetry(View fragmentView) {

        View loadingRetryContainer = fragmentView.findViewById(R.id.featureFragment_loadingRetryLayout);

        loadingRetryView = new LoadingRetryView(loadingRetryContainer);

        LoadingRetryView loadingRetryView = this.loadingRetryView;

        LoadingRetryView retryView = loadingRetryView;
        if (loadingRetryView != null) {
            String errorNetwork = getString(R.string.error_network);
            // Registers the retry action up front with the network error text; tapping retry calls
            // fetchPlaylists directly.
            retryView.showRetry(errorNetwork, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    fetchPlaylists();
                    return Unit.INSTANCE;
                }
            });
        }
    }

    private final void setupRecyclerView(View fragmentView) {

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.featureFragment_recyclerView);

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        RecyclerView adapterRecyclerView = this.recyclerView;
        if (adapterRecyclerView != null) {
            // Wraps the playlists field itself, so later addAll and clear on that list change the
            // rows once the adapter is notified.
            SectionAdapter sectionAdapter =
                    new SectionAdapter(new List[]{playlists}, null, 2, null);

            // FeatureCardAdapter binds each card and reports taps back to this fragment through
            // FeatureCardListener.
            SectionAdapter.addDelegate$default(sectionAdapter, new FeatureCardAdapter(FeatureFragment.this), 0, null, 6, null);
            adapter = sectionAdapter;

            adapterRecyclerView.setAdapter(sectionAdapter);
        }


        RecyclerView accessibleRecyclerView = this.recyclerView;
        if (accessibleRecyclerView != null) {
            accessibleRecyclerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    private final PlaylistMenuCallbacks getCallbacks() {
        // The application's analytics wrapper is cast to PlaylistMenuCallbacks; callers still
        // null-check the result.
        return (PlaylistMenuCallbacks) KubeApplication.Companion.getAnalyticsWrapper();
    }

    @Override
    protected void onConfigChanged() {

        // Emptying the list makes the next onResume show progress and fetch again.
        playlists.clear();

        SectionAdapter sectionAdapter = adapter;

        if (sectionAdapter != null) {
            sectionAdapter.notifyDataSetChanged();
        }
        appBarHelper.reset();
    }

    @Override
    public void onPlay(@NotNull PlaylistInfo playlistInfo) {

        // The loader fetches the full Playlist for this info; with mask 14 the three nulls leave
        // those parameters at their defaults, and the callback hands the loaded Playlist to the
        // player service.
        PlaylistLoaders.PlaylistLoader.load$default(PlaylistLoaders.loader,
                playlistInfo,
                null,
                null,
                null,
                new Function1<Playlist, Unit>() {
                    @Override
                    public Unit invoke(Playlist it) {

                        // getContext() is read when loading finishes, so it is null if the
                        // fragment has been detached by then.
                        KubeService.Companion.play(
                                getContext(),
                                "0",
                                it,
                                null);
                        return Unit.INSTANCE;
                    }
                },
                14,
                null);
    }

    @Override
    public void onItemClick(@NotNull PlaylistInfo playlistInfo, int position) {
        PlaylistFragment.Companion companion = PlaylistFragment.Companion;
        ImageView coverImage = null;

        PlaylistFragment playlistFragment = companion.newInstance(playlistInfo, false);
        RecyclerView recyclerView = this.recyclerView;

        if (recyclerView != null) {
            // Returns null when the row is not laid out; coverImage then stays null and is passed
            // on as it is.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                View itemView = holder.itemView;
                if (itemView != null) {
                    coverImage = (ImageView) itemView.findViewById(R.id.featureCardItem_coverImage);
                }
            }
        }

        playlistFragment.openWithTransition(this, coverImage);
        PlaylistMenuCallbacks callbacks = this.getCallbacks();
        if (callbacks != null) {
            callbacks.playPlaylist(playlistInfo);
        }
    }

    @Override
    public void onAuthorClick(@NotNull PlaylistInfo playlistInfo, int position) {
        // Opens the curator screen for the playlist's author with no shared element.
        CuratorFragment.Companion.newInstance(playlistInfo.getAuthor()).transitionFrom(this, null);
        PlaylistMenuCallbacks callbacks = this.getCallbacks();
        if (callbacks != null) {
            callbacks.sharePlaylist(playlistInfo);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached lookups so no view from the destroyed hierarchy is handed out later.
        this.clearViewCache();
    }

    private final void fetchPlaylists() {
        // Set before the request so a resume during loading does not start another.
        fetching = true;

        ApiConfig.facade.getFeaturedPlaylists(
                new Function1<Error, Unit>() {
                    @Override
                    public Unit invoke(Error it) {
                        // Cleared on failure too, so retry or a later resume can request again.
                        fetching = false;
                        LoadingRetryView loadingRetryView = FeatureFragment.this.loadingRetryView;
                        if (loadingRetryView != null) {
                            loadingRetryView.setLoading(true);
                        }
                        return Unit.INSTANCE;
                    }
                },
                new Function1<FeaturedPlaylistsRequest.FeaturedPlaylistsPage, Unit>() {
                    @Override
                    public Unit invoke(FeaturedPlaylistsRequest.FeaturedPlaylistsPage it) {
                        fetching = false;

                        LoadingRetryView loadingRetryView = FeatureFragment.this.loadingRetryView;
                        if (loadingRetryView != null) {
                            LoadingRetryView.setLoading$default(loadingRetryView, false, 1, null);
                        }

                        // Appends rather than replaces; onResume fetches only while the list is
                        // empty, which keeps that path from adding a page twice.
                        playlists.addAll(it.getPlaylists());


                        SectionAdapter sectionAdapter = adapter;
                        if (sectionAdapter != null) {
                            sectionAdapter.notifyDataSetChanged();
                        }
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    @Override
    public View findCachedView(int id) {
        // The map is created on the first lookup.
        if (cachedViews == null) {
            cachedViews = new HashMap();
        }

        View cachedView = (View) cachedViews.get(id);
        if (cachedView == null) {

            View fragmentView = getView();

            if (fragmentView == null) {
                return null;
            }

            cachedView = fragmentView.findViewById(id);
            // A miss stores null, so HashMap.get returns null next time and the lookup runs again
            // instead of being remembered.
            cachedViews.put(id, cachedView);
        }

        return cachedView;
    }

    @Override
    public void clearViewCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            PlaylistMenuCallbacks callbacks = this.getCallbacks();
            if (callbacks != null) {
                // Called on every resume while an activity is attached.
                callbacks.openPlaylistMenu(activity);
            }

        }

        LoadingRetryView loadingRetryView;
        // Fetching happens only when the list is empty and no fetch is running, so a resume with
        // data already loaded or on its way makes no request.
        if (playlists.isEmpty()) {
            loadingRetryView = this.loadingRetryView;
            if (loadingRetryView != null) {
                loadingRetryView.showProgress();
            }

            if (!fetching) {
                fetchPlaylists();
            }
        }

        View fragmentView = getView();
        if (fragmentView != null) {

            // Send a view-focused accessibility event for the list after 500 ms.
            fragmentView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RecyclerView view = recyclerView;
                    if (view != null) {
                        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }

                }
            }, 500L);
        }

        // Clears any exit transition, so leaving this fragment uses none unless one is set again.
        this.setExitTransition(null);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Creates the adapter and retry view here, which the Fragment lifecycle runs before
        // onResume reads them.
        this.bindViews(view);
        this.setupRecyclerView(view);
        this.setupLoadingRetry(view);
    }


}
