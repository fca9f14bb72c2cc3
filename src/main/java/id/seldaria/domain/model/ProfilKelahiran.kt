/*
 * Holds a person's birth details as a serializable value; only the birth date must be given,
 * everything else has defaults.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin generates the serializer, and fields left out of the input take
 * these defaults.
 */
@Serializable
data class ProfilKelahiran(
    val tanggalLahir: String,              // wajib
    val waktuLahir: String? = null,
    val zonaWaktu: String = "Asia/Jakarta",
    val jenisKelamin: JenisKelamin = JenisKelamin.pria,
    val koordinat: Koordinat? = null,
    val nama: String? = null,
)
