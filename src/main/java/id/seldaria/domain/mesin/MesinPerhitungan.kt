/*
 * Derives a birth profile's traits from its date string and gender: shio, two elements, a kua
 * number with its favourable directions, a western sign and an approximate lunar date. hitung is
 * the only public entry point. It parses the string into year, month and day, then hands each
 * private helper just the part it needs, and finally maps internal keys to display labels before
 * building HasilPerhitungan. All shared state is read-only lookup tables, so calls are independent
 * and need no order. The lunar step parses the string again and depends on the new-year table,
 * returning fixed triples when a date is invalid or outside it.
 */
package id.seldaria.domain.mesin

import id.seldaria.domain.model.HasilPerhitungan
import id.seldaria.domain.model.JenisKelamin
import id.seldaria.domain.model.ProfilKelahiran
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.absoluteValue
import kotlin.math.min

object MesinPerhitungan {

    /**
     * Order matters: hitungShio indexes this list directly, so index 0 must stay the animal for
     * year 4.
     */
    private val shio = listOf(
        "Tikus", "Kerbau", "Macan", "Kelinci", "Naga", "Ular",
        "Kuda", "Kambing", "Monyet", "Ayam", "Anjing", "Babi"
    )

    /**
     * Keys must match the shio names exactly; a missing name would silently fall back to "tanah"
     * in hitung.
     */
    private val elemenDariShio = mapOf(
        "Tikus" to "air", "Kerbau" to "tanah", "Macan" to "kayu", "Kelinci" to "kayu",
        "Naga" to "tanah", "Ular" to "api", "Kuda" to "api", "Kambing" to "tanah",
        "Monyet" to "logam", "Ayam" to "logam", "Anjing" to "tanah", "Babi" to "air",
    )

    private val labelElemen = mapOf(
        "kayu" to "Kayu", "api" to "Api", "tanah" to "Tanah", "logam" to "Logam", "air" to "Air",
    )

    private val labelArah = mapOf(
        "utara" to "Utara", "selatan" to "Selatan", "timur" to "Timur", "barat" to "Barat",
        "timur_laut" to "Timur Laut", "tenggara" to "Tenggara",
        "barat_daya" to "Barat Daya", "barat_laut" to "Barat Laut",
    )

    /**
     * Keyed by kua number; there is no key 5 because hitungKua turns 5 into 2 or 8. Each value
     * lists four keys that hitung looks up in labelArah.
     */
    private val arahKua: Map<Int, List<String>> = mapOf(
        1 to listOf("tenggara", "selatan", "utara", "timur"),
        2 to listOf("timur_laut", "barat", "barat_laut", "barat_daya"),
        3 to listOf("selatan", "utara", "tenggara", "timur"),
        4 to listOf("utara", "tenggara", "timur", "selatan"),
        6 to listOf("barat", "timur_laut", "barat_daya", "barat_laut"),
        7 to listOf("barat_laut", "barat_daya", "timur_laut", "barat"),
        8 to listOf("barat_daya", "barat_laut", "barat", "timur_laut"),
        9 to listOf("timur", "selatan", "utara", "tenggara"),
    )

    /**
     * A sign starts on hariMulai of bulan and lasts until the next entry's start, which is how
     * hitungZodiakBarat reads it.
     */
    private data class ZodiakRange(val nama: String, val bulan: Int, val hariMulai: Int)

    /**
     * Capricorn is listed first because hitungZodiakBarat returns zodiak.first() for dates before
     * Aquarius starts, which are 1–19 January.
     */
    private val zodiak = listOf(
        ZodiakRange("Capricorn", 12, 22),
        ZodiakRange("Aquarius", 1, 20),
        ZodiakRange("Pisces", 2, 19),
        ZodiakRange("Aries", 3, 21),
        ZodiakRange("Taurus", 4, 20),
        ZodiakRange("Gemini", 5, 21),
        ZodiakRange("Cancer", 6, 21),
        ZodiakRange("Leo", 7, 23),
        ZodiakRange("Virgo", 8, 23),
        ZodiakRange("Libra", 9, 23),
        ZodiakRange("Scorpio", 10, 23),
        ZodiakRange("Sagittarius", 11, 22),
    )

