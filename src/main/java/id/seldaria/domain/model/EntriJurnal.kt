package id.seldaria.domain.model

import kotlinx.serialization.Serializable

/**
 * Entri jurnal harian.
 */
@Serializable
data class EntriJurnal(
    val id: String,
    val tanggal: String,
    val isi: String,
    val mood: MoodJurnal? = null,
    val tag: String? = null,
    val dibuatPada: String,
    val diperbaruiPada: String
)
