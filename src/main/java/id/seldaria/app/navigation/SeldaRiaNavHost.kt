/*
 * Keeps the tab bar and the screen area in step through one NavController. The bottom bar reads
 * the current back stack entry to decide which tab is highlighted. The NavHost maps each route to
 * its screen. A tab tap navigates through that same controller, so the highlight moves as soon as
 * the new entry becomes current.
 */
package id.seldaria.app.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import id.seldaria.core.designsystem.SeldaRiaThemeColors
import id.seldaria.feature.checklist.ChecklistScreen
import id.seldaria.feature.compass.CompassScreen
import id.seldaria.feature.dailyguidance.DailyGuidanceScreen
import id.seldaria.feature.goals.GoalsScreen
import id.seldaria.feature.journal.JournalScreen
import id.seldaria.feature.privacy.PrivacyScreen

/**
 * Tab bar over the app's screens, one tab per SeldaRiaRoute.bottomNavItems entry, starting at
 * Tujuan. [onProfilDihapus] is handed to PrivacyScreen.
 */
@Composable
fun SeldaRiaNavHost(onProfilDihapus: (() -> Unit)?) {
    // Remembered so the controller and its back stack survive recomposition; the bar and the
    // NavHost must share this one instance.
    val navController = rememberNavController()
    // Collected as State so the bar recomposes whenever the destination changes.
    val entri by navController.currentBackStackEntryAsState()
    // The entry is null before the NavHost has set its graph, so the fallback keeps Tujuan
    // highlighted in that first frame.
    val ruteAktif = entri?.destination?.route ?: SeldaRiaRoute.Tujuan.route

    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = SeldaRiaThemeColors.navBar) {
                SeldaRiaRoute.bottomNavItems.forEach { item ->
                    NavigationBarItem(
                        selected = ruteAktif == item.route,
                        onClick = {
                            // Every tab sits directly above Tujuan, so the back stack stays short.
                            navController.navigate(item.route) {
                                // Without inclusive, Tujuan itself stays on the stack; for example
                                // Tujuan → Jurnal → Kompas leaves only Tujuan and Kompas.
                                popUpTo(SeldaRiaRoute.Tujuan.route)
                                // Tapping the tab that is already showing reuses the top entry
                                // instead of pushing a second copy.
                                launchSingleTop = true
                            }
                        },
                        icon = { Icon(item.icon, contentDescription = null) },
                        label = { Text(stringResource(item.labelRes)) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = SeldaRiaThemeColors.navSelected,
                            selectedTextColor = SeldaRiaThemeColors.navSelected,
                            indicatorColor = SeldaRiaThemeColors.navIndicator,
                        ),
                    )
                }
            }
        },
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = SeldaRiaRoute.Tujuan.route,
            modifier = Modifier.padding(padding),
        ) {
            // These route strings are the same ones the bar compares against ruteAktif, so a route
            // registered here under a different string would never show as selected.
            composable(SeldaRiaRoute.Tujuan.route) { GoalsScreen() }
            composable(SeldaRiaRoute.Daftar.route) { ChecklistScreen() }
            composable(SeldaRiaRoute.Jurnal.route) { JournalScreen() }
            composable(SeldaRiaRoute.Kompas.route) { CompassScreen() }
            composable(SeldaRiaRoute.Panduan.route) { DailyGuidanceScreen() }
            // Only Privasi receives the callback, and it may be null.
            composable(SeldaRiaRoute.Privasi.route) { PrivacyScreen(onProfilDihapus) }
        }
    }
}
