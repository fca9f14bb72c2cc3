/*
 * Plain JUnit checks of the domain engines: MesinPerhitungan.hitung over chosen birth dates and
 * genders, PembuatPanduanHarian.buat for the daily guide from a fixed result, and the ArahKompas
 * angle helpers. Each expected value is the engine's output for that exact input, so a change to a
 * table or a boundary shows up here.
 */
package id.seldaria.domain

import id.seldaria.domain.mesin.ArahKompas
import id.seldaria.domain.mesin.MesinPerhitungan
import id.seldaria.domain.mesin.PembuatPanduanHarian
import id.seldaria.domain.model.HasilPerhitungan
import id.seldaria.domain.model.JenisKelamin
import id.seldaria.domain.model.JenisKelamin.pria
import id.seldaria.domain.model.JenisKelamin.wanita
import id.seldaria.domain.model.ProfilKelahiran
import id.seldaria.domain.model.StatusHari
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class MesinTest {
    private fun hitung(tanggal: String, jk: JenisKelamin = pria) =
        MesinPerhitungan.hitung(ProfilKelahiran(tanggalLahir = tanggal, jenisKelamin = jk))

    @Test
    fun kuaByGenderAndCenturyNeverFive() {
        // Gender changes Kua for the same date, e.g. 1985-06-15 gives 9 for wanita and 6 for pria;
        // none of the expected values is 5.
        val kua = listOf(
            hitung("1985-06-15", wanita), hitung("1985-06-15", pria), hitung("2000-03-01", pria),
            hitung("2000-03-01", wanita), hitung("1986-03-01", pria), hitung("1999-03-01", wanita),
            hitung("2009-03-01", pria),
        ).map { it.angkaKua }
        assertEquals(listOf(9, 6, 9, 6, 2, 8, 9), kua)
        // 1986-03-01 as pria gives Kua 2, whose supporting directions come back in this order.
        assertEquals(listOf("Timur Laut", "Barat", "Barat Laut", "Barat Daya"), hitung("1986-03-01").arahMendukung)
    }

    @Test
    fun shioAndElementsByYear() {
        val h = hitung("2024-03-01")
        assertEquals(listOf("Naga", "Tanah", "Kayu"), listOf(h.shio, h.elemenShio, h.elemenTahun))
        // Year 3 still parses and maps to Babi.
        assertEquals("Babi", hitung("0003-03-01").shio)
        assertEquals("Kerbau", hitung("1985-06-15").shio)
    }

    @Test
    fun zodiacAroundYearEnd() {
        // At the boundaries, 21 December is still Sagittarius and 20 January is already Aquarius.
        val zodiak = listOf("1990-12-25", "1990-12-21", "1990-01-05", "1990-01-20", "1990-06-21")
            .map { hitung(it).zodiakBarat }
        assertEquals(listOf("Capricorn", "Sagittarius", "Capricorn", "Aquarius", "Cancer"), zodiak)
    }

    @Test
    fun lunarDateBranches() {
        // One day before 1990-01-27 falls back to 1/12/1989, and the impossible 2021-02-30 yields
        // 1/1/1970 rather than an exception.
        val lunar = listOf("1990-01-27", "1990-03-15", "1990-01-26", "1970-01-10", "1965-05-01", "2021-02-30")
            .map { hitung(it).tanggalLunar }
        assertEquals(listOf("1/1/1990", "19/2/1990", "1/12/1989", "1/1/1970", "1/1/1965", "1/1/1970"), lunar)
    }

    @Test(expected = IllegalArgumentException::class)
    fun malformedBirthDateIsRejected() {
        hitung("1990-x-05")
    }

    private val hasil = HasilPerhitungan(
        shio = "Kerbau", zodiakBarat = "Gemini", elemenShio = "Tanah", elemenTahun = "Logam", angkaKua = 4,
        arahMendukung = listOf("Utara", "Tenggara", "Timur"), tanggalLunar = "1/1/1985", labelMetode = emptyList(),
    )

    @Test
    fun guideStatusCyclesDaily() {
        // 2 to 4 January 2026 give the three statuses in turn, one per day.
        val status = (2..4).map { PembuatPanduanHarian.buat(hasil, LocalDate.of(2026, 1, it)).statusHari }
        assertEquals(listOf(StatusHari.MENGUNTUNGKAN, StatusHari.NETRAL, StatusHari.HATI_HATI), status)
        val p = PembuatPanduanHarian.buat(hasil, LocalDate.of(2026, 1, 2))
        assertEquals("lokal-2026-01-02", p.id)
        // Colours follow elemenTahun (Logam here), the directions are the first two of
        // arahMendukung, and the first recommendation uses the first direction in lowercase.
        assertEquals(listOf("Putih", "Emas"), p.warnaRekomendasi)
        assertEquals(listOf("Utara", "Tenggara"), p.arahRekomendasi)
        assertEquals(listOf(90, 80, 60), p.rekomendasi.map { it.prioritas })
        assertEquals("utara", p.rekomendasi.first().nilai)
    }

    @Test
    fun guideFallsBackForUnknownElementAndNoDirections() {
        val p = PembuatPanduanHarian.buat(hasil.copy(elemenTahun = "Besi", arahMendukung = emptyList()), LocalDate.of(2026, 1, 2))
        // The unknown element Besi falls back to Hijau, and an empty direction list falls back to
        // Timur and Tenggara.
        assertEquals(listOf("Hijau", "Emas"), p.warnaRekomendasi)
        assertEquals(listOf("Timur", "Tenggara"), p.arahRekomendasi)
        assertEquals("Mulai pekerjaan penting menghadap timur", p.tindakan.first())
        assertEquals("besi", p.elemenHari)
    }

    @Test
    fun compassDirectionsWrapAndResolve() {
        // selisih is the signed shortest turn from the first heading to the second: 350 to 10 is
        // +20, and the reverse is -20.
        assertEquals(listOf(20f, -20f, 180f), listOf(ArahKompas.selisih(350f, 10f), ArahKompas.selisih(10f, 350f), ArahKompas.selisih(0f, 180f)))
        assertEquals(listOf("Barat Laut", "Utara", "Timur"), listOf(-30f, 22.5f, 100f).map { ArahKompas.labelDariHeading(it) })
        // derajat accepts lowercase underscore names and gives 0 for an unknown one.
        assertEquals(listOf(45f, 225f, 0f), listOf("Timur Laut", "barat_daya", "entah").map { ArahKompas.derajat(it) })
    }
}
