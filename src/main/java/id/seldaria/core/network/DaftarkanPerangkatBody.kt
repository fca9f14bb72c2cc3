package id.seldaria.core.network

import kotlinx.serialization.Serializable

/** [idPengguna] boleh null. */
@Serializable
data class DaftarkanPerangkatBody(
    val platform: String,
    val token: String,
    val idPengguna: String? = null,
)
