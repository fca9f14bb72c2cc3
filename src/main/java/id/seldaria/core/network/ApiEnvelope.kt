package id.seldaria.core.network

import kotlinx.serialization.Serializable

/** Amplop respons standar: { "pesan": "...", "data": {...} } */
@Serializable
data class ApiEnvelope<T>(
    val pesan: String? = null,
    val data: T,
)