    // Tanggal pertama Tahun Baru Imlek (tahun baru lunar) per tahun Masehi, 1970–2030.
    private val tahunBaruImlek: Map<Int, String> = mapOf(
        1970 to "1970-02-06", 1971 to "1971-01-27", 1972 to "1972-02-15",
        1973 to "1973-02-03", 1974 to "1974-01-23", 1975 to "1975-02-11",
        1976 to "1976-01-31", 1977 to "1977-02-18", 1978 to "1978-02-07",
        1979 to "1979-01-28", 1980 to "1980-02-16", 1981 to "1981-02-05",
        1982 to "1982-01-25", 1983 to "1983-02-13", 1984 to "1984-02-02",
        1985 to "1985-02-20", 1986 to "1986-02-09", 1987 to "1987-01-29",
        1988 to "1988-02-17", 1989 to "1989-02-06", 1990 to "1990-01-27",
        1991 to "1991-02-15", 1992 to "1992-02-04", 1993 to "1993-01-23",
        1994 to "1994-02-10", 1995 to "1995-01-31", 1996 to "1996-02-19",
        1997 to "1997-02-07", 1998 to "1998-01-28", 1999 to "1999-02-16",
        2000 to "2000-02-05", 2001 to "2001-01-24", 2002 to "2002-02-12",
        2003 to "2003-02-01", 2004 to "2004-01-22", 2005 to "2005-02-09",
        2006 to "2006-01-29", 2007 to "2007-02-18", 2008 to "2008-02-07",
        2009 to "2009-01-26", 2010 to "2010-02-14", 2011 to "2011-02-03",
        2012 to "2012-01-23", 2013 to "2013-02-10", 2014 to "2014-01-31",
        2015 to "2015-02-19", 2016 to "2016-02-08", 2017 to "2017-01-28",
        2018 to "2018-02-16", 2019 to "2019-02-05", 2020 to "2020-01-25",
        2021 to "2021-02-12", 2022 to "2022-02-01", 2023 to "2023-01-22",
        2024 to "2024-02-10", 2025 to "2025-01-29", 2026 to "2026-02-17",
        2027 to "2027-02-06", 2028 to "2028-01-26", 2029 to "2029-02-13",
        2030 to "2030-02-03",
    )

    // Panjang bulan lunar (29/30 hari bergantian)
    private val panjangBulan = intArrayOf(29, 30, 29, 30, 29, 30, 29, 30, 29, 30, 29, 30)

    /**
     * Non-numeric parts are dropped by mapNotNull, so "2024-1a-05" leaves two numbers and require
     * throws IllegalArgumentException; four parts also fail. Ranges are not checked: "2024-02-30"
     * passes and gets a lunar date of 1/1/1970.
     */
    fun hitung(profil: ProfilKelahiran): HasilPerhitungan {
        val komponen = profil.tanggalLahir.split("-").mapNotNull { it.toIntOrNull() }
        require(komponen.size == 3) { "tanggalLahir harus YYYY-MM-DD" }
        val (tahun, bulan, tanggal) = komponen

        val shioNama = hitungShio(tahun)
        val elemenShioKey = elemenDariShio[shioNama] ?: "tanah"
        val elemenTahunKey = elemenDariTahun(tahun)
        val kua = hitungKua(tahun, profil.jenisKelamin)
        val arahKeys = arahMendukung(kua)
        // The lunar step re-parses the original string instead of reusing tahun, bulan and
        // tanggal, so an impossible calendar date is caught only here.
        val lunar = formatTanggalLunar(keTanggalLunar(profil.tanggalLahir))
        val zodiakBarat = hitungZodiakBarat(bulan, tanggal)

        // Unknown keys pass through unchanged as their own label.
        val elemenShioLabel = labelElemen[elemenShioKey] ?: elemenShioKey
        val elemenTahunLabel = labelElemen[elemenTahunKey] ?: elemenTahunKey
        val arahLabels = arahKeys.map { labelArah[it] ?: it }
        // Fixed method keys, returned in the same order on every call.
        val daftarKunci = listOf(
            "shio_tahun_kelahiran", "zodiak_barat_tanggal",
            "elemen_dari_shio", "elemen_dari_tahun",
            "kua_feng_shui", "kalender_lunar_perkiraan",
        )

        return HasilPerhitungan(
            shio = shioNama,
            zodiakBarat = zodiakBarat,
            elemenShio = elemenShioLabel,
            elemenTahun = elemenTahunLabel,
            angkaKua = kua,
            arahMendukung = arahLabels,
            tanggalLunar = lunar,
            labelMetode = daftarKunci,
        )
    }

