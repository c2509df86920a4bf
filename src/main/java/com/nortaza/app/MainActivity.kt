/*
 * Hosts the app's main screen: a bottom navigation bar swaps four page fragments into one
 * container, while a bottom sheet holds a now-playing fragment driven by a bound playback service.
 * onCreate binds the service and inflates the layout, then wires navigation and the sheet before
 * restoring the saved home tab, so bottomBar and bottomSheetBehavior exist before any callback
 * reads them. Once connected, the service reports to this activity as playback listener;
 * onVideoChanged builds the now-playing fragment once, and the sheet's hidden state removes it
 * again. Orientation changes toggle the bar, immersive flags and sheet lock, and the saved
 * landscape flag reapplies them on resume.
 */
package com.nortaza.app

import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.music.api.model.Playlist
import com.nortaza.app.tools.ui.UserLockBottomSheetBehavior
import com.nortaza.app.ui.BaseFragment
import com.nortaza.app.ui.category.CategoryFragment
import com.nortaza.app.ui.favorite.PersonalFragment
import com.nortaza.app.ui.feature.FeatureFragment
import com.nortaza.app.ui.playlist.PlayerControls
import com.nortaza.app.ui.playlist.VolumeControl
import com.nortaza.app.ui.playlist.spotify.SpotifyNowPlayingFragment
import com.nortaza.app.ui.nowplaying.NowPlayingFragment
import com.nortaza.app.ui.nowplaying.NowPlayingFragment2
import com.nortaza.app.ui.setting.SettingsFragment
import com.nortaza.playerservice.KubeService
import com.nortaza.playerservice.PlaybackListener
import com.nortaza.playerservice.ServiceBinder
import com.vorlonsoft.android.rate.AppRate

