/*
 * Launches MainActivity under Robolectric with onboarding already marked done, then drives the
 * bottom navigation and the checklist screen through Compose semantics. The first test ties
 * SeldaRiaRoute.bottomNavItems to the expected labels, their order on screen and the text each
 * screen shows. The second checks ticking, unticking and adding checklist items.
 */
package id.seldaria.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import id.seldaria.app.navigation.SeldaRiaRoute
import id.seldaria.data.local.ProfilStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    @get:Rule
    val compose = AppComposeRule()

    /**
     * Runs before every test, so each launch reads onboarding as done.
     */
    @Before
    fun onboardingSelesai() = ProfilStore.setOnboardingSelesai(app, true)

    @Test
    fun sixTabsInOrderEachShowsItsScreen() {
        compose.mulaiApp()
        val layar = mapOf(
            "Tujuan" to "Belum ada tujuan",
            "Daftar" to "Daftar hari ini",
            "Jurnal" to "Belum ada jurnal",
            "Kompas" to "Arah mendukung",
            "Hari ini" to "Ringkasan opsional",
            "Privasi" to "Persetujuan data",
        )
        val label = SeldaRiaRoute.bottomNavItems.map { app.getString(it.labelRes) }
        // mapOf keeps insertion order, so this checks both the labels and their order in the route
        // list.
        assertEquals(layar.keys.toList(), label)
        val kiri = label.map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.left }
        // If the left edges are already sorted, the tabs are laid out left to right in list order.
        assertEquals(kiri.sorted(), kiri)
        // From the last tab back to the first, so each tap leaves another screen.
        label.reversed().forEach { tab ->
            compose.onNodeWithText(tab).performClick().assertIsSelected()
            compose.onNodeWithText(layar.getValue(tab)).assertExists()
        }
    }

    @Test
    fun checklistTicksUnticksAndAddsButRefusesBlank() {
        compose.mulaiApp("Daftar")
        val butir = compose.onNodeWithText("Minum air yang cukup")
        butir.assertIsOff().performClick().assertIsOn().performClick().assertIsOff()

        // Input of spaces only must leave Tambah disabled; the replacement below then swaps the
        // spaces out rather than appending to them.
        compose.kolom("Butir baru").performTextInput("   ")
        compose.onNodeWithText("Tambah").assertIsNotEnabled()
        compose.kolom("Butir baru").performTextReplacement("Baca buku")
        compose.onNodeWithText("Tambah").performClick()
        compose.onNodeWithText("Baca buku").assertIsOff().performClick().assertIsOn()
    }
}
