/*
 * Holds the app's fixed colours as ARGB constants: raw green and gold shades, semantic aliases
 * that point at them, surface and text tones, and per-element and status colours. Several names
 * reuse one Color value, so changing a base shade such as Gold also changes Accent, ElemenTanah
 * and StatusNetral. elemen lowercases its argument and falls back to OnSurfaceMuted for any
 * unmatched text, including an empty string.
 */
package id.seldaria.core.designsystem

import androidx.compose.ui.graphics.Color

/** Palet warna SeldaRia: hijau dan emas. */
object SeldaRiaColors {
    // Primer
    val Green = Color(0xFF0E4D2D)
    val GreenDark = Color(0xFF06402B)
    val GreenLight = Color(0xFF1A6B42)
    val Gold = Color(0xFFE5B75A)
    val GoldDark = Color(0xFFD4A045)
    val GoldLight = Color(0xFFF0CC7A)
    val Black = Color(0xFF000000)

    // Alias semantik Material 3
    val Primary = Green
    val Accent = Gold
    /** Hijau muda dengan transparansi 25%. */
    val PrimaryContainer = Color(0x401A6B42)
    val Secondary = GoldDark
    // Permukaan & teks
    val Background = Color(0xFF0A0F0C)
    val Surface = Color(0xFF121A16)
    val SurfaceElevated = Color(0xFF1A2620)
    val OnSurface = Color(0xFFF5F3EE)
    val OnSurfaceMuted = Color(0xFF7A8A7E)
    val Border = Color(0xFF2A3D32)
    val OnPrimary = Color(0xFFFFFFFF)

    // Warna elemen
    val ElemenKayu = GreenLight
    val ElemenApi = Color(0xFFE57373)
    val ElemenTanah = Gold
    val ElemenLogam = Color(0xFFB0BEC5)
    val ElemenAir = Color(0xFF4FC3F7)

    // Status
    val StatusMenguntungkan = Color(0xFF4CAF7A)
    val StatusNetral = Gold
    /**
     * Same ARGB value as ElemenApi, but written as its own literal, so editing one does not change
     * the other.
     */
    val StatusHatiHati = Color(0xFFE57373)

    /** Warna elemen sesuai nilai teks [nama] (case-insensitive). */
    fun elemen(nama: String): Color = when (nama.lowercase()) {
        "kayu" -> ElemenKayu
        "api" -> ElemenApi
        "tanah" -> ElemenTanah
        "logam", "metal" -> ElemenLogam
        "air" -> ElemenAir
        else -> OnSurfaceMuted
    }
}
