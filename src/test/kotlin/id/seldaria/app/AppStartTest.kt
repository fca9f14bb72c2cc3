/*
 * Robolectric UI tests of app start, run through AppComposeRule: resource and notification channel
 * wiring, both onboarding paths, and the skip once onboarding is finished. Each test drives the
 * screens by their visible texts and then reads ProfilStore directly, so both what is shown and
 * what is persisted are checked.
 */
package id.seldaria.app

import android.app.NotificationManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import id.seldaria.data.local.ProfilStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = AppComposeRule()

    @Test
    fun pinnedResourcesResolveAndChannelIsRegistered() {
        val res = app.resources
        // Pins one tab label, the theme name and the logo name, so renaming any of these resources
        // fails here.
        assertEquals("Hari ini", res.getString(R.string.tab_panduan))
        assertEquals("id.seldaria.app:style/Theme.SeldaRia", res.getResourceName(R.style.Theme_SeldaRia))
        assertEquals("id.seldaria.app:drawable/logo_seldaria", res.getResourceName(R.drawable.logo_seldaria))
        // The "seldaria_default" channel must exist right after app start; getNotificationChannel
        // returns null for an unknown id.
        val channel = app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("seldaria_default")
        assertNotNull(channel)
    }

    @Test
    fun firstStartWithoutProfilOpensGoals() {
        compose.mulaiApp()
        compose.onNodeWithContentDescription("Logo SeldaRia").assertIsDisplayed()
        compose.onNodeWithText("SeldaRia").assertIsDisplayed()
        // Choosing to set a goal first ends onboarding without creating a profile.
        compose.onNodeWithText("Tetapkan tujuan pertama").performClick()

        assertTrue(ProfilStore.onboardingSelesai(app))
        assertNull(ProfilStore.profil(app))
        // After onboarding, the tab bar opens on Tujuan, and the empty-goal text shows because no
        // goal is stored yet.
        compose.onNodeWithText("Tujuan").assertIsSelected()
        compose.onNodeWithText("Belum ada tujuan").assertIsDisplayed()
    }

    @Test
    fun onboardingWithProfilRejectsBadInputThenStoresResult() {
        compose.mulaiApp()
        compose.onNodeWithText("Jelajahi dengan checklist default").performClick()
        // February 30 is not a real calendar date, so this is rejected even though it has the
        // YYYY-MM-DD shape.
        compose.kolom("Tanggal lahir (YYYY-MM-DD)").performTextReplacement("1990-02-30")
        compose.onNodeWithText("Lihat catatan tahunan").performScrollTo().performClick()
        compose.onNodeWithText("Tanggal/waktu tidak valid. Gunakan YYYY-MM-DD dan HH:mm.").assertExists()

        compose.kolom("Tanggal lahir (YYYY-MM-DD)").performTextReplacement("1985-06-15")
        // "8:00" lacks the leading zero that HH:mm needs, so it is rejected even with a valid
        // date.
        compose.kolom("Waktu (HH:mm)").performTextReplacement("8:00")
        compose.onNodeWithText("Lihat catatan tahunan").performScrollTo().performClick()
        compose.onNodeWithText("Tanggal/waktu tidak valid. Gunakan YYYY-MM-DD dan HH:mm.").assertExists()

        compose.kolom("Waktu (HH:mm)").performTextReplacement("07:30")
        compose.kolom("Nama panggilan (opsional)").performTextReplacement(" Sari ")
        compose.onNodeWithText("Wanita").performClick()
        compose.onNodeWithText("Lihat catatan tahunan").performScrollTo().performClick()
        // These results are pinned for 1985-06-15 with Wanita selected.
        compose.onNodeWithText("Shio: Kerbau").assertExists()
        compose.onNodeWithText("Elemen tahun: Kayu").assertExists()
        compose.onNodeWithText("Angka Kua: 9").assertExists()
        compose.onNodeWithText("Arah mendukung: Timur, Selatan, Utara, Tenggara").assertExists()
        compose.onNodeWithText("Buka kompas").performScrollTo().performClick()

        assertEquals("07:30" to "Sari", ProfilStore.profil(app)?.run { waktuLahir to nama })
        assertEquals(9, ProfilStore.hasil(app)?.angkaKua)
        assertTrue(ProfilStore.onboardingSelesai(app))
        // The test expects Tujuan selected even though the last button pressed was "Buka kompas".
        compose.onNodeWithText("Tujuan").assertIsSelected()
    }

    @Test
    fun laterStartOpensTabBar() {
        // Setting the flag before launch makes the app skip onboarding entirely.
        ProfilStore.setOnboardingSelesai(app, true)
        compose.mulaiApp()
        compose.onNodeWithText("Tetapkan tujuan pertama").assertDoesNotExist()
        compose.onNodeWithText("Tujuan").assertIsSelected()
    }
}