class MainActivity :
	AppCompatActivity(),
	ServiceConnection,
	PlayerControls,
	PlaybackListener
{
	companion object
	{
	}

	// Dismisses the dialog it was built with on any click; the dismissal then triggers the welcome
	// dialog's dismiss listener.
	private class DismissListener(private val dialog: AlertDialog): View.OnClickListener
	{
		override fun onClick(view: View)
		{
			dialog.dismiss()
		}
	}

	// Same pattern for a snackbar: an indefinite snackbar stays until this action click dismisses
	// the instance passed in.
	private class SnackbarActionListener(private val snackbar: Snackbar): View.OnClickListener
	{
		override fun onClick(view: View)
		{
			snackbar.dismiss()
		}
	}

	private lateinit var bottomBar: BottomNavigationView
	private lateinit var bottomBarTopLine: View
	private lateinit var pageContainer: View
	private lateinit var nowPlayingPaddingView: View
	private lateinit var bottomSheetBehavior: UserLockBottomSheetBehavior<View>
	// Assigned only when onVideoChanged's UI-thread block runs, and reset to null when the sheet
	// reaches the hidden state; null means no now-playing fragment is attached.
	private var nowPlayingFragment: VolumeControl? = null
	// Last orientation seen by onConfigurationChanged; onResume uses it to reapply or clear
	// immersive mode.
	private var landscape = false
	private var navigator: AppEventTracker? = null
	// Non-null only between onServiceConnected and onServiceDisconnected.
	private var kubeService: KubeService? = null

	// Indexed by page.position in showPage and onBackPressed; the same instances are reused every
	// time a tab is shown.
	private val fragments = arrayListOf<BaseFragment>(
		FeatureFragment(),
		CategoryFragment(),
		PersonalFragment(),
		SettingsFragment()
	)

	// Indexed by the saved "setting_homePage" int and by 0 in onNewIntent; any index outside 0..3
	// throws ArrayIndexOutOfBoundsException.
	private val navigationTabIds = arrayOf(
			R.id.navigationTab_feature,
			R.id.navigationTab_playlist,
			R.id.navigationTab_personal,
			R.id.navigationTab_setting
		)

	// Starts as NONE, so the first showPage call skips the back-stack pop and never matches the
	// requested page.
	private var currentPage = PageType.NONE


	// Pops the whole back stack first so a tab press returns to the page root; reselecting the
	// current page stops there and only sends a focus accessibility event to its view. Otherwise
	// it records the page, reports the tab to the tracker, swaps in the page fragment with state
	// loss allowed and collapses an expanded player sheet.
	private fun showPage(page: PageType)
	{
		// 즉시 백스택을 정리한다.
		if(currentPage != PageType.NONE)
		{
			supportFragmentManager.apply {
				// popBackStackImmediate runs synchronously, so repeating it backStackEntryCount
				// times leaves the stack empty before the replace below.
				repeat(backStackEntryCount) {
					popBackStackImmediate()
				}
			}
		}
		if (currentPage == page)
		{
			fragments[currentPage.position].view?.sendAccessibilityEvent(TYPE_VIEW_FOCUSED)
			return
		}

		currentPage = page

		navigator?.selectTab(page, this)	// analytics

		// 프래그먼트를 교체한다.
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.mainActivity_fragmentContainer, fragments[page.position])
			.commitAllowingStateLoss()

		if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
		{
			bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
		}
	}

	// Called from onCreate before setContentView; empties the back stack and queues a removal for
	// each page fragment before any page is shown.
	private fun clearBackStack()
	{
		supportFragmentManager?.apply {
			repeat(backStackEntryCount) {
				popBackStackImmediate()
			}
			fragments.forEach { oldFragment ->
				beginTransaction()
					.remove(oldFragment)
					.commitAllowingStateLoss()
			}
		}
	}

	private fun bindViews()
	{
		pageContainer = findViewById(R.id.mainActivity_fragmentContainer)
		nowPlayingPaddingView = findViewById(R.id.mainActivity_nowPlayingPaddingView)
	}

	private fun setupBottomSheet()
	{
		// The container must declare UserLockBottomSheetBehavior in the layout, or this cast
		// throws ClassCastException.
		bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.mainActivity_nowPlayingContainer)) as UserLockBottomSheetBehavior<View>

		bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
		// Maps sheet state to the fragment's setVolume: expanded gives 1, collapsed 0, and hidden
		// removes the fragment and clears the reference so the next onVideoChanged builds a new
		// one.
		bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback()
		{
			override fun onStateChanged(bottomSheet: View, newState: Int)
			{
				when(newState)
				{
					BottomSheetBehavior.STATE_EXPANDED -> nowPlayingFragment?.setVolume(1f)
					BottomSheetBehavior.STATE_COLLAPSED -> nowPlayingFragment?.setVolume(0f)
					BottomSheetBehavior.STATE_HIDDEN ->
					{
						if(nowPlayingFragment != null)
						{
							supportFragmentManager.beginTransaction().remove(nowPlayingFragment as Fragment).commitAllowingStateLoss()
						}
						nowPlayingFragment = null
					}
				}
			}

			override fun onSlide(bottomSheet: View, slideOffset: Float)
			{
				// Offsets between collapsed and hidden are negative and are ignored here, leaving
				// the bar as it is.
				if(slideOffset < 0f)
				{
					return
				}
				nowPlayingFragment?.setVolume(slideOffset)

				val paramsBar = bottomBar.layoutParams
				// getDimension returns pixels as a float and toInt truncates: with 168 pixels and
				// offset 0.25 the bar gets 126; with offset 0.995, 168 * 0.005 = 0.84 truncates to
				// 0, so the bar is hidden before the sheet is fully expanded.
				val shrunkHeight = (resources.getDimension(R.dimen.bottomNavigationBar_height) * (1 - slideOffset)).toInt()
				val height = if(shrunkHeight != 0) {
					bottomBar.visibility = View.VISIBLE
					shrunkHeight
				} else {
					bottomBar.visibility = View.GONE
					1	// 높이가 0이 되지 않도록 최소 1을 둔다.
				}

				paramsBar.height = height

				bottomBar.requestLayout()
			}
		})
	}

	private fun showWelcomeOrRate()
	{
		// The "welcome" flag defaults to true, so the welcome dialog shows until any dismissal
		// writes false; afterwards AppRate is configured for 15 days installed, 10 launches and a
		// 2-day remind interval, and the chosen button is reported to the tracker.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("welcome", true))
		{
			val inflater = LayoutInflater.from(this)
			// Passing the container as parent with attachToRoot false lets the inflater build
			// layout params for it without adding the view.
			val dialogView = inflater.inflate(R.layout.dialog_welcome, pageContainer as ViewGroup, false)
			val dialog = AlertDialog.Builder(this)
				.setView(dialogView)
				.setOnDismissListener {
					(PreferenceManager.getDefaultSharedPreferences(this@MainActivity)
						.edit()
						.putBoolean("welcome", false))
					.apply()
				}
				.create()

			val button = dialogView.findViewById<View>(R.id.welcomeDialog_confirmButton)
			button.setOnClickListener(DismissListener(dialog))
			// MULTIPLY tints the button's existing background with the accent color.
			button.background.setColorFilter(
				ContextCompat.getColor(this, R.color.colorAccent),
				PorterDuff.Mode.MULTIPLY
			)
			dialog.show()
		}
		else
		{
			AppRate.with(this)
				.setInstallDays(15)
				.setLaunchTimes(10)
				.setRemindInterval(2)
				.setOnClickButtonListener {
					// Button codes arrive as bytes, so the constants are converted to Byte to
					// match.
					when(it) {
						DialogInterface.BUTTON_POSITIVE.toByte() -> navigator?.rateApp()
						DialogInterface.BUTTON_NEGATIVE.toByte() -> navigator?.dontRateApp()
						DialogInterface.BUTTON_NEUTRAL.toByte() -> navigator?.rateAppLater()
					}
				}.monitor()

			AppRate.showRateDialogIfMeetsConditions(this)
		}
	}

	private fun restoreHomePage()
	{
		val position = PreferenceManager.getDefaultSharedPreferences(this).getInt("setting_homePage", 0)

		// setSelectedItemId fires the navigation listener, which calls showPage, so no page is
		// shown until this runs.
		bottomBar.setSelectedItemId(navigationTabIds[position])
	}

	private fun setupBottomNavigation()
	{
		bottomBarTopLine = findViewById(R.id.mainActivity_bottomNavigationTopLine)
		bottomBar = findViewById<BottomNavigationView>(R.id.mainActivity_bottomNavigation).apply {
			// Unknown item ids return true without changing the page; returning true keeps the
			// tapped item shown as selected.
			setOnNavigationItemSelectedListener { item ->
				val menuItemType = when (item.itemId) {
					R.id.navigationTab_feature -> PageType.FEATURED
					R.id.navigationTab_playlist -> PageType.PLAYLIST
					R.id.navigationTab_personal -> PageType.PERSONAL
					R.id.navigationTab_setting -> PageType.SETTING
					else -> return@setOnNavigationItemSelectedListener true
				}
				showPage(menuItemType)
				true
			}
		}
	}

	private fun enterImmersiveMode()
	{
		// Hides the status and navigation bars with sticky immersive flags and lays content out
		// under them; the light bar flags are added only from API M (status) and O_MR1
		// (navigation).
		window.decorView.systemUiVisibility =
			(0
				or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else  0)
				or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0)
				or View.SYSTEM_UI_FLAG_FULLSCREEN
				or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
	}

	private fun exitImmersiveMode()
	{
		// Keeps only the light bar flags, which clears every fullscreen and hide flag set by
		// enterImmersiveMode.
		window.decorView.systemUiVisibility =
			(0
				or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0)
				or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0))

		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
	}

	override fun play()
	{
		bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
	}

	override fun onVideoChanged(playlist: Playlist)
	{
		// Does nothing while no service is bound. A missing setting falls back to the first name,
		// and any unmatched value selects NowPlayingFragment2.
		val player = PreferenceManager
			.getDefaultSharedPreferences(this)
			.getString("setting_player", "YouTube Official")
		kubeService?.also {
			if(nowPlayingFragment == null)
			{
				val fragment = when(player)
				{
					"YouTube Official" -> NowPlayingFragment.create(it, this)
					"Spotify" -> SpotifyNowPlayingFragment.create(it, this)
					else -> NowPlayingFragment2.create(it, this)
				} as VolumeControl

				// The fragment's volume value becomes the sheet's peek height before the fragment
				// is attached.
				bottomSheetBehavior.peekHeight = fragment.volume

				runOnUiThread(object:Runnable{
					override fun run() {
						supportFragmentManager
							.beginTransaction()
							.replace(R.id.mainActivity_nowPlayingContainer, fragment as Fragment)
							.commitAllowingStateLoss()
						nowPlayingFragment = fragment

						// With a volume of 300 and a bar height of 168 pixels, the padding view
						// grows from 1 to 132 pixels over 150 ms.
						ValueAnimator.ofInt(1, (fragment.volume - resources.getDimensionPixelSize(R.dimen.bottomNavigationBar_height))).apply {
							duration = 150
							addUpdateListener {
								val height = it.animatedValue as Int

								nowPlayingPaddingView.layoutParams.height = height
								nowPlayingPaddingView.requestLayout()
							}
							start()
						}

						bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
					}

				})
			}
			else
			{
				// Once a fragment exists, further video changes only toggle its mute state.
				runOnUiThread(object:Runnable{
					override fun run() {
						nowPlayingFragment?.toggleMute()
					}

				})
			}

			// Runs for both branches; dragging stays off until onPlayingChanged turns it back on.
			bottomSheetBehavior.setDraggable(false)
		}
	}

	override fun onError(message: String)
	{
		(pageContainer as ViewGroup).getChildAt(0)?.apply {
			Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE).let {
				it.setAction("OK", SnackbarActionListener(it)).show()
			}
		}
	}

	// Ignores isPlaying: it restores dragging, hides the sheet (whose callback removes the
	// now-playing fragment) and shrinks the padding view from the peek height dimension back to 1.
	override fun onPlayingChanged(isPlaying: Boolean)
	{
		runOnUiThread(object:Runnable{
			override fun run() {
				bottomSheetBehavior.setDraggable(true)
				bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
				ValueAnimator.ofInt(resources.getDimensionPixelSize(R.dimen.bottomSheet_peekHeight), 1).apply {
					duration = 150
					addUpdateListener {
						val height = it.animatedValue as Int

						nowPlayingPaddingView.layoutParams.height = height
						nowPlayingPaddingView.requestLayout()
					}
					start()
				}
			}

		})
	}

	override fun pause()
	{
		bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
	}

	override fun skipNext()
	{
		window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
	}

	override fun skipPrevious()
	{
		exitImmersiveMode()
	}

	override fun onBackPressed()
	{
		// An expanded sheet consumes back: if the fragment reports muted nothing happens,
		// otherwise the sheet collapses. With no sheet expanded, the current page can block back
		// through isLocked.
		if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
			&& nowPlayingFragment?.isMuted() == true)
		{
			return
		}
		if(bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
		{
			bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
			return
		}

		if(!fragments[currentPage.position].isLocked())
		{
			super.onBackPressed()
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration)
	{
		super.onConfigurationChanged(newConfig)

		// Any orientation other than landscape, including undefined, counts as portrait.
		val isLandscape = newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE

		if(isLandscape) {
			bottomBar.visibility = View.GONE
			bottomBarTopLine.visibility = View.GONE
			enterImmersiveMode()
		}
		else {
			bottomBar.visibility = View.VISIBLE
			bottomBarTopLine.visibility = View.VISIBLE
			exitImmersiveMode()
		}

		landscape = isLandscape
		// setLocked keeps the sheet locked while landscape and releases it otherwise.
		bottomSheetBehavior.setLocked(isLandscape)
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		// A plain cast, so onCreate throws if the application's tracker is not an AppEventTracker.
		navigator = KubeApplication.analyticsWrapper as AppEventTracker
		// 백스택 제거
		clearBackStack()
		// 서비스 바인드
		bindService(Intent(this, KubeService::class.java), this, Context.BIND_AUTO_CREATE)

		// 레이아웃
		setContentView(R.layout.activity_main)

		// 뷰 바인드
		bindViews()
		// 탭이 변경됨에 따라 프래그먼트가 교체되도록 한다.
		setupBottomNavigation()
		// 하단 플레이어를 꾸민다.
		setupBottomSheet()

		// 선호하는 기본 탭을 복원한다.
		restoreHomePage()

		// 환영 다이얼로그 또는 평점 다이얼로그를 표시한다.
		showWelcomeOrRate()
	}

	override fun onDestroy()
	{
		unbindService(this)
		// The service is stopped only when its player exists and reports ready; unbinding happens
		// in every case.
		if(kubeService != null)
		{
			if(kubeService?.player != null && kubeService?.player!!.isReady())
				stopService(Intent(this, KubeService::class.java))
		}
		super.onDestroy()
	}

	override fun onNewIntent(intent: Intent?)
	{
		super.onNewIntent(intent)

		// Reacts only to a data URI whose host is "bgm"; any other intent is ignored.
		intent?.data?.host?.takeIf { intent?.data?.host == "bgm" }?.let {
			// The framework PreferenceManager reads the same default preferences file as the
			// androidx one used elsewhere.
			android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("bgm", true).apply()
			android.preference.PreferenceManager.getDefaultSharedPreferences(this)
				.edit()
				.putString("setting_player", "YouTube")
				.apply()
			// Starts the service with the same player name as an extra, then jumps to the first
			// tab.
			Intent(this, KubeService::class.java).let {
				it.action = "101"
				it.putExtra(KubeService.EXTRA_PLAYER, "YouTube")
				startService(it)
			}
			bottomBar.setSelectedItemId(navigationTabIds[0])
			Toast.makeText(this, "Success!! 🎶 🎉", Toast.LENGTH_LONG).show()
		}
	}

	override fun onResume()
	{
		super.onResume()

		if(landscape)
			enterImmersiveMode()
		else
			exitImmersiveMode()
	}

	// Hands the service the app database and this listener; if it already has a player that is not
	// ready and a current playlist, onVideoChanged builds the now-playing sheet for it.
	override fun onServiceConnected(name: ComponentName?, service: IBinder?)
	{
		kubeService = (service as ServiceBinder).service
		kubeService!!.setKubeDB(KubeApplication.kubeDB)
		kubeService!!.setPlaybackListener(this)

		with(kubeService!!)
		{
			if(player != null && !player!!.isReady() && currentPlaylist != null)
				onVideoChanged(currentPlaylist!!)
		}
	}

	override fun onServiceDisconnected(name: ComponentName?)
	{
		kubeService = null
	}

	override fun onStop()
	{
		// Clears Glide's in-memory cache each time the activity stops.
		Glide.get(applicationContext).clearMemory()

		super.onStop()
	}
}
