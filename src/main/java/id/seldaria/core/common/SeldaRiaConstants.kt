package id.seldaria.core.common

/** Konstanta global proyek. */
object SeldaRiaConstants {
    /**
     * Trailing slash is kept so relative endpoint paths resolve under v1 rather than replacing it.
     */
    const val API_BASE_URL = "https://api.layanan.example/v1/"
}
