/*
 * Tests ConfigManager.fetchConfig against AppServers. A served config is stored along with the
 * GAID and the manager reports initialized, while a missing server or a non-JSON answer leaves the
 * earlier config in place and the flag false. setUp resets both the flag and the config, so every
 * test starts unready with an empty config.
 */
package app.account

import android.content.Context
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServers
import java.io.File
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicReference

/** The remote config, fetched from the app's config server (the stand-in in stubs/server). */
@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {
    val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ConfigManager.INSTANCE.setInitialized(false)
        ConfigManager.INSTANCE.setConfigJson(JSONObject())
    }

    fun fetch(waitMillis: Long): Boolean {
        // fetchConfig returns before the answer arrives. The loop idles the main looper every 20
        // ms so that anything posted there runs, and stops at the flag or the deadline; the
        // failure tests wait 2000 ms, so each takes about two seconds.
        ConfigManager.INSTANCE.fetchConfig(context)
        // The answer arrives on OkHttp's thread.
        val end = System.currentTimeMillis() + waitMillis
        while (!ConfigManager.INSTANCE.isInitialized() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return ConfigManager.INSTANCE.isInitialized()
    }

    @Test
    fun theFetchStoresTheServedConfigAndTheGaidAndReportsReady() {
        AppServers.start()
        try {
            assertTrue(fetch(10000))
        } finally {
            AppServers.stop()
        }
        // Read after the server stops; the expected config is the same file the server sent.
        val served = JSONObject(File(AppServers.DATA, "config.json").readText())
        assertEquals(served.toString(), ConfigManager.configJson.toString())
        assertEquals(served.getJSONObject("Ads").getString("WebViewJS"), ConfigManager.INSTANCE.webViewJs)
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).id, ConfigManager.INSTANCE.gaid)
    }

    @Test
    fun aFailedFetchKeepsThePreviousConfigAndIsNotReady() {
        val previous = JSONObject("{\"ShowReviewDialog\":false}")
        ConfigManager.INSTANCE.setConfigJson(previous)
        // No server was started in this test, so the call fails.
        assertFalse(fetch(2000))
        assertEquals(previous.toString(), ConfigManager.configJson.toString())
    }

    @Test
    fun anAnswerThatIsNotJsonIsIgnoredAsAFailedFetchIs() {
        val previous = JSONObject("{\"ShowReviewDialog\":false}")
        ConfigManager.INSTANCE.setConfigJson(previous)
        val dir = Files.createTempDirectory("config").toFile()
        File(dir, "config.json").writeText("<html><body>503 Service Unavailable</body></html>")
        // an exception on OkHttp's thread would end the app
        val thrown = AtomicReference<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // An exception on any thread lands in thrown instead of ending the run; the old handler is
        // restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.set(e) }
        AppServers.start(dir)
        try {
            assertFalse(fetch(2000))
        } finally {
            AppServers.stop()
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        // No exception and the old config kept show that the bad body was dropped without an
        // error.
        assertNull(thrown.get())
        assertEquals(previous.toString(), ConfigManager.configJson.toString())
    }
}
