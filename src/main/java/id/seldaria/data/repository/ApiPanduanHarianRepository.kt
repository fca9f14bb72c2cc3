/*
 * Fetches the daily guide for a date from the network API through ApiClient.
 */
package id.seldaria.data.repository

import id.seldaria.core.network.ApiClient
import id.seldaria.domain.model.PanduanHarian
import id.seldaria.domain.repository.PanduanHarianRepository

class ApiPanduanHarianRepository(
    private val apiClient: ApiClient = ApiClient(),
) : PanduanHarianRepository {
    override suspend fun ambilPanduanHarian(tanggal: String): PanduanHarian {
        // The date string is passed through unparsed.
        return apiClient.api.getPanduanHarian(tanggal)
    }
}
