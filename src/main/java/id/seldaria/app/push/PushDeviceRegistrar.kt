/*
 * Registers the push token with the server API and removes it again. The last token that
 * registered successfully is kept under its own key, in the same preferences file PushTokenStore
 * uses, so each token value is sent only once.
 */
package id.seldaria.app.push

import android.content.Context
import android.util.Log
import id.seldaria.core.network.ApiClient
import id.seldaria.core.network.DaftarkanPerangkatBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PushDeviceRegistrar {
    private const val TAG = "SeldaRiaPushAPI"
    private const val PREFS = "seldaria_push"
    private const val KEY_LAST = "last_registered_token"

    suspend fun daftarJikaPerlu(context: Context, token: String? = PushTokenStore.load(context)) {
        // Null or blank, whether passed in or read from the store, returns without a request.
        if (token.isNullOrBlank()) return
        val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Skip the request when this token was already registered
        if (prefs.getString(KEY_LAST, null) == token) return

        withContext(Dispatchers.IO) {
            runCatching {
                ApiClient().api.daftarkanPerangkat(
                    DaftarkanPerangkatBody(platform = "android", token = token),
                )
                // Written only once the call returns without throwing, so a failed request leaves
                // the marker unchanged and a later call with this token retries.
                prefs.edit().putString(KEY_LAST, token).apply()
                Log.i(TAG, "FCM token registered with API")
            }.onFailure { error ->
                Log.w(TAG, "FCM token API register failed: ${error.message}")
            }
        }
    }

    suspend fun hapusRegistrasi(context: Context) {
        // With no stored token it returns before the marker is cleared.
        val token = PushTokenStore.load(context) ?: return
        withContext(Dispatchers.IO) {
            // Failures are ignored; the local marker is cleared either way
            runCatching {
                ApiClient().api.hapusPerangkat(token)
            }
            context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_LAST)
                .apply()
        }
    }
}
