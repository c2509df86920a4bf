/*
 * Exercises the catalogue requests against the local stub server under Robolectric, checking
 * titles, paging and errors from fixed stub data. answerOf bridges the callback style: each test
 * starts a request whose success and error callbacks both feed one slot, and answerOf turns the
 * main looper until that slot fills. setUp starts the server and configures ApiConfig.facade
 * before every test, so each request goes to the stub.
 */
package com.music.api

import android.app.Application
import android.os.Looper
import com.music.api.model.Playlist
import com.music.api.model.PlaylistInfo
import com.music.api.model.Territory
import com.music.api.playlists.CategoryPlaylistsRequest
import com.music.api.playlists.ChartsRequest
import com.music.api.playlists.FeaturedPlaylistCategoriesRequest
import com.music.api.playlists.FeaturedPlaylistsRequest
import com.music.api.playlists.NewHitsPlaylistsRequest
import com.music.api.playlists.PlaylistSearchRequest
import com.music.api.playlists.PlaylistsRequest
import com.music.api.playlists.SharedPlaylistRequest
import com.nortaza.app.tools.PlaylistLoaders
import me.net.request.RequestExecutor
import me.net.request.error.PresenterResponseError
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.StubServer

/** Runs a request that answers through one of two callbacks on the main thread and returns what it answered. */
@Suppress("UNCHECKED_CAST")
fun <T> answerOf(start: ((Any) -> Unit) -> Unit): T {
    var answer: Any? = null
    // Success and error both land here, so refusedCallsReachTheErrorCallback receives its error
    // the same way the other tests receive their pages.
    start { answer = it }
    // Polls up to 500 times, 10 ms apart, which is about five seconds in all.
    for (i in 0 until 500) {
        if (answer != null) break
        Thread.sleep(10)
        // Runs the callbacks posted to the main looper, which is where the requests deliver their
        // answers.
        shadowOf(Looper.getMainLooper()).idle()
    }
    // If nothing arrived, this returns null and the test fails when it reads the result.
    return answer as T
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogueRequestsTest {
    @Before
    fun setUp() {
        // The stub.server property sends the requests to the server just started.
        System.setProperty("stub.server", StubServer.start())
        // A fresh executor over a plain OkHttpClient is set up before each test.
        ApiConfig.facade.configure("client", "secret", RequestExecutor(OkHttpClient()))
        // TW is the default territory; featuredPlaylistsOfTheChosenTerritory switches to SG.
        ApiConfig.facade.setTerritory(Territory.TW)
    }

    @Test
    fun featuredPlaylistsOfTheChosenTerritory() {
        ApiConfig.facade.setTerritory(Territory.SG)
        val page = answerOf<FeaturedPlaylistsRequest.FeaturedPlaylistsPage> { done -> ApiConfig.facade.getFeaturedPlaylists({ done(it) }, { done(it) }) }
        assertEquals(listOf("Midnight Drive", "Rainy Afternoon Jazz"), page.playlists.map { it.title })
        assertEquals(3, page.playlists[0].images.size)
        assertEquals("Night Owl Radio", page.playlists[0].author.name)
        // The request built directly with its own arguments returns only the second playlist of
        // the facade's answer.
        val second = answerOf<FeaturedPlaylistsRequest.FeaturedPlaylistsPage> { done -> FeaturedPlaylistsRequest("1", 1).fetch({ done(it) }, { done(it) }) }
        assertEquals(listOf("Rainy Afternoon Jazz"), second.playlists.map { it.title })
    }

    @Test
    fun newHitsChartsAndCategories() {
        val hits = answerOf<NewHitsPlaylistsRequest.NewHitsPlaylistsPage> { done -> NewHitsPlaylistsRequest().fetch({ done(it) }, { done(it) }) }
        val charts = answerOf<ChartsRequest.ChartsPage> { done -> ChartsRequest().fetch({ done(it) }, { done(it) }) }
        val categories = answerOf<FeaturedPlaylistCategoriesRequest.CategoriesPage> { done ->
            FeaturedPlaylistCategoriesRequest().fetch({ done(it) }, { done(it) })
        }
        // With its own arguments, the request returns only the last of the three default hits.
        val laterHits = answerOf<NewHitsPlaylistsRequest.NewHitsPlaylistsPage> { done -> NewHitsPlaylistsRequest("2", 10).fetch({ done(it) }, { done(it) }) }
        assertEquals(listOf("Morning Coffee", "Heavy Lifting", "Evening Set 1"), hits.playlists.map { it.title })
        assertEquals(listOf("Evening Set 1"), laterHits.playlists.map { it.title })
        assertEquals(listOf("Midnight Drive", "Heavy Lifting", "Rainy Afternoon Jazz"), charts.playlists.map { it.title })
        assertEquals(listOf("Chill", "Workout", "Evening"), categories.categories.map { it.name })
    }

    @Test
    fun categoryPlaylistsPageByPage() {
        val first = answerOf<CategoryPlaylistsRequest.PlaylistsPage> { done -> CategoryPlaylistsRequest("ca-1").fetch({ done(it) }, { done(it) }) }
        // Following nextOffset, 10 rows on the first page and 2 on the second make 12 in the
        // category, and the second page reports no further page.
        val second = answerOf<CategoryPlaylistsRequest.PlaylistsPage> { done ->
            CategoryPlaylistsRequest("ca-1").withOffset(first.paging.nextOffset).fetch({ done(it) }, { done(it) })
        }
        assertEquals(listOf("Morning Coffee", "Midnight Drive", "Rainy Afternoon Jazz"), first.playlists.take(3).map { it.title })
        assertEquals(10, first.playlists.size)
        assertTrue(first.paging.hasNext())
        assertEquals(listOf("Evening Set 8", "Evening Set 9"), second.playlists.map { it.title })
        assertFalse(second.paging.hasNext())
    }

    @Test
    fun searchPageByPage() {
        val first = answerOf<PlaylistSearchRequest.PlaylistSearchResult> { done -> PlaylistSearchRequest("in").withOffset(0).fetch({ done(it) }, { done(it) }) }
        val second = answerOf<PlaylistSearchRequest.PlaylistSearchResult> { done ->
            PlaylistSearchRequest("in").withOffset(first.paging.nextOffset).fetch({ done(it) }, { done(it) })
        }
        assertEquals(listOf("Morning Coffee", "Heavy Lifting", "Rainy Afternoon Jazz"), first.playlists.take(3).map { it.title })
        // There are 12 in all: the page at nextOffset holds the last two and reports no further
        // page.
        assertEquals(12, first.paging.total)
        assertEquals(listOf("Evening Set 8", "Evening Set 9"), second.playlists.map { it.title })
        assertFalse(second.paging.hasNext())
    }

    @Test
    fun sharedPlaylistWithItsFirstTracks() {
        val shared = answerOf<SharedPlaylistRequest.PlaylistResult> { done -> SharedPlaylistRequest("pl-1").fetch({ done(it) }, { done(it) }) }
        assertEquals("Morning Coffee", shared.playlist.info.title)
        assertEquals(10, shared.playlist.tracks.size)
        assertEquals(listOf("Sunrise Walk", "Paper Cups"), shared.playlist.tracks.take(2).map { it.title })
        assertEquals("Mira Lane", shared.playlist.tracks[0].album.artist.name)
        // Offset 10 skips the first page's 10 tracks and leaves one, which
        // playlistTracksAcrossAllPages expects as the eleventh track.
        val rest = answerOf<SharedPlaylistRequest.PlaylistResult> { done -> SharedPlaylistRequest("pl-1").withOffset(10).fetch({ done(it) }, { done(it) }) }
        assertEquals(listOf("Morning Paper"), rest.playlist.tracks.map { it.title })
    }

    @Test
    fun playlistTracksAcrossAllPages() {
        val info = PlaylistInfo("pl-1", "Morning Coffee", "", 0L, null, emptyList(), null)
        // The single answer carries both pages, the 10 tracks and the 1 at offset 10, and ends
        // with Morning Paper.
        val playlist = answerOf<Playlist> { done -> PlaylistLoaders.fetchAllTracks(info, ArrayList(), null, { done(it) }, { done(it) }) }
        assertEquals(11, playlist.tracks.size)
        assertEquals("Morning Paper", playlist.tracks[10].title)
        // The catalogue also lists US, which names no territory here.
        assertEquals(listOf(Territory.TW, Territory.HK, Territory.JP, Territory.TW), playlist.tracks[0].availableTerritories)
    }

    @Test
    fun curatorPlaylistsPageByPage() {
        val result = answerOf<PlaylistsRequest.Result> { done -> PlaylistsRequest("cu-1", 0).load({ done(it) }, { done(it) }) }
        // result.page.next gives the start of the second page, which holds one more playlist.
        val second = answerOf<PlaylistsRequest.Result> { done -> PlaylistsRequest("cu-1", result.page.next).load({ done(it) }, { done(it) }) }
        assertEquals(listOf("Midnight Drive", "Heavy Lifting"), result.items.take(2).map { it.title })
        assertEquals(10, result.items.size)
        assertEquals(mapOf(0 to "Night Owl Radio"), result.page.sections)
        assertEquals(listOf("Evening Set 9"), second.items.map { it.title })
    }

    @Test
    fun refusedCallsReachTheErrorCallback() {
        val missing = answerOf<PresenterResponseError> { done -> SharedPlaylistRequest("pl-404").fetch({ done(it) }, { done(it) }) }
        // A refused call arrives as a PresenterResponseError that carries the status code and the
        // raw response body as bytes.
        assertEquals(404, missing.code)
        assertTrue(String(missing.error!!).contains("No playlist pl-404"))
    }
}
