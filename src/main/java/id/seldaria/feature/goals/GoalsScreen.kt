/*
 * Shows the user's own goals, loaded from TujuanStore, together with three read-only suggestions
 * built from the saved profile result. One AlertDialog form adds and edits goals. Its fields are
 * shared remembered state: the FAB clears them and a row tap fills them. Whether editId is null
 * decides if saving creates or updates. After every store write (tambah, perbarui, hapus) the
 * screen reloads kustom from TujuanStore.daftar, so the list always shows what the store returns
 * rather than in-memory edits.
 */
package id.seldaria.feature.goals

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.core.designsystem.SeldaRiaThemeColors
import id.seldaria.data.local.ProfilStore
import id.seldaria.data.local.TujuanStore
import id.seldaria.domain.model.KategoriTujuan
import id.seldaria.domain.model.Tujuan

/**
 * The opt-in is needed for ExposedDropdownMenuBox. All form values live in remembered local state,
 * so nothing is written to the store until Simpan is pressed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GoalsScreen() {
    val context = LocalContext.current
    // kustom is a snapshot of the store taken when the screen enters composition. It changes only
    // through the explicit reassignments after each write below.
    var kustom by remember { mutableStateOf(TujuanStore.daftar(context)) }
    // This is remembered without keys, so the suggestions are computed once per composition. A
    // profile change made while the screen stays composed is not picked up until the screen is
    // recreated.
    val saran = remember { saranDariProfil(context) }
    var tampilkanForm by remember { mutableStateOf(false) }
    // A null value means the form creates a new goal. A row's id means the form updates that goal.
    // Both the dialog title and the confirm branch read this value.
    var editId by remember { mutableStateOf<String?>(null) }
    var judul by remember { mutableStateOf("") }
    var kategori by remember { mutableStateOf(KategoriTujuan.pribadi) }
    var deskripsi by remember { mutableStateOf("") }
    // This is a fraction from 0 to 1, matching the Slider range. It is converted to Double when
    // saved and to Float when loaded from a goal.
    var kemajuan by remember { mutableFloatStateOf(0f) }
    var kategoriExpanded by remember { mutableStateOf(false) }

    // The FAB resets every field before opening the form. Without this, values left from a
    // previous edit, including editId, would carry into a new goal or turn the save into an
    // update.
    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    editId = null
                    judul = ""
                    kategori = KategoriTujuan.pribadi
                    deskripsi = ""
                    kemajuan = 0f
                    tampilkanForm = true
                },
                containerColor = SeldaRiaColors.Gold,
                contentColor = SeldaRiaColors.GreenDark,
            ) {
                Icon(Icons.Default.Add, contentDescription = "Tambah")
            }
        },
        containerColor = SeldaRiaThemeColors.background,
    ) { padding ->
        if (kustom.isEmpty() && saran.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Belum ada tujuan",
                    style = MaterialTheme.typography.titleLarge,
                    color = SeldaRiaThemeColors.onSurface,
                )
                Text(
                    text = "Ketuk + untuk menambah tujuan pribadi. Data disimpan di perangkat.",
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
                // Each section header is emitted only when its section has items, so an empty
                // section leaves no stray title.
                if (kustom.isNotEmpty()) {
                    item {
                        Text(
                            text = "Tujuan saya",
                            style = MaterialTheme.typography.titleMedium,
                            color = SeldaRiaThemeColors.onSurface,
                            modifier = Modifier.padding(bottom = 8.dp),
                        )
                    }
                    // Keys must be unique across both sections because they share one LazyColumn,
                    // which throws on duplicate keys. Suggestion ids carry a "saran-" prefix.
                    items(kustom, key = { it.id }) { t ->
                        TujuanRow(
                            item = t,
                            onClick = {
                                editId = t.id
                                judul = t.judul
                                kategori = t.kategori
                                deskripsi = t.deskripsi.orEmpty()
                                kemajuan = t.kemajuan.toFloat()
                                tampilkanForm = true
                            },
                            onDelete = {
                                TujuanStore.hapus(context, t.id)
                                kustom = TujuanStore.daftar(context)
                            },
                        )
                        HorizontalDivider()
                    }
                }
                if (saran.isNotEmpty()) {
                    item {
                        Text(
                            text = "Saran dari profil",
                            style = MaterialTheme.typography.titleMedium,
                            color = SeldaRiaThemeColors.onSurface,
                            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                        )
                    }
                    // Suggestions get null callbacks, so TujuanRow makes them neither clickable
                    // nor deletable.
                    items(saran, key = { it.id }) { t ->
                        TujuanRow(
                            item = t,
                            onClick = null,
                            onDelete = null,
                        )
                        HorizontalDivider()
                    }
                }
            }
        }
    }

    // The dialog sits outside the Scaffold and is drawn over it while the flag is true. Dismissing
    // it by an outside tap or Batal only hides it and leaves the fields as they are. The next FAB
    // press or row tap overwrites them.
    if (tampilkanForm) {
        AlertDialog(
            onDismissRequest = { tampilkanForm = false },
            title = { Text(if (editId == null) "Tujuan baru" else "Edit tujuan") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(
                        value = judul,
                        onValueChange = { judul = it },
                        label = { Text("Judul") },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    ExposedDropdownMenuBox(
                        expanded = kategoriExpanded,
                        onExpandedChange = { kategoriExpanded = it },
                    ) {
                        // The read-only field acts as the menu anchor. menuAnchor with
                        // PrimaryNotEditable lets a tap toggle the menu without opening a
                        // keyboard.
                        OutlinedTextField(
                            value = kategori.label,
                            onValueChange = {},
                            readOnly = true,
                            label = { Text("Kategori") },
                            trailingIcon = {
                                ExposedDropdownMenuDefaults.TrailingIcon(expanded = kategoriExpanded)
                            },
                            modifier = Modifier
                                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                                .fillMaxWidth(),
                        )
                        ExposedDropdownMenu(
                            expanded = kategoriExpanded,
                            onDismissRequest = { kategoriExpanded = false },
                        ) {
                            // The menu offers one item per KategoriTujuan entry, in declaration
                            // order. Picking one also closes the menu.
                            KategoriTujuan.entries.forEach { k ->
                                DropdownMenuItem(
                                    text = { Text(k.label) },
                                    onClick = {
                                        kategori = k
                                        kategoriExpanded = false
                                    },
                                )
                            }
                        }
                    }
                    OutlinedTextField(
                        value = deskripsi,
                        onValueChange = { deskripsi = it },
                        label = { Text("Deskripsi (opsional)") },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 2,
                    )
                    // The percentage is truncated, not rounded. For example, 0.999 shows "99%
                    // selesai".
                    Text(
                        text = "${(kemajuan * 100).toInt()}% selesai",
                        style = MaterialTheme.typography.labelMedium,
                    )
                    Slider(
                        value = kemajuan,
                        onValueChange = { kemajuan = it },
                        valueRange = 0f..1f,
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val teks = judul.trim()
                        if (teks.isEmpty()) return@TextButton
                        val catatan = deskripsi.trim().ifEmpty { null }
                        val id = editId
                        if (id != null) {
                            // Save is reached only when the trimmed title is non-empty, and the
                            // button is also disabled while the title is blank. The description is
                            // trimmed, and an empty result is stored as null. The edited goal is
                            // rebuilt with its existing id and aktif set to true.
                            TujuanStore.perbarui(
                                context,
                                Tujuan(
                                    id = id,
                                    judul = teks,
                                    kategori = kategori,
                                    deskripsi = catatan,
                                    kemajuan = kemajuan.toDouble(),
                                    aktif = true,
                                ),
                            )
                        } else {
                            // A new goal is not built here. Only the field values are passed, so
                            // the remaining Tujuan values come from TujuanStore.tambah.
                            TujuanStore.tambah(
                                context,
                                judul = teks,
                                kategori = kategori,
                                deskripsi = catatan,
                                kemajuan = kemajuan.toDouble(),
                            )
                        }
                        kustom = TujuanStore.daftar(context)
                        tampilkanForm = false
                    },
                    enabled = judul.isNotBlank(),
                ) { Text("Simpan") }
            },
            dismissButton = {
                TextButton(onClick = { tampilkanForm = false }) { Text("Batal") }
            },
        )
    }
}

/**
 * TujuanRow renders one goal. A null onClick adds no click handling, and a null onDelete hides the
 * Hapus button. This is how suggestion rows stay read-only.
 */
