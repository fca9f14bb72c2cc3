/*
 * Holds one birth profile, its calculation result and an onboarding-done flag in a private
 * SharedPreferences file, each under its own key, with the two objects stored as JSON text. simpan
 * writes all three in one editor batch. hapusProfil removes only the two objects, while hapus
 * empties the whole file. The readers return null when a key is absent or its JSON fails to
 * decode.
 */
package id.seldaria.data.local

import android.content.Context
import android.content.SharedPreferences
import id.seldaria.domain.model.HasilPerhitungan
import id.seldaria.domain.model.ProfilKelahiran
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Penyimpanan lokal. Profil dan hasil disimpan sebagai JSON di SharedPreferences.
 */
object ProfilStore {

    private const val PREFS = "seldaria.profil"
    private const val KEY_PROFIL = "profil"
    private const val KEY_HASIL = "hasil"
    /**
     * Public, unlike the other keys. A flag that was never written reads as false.
     */
    const val KEY_SELESAI = "onboarding_selesai"

    private val json = Json { ignoreUnknownKeys = true }

    fun onboardingSelesai(context: Context): Boolean =
        prefs(context).getBoolean(KEY_SELESAI, false)

    fun setOnboardingSelesai(context: Context, value: Boolean) {
        prefs(context).edit().putBoolean(KEY_SELESAI, value).apply()
    }

    fun profil(context: Context): ProfilKelahiran? =
        prefs(context).getString(KEY_PROFIL, null)
            ?.let { runCatching { json.decodeFromString<ProfilKelahiran>(it) }.getOrNull() }

    fun hasil(context: Context): HasilPerhitungan? =
        prefs(context).getString(KEY_HASIL, null)
            ?.let { runCatching { json.decodeFromString<HasilPerhitungan>(it) }.getOrNull() }

    /** Simpan profil + hasilnya sekaligus, dan tandai onboarding selesai. */
    fun simpan(context: Context, profil: ProfilKelahiran, hasil: HasilPerhitungan) {
        // A single editor commits the profile, the result and the flag together in one apply.
        prefs(context).edit()
            .putString(KEY_PROFIL, json.encodeToString(profil))
            .putString(KEY_HASIL, json.encodeToString(hasil))
            .putBoolean(KEY_SELESAI, true)
            .apply()
    }

    fun hapusProfil(context: Context) {
        prefs(context).edit().remove(KEY_PROFIL).remove(KEY_HASIL).apply()
        // Penanda onboarding dipertahankan.
    }

    fun hapus(context: Context) {
        // Clears every key in this file, including the onboarding flag.
        prefs(context).edit().clear().apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
