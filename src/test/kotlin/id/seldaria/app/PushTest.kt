package id.seldaria.app

import android.Manifest
import android.app.Application
import androidx.test.core.app.ActivityScenario
import com.google.firebase.messaging.RemoteMessage
import id.seldaria.app.push.PushDeviceRegistrar
import id.seldaria.app.push.PushTokenStore
import id.seldaria.app.push.SeldaRiaFirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private var api = mulaiApi()

    @After
    fun tutup() = api.close()

    private fun daftarPerangkat() = api.permintaan.count { it == "POST /v1/notifikasi/perangkat" }

    /**
     * Polls every 20 ms for up to 5 s; check throws IllegalStateException on timeout. It is needed
     * because there is no compose rule here to wait with.
     */
    private fun tunggu(syarat: () -> Boolean) {
        val batas = System.currentTimeMillis() + 5_000
        while (!syarat()) {
            check(System.currentTimeMillis() < batas) { "timed out" }
            Thread.sleep(20)
        }
    }

    @Test
    fun newTokenIsStoredAndRegisteredOnce() {
        val service = Robolectric.setupService(SeldaRiaFirebaseMessagingService::class.java)
        // The token is saved at once, but registration runs in the background, so the test waits
        // for its log line.
        service.onNewToken("token-1")
        assertEquals("token-1", PushTokenStore.load(app))
        tunggu { ShadowLog.getLogsForTag("SeldaRiaPushAPI").any { it.msg == "FCM token registered with API" } }
        assertEquals("android", api.perangkat["token-1"]?.platform)

        // Asking again with the same token sends no request, so the count stays 1.
        runBlocking { PushDeviceRegistrar.daftarJikaPerlu(app, "token-1") }
        assertEquals(1, daftarPerangkat())
    }

    @Test
    fun failedRegistrationIsRetriedAndUnregisterClearsMarker() {
        // With the server closed, the first registration fails, but the token stays saved.
        api.close()
        PushTokenStore.save(app, "token-2")
        runBlocking { PushDeviceRegistrar.daftarJikaPerlu(app) }

        api = mulaiApi()
        runBlocking { PushDeviceRegistrar.daftarJikaPerlu(app) }
        assertTrue(api.perangkat.containsKey("token-2"))

        runBlocking { PushDeviceRegistrar.hapusRegistrasi(app) }
        assertTrue(api.perangkat.isEmpty())
        runBlocking { PushDeviceRegistrar.daftarJikaPerlu(app) }
        assertEquals(2, daftarPerangkat())
    }

    @Test
    fun incomingMessageIsLogged() {
        val service = Robolectric.setupService(SeldaRiaFirebaseMessagingService::class.java)
        // One data pair is added, and the log line's "data=1" matches it.
        service.onMessageReceived(RemoteMessage.Builder("pengirim@fcm").addData("jenis", "panduan").build())
        assertTrue(ShadowLog.getLogsForTag("SeldaRiaPush").any { it.msg.startsWith("FCM message from=") && it.msg.endsWith("data=1") })
    }

    @Test
    fun startAsksForNotificationsThenGoesOnWithoutFirebase() {
        // The first launch has no permission yet, so POST_NOTIFICATIONS is the only permission
        // requested.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity {
                assertEquals(
                    listOf(Manifest.permission.POST_NOTIFICATIONS),
                    shadowOf(it).lastRequestedPermission.requestedPermissions.toList(),
                )
            }
        }

        // Once the permission is granted, the second launch goes on, and the test expects an "FCM
        // unavailable" log.
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ActivityScenario.launch(MainActivity::class.java).close()
        assertTrue(ShadowLog.getLogsForTag("SeldaRiaPush").any { it.msg.startsWith("FCM unavailable") })
    }
}
