/*
 * Serializable enum of six categories, each with a capitalized display label.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class KategoriTujuan {
    karier, kesehatan, keuangan, hubungan, spiritual, pribadi;

    /**
     * Exhaustive when, so a new constant won't compile until given a label.
     */
    val label: String get() = when (this) {
        karier -> "Karier"
        kesehatan -> "Kesehatan"
        keuangan -> "Keuangan"
        hubungan -> "Hubungan"
        spiritual -> "Spiritual"
        pribadi -> "Pribadi"
    }
}
