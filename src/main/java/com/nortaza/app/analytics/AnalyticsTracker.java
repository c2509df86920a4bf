/*
 * Turns UI callbacks from several screens into Firebase Analytics records through the single
 * FirebaseAnalytics handle given to the constructor. Some callbacks set the current screen for an
 * activity, using a fixed screen name and a class label; the rest log a fixed event name. Playlist
 * and category parameters come from AnalyticsBundles filling a new Bundle, which some methods
 * extend with extra keys such as keyword, start_index or author fields. No state is kept beyond
 * the Firebase handle.
 */
package com.nortaza.app.analytics;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.music.api.model.ArtistInfo;
import com.music.api.model.CategoryInfo;
import com.music.api.model.Playlist;
import com.music.api.model.PlaylistInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nortaza.app.AppEventTracker;
import com.nortaza.app.PageType;
import com.nortaza.app.ui.category.PlaylistCallbacks;
import com.nortaza.app.ui.curator.DialogLauncher;
import com.nortaza.app.ui.favorite.PersonalCallback;
import com.nortaza.app.ui.feature.PlaylistMenuCallbacks;
import com.nortaza.app.ui.playlist2.TrackActionCallback;
import com.nortaza.app.ui.setting.ActivityCallback;

/**
 * One instance can serve as the listener for all seven callback interfaces it implements.
 */
public final class AnalyticsTracker implements AppEventTracker, PlaylistCallbacks, DialogLauncher, PlaylistMenuCallbacks, PersonalCallback, TrackActionCallback, ActivityCallback {

  /**
   * All events and screen changes from every callback go through this one handle.
   */
  private final FirebaseAnalytics firebaseAnalytics;

  public AnalyticsTracker(FirebaseAnalytics firebase) {
    firebaseAnalytics = firebase;
  }

  @Override
  public void rateApp() {
    // Passing null params logs the event with no parameters.
    this.firebaseAnalytics.logEvent("rate_app", null);
  }

  @Override
  public void rateAppLater() {
    this.firebaseAnalytics.logEvent("rate_app_later", null);
  }