    private fun hitungShio(tahun: Int): String {
        // Adding 12 before the second modulo keeps the index non-negative for years below 4. The
        // year 4 maps to index 0 (Tikus), and 2024 maps to index 4 (Naga).
        val indeks = ((tahun - 4) % 12 + 12) % 12
        return shio[indeks]
    }

    private fun elemenDariTahun(tahun: Int): String {
        // Years ending in 4/5 are kayu, 6/7 api, 8/9 tanah, 0/1 logam and 2/3 air. For example,
        // 2024 gives index 0, which is kayu.
        val indeks = ((tahun - 4) % 10 + 10) % 10
        return when {
            indeks <= 1 -> "kayu"
            indeks <= 3 -> "api"
            indeks <= 5 -> "tanah"
            indeks <= 7 -> "logam"
            else -> "air"
        }
    }

    private fun hitungKua(tahun: Int, jenisKelamin: JenisKelamin): Int {
        val duaDigitTerakhir = tahun % 100
        val sejumlahDigit = reduksiKeSatuDigit(duaDigitTerakhir)
        val lahirSejak2000 = tahun >= 2000

        // The base changes at 2000 (9/10 for pria, 6/5 otherwise). Example: a woman born 1985
        // gives 5+4=9, and the 4 comes from reducing 85 (8+5=13, then 1+3).
        var kua = if (jenisKelamin == JenisKelamin.pria) {
            (if (lahirSejak2000) 9 else 10) - sejumlahDigit
        } else {
            (if (lahirSejak2000) 6 else 5) + sejumlahDigit
        }
        // The largest values are 10 (man before 2000 with digit 0) and 15 (woman from 2000 with
        // digit 9); these become 1 and 6.
        while (kua > 9) kua = reduksiKeSatuDigit(kua)
        // Reached when a man born from 2000 has digit 9, as in 2009: 9-9=0 becomes 9.
        while (kua < 1) kua += 9
        if (kua == 5) return if (jenisKelamin == JenisKelamin.pria) 2 else 8
        return kua
    }

    /**
     * The fallback applies only to numbers without a key, such as 5 or values outside 1–9.
     */
    private fun arahMendukung(kua: Int): List<String> {
        return arahKua[kua] ?: listOf("timur", "tenggara", "selatan", "utara")
    }

    private fun hitungZodiakBarat(bulan: Int, tanggal: Int): String {
        // Sorting by month descending checks later months first. For 10 December, Capricorn fails
        // (10<22), then Sagittarius matches because 12>11.
        for (periode in zodiak.sortedByDescending { it.bulan }) {
            if (bulan > periode.bulan || (bulan == periode.bulan && tanggal >= periode.hariMulai)) {
                return periode.nama
            }
        }
        return zodiak.first().nama
    }

    /**
     * Sums decimal digits of the absolute value, so 85 gives 13.
     */
    private fun jumlahDigit(n: Int): Int {
        return n.absoluteValue.toString().sumOf { it.digitToInt() }
    }

