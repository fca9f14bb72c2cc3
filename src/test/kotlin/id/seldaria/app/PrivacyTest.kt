package id.seldaria.app

import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import id.seldaria.app.push.PushDeviceRegistrar
import id.seldaria.app.push.PushTokenStore
import id.seldaria.data.local.JurnalStore
import id.seldaria.data.local.ProfilStore
import id.seldaria.data.local.TujuanStore
import id.seldaria.domain.model.KategoriTujuan
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    @get:Rule
    val compose = AppComposeRule()
    private val api = mulaiApi()

    @Before
    fun isiData() {
        simpanProfilContoh()
        TujuanStore.tambah(app, "Lari pagi", KategoriTujuan.kesehatan)
        JurnalStore.tambah(app, "Catatan pribadi")
        PushTokenStore.save(app, "token-privasi")
        runBlocking { PushDeviceRegistrar.daftarJikaPerlu(app) }
        assertTrue(api.perangkat.containsKey("token-privasi"))
    }

    @After
    fun tutup() = api.close()

    @Test
    fun clearingCulturalContextKeepsOnboardingAndOtherData() {
        compose.mulaiApp("Privasi")
        // The summary line joins name, birth date, shio and Kua with "·".
        compose.onNodeWithText("Sari · 1985-06-15 · Kerbau · Kua 9").assertExists()
        compose.onNodeWithText("Hapus konteks budaya").performClick()
        // A second "Hapus" confirms the dialog.
        compose.onNodeWithText("Hapus").performClick()

        assertNull(ProfilStore.profil(app))
        assertNull(ProfilStore.hasil(app))
        assertTrue(ProfilStore.onboardingSelesai(app))
        assertEquals(1, TujuanStore.daftar(app).size)
        compose.onNodeWithText("Sari · 1985-06-15 · Kerbau · Kua 9").assertDoesNotExist()
        compose.onNodeWithText("Belum diaktifkan", substring = true).assertExists()
    }

    @Test
    fun consentSwitchesToggle() {
        compose.mulaiApp("Privasi")
        // The first toggleable node is location consent, which starts off; the second is
        // notifications, which starts on.
        val (lokasi, notifikasi) = compose.onAllNodes(isToggleable()).run { get(0) to get(1) }
        lokasi.assertIsOff().performClick().assertIsOn()
        notifikasi.assertIsOn().performClick().assertIsOff()
    }

    @Test
    fun exportHandsStoredDataAsJsonToShareSheet() {
        val scenario = compose.mulaiApp("Privasi")
        compose.tekan("Ekspor data (JSON)")

        lateinit var pilih: Intent
        // The first activity started is the chooser, which wraps the actual send intent.
        scenario.onActivity { pilih = shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, pilih.action)
        val kirim = pilih.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, kirim.action)
        assertEquals("application/json", kirim.type)
        // EXTRA_TEXT holds one JSON object with profil, hasil, tujuan and jurnal keys; angkaKua is
        // compared as the text "9".
        val data = Json.parseToJsonElement(kirim.getStringExtra(Intent.EXTRA_TEXT)!!).jsonObject
        assertEquals("1985-06-15", data["profil"]!!.jsonObject["tanggalLahir"]!!.jsonPrimitive.content)
        assertEquals("9", data["hasil"]!!.jsonObject["angkaKua"]!!.jsonPrimitive.content)
        assertEquals("Lari pagi", data["tujuan"]!!.jsonArray.single().jsonObject["judul"]!!.jsonPrimitive.content)
        assertEquals("Catatan pribadi", data["jurnal"]!!.jsonArray.single().jsonObject["isi"]!!.jsonPrimitive.content)
    }

    @Test
    fun deleteAllDataEmptiesEveryStoreAndPushRegistration() {
        compose.mulaiApp("Privasi")
        compose.tekan("Hapus semua data")

        assertNull(ProfilStore.profil(app))
        assertFalse(ProfilStore.onboardingSelesai(app))
        assertTrue(TujuanStore.daftar(app).isEmpty())
        assertTrue(JurnalStore.daftar(app).isEmpty())
        compose.waitUntil(5_000) { api.perangkat.isEmpty() && PushTokenStore.load(app) == null }
        compose.onNodeWithText("Sari · 1985-06-15 · Kerbau · Kua 9").assertDoesNotExist()
    }
}
