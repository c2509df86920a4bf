/*
 * Checks, under Robolectric and against a StubServer, that the Google and Spotify token requests
 * chain together. An auth code is swapped first, its refresh token then yields a different access
 * token, and that token serves a follow-up playlist or profile request. The swap goes through the
 * callback-style enqueue wrapped in answerOf, and the later steps use await inside runBlocking.
 * The last test checks a refused playlist creation.
 */
package com.nortaza.playerservice

import android.app.Application
import com.music.api.answerOf
import com.music.api.model.PlaylistInfo
import com.nortaza.playerservice.google.api.GoogleSwapTokenRequest
import com.nortaza.playerservice.google.api.PlaylistCreator
import com.nortaza.playerservice.google.api.PlaylistItemsRequest
import com.nortaza.playerservice.google.api.RefreshTokenRequest
import com.nortaza.playerservice.spotify.ProfileRequest
import com.nortaza.playerservice.spotify.SpotifySwapTokenRequest
import kotlinx.coroutines.runBlocking
import me.net.request.await
import me.net.request.enqueue
import me.net.request.error.PresenterResponseError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.StubServer
import com.nortaza.playerservice.spotify.RefreshTokenRequest as SpotifyRefreshTokenRequest

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRequestsTest {
    private val info = PlaylistInfo("pl-1", "Morning Coffee", "Soft songs", 0L, null, emptyList(), null)

    @Before
    fun setUp() {
        // Called before every test, so each test sees the value StubServer.start returns under the
        // stub.server system property.
        System.setProperty("stub.server", StubServer.start())
    }

    @Test
    fun googleSwapThenRefreshOpensYouTube() {
        // Both the success and the error callback hand their argument to done, so answerOf gets an
        // answer either way.
        val swapped = answerOf<GoogleSwapTokenRequest.Result> { done -> enqueue(GoogleSwapTokenRequest("auth-code"), { done(it) }, { done(it) }) }
        // Each !! turns a missing refresh token or a null refreshed token into a
        // NullPointerException that fails the test.
        val token = runBlocking { await(RefreshTokenRequest(swapped.refreshToken!!)) }!!
        assertNotEquals(swapped.accessToken, token)
        val playlistId = runBlocking { await(PlaylistCreator(token, info)) }!!
        // Passes as long as adding yt-tr-1 does not throw, because the result is not checked.
        runBlocking { await(PlaylistItemsRequest(token, playlistId, "yt-tr-1")) }
    }

    @Test
    fun spotifySwapThenRefreshOpensTheProfile() {
        val swapped = answerOf<SpotifySwapTokenRequest.SwapTokenApiResult> { done ->
            enqueue(SpotifySwapTokenRequest("auth-code", "app://callback"), { done(it) }, { done(it) })
        }
        val token = runBlocking { await(SpotifyRefreshTokenRequest(swapped.refreshToken!!)) }!!
        assertNotEquals(swapped.accessToken, token)
        assertEquals("listener", runBlocking { await(ProfileRequest(token)) })
    }

    @Test
    fun refusedExportShowsTheServerMessage() {
        try {
            runBlocking { await(PlaylistCreator("expired", info)) }
            // fail throws an AssertionError, which the catch below does not take, so a creation
            // that succeeds still fails the test.
            fail()
        } catch (e: PresenterResponseError) {
            assertEquals(401, e.code)
            assertEquals("Invalid Credentials", PlaylistCreator.getErrorMessage(e.error))
            // An HTML body gives the fixed fallback text instead of a server message.
            assertEquals("Create playlist failed. (Unknown error)", PlaylistCreator.getErrorMessage("<html>Bad Gateway</html>".toByteArray()))
        }
    }
}
