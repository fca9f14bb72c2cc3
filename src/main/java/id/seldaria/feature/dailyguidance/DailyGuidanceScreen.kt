/*
 * Shows a daily guidance page built from the view model's UI state, choosing between a loading
 * spinner, a notice for users with no profile, the guidance itself, or an error message. The state
 * flow is collected once at the top, and DailyGuidanceContent receives only the non-null guidance
 * object. That content stacks a status card, three bulleted guidance cards and a disclaimer in one
 * scrolling column. StatusCard and GuidanceSection use the same card shape, border and surface
 * color, and statusColor supplies the status pill's color.
 */
package id.seldaria.feature.dailyguidance

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import id.seldaria.core.designsystem.SeldaRiaColors
import id.seldaria.core.designsystem.SeldaRiaThemeColors
import id.seldaria.domain.model.PanduanHarian
import id.seldaria.domain.model.StatusHari

@Composable
fun DailyGuidanceScreen(viewModel: DailyGuidanceViewModel = viewModel()) {
    // collectAsState turns the flow into Compose state, so each new emission recomposes this
    // screen with the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SeldaRiaThemeColors.background),
        contentAlignment = Alignment.TopStart,
    ) {
        // Branches are checked top to bottom and the first true one wins, so loading hides
        // everything else and the no-profile notice takes priority over guidance or an error. If
        // nothing is loading, a profile exists and both panduan and pesanError are null, the Box
        // stays empty.
        when {
            uiState.sedangMemuat -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = SeldaRiaThemeColors.accent,
                )
            }
            uiState.tanpaProfil -> {
                // This notice is static text only and offers no button or navigation.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        text = "Ringkasan opsional",
                        style = MaterialTheme.typography.titleLarge,
                        color = SeldaRiaThemeColors.onSurface,
                    )
                    Text(
                        text = "Tab utama Anda adalah Tujuan, Daftar, dan Jurnal. Tambahkan konteks budaya hanya jika Anda menginginkannya — bukan keharusan.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = SeldaRiaThemeColors.onSurfaceMuted,
                    )
                    Text(
                        text = "Aktifkan dari Privasi → Tambah konteks (opsional).",
                        style = MaterialTheme.typography.bodySmall,
                        color = SeldaRiaThemeColors.onSurfaceMuted,
                    )
                }
            }
            uiState.panduan != null -> {
                // uiState is a delegated local, so Kotlin cannot smart-cast panduan after the null
                // check; the non-null assertion relies on the check just above.
                DailyGuidanceContent(panduan = uiState.panduan!!)
            }
            uiState.pesanError != null -> {
                // The elvis fallback exists for the same smart-cast reason; this branch is reached
                // only when pesanError was non-null.
                Text(
                    text = uiState.pesanError ?: "",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    color = SeldaRiaColors.StatusHatiHati,
                )
            }
        }
    }
}

@Composable
private fun DailyGuidanceContent(panduan: PanduanHarian) {
    // verticalScroll comes before padding, so the 16dp padding sits inside the scrolling area and
    // moves with the content instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        StatusCard(panduan = panduan)

        // Each section receives its icon as a composable lambda, which GuidanceSection calls
        // inside its header row.
        GuidanceSection(
            title = "Warna hari ini",
            items = panduan.warnaRekomendasi,
            icon = { Icon(imageVector = Icons.Default.Palette, contentDescription = "Warna") },
        )
        GuidanceSection(
            title = "Arah yang mendukung",
            items = panduan.arahRekomendasi,
            icon = { Icon(imageVector = Icons.Default.Explore, contentDescription = "Arah") },
        )
        GuidanceSection(
            title = "Tindakan disarankan",
            items = panduan.tindakan,
            icon = { Icon(imageVector = Icons.Default.Checklist, contentDescription = "Tindakan") },
        )

        // The disclaimer comes last in the column, so the user sees it only after scrolling past
        // every card.
        Text(
            text = panduan.penafian,
            style = MaterialTheme.typography.bodySmall,
            color = SeldaRiaThemeColors.onSurfaceMuted,
        )
    }
}

@Composable
private fun StatusCard(panduan: PanduanHarian) {
    // This card uses the same shape, border and container color as GuidanceSection, so both kinds
    // of card look alike.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = SeldaRiaThemeColors.surface),
        border = BorderStroke(1.dp, SeldaRiaThemeColors.border),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Status hari",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = SeldaRiaThemeColors.accent,
                )
                // clip is applied before background so the tint fills only the rounded shape.
                // RoundedCornerShape(50) is a percentage, which gives fully rounded ends. The same
                // status color is used at 15% alpha for the fill and at full strength for the
                // text.
                Text(
                    text = panduan.statusHari.label,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(statusColor(panduan.statusHari).copy(alpha = 0.15f))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = FontWeight.Bold,
                    color = statusColor(panduan.statusHari),
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A 12dp dot colored from the day's element through SeldaRiaColors.elemen, shown
                // next to the element label.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(SeldaRiaColors.elemen(panduan.elemenHari)),
                )
                Spacer(modifier = Modifier.size(8.dp))
                // replaceFirstChar uppercases only the first character, so "air" becomes "Air" and
                // the rest keeps its case. An empty element string leaves just "Elemen: ".
                Text(
                    text = "Elemen: ${panduan.elemenHari.replaceFirstChar { it.uppercase() }}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = SeldaRiaThemeColors.onSurfaceMuted,
                )
            }
        }
    }
}

@Composable
private fun GuidanceSection(
    title: String,
    items: List<String>,
    icon: @Composable () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = SeldaRiaThemeColors.surface),
        border = BorderStroke(1.dp, SeldaRiaThemeColors.border),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The caller's icon is drawn before the title, with an 8dp gap between them.
                icon()
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = SeldaRiaThemeColors.accent,
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Each item becomes one bulleted Text in list order, each padded by 4dp top and
            // bottom. An empty list shows only the header and the 12dp spacer.
            items.forEach { item ->
                Text(
                    text = "• $item",
                    style = MaterialTheme.typography.bodyMedium,
                    color = SeldaRiaThemeColors.onSurface,
                    modifier = Modifier.padding(vertical = 4.dp),
                )
            }
        }
    }
}

/**
 * This when is an expression with no else branch, so every StatusHari case must be listed; a newly
 * added case will not compile until it is mapped here.
 */
private fun statusColor(status: StatusHari): Color =
    when (status) {
        StatusHari.MENGUNTUNGKAN -> SeldaRiaColors.StatusMenguntungkan
        StatusHari.NETRAL -> SeldaRiaColors.StatusNetral
        StatusHari.HATI_HATI -> SeldaRiaColors.StatusHatiHati
    }
