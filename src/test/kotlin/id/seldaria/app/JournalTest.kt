package id.seldaria.app

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import id.seldaria.data.local.JurnalStore
import id.seldaria.data.local.ProfilStore
import id.seldaria.domain.model.MoodJurnal
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JournalTest {
    @get:Rule
    val compose = AppComposeRule()
    private val api = mulaiApi()

    @Before
    fun bukaJurnal() {
        ProfilStore.setOnboardingSelesai(app, true)
        compose.mulaiApp("Jurnal")
    }

    @After
    fun tutup() = api.close()

    /**
     * Opens the new-entry dialog, types the text, optionally picks a mood by its label, then
     * saves.
     */
    private fun tulis(isi: String, mood: String? = null) {
        compose.onNodeWithContentDescription("Tambah jurnal").performClick()
        compose.kolom("Apa yang ingin dicatat?").performTextInput(isi)
        if (mood != null) {
            compose.onNodeWithText("Mood").performClick()
            compose.onNodeWithText(mood).performClick()
        }
        compose.onNodeWithText("Simpan").performClick()
    }

    @Test
    fun entriesListNewestFirstAndReachTheApi() {
        tulis("Hari yang tenang", "Senang")
        compose.onNodeWithText("Senang").assertIsDisplayed()
        compose.onNodeWithText(LocalDate.now().toString()).assertIsDisplayed()
        compose.waitUntil(5_000) { api.jurnal.values.any { it.isi == "Hari yang tenang" && it.mood == MoodJurnal.senang } }

        tulis("Catatan kedua")
        val atas = listOf("Catatan kedua", "Hari yang tenang")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(atas[0] < atas[1])
        // first() is the newest entry; a note saved with no mood chosen is stored as tenang.
        assertEquals(MoodJurnal.tenang, JurnalStore.daftar(app).first().mood)

        // The oldest entry is captured before deletion so its id can be matched in the DELETE
        // request.
        val pertama = JurnalStore.daftar(app).last()
        // With newest first, the second Hapus button belongs to the older entry, "Hari yang
        // tenang".
        compose.onAllNodesWithText("Hapus")[1].performClick()
        compose.onNodeWithText("Hari yang tenang").assertDoesNotExist()
        assertEquals(listOf("Catatan kedua"), JurnalStore.daftar(app).map { it.isi })
        compose.waitUntil(5_000) { "DELETE /v1/jurnal/${pertama.id}" in api.permintaan }
    }

    @Test
    fun unreadableStoredJournalIsKeptWhenAdding() {
        val prefs = app.getSharedPreferences("seldaria.jurnal", Context.MODE_PRIVATE)
        // The mood "gembira" is not a MoodJurnal value, so this stored list cannot be read back.
        val lama = """[{"id":"a","tanggal":"2026-01-02","isi":"Lama","mood":"gembira","dibuatPada":"x","diperbaruiPada":"x"}]"""
        prefs.edit().putString("entri", lama).commit()
        tulis("Catatan baru")
        // Adding a note leaves the unreadable stored string untouched instead of replacing it.
        assertEquals(lama, prefs.getString("entri", null))
        // The test expects the "Jurnal baru" editor to still be open after Simpan.
        compose.onNodeWithText("Jurnal baru").assertIsDisplayed()
    }

    @Test
    fun failedApiCallLeavesLocalEntry() {
        // With the server closed before writing, the send fails, and the warning logged under
        // SeldaRiaJurnalAPI contains "failed".
        api.close()
        tulis("Tanpa server")
        compose.waitUntil(5_000) {
            ShadowLog.getLogsForTag("SeldaRiaJurnalAPI").any { "failed" in it.msg }
        }
        assertEquals(listOf("Tanpa server"), JurnalStore.daftar(app).map { it.isi })
        compose.onNodeWithText("Tanpa server").assertIsDisplayed()
    }
}
