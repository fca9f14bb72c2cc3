/*
 * Returns the fixed sample guide PanduanHarian.CONTOH for every date, ignoring the tanggal
 * argument.
 */
package id.seldaria.data.repository

import id.seldaria.domain.model.PanduanHarian
import id.seldaria.domain.repository.PanduanHarianRepository

class ContohPanduanHarianRepository : PanduanHarianRepository {
    override suspend fun ambilPanduanHarian(tanggal: String): PanduanHarian {
        return PanduanHarian.CONTOH
    }
}
