/*
 * Serializable recommendation record holding category, value, explanation and an integer priority.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Rekomendasi(
    val id: String,
    val kategori: String,
    val nilai: String,
    val penjelasan: String,
    val prioritas: Int
)
