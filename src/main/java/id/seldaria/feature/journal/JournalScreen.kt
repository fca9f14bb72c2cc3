/*
 * Shows the saved journal entries as a list, or an empty-state message when there are none, and
 * offers a floating button that opens a dialog for writing a new entry with a mood. JournalScreen
 * keeps all of its state in remembered Compose state, and entri holds the list last read from
 * JurnalStore.daftar. Each add or delete first calls JurnalStore directly, then rereads the whole
 * list so the screen matches the store. Only after that is simpanJurnal or hapusJurnal launched in
 * the screen's coroutine scope. JournalRow draws one entry and passes its delete click back up.
 */
package id.seldaria.feature.journal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.core.designsystem.SeldaRiaThemeColors
import id.seldaria.data.local.JurnalStore
import id.seldaria.domain.model.EntriJurnal
import id.seldaria.domain.model.MoodJurnal
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JournalScreen() {
    val context = LocalContext.current
    // Read from the store once when first composed; remember keeps the list across recompositions,
    // so it changes only when reassigned after an add or delete.
    var entri by remember { mutableStateOf(JurnalStore.daftar(context)) }
    // Draft state for the dialog: whether it is shown, the text being typed, the chosen mood and
    // whether the mood menu is open.
    var tampilkanForm by remember { mutableStateOf(false) }
    var isiBaru by remember { mutableStateOf("") }
    var moodBaru by remember { mutableStateOf(MoodJurnal.tenang) }
    var moodExpanded by remember { mutableStateOf(false) }
    // Coroutines launched from this scope are cancelled when JournalScreen leaves composition.
    val scope = rememberCoroutineScope()

    // The button clears the draft to empty text and tenang before showing the dialog, so a draft
    // left by Batal or an outside tap does not reappear.
    Scaffold(
        containerColor = SeldaRiaThemeColors.background,
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    isiBaru = ""
                    moodBaru = MoodJurnal.tenang
                    tampilkanForm = true
                },
                containerColor = SeldaRiaColors.Gold,
                contentColor = SeldaRiaColors.GreenDark,
            ) { Icon(Icons.Default.Add, contentDescription = "Tambah jurnal") }
        }
    ) { padding ->
        if (entri.isEmpty()) {
            // Scaffold's inner padding is applied before the fixed 24 dp margin, so the message
            // stays clear of the Scaffold's own areas.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = "Belum ada jurnal",
                    style = MaterialTheme.typography.titleLarge,
                    color = SeldaRiaThemeColors.onSurface,
                )
                Text(
                    text = "Catat refleksi singkat — data disimpan di perangkat Anda.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = SeldaRiaThemeColors.onSurfaceMuted,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp),
            ) {
                // Rows are keyed by id so Compose keeps each row's identity when a deletion shifts
                // the others; ids must be unique in the list, since LazyColumn rejects duplicate
                // keys. On delete, the entry is removed from the store and the list is reread
                // before hapusJurnal is launched with the captured id.
                items(entri, key = { it.id }) { item ->
                    JournalRow(
                        item = item,
                        onDelete = {
                            JurnalStore.hapus(context, item.id)
                            entri = JurnalStore.daftar(context)
                            scope.launch { hapusJurnal(item.id) }
                        },
                    )
                }
            }
        }
    }

    // The dialog exists only while tampilkanForm is true; closing it never clears the draft, the
    // floating button does that.
    if (tampilkanForm) {
        // Simpan is enabled only for non-blank text, and its handler repeats the check on the
        // trimmed text, so "  hari ini  " is stored as "hari ini" and whitespace-only input stores
        // nothing. The entry returned by JurnalStore.tambah is passed to simpanJurnal only after
        // the list is refreshed and the dialog is hidden; when tambah fails on stored data it
        // cannot read, nothing is saved and the dialog stays open.
        AlertDialog(
            onDismissRequest = { tampilkanForm = false },
            title = { Text("Jurnal baru") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(
                        value = isiBaru,
                        onValueChange = { isiBaru = it },
                        label = { Text("Apa yang ingin dicatat?") },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 4,
                    )
                    // The mood field is read-only and anchored to the menu with menuAnchor, so the
                    // mood can only change by picking a menu item.
                    ExposedDropdownMenuBox(
                        expanded = moodExpanded,
                        onExpandedChange = { moodExpanded = it },
                    ) {
                        OutlinedTextField(
                            value = moodBaru.label,
                            onValueChange = {},
                            readOnly = true,
                            label = { Text("Mood") },
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(moodExpanded)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .menuAnchor(),
                        )
                        ExposedDropdownMenu(
                            expanded = moodExpanded,
                            onDismissRequest = { moodExpanded = false },
                        ) {
                            // Every MoodJurnal value is offered in declaration order; picking one
                            // stores it in moodBaru and closes the menu.
                            MoodJurnal.values().forEach { mood ->
                                DropdownMenuItem(
                                    text = { Text(mood.label) },
                                    onClick = {
                                        moodBaru = mood
                                        moodExpanded = false
                                    },
                                )
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(
                    enabled = isiBaru.isNotBlank(),
                    onClick = {
                        val teks = isiBaru.trim()
                        if (teks.isEmpty()) return@TextButton
                        val baru = runCatching { JurnalStore.tambah(context, teks, moodBaru) }.getOrNull()
                            ?: return@TextButton
                        entri = JurnalStore.daftar(context)
                        tampilkanForm = false
                        scope.launch { simpanJurnal(baru) }
                    },
                ) { Text("Simpan") }
            },
            dismissButton = {
                TextButton(onClick = { tampilkanForm = false }) { Text("Batal") }
            },
        )
    }
}

/**
 * Lays out one entry: date and optional mood on one line, the text below, then a delete button
 * that calls onDelete.
 */
@Composable
private fun JournalRow(item: EntriJurnal, onDelete: () -> Unit) {
    Column(
        modifier = Modifier.padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // SpaceBetween pushes the mood label to the right edge, opposite the date.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                text = item.tanggal,
                style = MaterialTheme.typography.labelMedium,
                color = SeldaRiaThemeColors.onSurfaceMuted,
            )
            // mood may be null, and then no label is drawn.
            item.mood?.let {
                Text(
                    text = it.label,
                    style = MaterialTheme.typography.labelMedium,
                    color = SeldaRiaColors.Primary,
                )
            }
        }
        Text(
            text = item.isi,
            style = MaterialTheme.typography.bodyLarge,
            color = SeldaRiaThemeColors.onSurface,
        )
        // Calls onDelete straight away with no confirmation step.
        TextButton(onClick = onDelete) { Text("Hapus") }
    }
}
