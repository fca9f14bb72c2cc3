/*
 * Sends journal changes to the API after JournalScreen has written them locally. Failures are
 * logged and swallowed, so the local journal works with or without the server.
 */
package id.seldaria.feature.journal

import android.util.Log
import id.seldaria.core.network.ApiClient
import id.seldaria.core.network.BuatJurnalBody
import id.seldaria.domain.model.EntriJurnal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "SeldaRiaJurnalAPI"

suspend fun simpanJurnal(entri: EntriJurnal) {
    withContext(Dispatchers.IO) {
        runCatching {
            ApiClient().api.buatJurnal(
                BuatJurnalBody(isi = entri.isi, tanggal = entri.tanggal, mood = entri.mood?.name, tag = entri.tag),
            )
            Log.i(TAG, "Journal entry sent to API")
        }.onFailure { error ->
            Log.w(TAG, "Journal entry API send failed: ${error.message}")
        }
    }
}

suspend fun hapusJurnal(id: String) {
    withContext(Dispatchers.IO) {
        runCatching {
            ApiClient().api.hapusJurnal(id)
            Log.i(TAG, "Journal delete sent to API")
        }.onFailure { error ->
            Log.w(TAG, "Journal delete API call failed: ${error.message}")
        }
    }
}
