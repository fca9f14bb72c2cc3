/*
 * Walks through adding, editing and deleting one user goal on the Tujuan tab, while the
 * suggestions derived from the sample profile stay listed. After each step, TujuanStore is read to
 * confirm what was persisted. The suggestions are never stored and cannot be deleted.
 */
package id.seldaria.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import id.seldaria.data.local.TujuanStore
import id.seldaria.domain.model.KategoriTujuan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoalsTest {
    @get:Rule
    val compose = AppComposeRule()

    @Test
    fun addEditDeleteBesideReadOnlySuggestions() {
        simpanProfilContoh()
        compose.mulaiApp()
        // These suggestions follow from the sample profile, whose element is Kayu and whose first
        // supportive direction is Timur.
        compose.lihatDiDaftar("Selaraskan hari dengan elemen Kayu")
        compose.lihatDiDaftar("Hadap Timur saat fokus penting")
        compose.lihatDiDaftar("Refleksi singkat setiap pagi")

        compose.onNodeWithContentDescription("Tambah").performClick()
        compose.onNodeWithText("Tujuan baru").assertIsDisplayed()
        // A title made only of spaces keeps Simpan disabled.
        compose.kolom("Judul").performTextInput("  ")
        compose.onNodeWithText("Simpan").assertIsNotEnabled()
        compose.kolom("Judul").performTextReplacement("Lari pagi")
        compose.onNodeWithText("Kategori").performClick()
        compose.onNodeWithText("Kesehatan").performClick()
        compose.kolom("Deskripsi (opsional)").performTextInput("Tiga kali seminggu")
        // The slider is the one node that offers SetProgress; 0.5 is stored as 0.5 and shown as
        // "50% selesai".
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        compose.onNodeWithText("Simpan").performClick()

        // single() also proves that exactly one goal is stored, since the suggestions never reach
        // the store.
        val baru = TujuanStore.daftar(app).single()
        assertEquals(listOf("Lari pagi", "Tiga kali seminggu"), listOf(baru.judul, baru.deskripsi))
        assertEquals(KategoriTujuan.kesehatan, baru.kategori)
        assertEquals(0.5, baru.kemajuan, 0.01)
        compose.lihatDiDaftar("50% selesai")

        compose.lihatDiDaftar("Lari pagi")
        // Tapping the goal's title opens the same dialog in edit mode.
        compose.onNodeWithText("Lari pagi").performClick()
        compose.onNodeWithText("Edit tujuan").assertIsDisplayed()
        compose.kolom("Judul").performTextReplacement("Lari sore")
        compose.onNodeWithText("Simpan").performClick()
        val diubah = TujuanStore.daftar(app).single()
        // Editing keeps the original id, so the goal is updated rather than added a second time.
        assertEquals(baru.id to "Lari sore", diubah.id to diubah.judul)
        assertTrue(diubah.aktif)
        compose.lihatDiDaftar("Lari sore")

        // Only the user's own goal has a Hapus button; the suggestions are read-only.
        compose.onAllNodesWithText("Hapus").assertCountEquals(1)
        compose.onNodeWithText("Hapus").performClick()
        assertTrue(TujuanStore.daftar(app).isEmpty())
        compose.onNodeWithText("Lari sore").assertDoesNotExist()
        // The suggestions remain after the user's goal is deleted.
        compose.lihatDiDaftar("Refleksi singkat setiap pagi")
    }
}
