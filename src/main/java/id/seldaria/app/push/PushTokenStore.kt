/*
 * Saves, reads and removes the current push token in the private preferences file the registrar
 * also uses, under a key separate from its registered-token marker.
 */
package id.seldaria.app.push

import android.content.Context
import android.content.SharedPreferences

object PushTokenStore {
    private const val PREFS = "seldaria_push"
    private const val KEY_TOKEN = "fcm_token"

    fun save(context: Context, token: String) {
        prefs(context).edit().putString(KEY_TOKEN, token).apply()
    }

    /**
     * Null when nothing was saved or after clear.
     */
    fun load(context: Context): String? = prefs(context).getString(KEY_TOKEN, null)

    fun clear(context: Context) {
        prefs(context).edit().remove(KEY_TOKEN).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