  @Override
  public void onActivityReady(FragmentActivity activity) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    // The third argument is the screen class override, so a fixed label is reported instead of the
    // activity's class name; FirebaseAnalytics expects this call on the main thread.
    firebaseAnalytics.setCurrentScreen(activity, "setting_page", "setting");
  }

  @Override
  public void addToQueue(PlaylistInfo playlistInfo) {
    // Logged as bookmark_playlist, carrying the playlist id and title.
    this.firebaseAnalytics.logEvent("bookmark_playlist", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void dontRateApp() {
    this.firebaseAnalytics.logEvent("dont_want_to_rate", null);
  }

  @Override
  public void onCategorySelected(CategoryInfo categoryInfo) {
    // Carries category_id and category_name from AnalyticsBundles.
    this.firebaseAnalytics.logEvent("open_category", AnalyticsBundles.categoryBundle(categoryInfo, new Bundle()));
  }

  @Override
  public void onLoginRequired(FragmentActivity activity) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    // Only records the personal screen; nothing else happens on this callback.
    firebaseAnalytics.setCurrentScreen(activity, "personal_page", "personal");
  }

  @Override
  public void onQueryChanged(String keyword) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    Bundle bundle = new Bundle();
    // A null keyword is stored as a null string value, not left out.
    bundle.putString("keyword", keyword);
    firebaseAnalytics.logEvent("search_playlist", bundle);
  }

  @Override
  public void onPlaylistPlay(PlaylistInfo playlistInfo) {
    this.firebaseAnalytics.logEvent("open_new_hits", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void onPlaylistSelected(Playlist playlist) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    Bundle bundle = new Bundle();
    // Only the track count is sent; getTracks() must not return null, or this throws.
    bundle.putInt("track_count", playlist.getTracks().size());
    firebaseAnalytics.logEvent("play_my_favorite_playlist", bundle);
  }

  @Override
  public void onPlaylistSelected(PlaylistInfo playlistInfo, String keyword) {
    // The keyword is added after the playlist keys, so the event carries id, name and keyword
    // together.
    Bundle bundle = AnalyticsBundles.playlistBundle(playlistInfo, new Bundle());
    bundle.putString("keyword", keyword);
    this.firebaseAnalytics.logEvent("open_searched_playlist", bundle);
  }

  @Override
  public void onPlaylistShare(PlaylistInfo playlistInfo) {
    // Logged under open_chart with the same playlist keys as the other playlist events.
    this.firebaseAnalytics.logEvent("open_chart", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void onRetry() {
    // Sent with no parameters.
    this.firebaseAnalytics.logEvent("start_search", null);
  }

  @Override
  public void onSongMore(PlaylistInfo playlistInfo) {
    this.firebaseAnalytics.logEvent("open_labeled_playlist", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void onSongPlay(PlaylistInfo playlistInfo) {
    this.firebaseAnalytics.logEvent("open_play_history_playlist", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void onTabChanged(String pageName) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    Bundle bundle = new Bundle();
    bundle.putString("page_name", pageName);
    // pageName is the only parameter sent.
    firebaseAnalytics.logEvent("personal_page_selected", bundle);
  }

  @Override
  public void openPlaylistMenu(FragmentActivity activity) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    // Records the featured screen for the given activity.
    firebaseAnalytics.setCurrentScreen(activity, "featured_page", "featured");
  }

  @Override
  public void playPlaylist(PlaylistInfo playlistInfo) {
    this.firebaseAnalytics.logEvent("open_featured_playlist", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void playTrack(PlaylistInfo playlistInfo, int index) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    Bundle playlistBundle = AnalyticsBundles.playlistBundle(playlistInfo, new Bundle());
    // index is passed as given, so showDetails' -1 lands here unchanged.
    playlistBundle.putInt("start_index", index);
    firebaseAnalytics.logEvent("play_playlist", playlistBundle);
  }

  @Override
  public void removeTrack(PlaylistInfo playlistInfo) {
    this.firebaseAnalytics.logEvent("unbookmark_playlist", AnalyticsBundles.playlistBundle(playlistInfo, new Bundle()));
  }

  @Override
  public void selectTab(PageType pageType, FragmentActivity activity) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    Bundle bundle = new Bundle();
    // Sends the constant's name, for example PLAYLIST, rather than its position 1.
    bundle.putString("tab_name", pageType.name());
    firebaseAnalytics.logEvent("click_tab", bundle);
  }

  // Logged as a playlist play without a start index.
  @Override
  public void showDetails(PlaylistInfo playlistInfo) {
    // The -1 ends up as the start_index value in the play_playlist event.
    playTrack(playlistInfo, -1);
  }

  @Override
  public void showDialog(FragmentActivity activity, ArtistInfo curator) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    // The curator's name becomes the class label, so curator must not be null.
    firebaseAnalytics.setCurrentScreen(activity, "curator_page", curator.getName());
  }

  @Override
  public void showPlaylistPicker(FragmentActivity activity, PlaylistInfo playlistInfo) {
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    // The playlist title becomes the class label for the detail screen.
    firebaseAnalytics.setCurrentScreen(activity, "playlist_detail", playlistInfo.getTitle());
  }

  @Override
  public void sharePlaylist(PlaylistInfo playlistInfo) {
    // getAuthor() must not return null, or the getName call below throws.
    ArtistInfo author = playlistInfo.getAuthor();
    FirebaseAnalytics firebaseAnalytics = this.firebaseAnalytics;
    Bundle bundle = AnalyticsBundles.playlistBundle(playlistInfo, new Bundle());
    bundle.putString("author_name", author.getName());
    bundle.putString("author_id", author.getId());
    // The event has id, name, author_name and author_id keys.
    firebaseAnalytics.logEvent("open_playlist_author", bundle);
  }
}
