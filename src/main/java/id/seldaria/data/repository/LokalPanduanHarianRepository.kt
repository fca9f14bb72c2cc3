/*
 * Builds the daily guide on the device, reusing a stored calculation result or else computing and
 * storing one from the saved profile.
 */
package id.seldaria.data.repository

import android.content.Context
import id.seldaria.data.local.ProfilStore
import id.seldaria.domain.mesin.MesinPerhitungan
import id.seldaria.domain.mesin.PembuatPanduanHarian
import id.seldaria.domain.model.PanduanHarian
import id.seldaria.domain.repository.PanduanHarianRepository
import java.time.LocalDate

class LokalPanduanHarianRepository(private val context: Context) : PanduanHarianRepository {
    override suspend fun ambilPanduanHarian(tanggal: String): PanduanHarian {
        // Text not in ISO yyyy-MM-dd form falls back to today instead of throwing.
        val date = runCatching { LocalDate.parse(tanggal) }.getOrDefault(LocalDate.now())
        val hasilTersimpan = ProfilStore.hasil(context)
        if (hasilTersimpan != null) {
            // Hasil perhitungan disimpan lokal sebagai cache. Panduan harian
            // tetap dibangun ulang dari data tanggal saat diminta.
            return PembuatPanduanHarian.buat(hasilTersimpan, date)
        }

        // With no saved profile nothing can be calculated, so ProfilBelumAdaException is thrown.
        val profil = ProfilStore.profil(context) ?: throw ProfilBelumAdaException()
        val hasil = MesinPerhitungan.hitung(profil)
        // Storing the result lets later calls take the cached branch.
        ProfilStore.simpan(context, profil, hasil)
        return PembuatPanduanHarian.buat(hasil, date)
    }
}
