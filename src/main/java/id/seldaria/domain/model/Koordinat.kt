package id.seldaria.domain.model

import kotlinx.serialization.Serializable

/** Titik lokasi kelahiran, dalam derajat. */
@Serializable
data class Koordinat(
    val latitude: Double,
    val longitude: Double,
)
