package id.seldaria.core.network

import kotlinx.serialization.Serializable

/** Objek yang hanya berisi [pesan] opsional. */
@Serializable
data class PesanSaja(
    val pesan: String? = null,
)
