/*
 * Holds one day's guidance as a read-only serializable record: the day's status and element,
 * recommended colors and directions, suggested actions, recommendations and a disclaimer, with a
 * ready-filled sample kept in the companion.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer, so every property type, including
 * StatusHari and Rekomendasi, must itself be serializable.
 */
@Serializable
data class PanduanHarian(
    val id: String,
    val tanggal: String,
    val statusHari: StatusHari,
    val elemenHari: String,
    val warnaRekomendasi: List<String>,
    val arahRekomendasi: List<String>,
    val tindakan: List<String>,
    val rekomendasi: List<Rekomendasi>,
    val penafian: String
) {
    companion object {
        /**
         * One shared instance, built when the companion first loads; tanggal is a plain string
         * that nothing here parses or checks for format.
         */
        val CONTOH = PanduanHarian(
            id = "contoh",
            tanggal = "2026-08-28",
            statusHari = StatusHari.MENGUNTUNGKAN,
            elemenHari = "kayu",
            warnaRekomendasi = listOf("Hijau", "Biru"),
            arahRekomendasi = listOf("Timur", "Tenggara"),
            tindakan = listOf(
                "Mulai pekerjaan penting di pagi hari",
                "Luangkan waktu untuk refleksi singkat"
            ),
            rekomendasi = listOf(
                Rekomendasi(
                    "r1",
                    "arah",
                    "timur",
                    "Arah timur mendukung pertumbuhan dan karier.",
                    75
                )
            ),
            penafian = "Panduan ini bersifat reflektif, bukan prediksi pasti."
        )
    }
}
