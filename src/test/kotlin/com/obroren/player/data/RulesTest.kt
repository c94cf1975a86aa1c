/*
 * Tests the data layer's rules directly, without Android or a server: M3U link parsing, stream
 * URLs, login and recommendation outcomes, category counts, VOD sort keys and lenient JSON
 * decoding. Repositories get hand-made API objects whose answers are lambdas. Each test therefore
 * picks a result or a thrown exception per call and reads the outcome the repository maps it to.
 */
package com.obroren.player.data

import com.obroren.player.data.model.AuthResponse
import com.obroren.player.data.model.Category
import com.obroren.player.data.model.LiveStream
import com.obroren.player.data.model.RecommendRequest
import com.obroren.player.data.model.RecommendResponse
import com.obroren.player.data.model.SeriesInfo
import com.obroren.player.data.model.SeriesSummary
import com.obroren.player.data.model.ShortEpgResponse
import com.obroren.player.data.model.UserInfo
import com.obroren.player.data.model.VodInfoResponse
import com.obroren.player.data.model.VodStream
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** The rules under the jobs: links, URLs, login outcomes, category counts, recommendation outcomes. */
class RulesTest {
    private val creds = Credentials("http://tv.localhost:8080", "u", "p")

    @Test
    fun m3uLinkParserKeepsPortAndRejectsWhatIsNoXtreamLink() {
        // Surrounding spaces are trimmed, the port stays in the server, and extra query parameters
        // such as type are ignored.
        assertEquals(creds, M3uLinkParser.parse(" http://tv.localhost:8080/get.php?username=u&password=p&type=m3u_plus "))
        // The password keeps everything after its first "=", so "a=b" survives whole.
        assertEquals(Credentials("https://tv.localhost", "u", "a=b"), M3uLinkParser.parse("https://tv.localhost/get.php?username=u&password=a=b"))
        // An ftp scheme, a missing password or query, or an empty string each give null.
        assertNull(M3uLinkParser.parse("ftp://tv.localhost/get.php?username=u&password=p"))
        assertNull(M3uLinkParser.parse("http://tv.localhost/get.php?username=u"))
        assertNull(M3uLinkParser.parse("http://tv.localhost/get.php"))
        assertNull(M3uLinkParser.parse(""))
    }

    @Test
    fun credentialsBuildStreamUrlsWithMp4ForAMissingExtension() {
        assertEquals("http://tv.localhost:8080/player_api.php", creds.playerApiUrl())
        assertEquals("http://tv.localhost:8080/live/u/p/7.ts", creds.liveStreamUrl("7"))
        assertEquals("http://tv.localhost:8080/movie/u/p/8.mkv", creds.vodStreamUrl("8", "mkv"))
        // A blank extension falls back to mp4, as a null one does for episodes.
        assertEquals("http://tv.localhost:8080/movie/u/p/8.mp4", creds.vodStreamUrl("8", " "))
        assertEquals("http://tv.localhost:8080/series/u/p/9.mp4", creds.seriesEpisodeUrl("9", null))
    }

    /**
     * Only the authenticate answer and the live and VOD lists can be set, and every other call
     * answers empty.
     */
    private class FakeApi(
        val auth: () -> AuthResponse = { AuthResponse() },
        val live: List<LiveStream> = emptyList(),
        val vod: List<VodStream> = emptyList(),
    ) : XtreamApiService {
        // auth runs on each call, so a lambda that throws stands for a failed request.
        override suspend fun authenticate(url: String, params: Map<String, String>) = auth()
        override suspend fun getCategories(url: String, params: Map<String, String>) = emptyList<Category>()
        override suspend fun getVodStreams(url: String, params: Map<String, String>) = vod
        override suspend fun getSeriesList(url: String, params: Map<String, String>) = emptyList<SeriesSummary>()
        override suspend fun getLiveStreams(url: String, params: Map<String, String>) = live
        override suspend fun getShortEpg(url: String, params: Map<String, String>) = ShortEpgResponse()
        override suspend fun getVodInfo(url: String, params: Map<String, String>) = VodInfoResponse()
        override suspend fun getSeriesInfo(url: String, params: Map<String, String>) = SeriesInfo()
    }

    private fun login(auth: () -> AuthResponse) = runBlocking { XtreamRepository(FakeApi(auth)).login(creds) }

