/*
 * Tests the Kompas tab with a stored sample profile and a shadow rotation-vector sensor. One
 * rotation event is fed in, and the test checks the heading text, the turn guidance, and the
 * pixels of a natively rendered screenshot to confirm the gold markers turned. A second test
 * covers the message shown when no profile exists.
 */
package id.seldaria.app

import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.data.local.ProfilStore
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

@RunWith(RobolectricTestRunner::class)
class CompassTest {
    @get:Rule
    val compose = AppComposeRule()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun headingFollowsRotationVectorTowardProfilDirections() {
        simpanProfilContoh()
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        lateinit var sensors: ShadowSensorManager
        val scenario = compose.mulaiApp()
        scenario.onActivity {
            sensors = shadowOf(it.getSystemService(SensorManager::class.java)!!)
            sensors.addSensor(sensor)
        }
        compose.onNodeWithText("Kompas").performClick()

        compose.onNodeWithText("Kua 9 · Shio Kerbau").assertExists()
        listOf("Timur", "Selatan", "Tenggara").forEach { compose.onNodeWithText(it).assertExists() }
        // Before any event the heading reads 0°, and the nearest supportive direction, Timur, lies
        // 90° to the right.
        compose.onNodeWithText("0°").assertExists()
        compose.onNodeWithText("Putar kanan ≈ 90° menuju Timur").assertExists()

        // A rotation about the vertical axis that turns the device's top to 100.5°.
        compose.runOnIdle {
            // Only the z part of the rotation vector is set, giving a pure turn about the vertical
            // axis; sin(50.25°) ≈ 0.7688 is half of 100.5°.
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(1L)
                    .setValues(floatArrayOf(0f, 0f, -0.76884183f)).build(),
            )
        }
        // The 100.5° heading is shown as the whole number 100.
        compose.onNodeWithText("100°").assertExists()
        // At 10.5° away from Timur's 90°, the screen already reads as aligned.
        compose.onNodeWithText("Selaras dengan Timur").assertExists()

        // The gold markers turn with the needle, so Utara (0°) now lies at the dial's left edge.
        val atasAngka = compose.onNodeWithText("100°").fetchSemanticsNode().boundsInWindow.top.toInt()
        lateinit var layar: Bitmap
        scenario.onActivity { layar = it.gambarLayar() }
        val emas = SeldaRiaColors.Gold.toArgb()
        // The scan covers the left quarter of the screen and needs an exact ARGB match, so only
        // solid marker pixels count, not blended edges.
        assertTrue((0 until atasAngka).any { y -> (0 until layar.width / 4).any { x -> layar.getPixel(x, y) == emas } })
    }

    @Test
    fun withoutProfilAsksToCompleteIt() {
        ProfilStore.setOnboardingSelesai(app, true)
        // The Kompas tab is opened directly, with onboarding finished but no profile stored.
        compose.mulaiApp("Kompas")
        compose.onNodeWithText("Lengkapi profil kelahiran agar arah mendukung muncul.").assertExists()
        // The substring match ensures that no "Putar …" turn instruction appears.
        compose.onNodeWithText("Putar", substring = true).assertDoesNotExist()
    }
}