@Composable
private fun TujuanRow(
    item: Tujuan,
    onClick: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = item.judul, style = MaterialTheme.typography.titleMedium)
        Text(
            text = item.kategori.label,
            style = MaterialTheme.typography.labelMedium,
            color = SeldaRiaColors.Primary,
        )
        // The description line is shown only when deskripsi is non-null, so saved goals with a
        // blank description show no empty line.
        item.deskripsi?.let {
            Text(text = it, style = MaterialTheme.typography.bodyMedium)
        }
        // The lambda-based LinearProgressIndicator overload reads kemajuan as Float.
        LinearProgressIndicator(
            progress = { item.kemajuan.toFloat() },
            modifier = Modifier.padding(vertical = 8.dp),
        )
        // This label uses the same truncating percentage as the form. For example, kemajuan 0.05
        // shows "5% selesai".
        Text(
            text = "${(item.kemajuan * 100).toInt()}% selesai",
            style = MaterialTheme.typography.bodySmall,
            color = SeldaRiaColors.OnSurfaceMuted,
        )
        if (onDelete != null) {
            TextButton(onClick = onDelete) { Text("Hapus") }
        }
    }
}

/**
 * Returns an empty list when ProfilStore has no result; otherwise returns three fixed suggestions
 * whose text comes from the profile. Ids embed angkaKua or shio, so the same profile always gives
 * the same keys. For example, angkaKua 3 gives "saran-elemen-3" and "saran-arah-3". If
 * arahMendukung is empty, arah falls back to "Timur" while the second description's joined list is
 * empty. elemenPendukung is the lowercased elemenTahun for the first two and the lowercased elemenShio
 * for the third. Preset progress values 0.2, 0.1 and 0.05 display as 20%, 10% and 5%.
 */
