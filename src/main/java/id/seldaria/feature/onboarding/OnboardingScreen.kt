/*
 * Runs a three-step onboarding flow whose state lives entirely in remembered Compose values: a
 * welcome screen, an optional birth-profile form, and a result view. OnboardingScreen owns every
 * field and the step counter, hands values and setter lambdas to stateless child composables, and
 * switches on the step to decide which child is drawn. The form's button builds a profile through
 * buatProfil, which throws on unparsable date or time text, runs MesinPerhitungan.hitung on it and
 * advances to the result step. The result step builds and computes again before handing both to
 * the caller, and any failure there returns the user to the form with a message.
 */
package id.seldaria.feature.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.core.designsystem.SeldaRiaThemeColors
import id.seldaria.domain.mesin.MesinPerhitungan
import id.seldaria.domain.model.HasilPerhitungan
import id.seldaria.domain.model.JenisKelamin
import id.seldaria.domain.model.ProfilKelahiran

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Onboarding: welcome, opsional profil budaya, hasil perhitungan.
 */
@Composable
fun OnboardingScreen(
    onMulaiTanpaProfil: () -> Unit = {},
    onSelesaiDenganProfil: (ProfilKelahiran, HasilPerhitungan) -> Unit = { _, _ -> },
    logoResId: Int? = null,
) {
    // Step counter: 0 is the welcome screen, 1 the form, and any other value the result screen;
    // plain remember keeps these values across recompositions only, not across configuration or
    // process recreation.
    var langkah by remember { mutableIntStateOf(0) }
    var nama by remember { mutableStateOf("") }
    // Prefilled with a valid ISO date, so pressing the form button without editing still parses.
    var tanggalText by remember { mutableStateOf("1990-01-27") }
    var waktuText by remember { mutableStateOf("08:00") }
    // When false the time field is hidden and buatProfil receives null instead of the kept time
    // text.
    var pakaiWaktu by remember { mutableStateOf(true) }
    var jenisKelamin by remember { mutableStateOf(JenisKelamin.pria) }
    // Written by both failure paths and cleared at the start of each form submission; the form
    // shows it only while it is non-null.
    var errorPesan by remember { mutableStateOf<String?>(null) }
    // Set only by a successful form submission; while null the result screen shows its heading and
    // note but no computed lines.
    var hasilPreview by remember { mutableStateOf<HasilPerhitungan?>(null) }

    when (langkah) {
        // The primary action calls onMulaiTanpaProfil directly, so this path never builds a
        // profile.
        0 -> SelamatDatang(
            logoResId = logoResId,
            onMulai = onMulaiTanpaProfil,
            onOpsional = { langkah = 1 },
        )
        1 -> FormProfil(
            nama = nama,
            onNama = { nama = it },
            tanggalText = tanggalText,
            onTanggal = { tanggalText = it },
            waktuText = waktuText,
            onWaktu = { waktuText = it },
            pakaiWaktu = pakaiWaktu,
            onPakaiWaktu = { pakaiWaktu = it },
            jenisKelamin = jenisKelamin,
            onJenisKelamin = { jenisKelamin = it },
            errorPesan = errorPesan,
            onHitung = {
                errorPesan = null
                runCatching {
                    // Everything inside runCatching, whether parsing in buatProfil or the call to
                    // hitung, falls into the same onFailure message.
                    val profil = buatProfil(
                        nama = nama,
                        tanggalText = tanggalText,
                        waktuText = if (pakaiWaktu) waktuText else null,
                        jenisKelamin = jenisKelamin,
                    )
                    hasilPreview = MesinPerhitungan.hitung(profil)
                    // Reached only after hitung returns, so any throw above leaves the user on the
                    // form with the error shown.
                    langkah = 2
                }.onFailure {
                    errorPesan = "Tanggal/waktu tidak valid. Gunakan YYYY-MM-DD dan HH:mm."
                }
            },
            onBatal = { langkah = 0 },
        )
        else -> HasilHitung(
            hasil = hasilPreview,
            onMulai = {
                runCatching {
                    // Only the result was kept from step 1, so the profile is rebuilt here from
                    // the same remembered fields, which this step offers no way to edit.
                    val profil = buatProfil(
                        nama = nama,
                        tanggalText = tanggalText,
                        waktuText = if (pakaiWaktu) waktuText else null,
                        jenisKelamin = jenisKelamin,
                    )
                    val hasil = MesinPerhitungan.hitung(profil)
                    // The caller's callback also runs inside runCatching, so an exception it
                    // throws sends the user back to the form with the save message.
                    onSelesaiDenganProfil(profil, hasil)
                }.onFailure {
                    errorPesan = "Gagal menyimpan profil."
                    // Returning to step 1 is what makes the message visible, because only
                    // FormProfil renders errorPesan.
                    langkah = 1
                }
            },
        )
    }
}

