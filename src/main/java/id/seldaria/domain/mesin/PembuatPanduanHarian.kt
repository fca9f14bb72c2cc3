/*
 * Builds a day's guide from a birth-profile calculation result and a date, defaulting to today.
 * The day status comes from the Kua number plus the day of the year, modulo 3. Colours come from a
 * fixed element table, directions from the profile, and three fixed-priority recommendations are
 * attached. The only state is the constant tables, so equal inputs always give an equal guide.
 */
package id.seldaria.domain.mesin

import id.seldaria.domain.model.HasilPerhitungan
import id.seldaria.domain.model.PanduanHarian
import id.seldaria.domain.model.Rekomendasi
import id.seldaria.domain.model.StatusHari
import java.time.LocalDate

/**
 * Pembuat panduan harian dari hasil perhitungan profil kelahiran.
 *
 * Skor statusHari deterministik: (angkaKua + DAY_OF_YEAR) mod 3, sehingga panduan
 * sama untuk tanggal yang sama.
 */
object PembuatPanduanHarian {

    /**
     * Attached unchanged to every guide returned by buat.
     */
    private const val PENAFIAN =
        "Panduan ini dihitung dari profil kelahiran Anda (shio, elemen, angka Kua). " +
            "Bersifat reflektif dan budaya — bukan prediksi pasti."

    // Pemetaan elemen -> warna berpasangan
    private val warnaElemen = mapOf(
        "Kayu" to listOf("Hijau", "Biru"),
        "Api" to listOf("Merah", "Jingga"),
        "Tanah" to listOf("Kuning", "Cokelat"),
        "Logam" to listOf("Putih", "Emas"),
        "Air" to listOf("Hitam", "Biru tua")
    )

    fun buat(hasil: HasilPerhitungan, tanggal: LocalDate = LocalDate.now()): PanduanHarian {
        val tanggalIso = tanggal.toString()
        // For example, angkaKua 4 on day 35 gives 39 % 3 = 0, which is favourable. A negative sum
        // yields a negative remainder and lands in the else branch.
        val skor = (hasil.angkaKua + tanggal.dayOfYear) % 3
        val status = when (skor) {
            0 -> StatusHari.MENGUNTUNGKAN
            1 -> StatusHari.NETRAL
            else -> StatusHari.HATI_HATI
        }

        val elemen = hasil.elemenTahun
        // Unknown elements fall back to a fixed pair, so warna always has two entries and warna[0]
        // below cannot fail.
        val warna = warnaElemen[elemen] ?: listOf("Hijau", "Emas")
        // This keeps at most two directions; an empty result is swapped for a default pair when
        // the guide is built.
        val arah = hasil.arahMendukung.take(2)
        val tindakan = listOf(
            "Mulai pekerjaan penting menghadap ${hasil.arahMendukung.firstOrNull()?.lowercase() ?: "timur"}",
            "Pakai aksen ${warna[0].lowercase()} untuk mendukung elemen ${elemen}",
            "Luangkan 5 menit refleksi — selaras shio ${hasil.shio}"
        )

        // Priorities 90, 80 and 60 rank direction above element above zodiac, and ids are built
        // from profile values.
        val rekomendasi = listOf(
            Rekomendasi(
                id = "arah-${hasil.angkaKua}",
                kategori = "arah",
                nilai = hasil.arahMendukung.firstOrNull()?.lowercase() ?: "timur",
                penjelasan = "Angka Kua ${hasil.angkaKua} mendukung arah ${hasil.arahMendukung.joinToString(", ")}.",
                prioritas = 90
            ),
            Rekomendasi(
                id = "elemen-$elemen",
                kategori = "elemen",
                nilai = elemen.lowercase(),
                penjelasan = "Elemen tahun ${hasil.elemenTahun} dan elemen shio ${hasil.elemenShio} " +
                    "(shio ${hasil.shio}).",
                prioritas = 80
            ),
            Rekomendasi(
                id = "zodiak-${hasil.zodiakBarat}",
                kategori = "zodiak",
                nilai = hasil.zodiakBarat.lowercase(),
                penjelasan = "Zodiak Barat ${hasil.zodiakBarat}; lunar perkiraan ${hasil.tanggalLunar}.",
                prioritas = 60
            )
        )

        // The id depends only on the date, so two profiles on one day get the same id.
        return PanduanHarian(
            id = "lokal-$tanggalIso",
            tanggal = tanggalIso,
            statusHari = status,
            elemenHari = elemen.lowercase(),
            warnaRekomendasi = warna,
            arahRekomendasi = if (arah.isEmpty()) listOf("Timur", "Tenggara") else arah,
            tindakan = tindakan,
            rekomendasi = rekomendasi,
            penafian = PENAFIAN
        )
    }
}
