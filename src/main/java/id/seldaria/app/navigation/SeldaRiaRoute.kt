package id.seldaria.app.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.TrackChanges
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.ui.graphics.vector.ImageVector
import id.seldaria.app.R

/**
 * Each tab pairs a navigation route string with a label resource and icon; route strings must stay
 * unique, since navigation matches on them.
 */
sealed class SeldaRiaRoute(val route: String, val labelRes: Int, val icon: ImageVector) {
    data object Tujuan : SeldaRiaRoute("tujuan", R.string.tab_tujuan, Icons.Default.TrackChanges)
    data object Daftar : SeldaRiaRoute("daftar", R.string.tab_daftar, Icons.AutoMirrored.Filled.ListAlt)
    data object Jurnal : SeldaRiaRoute("jurnal", R.string.tab_jurnal, Icons.Default.Book)
    data object Kompas : SeldaRiaRoute("kompas", R.string.tab_kompas, Icons.Default.Explore)
    data object Panduan : SeldaRiaRoute("panduan", R.string.tab_panduan, Icons.Default.WbSunny)
    data object Privasi : SeldaRiaRoute("privasi", R.string.tab_privasi, Icons.Default.Lock)

    companion object {
        /**
         * Order here is the order tabs appear in the bottom bar; a new route shows as a tab only
         * once added to this list. Built on first use: a list built while this class initialises
         * holds null for a tab object whose own initialisation started it.
         */
        val bottomNavItems by lazy {
            listOf(
                Tujuan,
                Daftar,
                Jurnal,
                Kompas,
                Panduan,
                Privasi,
            )
        }
    }
}
