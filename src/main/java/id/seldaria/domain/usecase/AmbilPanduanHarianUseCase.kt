/*
 * Formats a LocalDate as an ISO yyyy-MM-dd string and asks the repository for that day's guidance.
 * Without an argument, the date is today from the system clock and default zone.
 */
package id.seldaria.domain.usecase

import id.seldaria.data.repository.ProfilBelumAdaException
import id.seldaria.domain.model.PanduanHarian
import id.seldaria.domain.repository.PanduanHarianRepository

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class AmbilPanduanHarianUseCase(
    private val repository: PanduanHarianRepository,
) {
    private val formatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * A ProfilBelumAdaException from the repository passes through unchanged, so the caller
     * decides how to show it.
     */
    @Throws(ProfilBelumAdaException::class)
    suspend operator fun invoke(tanggal: LocalDate = LocalDate.now()): PanduanHarian =
        repository.ambilPanduanHarian(formatter.format(tanggal))
}
