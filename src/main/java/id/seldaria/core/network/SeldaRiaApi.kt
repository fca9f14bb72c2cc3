/*
 * Declares the v1 endpoint contract that ApiClient turns into a live implementation through
 * Retrofit. Every call is suspend, so it must run inside a coroutine. Only buatJurnal and
 * daftarkanPerangkat return an ApiEnvelope; getPanduanHarian returns the model directly.
 */
package id.seldaria.core.network

import id.seldaria.domain.model.EntriJurnal
import id.seldaria.domain.model.PanduanHarian
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Kontrak endpoint v1.
 */
interface SeldaRiaApi {

    // ── Panduan harian ─────────────────────────────────────────────────
    @GET("panduan/harian/{tanggal}")
    suspend fun getPanduanHarian(@Path("tanggal") tanggal: String): PanduanHarian

    // ── Jurnal ─────────────────────────────────────────────────────────
    @POST("jurnal")
    suspend fun buatJurnal(@Body body: BuatJurnalBody): ApiEnvelope<EntriJurnal>

    /**
     * Retrofit URL-encodes the id before putting it in the path, so a slash in it cannot add path
     * segments.
     */
    @DELETE("jurnal/{id}")
    suspend fun hapusJurnal(@Path("id") id: String): PesanSaja

    // ── Pendaftaran perangkat untuk notifikasi ─────────────────────────
    @POST("notifikasi/perangkat")
    suspend fun daftarkanPerangkat(
        @Body body: DaftarkanPerangkatBody
    ): ApiEnvelope<PerangkatData>

    /**
     * The token is path-encoded the same way.
     */
    @DELETE("notifikasi/perangkat/{token}")
    suspend fun hapusPerangkat(@Path("token") token: String): PesanSaja
}
