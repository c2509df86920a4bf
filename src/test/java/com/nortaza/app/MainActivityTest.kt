/*
 * Drives MainActivity under Robolectric against the server StubServer starts, checking which
 * fragment fills the container, which analytics event names were logged and which service actions
 * were started. setUp empties the event list and hands the binder of a created KubeService to
 * bindService, so each test starts from the same state. launch writes the welcome and home-page
 * preferences before the activity is built. Results come back from other threads, so tests wait
 * with waitFor rather than a single idle, and several install a RequestExecutor whose OkHttp
 * interceptor fails or holds chosen requests.
 */
package com.nortaza.app

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import android.widget.ImageView
import android.widget.TextView
import java.time.Duration
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.music.api.model.ArtistInfo
import com.music.api.model.ImageInfo
import com.music.api.model.PlaylistInfo
import com.nortaza.app.ui.adapter.PlaylistSectionAdapter
import com.vorlonsoft.android.rate.AppRate
import com.google.firebase.analytics.FirebaseAnalytics
import com.nortaza.app.ui.category.CategoryDetailFragment
import com.nortaza.app.ui.category.CategoryFragment
import com.nortaza.app.ui.curator.CuratorFragment
import com.nortaza.app.ui.feature.FeatureFragment
import com.nortaza.app.ui.playlist2.PlaylistFragment
import com.nortaza.app.ui.playlist2.TrackListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import com.nortaza.playerservice.KubeService
import org.robolectric.shadows.ShadowDialog
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import me.net.request.RequestExecutor
import okhttp3.OkHttpClient
import stub.StubServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Only its onBind result is used, registered as the binder that bindService delivers for
     * KubeService.
     */
    private lateinit var service: ServiceController<KubeService>
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    /**
     * Names of the logged events in list order, taken from the first element of each recorded
     * pair.
     */
    private val events get() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.map { it.first }

    @Before
    fun setUp() {
        System.setProperty("stub.server", StubServer.start())
        // Emptied so that checks such as "name in events" see only what this test logged.
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear()
        service = Robolectric.buildService(KubeService::class.java).create()
        // Robolectric answers a bindService for this component name with the given binder, so the
        // app's binding reaches the service built above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(RuntimeEnvironment.getApplication(), KubeService::class.java), service.get().onBind(Intent()))
    }

    /**
     * Both preferences are written with commit before the activity is built; the defaults give
     * welcome false and home page 0. setup() takes the activity through create, start and resume
     * and makes it visible, then idle() runs what that posted.
     */
    private fun launch(welcome: Boolean = false, homePage: Int = 0): ActivityController<MainActivity> {
        prefs.edit().putBoolean("welcome", welcome).putInt("setting_homePage", homePage).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    /**
     * Runs only tasks already queued on the main looper and does not wait for other threads;
     * waitFor covers that.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) = Looping.idleUntil(condition)

    private fun MainActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainActivity_fragmentContainer)

    private fun list(fragment: Fragment, id: Int) = fragment.requireView().findViewById<RecyclerView>(id)!!

    /** Lays the whole list out, so that its load-more row asks for the next page, and counts its rows. */
    private fun RecyclerView.count(): Int {
        // Exact specs of 480 by 20000 pixels make the list far taller than a screen, so rows
        // further down are bound too.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 20000)
        return adapter!!.itemCount
    }

    /**
     * count() runs first so the row's view holder exists; the !! throws if that position was not
     * laid out.
     */
    private fun RecyclerView.row(position: Int): View = count().let { findViewHolderForAdapterPosition(position)!!.itemView }

    /** Launches the app and opens the first featured playlist. */
    private fun openFirstFeaturedPlaylist(): MainActivity {
        val activity = launch().get()
        val cards = list(activity.page()!!, R.id.featureFragment_recyclerView)
        // Featured cards come from the server on another thread; clicking earlier would find no
        // row 0.
        waitFor { cards.adapter!!.itemCount > 0 }
        cards.row(0).performClick()
        idle()
        return activity
    }

    /** Collects the row ranges the adapter reports as inserted from now on. */
    private fun insertions(adapter: RecyclerView.Adapter<*>) = mutableListOf<Pair<Int, Int>>().also { inserted ->
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only inserts are recorded, so a change or full refresh leaves no entry at all.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart to itemCount }
        })
    }

    @Test
    fun firstTabFollowsHomePageSettingAndTabsSwitch() {
        // homePage = 1, stored as setting_homePage, makes the category page the first one shown.
        val activity = launch(homePage = 1).get()
        assertTrue(activity.page() is CategoryFragment)
        activity.findViewById<BottomNavigationView>(R.id.mainActivity_bottomNavigation)!!.selectedItemId = R.id.navigationTab_feature
        idle()
        assertTrue(activity.page() is FeatureFragment)
        assertEquals("click_tab", events.last())
    }

    /**
     * Takes intents off the started-service queue until one has the action or the queue is empty.
     * Every intent it reads is gone afterwards, so waiting for the same action twice needs two
     * starts.
     */
    private fun started(action: String) = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.any { it.action == action }

    @Test
    fun welcomeDialogOnFirstStartThenRateFlow() {
        launch(welcome = true)
        val welcome = ShadowDialog.getLatestDialog()
        welcome.findViewById<View>(R.id.welcomeDialog_confirmButton)!!.performClick()
        idle()
        assertFalse(welcome.isShowing)
        // The default true means this passes only if the confirm button stored false.
        assertFalse(prefs.getBoolean("welcome", true))
        // Debug mode on AppRate lets the second launch show the rate dialog whose positive button
        // is clicked next.
        AppRate.with(RuntimeEnvironment.getApplication()).setDebug(true)
        launch()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue("rate_app" in events)
    }

    @Test
    fun featuredCardsOpenTheirPlaylistPlayAndOpenTheCurator() {
        val activity = launch().get()
        var cards = list(activity.page()!!, R.id.featureFragment_recyclerView)
        waitFor { cards.adapter!!.itemCount > 0 }
        // Row 0's play button must lead to a service start with action "0"; the queue is polled
        // because the start need not happen during the click itself.
        cards.row(0).findViewById<View>(R.id.featureCardItem_playButton)!!.performClick()
        waitFor { started("0") }
        cards.row(0).findViewById<View>(R.id.featureCardItem_authorText)!!.performClick()
        idle()
        assertTrue(activity.page() is CuratorFragment)
        assertTrue("open_playlist_author" in events)
        activity.onBackPressed()
        idle()
        // Looked up again from the page shown after back, rather than reusing the list found
        // before the curator page opened.
        cards = list(activity.page()!!, R.id.featureFragment_recyclerView)
        cards.row(0).performClick()
        idle()
        assertTrue(activity.page() is PlaylistFragment)
        assertTrue("open_featured_playlist" in events)
    }

    @Test
    fun curatorPageThatFailsWaitsForRetryThenItsPlaylistsAreAdded() {
        // Counts every request for curator page 1, failed or not, so attempts before and after the
        // retry tap can be told apart.
        val pageOne = AtomicInteger()
        var offline = true
        RequestExecutor.install(RequestExecutor(OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url()
            // Only curator requests with page=1 are counted or failed; every other request reaches
            // the stub.
            if ("curators" in url.encodedPath() && url.queryParameter("page") == "1") {
                pageOne.incrementAndGet()
                if (offline) throw IOException("offline")
            }
            chain.proceed(chain.request())
        }.build()))
        val activity = launch().get()
        val cards = list(activity.page()!!, R.id.featureFragment_recyclerView)
        waitFor { cards.adapter!!.itemCount > 1 }
        cards.row(1).findViewById<View>(R.id.featureCardItem_authorText)!!.performClick()
        idle()
        val rows = list(activity.page() as CuratorFragment, R.id.curatorFragment_recycler)
        // Waits for 12 rows, the last at index 11 being the one that later shows the retry button,
        // and for more than one page-1 request.
        waitFor { rows.count() == 12 && pageOne.get() > 1 }
        waitFor { rows.row(11).findViewById<View>(R.id.retryButton)!!.visibility == View.VISIBLE }
        // Twenty rounds of 10 ms sleep and idle leave time for any further request; the count
        // staying at 2 shows page 1 is not asked for again before the retry tap.
        repeat(20) { Thread.sleep(10); idle() }
        assertEquals(2, pageOne.get())
        val inserted = insertions(rows.adapter!!)
        offline = false
        rows.row(11).findViewById<View>(R.id.retryButton)!!.performClick()
        idle()
        waitFor { rows.count() == 13 }
        // After the retry there are 13 rows, and the new playlist takes index 11, where the retry
        // row was.
        assertEquals("Evening Set 9", rows.row(11).findViewById<TextView>(R.id.categoryItem_titleText)!!.text.toString())
        // Zero-length inserts are dropped; what remains must be one insert of one row at 11, not a
        // refresh of the whole list.
        assertEquals(listOf(11 to 1), inserted.filter { it.second > 0 })
        // Puts back an executor with a plain client so the interceptor above is no longer used.
        RequestExecutor.install(RequestExecutor(OkHttpClient()))
    }

    @Test
    fun categoriesLoadNewHitsChartsAndCategoriesAndOpenThem() {
        val activity = launch(homePage = 1).get()
        val page = activity.page() as CategoryFragment
        val rows = list(page, R.id.recyclerView)
        val adapter = rows.adapter as PlaylistSectionAdapter
        waitFor { adapter.sectionTitles.size() == 3 }
        // Nine rows, three per section, as the inserts at 3 and 6 in the next test show; the last
        // row, index 8, is in the third section and opens a category detail page.
        assertEquals(9, rows.count())
        rows.row(adapter.itemCount - 1).performClick()
        idle()
        val detail = activity.page() as CategoryDetailFragment
        waitFor { list(detail, R.id.categoryDetailFragment_recyclerView).adapter!!.itemCount > 0 }
        activity.onBackPressed()
        idle()
        // Row 3 is the first row of the second section; the event check ties it to the charts, and
        // no new-hits event may be logged.
        list(activity.page()!!, R.id.recyclerView).row(3).performClick()
        idle()
        assertTrue(activity.page() is PlaylistFragment)
        assertTrue("open_chart" in events && "open_new_hits" !in events)
    }

    @Test
    fun chartsAndCategoriesArriveAsInsertedRows() {
        // Every request blocks in the interceptor on an OkHttp thread until countDown, so the
        // observer is registered before any data reaches the adapter while the main thread keeps
        // running.
        val gate = CountDownLatch(1)
        RequestExecutor.install(RequestExecutor(OkHttpClient.Builder().addInterceptor { chain -> gate.await(); chain.proceed(chain.request()) }.build()))
        val adapter = list(launch(homePage = 1).get().page()!!, R.id.recyclerView).adapter as PlaylistSectionAdapter
        val inserted = insertions(adapter)
        gate.countDown()
        waitFor { adapter.sectionTitles.size() == 3 }
        // Exactly two inserts of three rows, at 3 and at 6; the first section's rows arrive
        // without any insert notification.
        assertEquals(listOf(3 to 3, 6 to 3), inserted)
    }

    private fun spinner(activity: MainActivity) = activity.page()!!.requireView().findViewById<View>(R.id.loadingRetry_progress)!!.visibility

    @Test
    fun loadedPagesShowNoSpinnerAfterComingBack() {
        val activity = launch(homePage = 1).get()
        val rows = list(activity.page()!!, R.id.recyclerView)
        waitFor { (rows.adapter as PlaylistSectionAdapter).sectionTitles.size() == 3 }
        rows.row(0).performClick()
        idle()
        activity.onBackPressed()
        idle()
        // Coming back to a page that had already loaded must not show its spinner again.
        assertEquals(View.GONE, spinner(activity))
        activity.findViewById<BottomNavigationView>(R.id.mainActivity_bottomNavigation)!!.selectedItemId = R.id.navigationTab_feature
        idle()
        val cards = list(activity.page()!!, R.id.featureFragment_recyclerView)
        waitFor { cards.adapter!!.itemCount > 0 }
        cards.row(0).performClick()
        idle()
        activity.onBackPressed()
        idle()
        assertEquals(View.GONE, spinner(activity))
    }

    @Test
    fun newHitOpensWhileTheChartsFailed() {
        RequestExecutor.install(RequestExecutor(OkHttpClient.Builder().addInterceptor { chain ->
            if ("charts" in chain.request().url().encodedPath()) throw IOException("charts are down") else chain.proceed(chain.request())
        }.build()))
        val activity = launch(homePage = 1).get()
        val rows = list(activity.page()!!, R.id.recyclerView)
        val adapter = rows.adapter as PlaylistSectionAdapter
        waitFor { adapter.itemCount > 0 }
        // With charts down only one section arrives; row 0 belongs to it, and its click logs
        // open_new_hits.
        assertEquals(1, adapter.sectionTitles.size())
        rows.row(0).performClick()
        idle()
        assertTrue(activity.page() is PlaylistFragment)
        assertTrue("open_new_hits" in events)
    }

    @Test
    fun searchShowsResults() {
        val activity = launch(homePage = 1).get()
        activity.page()!!.requireView().findViewById<View>(R.id.categoryFragment_searchActionButton)!!.performClick()
        idle()
        val search = activity.page()!!
        // The search page's toolbar holds a SearchView in its menu; setQuery with submit true
        // sends the query as if typed and confirmed.
        val toolbar = search.requireView().findViewById<Toolbar>(R.id.toolbar)!!
                (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("i", true)
        val results = list(search, R.id.searchFragment_recyclerView)
        waitFor { results.count() > 2 }
        assertTrue("search_playlist" in events)
    }

    @Test
    fun playlistScreenShowsHeaderAndTracksAndPlaysThem() {
        val activity = openFirstFeaturedPlaylist()
        val playlist = activity.page() as PlaylistFragment
        val tracks = list(playlist, R.id.playlistActivity_recyclerView)
        waitFor { tracks.count() > 3 }
        // Row 0 is the header, so row 1 is the first track; its itemRoot click must start the
        // service with action "0".
        tracks.row(1).findViewById<View>(R.id.itemRoot)!!.performClick()
        waitFor { started("0") }
        playlist.requireView().findViewById<View>(R.id.playlistActivity_playAllActionButton)!!.performClick()
        // started consumed the first intent, so this wait needs a second start, from the play-all
        // button.
        waitFor { started("0") }
        tracks.row(0).findViewById<View>(R.id.playlistHeader_labelButton)!!.performClick()
        idle()
        assertTrue("bookmark_playlist" in events)
    }

    /** Opens the first featured playlist, then its curator, and goes back: the playlist's view is made again. */
    private fun playlistAfterComingBack(): PlaylistFragment {
        val activity = openFirstFeaturedPlaylist()
        val tracks = list(activity.page()!!, R.id.playlistActivity_recyclerView)
        waitFor { tracks.count() > 3 }
        tracks.row(0).findViewById<View>(R.id.playlistHeader_subTitleText)!!.performClick()
        idle()
        assertTrue(activity.page() is CuratorFragment)
        activity.onBackPressed()
        idle()
        return activity.page() as PlaylistFragment
    }

    @Test
    fun playlistScreenComingBackShowsItsPlayButtonAndHidesItOnScroll() {
        val playlist = playlistAfterComingBack()
        val button = playlist.requireView().findViewById<FloatingActionButton>(R.id.playlistActivity_playAllActionButton)!!
        assertEquals(View.VISIBLE, button.visibility)
        val tracks = list(playlist, R.id.playlistActivity_recyclerView)
        // A 300-pixel-high layout gives the list room to scroll; scrollBy then moves it down 200
        // pixels.
        tracks.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tracks.layout(0, 0, 480, 300)
        tracks.scrollBy(0, 200)
        // isOrWillBeHidden also holds while the hide animation is still running, so no waiting is
        // needed.
        assertTrue(button.isOrWillBeHidden)
    }

    @Test
    fun playlistHeaderShowsTheCoverAndDescriptionOfEachPlaylistItIsBoundTo() {
        val tracks = list(playlistAfterComingBack(), R.id.playlistActivity_recyclerView)
        val cover = { tracks.row(0).findViewById<ImageView>(R.id.playlistHeader_coverImageView)!!.drawable }
        waitFor { cover() != null }
        val shown = cover()
        val adapter = tracks.adapter as TrackListAdapter
        adapter.updateHeader(playlistInfo("pl-5", ""))
        // !== compares identity, so any new drawable counts; playlistInfo derives image addresses
        // from the id, giving pl-5 covers of its own.
        waitFor { cover() !== shown }
        adapter.updateHeader(playlistInfo("pl-1", "Soft acoustic songs to start the day"))
        assertEquals(View.VISIBLE, tracks.row(0).findViewById<View>(R.id.playlistHeader_descriptionText)!!.visibility)
    }

    /**
     * Title equals id, and the three medium images have addresses built from the id and the index
     * 0 to 2.
     */
    private fun playlistInfo(id: String, description: String) = PlaylistInfo(id, id, description, 0L,
        ArtistInfo("cu-1", "Curator", "", emptyList(), ""),
        (0..2).map { ImageInfo(ImageInfo.Size.MEDIUM, "https://img.catalogue.example/$id/$it.png") }, "")

    @Test
    fun bgmLinkSwitchesThePlayer() {
        val controller = launch()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("kube://bgm")))
        idle()
        // The player setting is stored and the service is started with action "101" within the
        // newIntent step; started reads the queue without waiting.
        assertEquals("YouTube", prefs.getString("setting_player", null))
        assertTrue(started("101"))
    }

    @Test
    fun backCollapsesAnExpandedPlayerAndRotationHidesTheBottomBar() {
        val activity = launch().get()
        val sheet = BottomSheetBehavior.from(activity.findViewById<View>(R.id.mainActivity_nowPlayingContainer)!!)
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        // idleFor advances the looper clock by one second, letting the sheet's settle animation
        // end before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        val bar = activity.findViewById<View>(R.id.mainActivity_bottomNavigation)!!
        // onConfigurationChanged is called directly with a landscape copy of the current
        // configuration, so the activity is not recreated.
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        assertEquals(View.GONE, bar.visibility)
        // Locked in landscape: a list scrolled inside the sheet does not move it.
        val list = RecyclerView(activity).also { activity.findViewById<ViewGroup>(R.id.mainActivity_nowPlayingContainer).addView(it) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Index 1 receives the vertical distance taken by nested-scroll parents; 0 means the sheet
        // took none of the 50 pixels offered below.
        val consumed = IntArray(2)
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        list.dispatchNestedPreScroll(0, 50, consumed, null, ViewCompat.TYPE_TOUCH)
        assertEquals(0, consumed[1])
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        activity.onConfigurationChanged(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_PORTRAIT })
        assertEquals(View.VISIBLE, bar.visibility)
    }

    private fun chooseItem(which: Int) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // getView builds the row for that index; performItemClick then runs the list's click
        // listener as a tap on it would.
        list.performItemClick(list.adapter.getView(which, null, list), which, which.toLong())
        idle()
    }

    @Test
    fun playlistScreenSharesExportsUnlabelsAndFavouritesATrack() {
        val activity = openFirstFeaturedPlaylist()
        val tracks = list(activity.page()!!, R.id.playlistActivity_recyclerView)
        waitFor { tracks.adapter!!.itemCount > 1 }
        val header = tracks.row(0)
        header.findViewById<View>(R.id.playlistHeader_labelButton)!!.performClick()
        // Two clicks: the first labels the playlist, and the second removes the label and logs
        // unbookmark_playlist.
        header.findViewById<View>(R.id.playlistHeader_labelButton)!!.performClick()
        idle()
        assertTrue("unbookmark_playlist" in events)
        header.findViewById<View>(R.id.playlistHeader_shareButton)!!.performClick()
        chooseItem(0)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        header.findViewById<View>(R.id.playlistHeader_shareButton)!!.performClick()
        chooseItem(1)
        // Share option 1 opens a second dialog whose positive button exists only once it is shown,
        // so both are waited for.
        waitFor { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE) != null && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { started("7") }
        tracks.row(1).findViewById<View>(R.id.playlistSongItem_moreButton)!!.performClick()
        // More-menu item 2 on the first track; success shows up in the favourite tracks of
        // KubeApplication.kubeDB.
        chooseItem(2)
        waitFor { KubeApplication.kubeDB.favoriteTracks.isNotEmpty() }
    }
}
