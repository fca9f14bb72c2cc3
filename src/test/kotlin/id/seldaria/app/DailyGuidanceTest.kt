/*
 * With the sample profile stored, the "Hari ini" tab shows the day status from
 * PembuatPanduanHarian, the element, bulleted colours and directions, one suggested action and a
 * disclaimer.
 */
package id.seldaria.app

import androidx.compose.ui.test.onNodeWithText
import id.seldaria.data.local.ProfilStore
import id.seldaria.domain.mesin.PembuatPanduanHarian
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyGuidanceTest {
    @get:Rule
    val compose = AppComposeRule()

    @Test
    fun storedProfilGivesTodaysGuide() {
        simpanProfilContoh()
        compose.mulaiApp("Hari ini")
        // The status label comes from the same engine and stored result rather than being written
        // out, so the test does not pin its value.
        val status = PembuatPanduanHarian.buat(ProfilStore.hasil(app)!!).statusHari.label
        compose.onNodeWithText(status).assertExists()
        compose.onNodeWithText("Elemen: Kayu").assertExists()
        listOf("Hijau", "Biru", "Timur", "Selatan").forEach { compose.onNodeWithText("• $it").assertExists() }
        compose.onNodeWithText("• Mulai pekerjaan penting menghadap timur").assertExists()
        compose.onNodeWithText("bukan prediksi pasti", substring = true).assertExists()
    }
}
