package id.seldaria.core.network

import kotlinx.serialization.Serializable

/** Data perangkat; token hanya berupa suffix. */
@Serializable
data class PerangkatData(
    val platform: String? = null,
    val tokenSuffix: String? = null,
    val diperbaruiPada: String? = null,
)
