/*
 * Shows a mood picker inside an exposed dropdown box: a text field displays the current mood's
 * label, and a menu offers every mood. Both states belong to the caller. Choosing an item writes
 * the mood and closes the menu.
 */
package id.seldaria.feature.journal

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import id.seldaria.domain.model.MoodJurnal

// Read-only mood field anchoring a dropdown that lists every journal mood.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.JournalMoodDropdownContent(
    moodBaru: MutableState<MoodJurnal>,
    moodExpanded: MutableState<Boolean>,
) {
    // onValueChange does nothing because the text only changes when a menu item writes moodBaru.
    OutlinedTextField(
        modifier = Modifier.menuAnchor().fillMaxWidth(),
        value = moodBaru.value.label,
        onValueChange = {},
        readOnly = true,
        label = { Text("Rasa hati") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = moodExpanded.value) },
    )

    // Dismissing the menu only collapses it, so moodBaru keeps its previous value.
    ExposedDropdownMenu(
        expanded = moodExpanded.value,
        onDismissRequest = { moodExpanded.value = false },
    ) {
        // Items appear in the declaration order of MoodJurnal's entries, so reordering the enum
        // reorders the menu.
        MoodJurnal.entries.forEach {
            DropdownMenuItem(
                text = { Text(it.label) },
                onClick = {
                    moodBaru.value = it
                    moodExpanded.value = false
                }
            )
        }
    }
}
