/*
 * Writes broken values straight into the preference files that ProfilStore, TujuanStore and
 * JurnalStore read, then checks that each store returns null or an empty list instead of failing.
 * It runs under Robolectric, so real SharedPreferences back app.
 */
package id.seldaria.app

import android.content.Context
import id.seldaria.data.local.JurnalStore
import id.seldaria.data.local.ProfilStore
import id.seldaria.data.local.TujuanStore
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    private fun tulis(file: String, vararg isi: Pair<String, String>) {
        val edit = app.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
        isi.forEach { (k, v) -> edit.putString(k, v) }
        // commit writes synchronously, so the values are in place before the stores read them.
        edit.commit()
    }

    @Test
    fun badStoredDataReadsAsNothing() {
        tulis("seldaria.profil", "profil" to "{\"nama\":\"tanpa tanggal\"}", "hasil" to "bukan json")
        tulis("seldaria.tujuan", "kustom" to "[{\"id\":1}]")
        tulis("seldaria.jurnal", "entri" to "{")
        assertNull(ProfilStore.profil(app))
        assertNull(ProfilStore.hasil(app))
        assertTrue(TujuanStore.daftar(app).isEmpty())
        assertTrue(JurnalStore.daftar(app).isEmpty())
    }
}
