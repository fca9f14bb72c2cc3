package id.seldaria.core.network

import kotlinx.serialization.Serializable

// Bentuk badan permintaan.

@Serializable
data class BuatJurnalBody(
    val isi: String,
    val tanggal: String? = null,
    val mood: String? = null,
    val tag: String? = null,
)