    @Test
    fun loginOutcomes() {
        // Counts seconds, not milliseconds, one day ahead: at 1,700,000,000 s now this gives
        // "1700086400".
        val future = (System.currentTimeMillis() / 1000 + 86_400).toString()
        assertEquals(LoginResult.Success(creds, future), login { AuthResponse(UserInfo(1, "Active", future)) })
        assertEquals(LoginResult.Success(creds, null), login { AuthResponse(UserInfo(1, "Active", null)) })
        assertEquals(LoginResult.InvalidCredentials, login { AuthResponse(UserInfo(0)) })
        // An expired status, or a past expiry with status Active, both give Expired, and each
        // carries the expiry string.
        assertEquals(LoginResult.Expired(future), login { AuthResponse(UserInfo(1, "expired", future)) })
        assertEquals(LoginResult.Expired("1600000000"), login { AuthResponse(UserInfo(1, "Active", "1600000000")) })
        // A reply without user_info counts as neither success nor refusal.
        assertEquals(LoginResult.UnexpectedResponse, login { AuthResponse(null) })
        assertEquals(LoginResult.NetworkError, login { throw IOException("refused") })
        // An IOException means no network, while any other exception keeps its message.
        assertEquals(LoginResult.UnknownError("bad json"), login { throw IllegalStateException("bad json") })
    }

    @Test
    fun categoryCountsSkipItemsWithoutCategory() {
        // Stream 4 has no category, so it is left out of the counts rather than counted under a
        // null key.
        val api = FakeApi(live = listOf(LiveStream("1", categoryId = "a"), LiveStream("2", categoryId = "a"), LiveStream("3", categoryId = "b"), LiveStream("4")))
        assertEquals(mapOf("a" to 2, "b" to 1), runBlocking { XtreamRepository(api).getCategoryItemCounts(creds, ContentType.LIVE) })
    }

    @Test
    fun vodSortKeysComeFromNameRatingAndAdded() {
        // The year is the four-digit group in the name, not the later "(2)", and rating and added
        // are parsed from strings.
        val movie = VodStream(name = "Heat (1995) (2)", rating = "8.1", added = "1700000000")
        assertEquals(1995, movie.extractedYear())
        assertEquals(8.1, movie.ratingValue()!!, 0.0)
        assertEquals(1700000000L, movie.addedTimestamp())
        assertNull(VodStream(name = "Heat", rating = "").extractedYear())
        assertNull(VodStream(rating = "").ratingValue())
        // A missing added value gives 0, whereas a missing rating or year gives null.
        assertEquals(0L, VodStream().addedTimestamp())
    }

    @Test
    fun protocolJsonTakesIdsAndNumbersQuotedOrNot() {
        // auth arrives quoted and exp_date as a number, yet they decode to Int 1 and a String, and
        // the unknown extra key is skipped.
        val auth = xtreamJson.decodeFromString<AuthResponse>("""{"user_info":{"auth":"1","exp_date":1924992000,"extra":true}}""")
        assertEquals(UserInfo(1, null, "1924992000"), auth.userInfo)
        // A numeric stream_id becomes the string "501", and a null name is accepted.
        assertEquals("501", xtreamJson.decodeFromString<VodStream>("""{"stream_id":501,"name":null}""").streamId)
    }

    private fun recommend(answer: () -> RecommendResponse): Pair<RecommendResult, RecommendRequest?> {
        var sent: RecommendRequest? = null
        val api = object : NoirBackendApiService {
            override suspend fun getAnnouncement(language: String) = throw UnsupportedOperationException()
            override suspend fun registerPushToken(token: String) = throw UnsupportedOperationException()
            // also runs only after answer() returns, so an answer that throws leaves sent null.
            override suspend fun recommend(request: RecommendRequest): RecommendResponse = answer().also { sent = request }
        }
        return runBlocking { RecommendRepository(api).recommend("space", null, null) } to sent
    }

    private fun httpError(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))

    @Test
    fun recommendationOutcomes() {
        val (success, sent) = recommend { RecommendResponse(emptyList()) }
        assertEquals(RecommendResult.Success(emptyList()), success)
        // lang is copied from the sent request, so only the query is checked, along with the two
        // nulls passed in, which arrive as empty lists.
        assertEquals(RecommendRequest(sent!!.lang, "space", emptyList(), emptyList()), sent)
        // Status 429 maps to RateLimited, while 500 gives Error and an IOException gives
        // NetworkError.
        assertEquals(RecommendResult.RateLimited, recommend { throw httpError(429) }.first)
        assertEquals(RecommendResult.Error, recommend { throw httpError(500) }.first)
        assertEquals(RecommendResult.NetworkError, recommend { throw IOException("offline") }.first)
    }
}