/**
 * Welcome screen: centred column with optional logo, title and description; the button starts
 * without a profile and the text button opens the form.
 */
@Composable
private fun SelamatDatang(
    logoResId: Int?,
    onMulai: () -> Unit,
    onOpsional: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SeldaRiaThemeColors.background)
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With no resource id the image is skipped, but the spacer below still adds its 16dp gap.
        if (logoResId != null) {
            Image(
                painter = painterResource(id = logoResId),
                contentDescription = "Logo SeldaRia",
                modifier = Modifier.size(120.dp),
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = "SeldaRia",
            style = MaterialTheme.typography.headlineMedium,
            color = SeldaRiaThemeColors.onSurface,
            textAlign = TextAlign.Center,
        )
        Text(
            text = "Perencana refleksi harian",
            style = MaterialTheme.typography.titleMedium,
            color = SeldaRiaColors.Primary,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp),
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "Tetapkan tujuan, checklist, dan jurnal pribadi. Kompas perangkat membantu orientasi. Semua data utama disimpan di perangkat Anda.",
            style = MaterialTheme.typography.bodyLarge,
            color = SeldaRiaThemeColors.onSurfaceMuted,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        Button(
            onClick = onMulai,
            colors = ButtonDefaults.buttonColors(
                containerColor = SeldaRiaColors.Gold,
                contentColor = SeldaRiaColors.GreenDark,
            ),
        ) { Text("Tetapkan tujuan pertama") }
        // Leads to step 1, the profile form.
        TextButton(onClick = onOpsional) {
            Text("Jelajahi dengan checklist default")
        }
    }
}

/**
 * Stateless form: every value arrives as a parameter and every edit is reported through its
 * callback, so the remembered values in OnboardingScreen stay the single copy.
 */