    /**
     * Values of 9 or less, including negatives, are returned unchanged; 85 becomes 13, then 4.
     */
    private fun reduksiKeSatuDigit(n: Int): Int {
        var nilai = n
        while (nilai > 9) nilai = jumlahDigit(nilai)
        return nilai
    }

    /**
     * Mengonversi tanggal Masehi ke tanggal kalender lunar (perkiraan).
     * Mengembalikan Triple(tahunLunar, bulanLunar, hariLunar).
     *
     * Metode: hitung hari sejak tahun baru Imlek terakhir <= tanggal target,
     * lalu petakan sebagai bulan lunar (29/30 hari bergantian) selama 12 bulan.
     * Tahun lunar mengikuti tahunBaruImlek terakhir yang <= tanggal.
     */
    private fun keTanggalLunar(iso: String): Triple<Int, Int, Int> {
        // An impossible date such as "2023-02-29" ends here as 1/1/1970.
        val tanggal = parseTanggal(iso) ?: return Triple(1970, 1, 1)
        val tahunMasehi = tanggal.year

        var tahunImlek = tahunMasehi
        // Walks back to the latest year in the table at or below the birth year, so a birth year
        // after 2030 is measured from 2030's new year and lands in the overflow clamp below; a
        // year before 1970 stops at 1969, which has no entry and falls back to (tahunMasehi, 1, 1).
        while (tahunImlek >= 1970) {
            if (tahunBaruImlek.containsKey(tahunImlek)) break
            tahunImlek--
        }

        val isoAwal = tahunBaruImlek[tahunImlek] ?: return Triple(tahunMasehi, 1, 1)
        val awal = parseTanggal(isoAwal) ?: return Triple(tahunMasehi, 1, 1)

        // Example: 2024-03-15 is 34 days after 2024-02-10, so hari starts at 35.
        var offset = ChronoUnit.DAYS.between(awal, tanggal).toInt()
        var tahunLunar = tahunImlek

        // A date before its own year's new year is measured from the previous year's entry. For
        // 2024-01-15 that is 2023-01-22, giving 358 days.
        if (offset < 0) {
            // Only a January date in 1970 can miss here, because the table has no 1969 entry.
            val isoSebelum = tahunBaruImlek[tahunImlek - 1] ?: return Triple(tahunImlek, 1, 1)
            val awalSebelum = parseTanggal(isoSebelum) ?: return Triple(tahunImlek, 1, 1)
            offset = ChronoUnit.DAYS.between(awalSebelum, tanggal).toInt()
            tahunLunar = tahunImlek - 1
        }

        var bulan = 1
        var hari = offset + 1
        // Subtracts month lengths until hari fits. For 35: 35>29 leaves hari 6 in month 2, which
        // has 30 days, so the result is 6/2.
        for (i in 0 until 12) {
            val panjang = panjangBulan[i]
            if (hari <= panjang) break
            hari -= panjang
            bulan++
        }
        // The twelve months total 354 days, so a later offset runs past month 12. The 2024-01-15
        // case leaves hari 359-354=5, which becomes 12th month, day 5. Any remainder above 30 is
        // capped at 30.
        if (bulan > 12) {
            bulan = 12
            hari = min(hari, 30)
        }
        return Triple(tahunLunar, bulan, hari)
    }

    /**
     * Prints day first, for example "6/2/2024".
     */
    private fun formatTanggalLunar(lunar: Triple<Int, Int, Int>): String {
        val (tahun, bulan, hari) = lunar
        return "$hari/$bulan/$tahun"
    }

    /**
     * LocalDate.of throws for out-of-range fields; runCatching turns that into null so callers can
     * choose their fallback.
     */
    private fun parseTanggal(iso: String): LocalDate? {
        val komponen = iso.split("-").mapNotNull { it.toIntOrNull() }
        if (komponen.size != 3) return null
        return runCatching { LocalDate.of(komponen[0], komponen[1], komponen[2]) }.getOrNull()
    }
}
