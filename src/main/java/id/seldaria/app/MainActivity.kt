/*
 * Startup activity that does two things at once: it starts push setup and shows the first screen.
 * For push setup, it asks for the notification permission on Android 13 and above. Once the
 * permission is held, it fetches the FCM token, stores it and hands it to PushDeviceRegistrar. For
 * the first screen, it shows onboarding until the user saves or skips it, then shows the
 * navigation host.
 */
package id.seldaria.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import id.seldaria.app.navigation.SeldaRiaNavHost
import id.seldaria.app.push.PushDeviceRegistrar
import id.seldaria.app.push.PushTokenStore
import id.seldaria.core.designsystem.SeldaRiaTheme
import id.seldaria.data.local.ProfilStore
import id.seldaria.feature.onboarding.OnboardingScreen
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Registered as a field so the launcher exists before the activity starts, which the result
     * API requires.
     */
    private val requestNotifications = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        Log.i(TAG, "POST_NOTIFICATIONS granted=$granted")
        // When the permission is denied, no token is fetched during this launch; the check runs
        // again on the next onCreate.
        if (granted) fetchFcmToken()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        ensureNotificationPermissionAndToken()
        setContent {
            SeldaRiaTheme {
                // Seeded once from ProfilStore; both onboarding callbacks write the store and then
                // flip this state, so recomposition swaps to the nav host.
                var onboardingSelesai by remember {
                    mutableStateOf(ProfilStore.onboardingSelesai(this))
                }
                if (onboardingSelesai) {
                    SeldaRiaNavHost(null)
                } else {
                    OnboardingScreen(
                        onMulaiTanpaProfil = {
                            ProfilStore.setOnboardingSelesai(this, true)
                            onboardingSelesai = true
                        },
                        onSelesaiDenganProfil = { profil, hasil ->
                            ProfilStore.simpan(this, profil, hasil)
                            onboardingSelesai = true
                        },
                        logoResId = R.drawable.logo_seldaria,
                    )
                }
            }
        }
    }

    private fun ensureNotificationPermissionAndToken() {
        // Android 13+ needs the runtime notification permission before fetching the token
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
            if (!granted) {
                // Returns here; the token fetch then waits for the permission callback.
                requestNotifications.launch(Manifest.permission.POST_NOTIFICATIONS)
                return
            }
        }
        fetchFcmToken()
    }

    private fun fetchFcmToken() {
        // runCatching catches only exceptions thrown while starting the request; failures of the
        // token task itself reach the failure listener.
        runCatching {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    Log.i(TAG, "FCM token ready")
                    PushTokenStore.save(this, token)
                    // The coroutine belongs to the activity's lifecycle, so registration is
                    // cancelled if the activity is destroyed first.
                    lifecycleScope.launch {
                        PushDeviceRegistrar.daftarJikaPerlu(this@MainActivity, token)
                    }
                }
                .addOnFailureListener { err -> Log.e(TAG, "FCM token fetch failed", err) }
        }.onFailure { err ->
            Log.w(TAG, "FCM unavailable (google-services.json missing?): ${err.message}")
        }
    }

    companion object {
        /**
         * Tag shared by all push-related log lines in this activity.
         */
        private const val TAG = "SeldaRiaPush"
    }
}
