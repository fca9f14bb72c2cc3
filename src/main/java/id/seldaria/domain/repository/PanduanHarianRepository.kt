package id.seldaria.domain.repository

import id.seldaria.data.repository.ProfilBelumAdaException
import id.seldaria.domain.model.PanduanHarian

/**
 * Dates are passed as yyyy-MM-dd strings. A missing profile surfaces as ProfilBelumAdaException.
 */
interface PanduanHarianRepository {
    /** Menyiapkan panduan harian untuk tanggal yang diberikan (format ISO-8601 yyyy-MM-dd). */
    @Throws(ProfilBelumAdaException::class)
    suspend fun ambilPanduanHarian(tanggal: String): PanduanHarian
}
