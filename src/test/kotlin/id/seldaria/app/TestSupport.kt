package id.seldaria.app

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import id.seldaria.core.network.ApiClient
import id.seldaria.data.local.ProfilStore
import id.seldaria.domain.mesin.MesinPerhitungan
import id.seldaria.domain.model.JenisKelamin
import id.seldaria.domain.model.ProfilKelahiran
import id.seldaria.stubs.ApiStandIn
import org.junit.runner.Description
import org.junit.runners.model.Statement

val app: Context get() = ApplicationProvider.getApplicationContext()

/** A profile as onboarding stores it: 1985-06-15, Wanita, gives Kua 9 and shio Kerbau. */
fun simpanProfilContoh() {
    val profil = ProfilKelahiran(tanggalLahir = "1985-06-15", jenisKelamin = JenisKelamin.wanita, nama = "Sari")
    ProfilStore.simpan(app, profil, MesinPerhitungan.hitung(profil))
}

/** Starts the API stand-in and points the app's base URL at it. */
fun mulaiApi(): ApiStandIn = ApiStandIn().also { System.setProperty(ApiClient.BASE_URL_PROPERTY, it.baseUrl) }

/** createEmptyComposeRule that closes the activities started by [mulaiApp] when a test ends. */
class AppComposeRule private constructor(
    private val rule: ComposeTestRule,
    val dibuka: MutableList<ActivityScenario<*>>,
) : ComposeTestRule by rule {
    constructor() : this(createEmptyComposeRule(), mutableListOf())

    override fun apply(base: Statement, description: Description): Statement = rule.apply(
        object : Statement() {
            override fun evaluate() = try {
                // Robolectric gives each test a new Application, while lifecycle keeps the first
                // one in AndroidViewModelFactory's static instance for every later view model.
                ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                    .apply { isAccessible = true }
                    .set(null, null)
                base.evaluate()
            } finally {
                dibuka.forEach { it.close() }
            }
        },
        description,
    )
}

/** Starts the app as its launcher does, then taps the tab with [tab] as its label, if given. */
fun AppComposeRule.mulaiApp(tab: String? = null): ActivityScenario<MainActivity> {
    val scenario = ActivityScenario.launch(MainActivity::class.java).also { dibuka += it }
    if (tab != null) onNodeWithText(tab).performClick()
    return scenario
}

fun ComposeTestRule.kolom(label: String) = onNode(hasText(label) and hasSetTextAction())

/** Clicks the node with [teks] through its click action, also where a short screen hides it. */
fun ComposeTestRule.tekan(teks: String) = onNodeWithText(teks).performSemanticsAction(SemanticsActions.OnClick)

/** Scrolls the screen's lazy list to the node with [teks] and checks that it shows. */
fun ComposeTestRule.lihatDiDaftar(teks: String) {
    onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.ScrollToIndex)).performScrollToNode(hasText(teks))
    onNodeWithText(teks).assertIsDisplayed()
}

/** Draws the activity's whole window into a bitmap, as the screen shows it. */
fun Activity.gambarLayar(): Bitmap {
    val view = window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
