/*
 * Defines the six journal moods, each with a capitalised label for display.
 */
package id.seldaria.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class MoodJurnal {
    tenang, senang, bersyukur, lelah, sedih, cemas;

    /**
     * The when covers every constant as an expression, so a new mood fails to compile until it
     * gets a label.
     */
    val label: String get() = when (this) {
        tenang -> "Tenang"
        senang -> "Senang"
        bersyukur -> "Bersyukur"
        lelah -> "Lelah"
        sedih -> "Sedih"
        cemas -> "Cemas"
    }
}
