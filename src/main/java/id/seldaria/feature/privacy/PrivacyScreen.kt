/*
 * Shows a privacy settings screen with three parts: an optional cultural-profile summary, two
 * consent switches, and actions to export or delete stored data. The summary text is built once
 * from ProfilStore when the screen first composes and is kept in state. Both deletion paths set it
 * to null, so the screen falls back to the "not enabled" text. The switches keep their values only
 * in remembered state. Export reads every store, wraps the results in one serializable record, and
 * hands the pretty-printed JSON to the system share chooser.
 */
package id.seldaria.feature.privacy

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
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
import id.seldaria.app.push.PushDeviceRegistrar
import id.seldaria.app.push.PushTokenStore
import id.seldaria.data.local.JurnalStore
import id.seldaria.data.local.ProfilStore
import id.seldaria.data.local.TujuanStore
import id.seldaria.domain.model.EntriJurnal
import id.seldaria.domain.model.HasilPerhitungan
import id.seldaria.domain.model.ProfilKelahiran
import id.seldaria.domain.model.Tujuan
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Privasi & data yang menyimpan konteks budaya OPSIONAL. [onProfilDihapus] dipanggil setelah profil
 * dihapus.
 */
@Composable
fun PrivacyScreen(onProfilDihapus: (() -> Unit)? = null) {
    val context = LocalContext.current
    // Location consent starts off and notification consent starts on; both reset whenever the
    // screen leaves composition.
    var izinLokasi by remember { mutableStateOf(false) }
    var izinNotifikasi by remember { mutableStateOf(true) }
    // When true, the confirmation dialog at the bottom of the screen is shown.
    var tampilkanReset by remember { mutableStateOf(false) }
    // Coroutines launched in this scope are cancelled when the screen leaves composition, which
    // would cut short the push cleanup started on delete-all.
    val scope = rememberCoroutineScope()
    // The summary needs both a profile and a computed result; if either is missing it is null. The
    // block runs only on first composition, so the summary changes only through this screen's own
    // deletions.
    var ringkas by remember {
        val profil = ProfilStore.profil(context)
        val hasil = ProfilStore.hasil(context)
        mutableStateOf(
            if (profil != null && hasil != null) {
                // An absent name adds no prefix, so the summary starts with the birth date; the
                // name "Ani" would add the prefix "Ani · ".
                val nama = profil.nama?.let { "$it · " } ?: ""
                "$nama${profil.tanggalLahir} · ${hasil.shio} · Kua ${hasil.angkaKua}"
            } else null
        )
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Text("Konteks budaya (opsional)", style = MaterialTheme.typography.titleMedium)
        // The let block ends in a TextButton call that returns Unit, which is never null, so the
        // fallback text after the elvis appears only when ringkas is null.
        ringkas?.let {
            Text(it, modifier = Modifier.padding(bottom = 8.dp), color = SeldaRiaColors.OnSurfaceMuted, style = MaterialTheme.typography.bodySmall)
            // Only opens the confirmation dialog; nothing is deleted until the user confirms it.
            TextButton(onClick = { tampilkanReset = true }) { Text("Hapus konteks budaya") }
        } ?: Text(
            "Belum diaktifkan. Tambahkan dari tab Hari ini bila diinginkan. SeldaRia tetap berfungsi sebagai perencana tanpa ini.",
            modifier = Modifier.padding(bottom = 16.dp),
            color = SeldaRiaColors.OnSurfaceMuted,
            style = MaterialTheme.typography.bodySmall
        )

        Text("Persetujuan data", style = MaterialTheme.typography.titleMedium)
        // Toggling only updates local state.
        RowSwitch("Gunakan lokasi untuk kompas", izinLokasi) { izinLokasi = it }
        RowSwitch("Notifikasi pengingat harian", izinNotifikasi) { izinNotifikasi = it }

        Text("Data Anda", modifier = Modifier.padding(top = 24.dp), style = MaterialTheme.typography.titleMedium)
        // The stores are read when the button is clicked, so the export reflects what is saved at
        // that moment.
        TextButton(onClick = { bagikanEkspor(context) }) { Text("Ekspor data (JSON)") }
        // Clears every local store, the onboarding flag included, so the next start shows
        // onboarding again; the push registration is removed on the API, then the token.
        TextButton(onClick = {
            ProfilStore.hapus(context)
            TujuanStore.daftar(context).forEach { TujuanStore.hapus(context, it.id) }
            JurnalStore.daftar(context).forEach { JurnalStore.hapus(context, it.id) }
            ringkas = null
            scope.launch {
                PushDeviceRegistrar.hapusRegistrasi(context)
                PushTokenStore.clear(context)
            }
        }) { Text("Hapus semua data") }
        Text(
            "Tujuan, daftar, dan jurnal disimpan di perangkat. Konteks budaya bersifat opsional.",
            modifier = Modifier.padding(top = 16.dp),
            color = SeldaRiaColors.OnSurfaceMuted,
            style = MaterialTheme.typography.bodySmall
        )
    }

    // Confirming calls hapusProfil, not the hapus used by delete-all, so goals and journal entries
    // stay. The summary is cleared and the dialog closed before the optional callback runs.
    if (tampilkanReset) {
        AlertDialog(
            onDismissRequest = { tampilkanReset = false },
            confirmButton = {
                TextButton(onClick = {
                    ProfilStore.hapusProfil(context)
                    ringkas = null
                    tampilkanReset = false
                    onProfilDihapus?.invoke()
                }) { Text("Hapus") }
            },
            dismissButton = {
                TextButton(onClick = { tampilkanReset = false }) { Text("Batal") }
            },
            title = { Text("Hapus konteks budaya?") },
            text = { Text("Saran berbasis budaya akan hilang dari rekomendasi. Tujuan, daftar, dan jurnal tetap aman. Anda bisa menambahkannya kembali kapan saja dari tab Hari ini.") }
        )
    }
}

@Composable
private fun RowSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The label takes all the remaining width, which pushes the switch to the end of the row.
    Row(modifier = Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** Semua data yang disimpan aplikasi, dalam satu dokumen ekspor. */
@Serializable
private data class EksporData(
    val profil: ProfilKelahiran?,
    val hasil: HasilPerhitungan?,
    val tujuan: List<Tujuan>,
    val jurnal: List<EntriJurnal>,
)

/**
 * One shared instance; prettyPrint adds line breaks and indentation so the exported text is
 * readable.
 */
private val eksporJson = Json { prettyPrint = true }

/** Hands the stored data, as one JSON text, to Android's share sheet. */
private fun bagikanEkspor(context: Context) {
    // The profile and result have no default values, so they are written as null when absent
    // rather than left out.
    val data = EksporData(
        profil = ProfilStore.profil(context),
        hasil = ProfilStore.hasil(context),
        tujuan = TujuanStore.daftar(context),
        jurnal = JurnalStore.daftar(context),
    )
    // The JSON is sent as a text extra with a JSON MIME type, not as an attached file.
    val kirim = Intent(Intent.ACTION_SEND).apply {
        type = "application/json"
        putExtra(Intent.EXTRA_TEXT, eksporJson.encodeToString(data))
    }
    // The chooser always asks which app should receive the export.
    context.startActivity(Intent.createChooser(kirim, "Ekspor data"))
}
