package id.seldaria.core.designsystem

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Warna yang mengikuti tema sistem untuk komponen khusus.
 * Mengikuti [SeldaRiaColors] di mode gelap.
 */
object SeldaRiaThemeColors {
    /**
     * Each getter reads the system setting, not the darkTheme argument of SeldaRiaTheme, so a
     * forced theme does not reach these colours.
     */
    val background: Color
        /**
         * Light values here repeat LightColorScheme in SeldaRiaTheme; keep both in sync when
         * editing.
         */
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.Background else Color(0xFFF5F3EE)

    val surface: Color
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.Surface else Color.White

    val onSurface: Color
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.OnSurface else Color(0xFF0A0F0C)

    val onSurfaceMuted: Color
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.OnSurfaceMuted else Color(0xFF3D4F44)

    val border: Color
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.Border else Color(0xFFD4DDD6)

    /** Hijau di light, emas di dark. */
    val accent: Color
        /**
         * Gold stays readable on the near-black dark background, Green on the light one.
         */
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.Gold else SeldaRiaColors.Green

    val navBar: Color
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.Surface else Color.White

    val navSelected: Color
        @Composable get() = if (isSystemInDarkTheme()) SeldaRiaColors.Gold else SeldaRiaColors.Green

    /**
     * Alpha lowers contrast so the indicator sits behind the selected icon without hiding it.
     */
    val navIndicator: Color
        @Composable get() = if (isSystemInDarkTheme()) {
            SeldaRiaColors.Green.copy(alpha = 0.4f)
        } else {
            SeldaRiaColors.Gold.copy(alpha = 0.35f)
        }
}
