package com.draritec.data

import com.draritec.data.exception.AuthException
import com.draritec.data.repository.AuthRepositoryProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val server = MockWebServer()

    @Before
    fun startServer() = server.start(8089)

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun signInStoresTheKeysTheServerAnswered() {
        server.enqueue(MockResponse().setBody("""{"success":true,"data":{"apiKey":"key-1","secretKey":"secret-1"}}"""))

        AuthRepositoryProvider.getInstance().auth("ann@example.com", "pass-1").blockingAwait()

        assertEquals("key-1", Storage.getApiToken())
        assertEquals("secret-1", Storage.getSecretKey())
        val request = server.takeRequest()
        assertEquals("/api/auth/login", request.path)
        assertTrue(request.body.readUtf8().contains("\"username\":\"ann@example.com\""))
    }

    @Test
    fun refusedSignInComesBackAsAuthExceptionWithTheServersMessage() {
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"message":"Wrong password"}"""))

        try {
            AuthRepositoryProvider.getInstance().auth("ann@example.com", "bad").blockingAwait()
            fail()
        } catch (e: AuthException) {
            assertEquals("Wrong password", e.message)
        }
    }
}
