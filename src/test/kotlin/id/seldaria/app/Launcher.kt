/*
 * Runs the app outside the normal test run. main starts ApiStandIn, points ApiClient at it through
 * a system property, runs LaunchApp with JUnitCore and exits with its result. LaunchApp launches
 * MainActivity, prints every text on the first screen and writes a PNG screenshot of it.
 */
package id.seldaria.app

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import id.seldaria.core.network.ApiClient
import id.seldaria.stubs.ApiStandIn
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The app's start under Robolectric; not picked up by surefire (name), run through Launcher.main. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        compose.waitForIdle()
        // The unmerged tree is used so that texts merged into a parent node are each listed.
        val teks = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes()
            .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        teks.forEach { println("screen: $it") }
        lateinit var bitmap: Bitmap
        compose.runOnUiThread { bitmap = compose.activity.gambarLayar() }
        // The launch.out property picks the output path; otherwise it is target/launch.png,
        // resolved against the working directory.
        val out = File(System.getProperty("launch.out", "target/launch.png")).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("launched ${compose.activity.javaClass.name}, app=${compose.activity.application.javaClass.name}, png=$out")
    }
}

object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        val api = ApiStandIn()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, api.baseUrl)
        println("API stand-in at ${api.baseUrl}")
        val result = JUnitCore.runClasses(LaunchApp::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        api.close()
        // Exit status is 0 on success and 1 on any failure; exitProcess ends the JVM even if
        // threads are still running.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
