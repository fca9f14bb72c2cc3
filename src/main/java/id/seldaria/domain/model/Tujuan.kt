/*
 * Immutable, serializable record with required id, judul, kategori and kemajuan; deskripsi and
 * elemenPendukung default to null, aktif to true.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input.
 */
@Serializable
data class Tujuan(
    val id: String,
    val judul: String,
    val kategori: KategoriTujuan,
    val deskripsi: String? = null,
    val kemajuan: Double,
    val elemenPendukung: String? = null,
    val aktif: Boolean = true
)
