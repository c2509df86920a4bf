/*
 * Hosts a three-page pager with a linked tab strip for favorite songs, labeled playlists and play
 * history. Each page is a child fragment that a nested pager adapter creates on demand.
 * onViewCreated sets up the pager, its page listener and the tabs in that order. A callback taken
 * from the application gets a tab name on each page change, but only while the visible flag is
 * set, and it gets the activity on every resume. A small id-keyed view cache is emptied when the
 * view is destroyed.
 */
package com.nortaza.app.ui.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.tabs.TabLayout;
import com.nortaza.app.KubeApplication;
import com.nortaza.app.R;
import com.nortaza.app.ui.BaseFragment;

import java.util.HashMap;

public final class PersonalFragment extends BaseFragment {
    /**
     * Maps view ids to looked-up views for findCachedView; it is created lazily and cleared in
     * onDestroyView.
     */
    private HashMap _$_findViewCache;
    private PersonalPagerAdapter adapter;
    /**
     * Set from the application in onCreateView; every use checks it for null first.
     */
    private PersonalCallback listener;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set true in onViewStateRestored and onResume, and false in onStop. Page selections outside
     * that window are not reported.
     */
    private boolean visible;

    /**
     * Supplies the three pages; titles and getItem share the same order, so each tab label matches
     * its page.
     */
    private static final class PersonalPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        public PersonalPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.titles = new String[]{context.getString(R.string.tab_favorite_song), context.getString(R.string.tab_labeled_playlist), context.getString(R.string.tab_play_history)};
        }

        /**
         * Builds a new page for a position; the pager adapter asks only when that page is not
         * already held by the fragment manager. Any position past 1 gets play history.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment baseFragment;
            switch (position) {
                case 0:
                    baseFragment = new FavoriteSongFragment();
                    break;
                case 1:
                    baseFragment = new MyFavoriteFragment();
                    break;
                default:
                    baseFragment = new MyPlayHistoryFragment();
                    break;
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            return this.titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }

    private void setupViews(View view) {
        // The child manager nests the pages inside this fragment, so they follow its lifecycle.
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        this.adapter = new PersonalPagerAdapter(childFragmentManager, context);
        View findViewById = view.findViewById(R.id.personalFragment_viewPager);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.personalFragment_viewPager)");
        this.viewPager = (ViewPager) findViewById;
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            // Kotlin late-init guard: throws if the field was never assigned.
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }
        PersonalPagerAdapter personalPagerAdapter = this.adapter;
        if (personalPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        viewPager.setAdapter(personalPagerAdapter);
        viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selections made while not visible, such as after stop, are dropped without a
                // report.
                if (PersonalFragment.this.visible) {
                    PersonalCallback listener = PersonalFragment.this.listener;
                    if (listener != null) {
                        String tabName;
                        // Maps position to tab name, e.g. swiping to page 2 reports PlayHistory;
                        // positions past 2 give Unknown.
                        switch (position) {
                            case 0:
                                tabName = "MyFavoriteSong";
                                break;
                            case 1:
                                tabName = "LabeledPlaylist";
                                break;
                            case 2:
                                tabName = "PlayHistory";
                                break;
                            default:
                                tabName = "Unknown";
                                break;
                        }
                        listener.onTabChanged(tabName);
                    }
                }
            }
        });
        findViewById = view.findViewById(R.id.personalFragment_tabLayout);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "view.findViewById(R.id.personalFragment_tabLayout)");
        this.tabLayout = (TabLayout) findViewById;
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }
        // Runs after the adapter is set, so tab labels come from getPageTitle and a tap on a tab
        // switches the page.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View findCachedView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Smooth-scrolls back to the first page; calling it before onViewCreated throws from the guard
     * below.
     */
    public final void resetToFirstTab() {
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }
        viewPager.setCurrentItem(0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The application's analytics wrapper is cast to the callback before the view exists, so
        // onResume and page events can use it.
        this.listener = (PersonalCallback) KubeApplication.Companion.getAnalyticsWrapper();
        // Not attached here; the fragment framework adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views from the destroyed view tree, so a later view never gets stale
        // references.
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.visible = true;
        // Each resume passes the host activity to onLoginRequired; nothing is sent while the
        // fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentActivity it = activity;
            PersonalCallback personalCallback = this.listener;
            if (personalCallback != null) {
                personalCallback.onLoginRequired(it);
            }
        }
    }

    @Override
    public void onStop() {
        this.visible = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        setupViews(view);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Also set here, so page events after a restore are reported even before onResume.
        this.visible = true;
    }
}