@Composable
private fun FormProfil(
    nama: String,
    onNama: (String) -> Unit,
    tanggalText: String,
    onTanggal: (String) -> Unit,
    waktuText: String,
    onWaktu: (String) -> Unit,
    pakaiWaktu: Boolean,
    onPakaiWaktu: (Boolean) -> Unit,
    jenisKelamin: JenisKelamin,
    onJenisKelamin: (JenisKelamin) -> Unit,
    errorPesan: String?,
    onHitung: () -> Unit,
    onBatal: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SeldaRiaThemeColors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Konteks budaya (opsional)", style = MaterialTheme.typography.titleLarge)
        Text(
            text = "Digunakan hanya untuk ringkasan hari dan penanda arah. SeldaRia tetap berfungsi tanpa ini.",
            style = MaterialTheme.typography.bodySmall,
            color = SeldaRiaThemeColors.onSurfaceMuted,
            modifier = Modifier.padding(vertical = 8.dp),
        )
        OutlinedTextField(
            value = nama,
            onValueChange = onNama,
            label = { Text("Nama panggilan (opsional)") },
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(8.dp))
        Text("Jenis kelamin", style = MaterialTheme.typography.labelLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per enum entry in declaration order; a chip counts as selected when it
            // equals the current value, so exactly one is highlighted.
            JenisKelamin.entries.forEach { item ->
                FilterChip(
                    selected = jenisKelamin == item,
                    onClick = { onJenisKelamin(item) },
                    label = { Text(item.label) },
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = tanggalText,
            onValueChange = onTanggal,
            label = { Text("Tanggal lahir (YYYY-MM-DD)") },
            modifier = Modifier.fillMaxWidth(),
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(vertical = 8.dp),
        ) {
            // weight(1f) takes the remaining row width and pushes the switch to the end.
            Text("Sertakan waktu lahir", modifier = Modifier.weight(1f))
            Switch(checked = pakaiWaktu, onCheckedChange = onPakaiWaktu)
        }
        // Hiding the field does not clear waktuText, so switching back on restores the earlier
        // entry.
        if (pakaiWaktu) {
            OutlinedTextField(
                value = waktuText,
                onValueChange = onWaktu,
                label = { Text("Waktu (HH:mm)") },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        if (errorPesan != null) {
            Text(
                text = errorPesan,
                color = SeldaRiaColors.StatusHatiHati,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = onHitung,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = SeldaRiaColors.Gold,
                contentColor = SeldaRiaColors.GreenDark,
            ),
        ) { Text("Lihat catatan tahunan") }
        // Goes back to the welcome step; the entered values stay in remembered state.
        TextButton(onClick = onBatal, modifier = Modifier.fillMaxWidth()) {
            Text("Lewati data budaya")
        }
    }
}

/**
 * Result view; a null hasil leaves out the four computed lines while the heading, note and button
 * still show.
 */
@Composable
private fun HasilHitung(hasil: HasilPerhitungan?, onMulai: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SeldaRiaThemeColors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Disimpan sebagai konteks opsional", style = MaterialTheme.typography.titleLarge)
        hasil?.let { h ->
            Text("Shio: ${h.shio}")
            Text("Elemen tahun: ${h.elemenTahun}")
            Text("Angka Kua: ${h.angkaKua}")
            // The list is flattened into one comma-separated line, for example two entries become
            // "A, B".
            Text("Arah mendukung: ${h.arahMendukung.joinToString(", ")}")
        }
        Text(
            text = "Ini bukan ramalan. Anda dapat menghapusnya kapan saja di Privasi.",
            style = MaterialTheme.typography.bodySmall,
            color = SeldaRiaThemeColors.onSurfaceMuted,
            modifier = Modifier.padding(vertical = 12.dp),
        )
        // onMulai rebuilds the profile and reports it to the caller rather than moving to another
        // step here.
        Button(
            onClick = onMulai,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = SeldaRiaColors.Gold,
                contentColor = SeldaRiaColors.GreenDark,
            ),
        ) { Text("Buka kompas") }
    }
}

/**
 * Checks that the text fields parse, then returns a profile that stores the original strings, not
 * the parsed LocalDate or LocalTime values.
 */
private fun buatProfil(
    nama: String,
    tanggalText: String,
    waktuText: String?,
    jenisKelamin: JenisKelamin,
): ProfilKelahiran {
    // ISO_LOCAL_DATE needs two-digit month and day and uses strict resolution, so "1990-1-27"
    // throws DateTimeParseException; the parsed value is discarded.
    LocalDate.parse(tanggalText) // validasi
    if (waktuText != null) {
        // "HH:mm" needs exactly two digits per field, so "8:00" throws while "08:00" passes; a
        // null time skips this check entirely.
        LocalTime.parse(
            waktuText,
            DateTimeFormatter.ofPattern("HH:mm"),
        )
    }
    // The zone name is fixed and coordinates are always null here, whatever the user entered.
    return ProfilKelahiran(
        tanggalLahir = tanggalText,
        waktuLahir = waktuText,
        zonaWaktu = "Asia/Jakarta",
        jenisKelamin = jenisKelamin,
        koordinat = null,
        nama = nama.trim().ifEmpty { null },
    )
}