private fun saranDariProfil(context: Context): List<Tujuan> {
    val hasil = ProfilStore.hasil(context) ?: return emptyList()
    val elemen = hasil.elemenTahun.lowercase()
    val arah = hasil.arahMendukung.firstOrNull() ?: "Timur"
    return listOf(
        Tujuan(
            id = "saran-elemen-${hasil.angkaKua}",
            judul = "Selaraskan hari dengan elemen ${hasil.elemenTahun}",
            kategori = KategoriTujuan.pribadi,
            deskripsi = "Shio ${hasil.shio} · Kua ${hasil.angkaKua} · arah $arah.",
            kemajuan = 0.2,
            elemenPendukung = elemen,
        ),
        Tujuan(
            id = "saran-arah-${hasil.angkaKua}",
            judul = "Hadap $arah saat fokus penting",
            kategori = KategoriTujuan.karier,
            deskripsi = "Arah mendukung: ${hasil.arahMendukung.joinToString(", ")}.",
            kemajuan = 0.1,
            elemenPendukung = elemen,
        ),
        Tujuan(
            id = "saran-refleksi-${hasil.shio}",
            judul = "Refleksi singkat setiap pagi",
            kategori = KategoriTujuan.spiritual,
            deskripsi = "Gunakan jurnal untuk mencatat fokus harian.",
            kemajuan = 0.05,
            elemenPendukung = hasil.elemenShio.lowercase(),
        ),
    )
}
