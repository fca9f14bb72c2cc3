/*
 * Serializable three-value day status whose wire names differ from its display labels.
 */
package id.seldaria.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StatusHari {
    @SerialName("menguntungkan")
    MENGUNTUNGKAN,
    @SerialName("netral")
    NETRAL,
    @SerialName("hati_hati")
    HATI_HATI;

    /**
     * Exhaustive when: a new constant needs a label here.
     */
    val label: String get() = when (this) {
        MENGUNTUNGKAN -> "Menguntungkan"
        NETRAL -> "Netral"
        HATI_HATI -> "Perlu Hati-hati"
    }
}
