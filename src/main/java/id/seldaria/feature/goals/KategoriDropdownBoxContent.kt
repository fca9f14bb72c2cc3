/*
 * Shows the selected goal category in a read-only outlined field and lets the user replace it from
 * a dropdown of every category. Both the selection and the open flag live in caller-owned
 * MutableState, so the caller sets the initial category and reads the result. It must run inside
 * an exposed dropdown menu box, whose scope supplies the menu anchor and menu.
 */
package id.seldaria.feature.goals

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import id.seldaria.domain.model.KategoriTujuan

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.KategoriDropdownBoxContent(
    kategoriState: MutableState<KategoriTujuan>,
    kategoriExpandedState: MutableState<Boolean>,
) {
    // Writes through these delegates go straight to the caller's state and recompose whatever
    // reads it.
    var kategori by kategoriState
    var kategoriExpanded by kategoriExpandedState

    // The text can't be typed; it only changes when a menu item is picked.
    OutlinedTextField(
        value = kategori.label,
        onValueChange = {},
        readOnly = true,
        label = { Text("Kategori") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = kategoriExpanded) },
        modifier = Modifier
            .menuAnchor()
            .fillMaxWidth(),
    )

    // Dismissing only closes the menu and keeps the current category.
    ExposedDropdownMenu(
        expanded = kategoriExpanded,
        onDismissRequest = { kategoriExpanded = false },
    ) {
        // Items follow the enum's declaration order.
        KategoriTujuan.entries.forEach { k ->
            DropdownMenuItem(
                text = { Text(k.label) },
                // Stores that entry and then closes the menu.
                onClick = {
                    kategori = k
                    kategoriExpanded = false
                },
            )
        }
    }
}
