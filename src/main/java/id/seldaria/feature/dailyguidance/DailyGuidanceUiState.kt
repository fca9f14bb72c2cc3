package id.seldaria.feature.dailyguidance

import id.seldaria.domain.model.PanduanHarian

/**
 * After a failure, panduan is null and exactly one of tanpaProfil or pesanError is set.
 */
data class DailyGuidanceUiState(
    val sedangMemuat: Boolean = false,
    val panduan: PanduanHarian? = null,
    /** Profil belum dibuat (bukan error teknis). */
    val tanpaProfil: Boolean = false,
    val pesanError: String? = null,
)
