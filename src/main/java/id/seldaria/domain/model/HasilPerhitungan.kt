/*
 * Immutable serializable record bundling one calculation's results: text fields, an integer kua
 * number, directions and method labels.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class HasilPerhitungan(
    val shio: String,
    val zodiakBarat: String,
    val elemenShio: String,
    val elemenTahun: String,
    val angkaKua: Int,
    val arahMendukung: List<String>,
    val tanggalLunar: String,
    val labelMetode: List<String>,
)
