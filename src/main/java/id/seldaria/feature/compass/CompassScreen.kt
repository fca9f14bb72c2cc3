/*
 * Shows a compass screen that turns the device's rotation-vector sensor into a heading and marks
 * the favourable directions taken from the saved profile. CompassScreen owns the heading state,
 * which the sensor listener writes and the dial, labels and guidance text read on each
 * recomposition. CompassDial draws gold rim markers for each favourable direction, offset by the
 * heading, plus a needle turned against the heading. Below the dial, a card shows the profile's
 * kua and shio, or a prompt when no profile exists, and one FavorableArahChip per direction.
 */
package id.seldaria.feature.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.core.designsystem.SeldaRiaThemeColors
import id.seldaria.data.local.ProfilStore
import id.seldaria.domain.mesin.ArahKompas
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Kompas + overlay arah menguntungkan. Membaca sensor TYPE_ROTATION_VECTOR untuk
 * heading. Arah menguntungkan diturunkan dari profil (kua/shio) tersimpan.
 */
@Composable
fun CompassScreen() {
    val context = LocalContext.current
    // Read once per composition because remember has no keys, so a profile saved while this screen
    // is showing is not picked up; a null result leaves the direction list empty.
    val hasil = remember { ProfilStore.hasil(context) }
    val arahMendukung = hasil?.arahMendukung.orEmpty()

    // Stays at 0 until the first sensor event arrives, and for the whole session on a device
    // without a rotation-vector sensor.
    var heading by remember { mutableFloatStateOf(0f) }
    DisposableEffect(Unit) {
        val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensor = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val listener = object : SensorEventListener {
            // Reused by every event, so onSensorChanged allocates nothing per reading.
            private val rotationMatrix = FloatArray(9)
            private val orientation = FloatArray(3)

            override fun onSensorChanged(event: SensorEvent) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                SensorManager.getOrientation(rotationMatrix, orientation)
                // The azimuth in orientation[0] is in radians from -π to π; adding 360 and taking
                // the remainder maps it to 0 to 360, so -90° becomes 270° and 45° stays 45°.
                heading = ((Math.toDegrees(orientation[0].toDouble()) + 360.0) % 360.0).toFloat()
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        // Registers only when the sensor exists; otherwise the heading never changes.
        sensor?.let { sm.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI) }
        // Stops sensor updates when the screen leaves composition, so the listener does not keep
        // writing to state that is no longer shown.
        onDispose { sm.unregisterListener(listener) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SeldaRiaThemeColors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        CompassDial(heading = heading, arahMendukung = arahMendukung)
        Spacer(Modifier.height(20.dp))
        Text(
            text = ArahKompas.labelDariHeading(heading),
            color = SeldaRiaThemeColors.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        // toInt truncates, so 359.7 shows as 359°.
        Text(
            text = "${heading.toInt()}°",
            color = SeldaRiaThemeColors.onSurfaceMuted,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Guides toward the first listed direction, not the one closest in angle; with no
        // favourable directions the guidance text is skipped entirely.
        val nearest = arahMendukung.firstOrNull()
        if (nearest != null) {
            val delta = ArahKompas.selisih(heading, ArahKompas.derajat(nearest))
            // Under 15° counts as aligned, and the same test picks the status colour below: a
            // delta of 14.9 reads aligned, while 15.0 reads "Putar … 15°".
            val pesan = if (abs(delta) < 15f) {
                "Selaras dengan $nearest"
            } else {
                // A positive difference is worded as turning right and a negative one as turning
                // left, so -40 gives "kiri ≈ 40°".
                val arah = if (delta > 0) "kanan" else "kiri"
                "Putar $arah ≈ ${abs(delta).toInt()}° menuju $nearest"
            }
            Text(
                text = pesan,
                color = if (abs(delta) < 15f) SeldaRiaColors.StatusMenguntungkan
                else SeldaRiaThemeColors.onSurfaceMuted,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp),
            )
        }

        Spacer(Modifier.height(24.dp))
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = SeldaRiaThemeColors.surface,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (hasil != null) {
                    Text(
                        text = "Kua ${hasil.angkaKua} · Shio ${hasil.shio}",
                        color = SeldaRiaThemeColors.onSurface,
                        style = MaterialTheme.typography.titleSmall,
                    )
                } else {
                    Text(
                        text = "Lengkapi profil kelahiran agar arah mendukung muncul.",
                        color = SeldaRiaThemeColors.onSurfaceMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    text = "Arah mendukung",
                    color = SeldaRiaThemeColors.onSurfaceMuted,
                    style = MaterialTheme.typography.labelMedium,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // FlowRow wraps chips onto new lines when they overflow the width; an empty
                    // list leaves only the label above.
                    arahMendukung.forEach { FavorableArahChip(label = it) }
                }
                Text(
                    text = "Hadapkan bagian atas perangkat ke arah yang ditandai emas.",
                    color = SeldaRiaThemeColors.onSurfaceMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Each frame redraws the whole dial from the current heading, with nothing cached between draws.
 */
@Composable
private fun CompassDial(heading: Float, arahMendukung: List<String>) {
    Canvas(modifier = Modifier.size(260.dp)) {
        // Fits the circle to the shorter side of the 260.dp square, and its stroke sits on that
        // radius.
        val radius = size.minDimension / 2f
        val center = Offset(size.width / 2f, size.height / 2f)
        drawCircle(color = SeldaRiaColors.Border, radius = radius, style = Stroke(width = 4f))
        // Petunjuk arah menguntungkan (penanda emas di bibir lingkaran), diputar bersama jarum
        arahMendukung.forEach { arah ->
            val sudut = ArahKompas.derajat(arah) - heading
            // Canvas angle 0 points right and y grows downward, so subtracting 90 puts 0° at the
            // top with angles running clockwise: sudut 0 gives cos 0 and sin -1 (straight up), and
            // sudut 90 gives the right-hand side.
            val rad = Math.toRadians(sudut - 90.0) // 0° = atas
            val ujung = Offset(
                center.x + (radius - 8f) * cos(rad).toFloat(),
                center.y + (radius - 8f) * sin(rad).toFloat(),
            )
            // Each marker runs from 28 px to 8 px inside the rim, a 20 px stroke that stays clear
            // of the needle tip.
            val dalam = Offset(
                center.x + (radius - 28f) * cos(rad).toFloat(),
                center.y + (radius - 28f) * sin(rad).toFloat(),
            )
            drawLine(color = SeldaRiaColors.Gold, start = dalam, end = ujung, strokeWidth = 8f, cap = StrokeCap.Round)
        }
        // Jarum utara, diputar berlawanan arah heading
        withTransform({ rotate(-heading, center) }) {
            // Rotating by minus the heading keeps the needle on north as the device turns; the tip
            // stops 36 px short of the rim, just inside the gold markers.
            drawLine(
                color = SeldaRiaColors.Green,
                start = center,
                end = Offset(center.x, center.y - radius + 36f),
                strokeWidth = 10f,
                cap = StrokeCap.Round,
            )
            drawCircle(color = SeldaRiaColors.Green, radius = 10f, center = center)
        }
    }
}

/** One favourable direction as a chip, in the gold of the dial's markers. */
@Composable
private fun FavorableArahChip(label: String) {
    // A percent-based corner of 50 turns the chip into a pill whatever its size, and the 0.2-alpha
    // gold fill sits under a solid gold border.
    Surface(
        shape = RoundedCornerShape(50),
        color = SeldaRiaColors.Gold.copy(alpha = 0.2f),
        border = BorderStroke(1.dp, SeldaRiaColors.Gold),
    ) {
        Text(
            text = label,
            color = SeldaRiaThemeColors.onSurface,
            style = MaterialTheme.typography.labelLarge,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        )
    }
}
