/*
 * Shows a checklist that starts with a few everyday planning items. Each row is ticked and
 * unticked by a tap; a field with a button adds a new item, and a blank one is refused. No store
 * exists for the checklist, so its items live in remembered state and reset when the screen
 * leaves composition.
 */
package id.seldaria.feature.checklist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.core.designsystem.SeldaRiaThemeColors

/** Checklist default yang ditawarkan saat onboarding. */
private val checklistDefault = listOf(
    "Tetapkan tiga prioritas hari ini",
    "Periksa jadwal dan janji",
    "Minum air yang cukup",
    "Luangkan waktu untuk bergerak",
    "Tulis refleksi singkat di jurnal",
)

/**
 * Rows are addressed by their index in the snapshot list. Replacing an element with a copy is what
 * makes that row recompose, because ChecklistItem is swapped, not changed in place.
 */
@Composable
fun ChecklistScreen() {
    // The spread turns the mapped defaults into varargs, and each item starts unticked. Plain
    // remember, not rememberSaveable, is used, so a configuration change that recreates the
    // activity also brings back the defaults.
    val butir = remember {
        mutableStateListOf(*checklistDefault.map { ChecklistItem(it, selesai = false) }.toTypedArray())
    }
    // Draft text for the next item; it is cleared only after a successful add.
    var labelBaru by remember { mutableStateOf("") }

    // The Scaffold's padding is applied before the horizontal padding, so the list clears the
    // system bars and also keeps a 16 dp side margin.
    Scaffold(containerColor = SeldaRiaThemeColors.background) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
        ) {
            // The header is its own lazy item, so it scrolls away with the rows.
            item {
                Text(
                    text = "Daftar hari ini",
                    style = MaterialTheme.typography.titleMedium,
                    color = SeldaRiaThemeColors.onSurface,
                    modifier = Modifier.padding(vertical = 12.dp),
                )
            }
            // The whole row toggles, so the label is as easy to tap as the box.
            itemsIndexed(butir) { index, item ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(
                            value = item.selesai,
                            role = Role.Checkbox,
                            onValueChange = { butir[index] = item.copy(selesai = it) },
                        )
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A null onCheckedChange makes the box display-only, so each tap is handled
                    // once by the row's toggleable and not also by the box.
                    Checkbox(checked = item.selesai, onCheckedChange = null)
                    // A ticked row dims its label to the muted colour.
                    Text(
                        text = item.label,
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (item.selesai) SeldaRiaThemeColors.onSurfaceMuted else SeldaRiaThemeColors.onSurface,
                        modifier = Modifier.padding(start = 12.dp),
                    )
                }
                // A divider follows every row, the last one included.
                HorizontalDivider()
            }
            // The input row is the last lazy item, so on a long list it sits below the rows and
            // has to be scrolled to.
            item {
                Row(
                    modifier = Modifier.padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // weight(1f) gives the field all the width the button leaves. Input " Air " is
                    // added as "Air", and "   " keeps the button disabled.
                    OutlinedTextField(
                        value = labelBaru,
                        onValueChange = { labelBaru = it },
                        label = { Text("Butir baru") },
                        singleLine = true,
                        modifier = Modifier.weight(1f),
                    )
                    // Disabled for blank text, and the handler checks the trimmed text again.
                    Button(
                        onClick = {
                            val teks = labelBaru.trim()
                            if (teks.isEmpty()) return@Button
                            butir.add(ChecklistItem(teks, selesai = false))
                            labelBaru = ""
                        },
                        enabled = labelBaru.isNotBlank(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = SeldaRiaColors.Gold,
                            contentColor = SeldaRiaColors.GreenDark,
                        ),
                    ) { Text("Tambah") }
                }
            }
        }
    }
}
