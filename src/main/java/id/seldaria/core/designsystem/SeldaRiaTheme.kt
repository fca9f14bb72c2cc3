/*
 * Builds two Material 3 colour schemes from SeldaRiaColors and applies one of them to the whole
 * composable tree. In the dark scheme, Gold is primary with GreenDark text on it. In the light
 * scheme, Green is primary with white text, so the brand colours swap roles between modes.
 * SeldaRiaTheme picks a scheme from its darkTheme argument, which defaults to the system setting.
 */
package id.seldaria.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not set here keep the Material 3 dark defaults.
 */
private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary = SeldaRiaColors.Gold,
    onPrimary = SeldaRiaColors.GreenDark,
    primaryContainer = SeldaRiaColors.Green,
    onPrimaryContainer = SeldaRiaColors.OnSurface,
    secondary = SeldaRiaColors.GoldDark,
    onSecondary = SeldaRiaColors.GreenDark,
    tertiary = SeldaRiaColors.GreenLight,
    background = SeldaRiaColors.Background,
    onBackground = SeldaRiaColors.OnSurface,
    surface = SeldaRiaColors.Surface,
    onSurface = SeldaRiaColors.OnSurface,
    surfaceVariant = SeldaRiaColors.SurfaceElevated,
    onSurfaceVariant = SeldaRiaColors.OnSurfaceMuted,
    outline = SeldaRiaColors.Border,
)

/**
 * These light values are literals rather than SeldaRiaColors entries, and SeldaRiaThemeColors
 * repeats several of them, so an edit here needs a matching edit there.
 */
private val LightColorScheme: ColorScheme = lightColorScheme(
    primary = SeldaRiaColors.Green,
    onPrimary = Color.White,
    primaryContainer = SeldaRiaColors.GoldLight,
    onPrimaryContainer = SeldaRiaColors.GreenDark,
    secondary = SeldaRiaColors.GoldDark,
    onSecondary = Color.White,
    tertiary = SeldaRiaColors.GreenLight,
    background = Color(0xFFF5F3EE),
    onBackground = Color(0xFF0A0F0C),
    surface = Color.White,
    onSurface = Color(0xFF0A0F0C),
    surfaceVariant = Color(0xFFE8EDE9),
    onSurfaceVariant = Color(0xFF3D4F44),
    outline = Color(0xFFD4DDD6),
)

/**
 * Tema Material 3 global. Mengikuti preferensi sistem secara default.
 */
@Composable
fun SeldaRiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        content = content,
    )
}
