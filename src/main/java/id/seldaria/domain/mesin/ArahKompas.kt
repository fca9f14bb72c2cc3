package id.seldaria.domain.mesin

import kotlin.math.abs

/**
 * Utilitas arah kompas. Label arah diubah ke bearing kompas (0 = utara,
 * searah jarum jam): utara 0°, timur 90°, selatan 180°, barat 270°.
 */
object ArahKompas {

    /** Bearing kompas untuk label arah yang dikenal mesin. */
    fun derajat(label: String): Float = when (
        label.lowercase().replace('_', ' ').trim()
    ) {
        "utara" -> 0f
        "timur" -> 90f
        "selatan" -> 180f
        "barat" -> 270f
        "timur laut", "timur_laut" -> 45f
        "tenggara" -> 135f
        "barat daya", "barat_daya" -> 225f
        "barat laut", "barat_laut" -> 315f
        else -> 0f
    }

    /** Berapa derajat busur sensor harus diputar dari heading ke target
     *  (positif = ke kanan/searah jarum jam). Hasil dalam -180..180. */
    fun selisih(heading: Float, target: Float): Float {
        // Kotlin's % keeps the dividend's sign, so d starts in (-360, 360). The two checks fold it
        // into -180..180. For heading 350 and target 10, -340 becomes +20.
        var d = (target - heading) % 360f
        if (d > 180f) d -= 360f
        if (d < -180f) d += 360f
        return d
    }

    /** Label arah mata angin terdekat untuk sebuah heading (0..360). */
    fun labelDariHeading(heading: Float): String {
        // This wraps any heading into 0..360 before comparing. For example, -30 becomes 330.
        val h = (heading % 360f + 360f) % 360f
        val mata = listOf(
            "Utara" to 0f, "Timur Laut" to 45f, "Timur" to 90f,
            "Tenggara" to 135f, "Selatan" to 180f, "Barat Daya" to 225f,
            "Barat" to 270f, "Barat Laut" to 315f,
        )
        // minBy keeps the first minimum, so an exact tie like 22.5 resolves to the earlier entry,
        // "Utara".
        return mata.minBy { abs(selisih(h, it.second)) }.first
    }
}
