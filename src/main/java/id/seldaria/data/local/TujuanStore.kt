/*
 * Stores user-added goals as a JSON array under one SharedPreferences key. Each change loads the
 * list through daftar, transforms it and writes the full array back with apply. daftar treats a
 * missing key and undecodable text alike, as an empty list.
 */
package id.seldaria.data.local

import android.content.Context
import android.content.SharedPreferences
import id.seldaria.domain.model.KategoriTujuan
import id.seldaria.domain.model.Tujuan
import java.util.UUID
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Tujuan yang ditambahkan sendiri oleh pengguna, disimpan lokal. */
object TujuanStore {

    private const val PREFS = "seldaria.tujuan"
    private const val KEY = "kustom"
    private val json = Json { ignoreUnknownKeys = true }

    fun daftar(context: Context): List<Tujuan> {
        val raw = prefs(context).getString(KEY, null) ?: return emptyList()
        return runCatching { json.decodeFromString(ListSerializer(Tujuan.serializer()), raw) }
            .getOrElse { emptyList() }
    }

    fun tambah(
        context: Context,
        judul: String,
        kategori: KategoriTujuan,
        deskripsi: String? = null,
        kemajuan: Double = 0.0,
    ): Tujuan {
        // kemajuan is clamped to 0.0..1.0, so 1.5 becomes 1.0 and -0.2 becomes 0.0. New goals
        // start active with no elemenPendukung.
        val baru = Tujuan(
            id = UUID.randomUUID().toString(),
            judul = judul,
            kategori = kategori,
            deskripsi = deskripsi,
            kemajuan = kemajuan.coerceIn(0.0, 1.0),
            elemenPendukung = null,
            aktif = true,
        )
        simpan(context, listOf(baru) + daftar(context))
        return baru
    }

    fun perbarui(context: Context, tujuan: Tujuan) {
        // Replaces the matching goal in place and keeps list order. An id that is not in the list
        // leaves the list unchanged, so this never adds a goal.
        simpan(context, daftar(context).map { if (it.id == tujuan.id) tujuan else it })
    }

    fun hapus(context: Context, id: String) {
        simpan(context, daftar(context).filterNot { it.id == id })
    }

    private fun simpan(context: Context, items: List<Tujuan>) {
        prefs(context).edit()
            .putString(KEY, json.encodeToString(ListSerializer(Tujuan.serializer()), items))
            .apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
