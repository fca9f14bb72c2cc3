/*
 * Serializable enum whose label maps each lowercase constant to capitalized display text.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class JenisKelamin {
    pria, wanita;

    val label: String get() = when (this) {
        pria -> "Pria"
        wanita -> "Wanita"
    }
}
