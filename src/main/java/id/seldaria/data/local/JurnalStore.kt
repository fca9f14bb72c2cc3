/*
 * Keeps journal entries on the device as a single JSON array string under one SharedPreferences
 * key. Every write reads the whole stored list, builds a new list and writes it back with apply,
 * so tambah and hapus work as read-modify-write over the full array. daftar is the only path that
 * turns a decode failure into an empty list; the write paths let that failure propagate.
 */
package id.seldaria.data.local

import android.content.Context
import android.content.SharedPreferences
import id.seldaria.domain.model.EntriJurnal
import id.seldaria.domain.model.MoodJurnal
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Jurnal sunyi, lokal pada perangkat.
 * Disimpan sebagai daftar yang diserialkan ke SharedPreferences.
 */
object JurnalStore {

    private const val PREFS = "seldaria.jurnal"
    private const val KEY = "entri"
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Orders by the diperbaruiPada string, newest first, and returns an empty list if reading or
     * decoding throws.
     */
    fun daftar(context: Context): List<EntriJurnal> {
        return runCatching {
            tersimpan(context).sortedByDescending { it.diperbaruiPada }
        }.getOrElse { emptyList() }
    }

    fun tambah(
        context: Context,
        isi: String,
        mood: MoodJurnal? = MoodJurnal.tenang,
        tag: String? = null,
    ): EntriJurnal {
        // One timestamp feeds both dibuatPada and diperbaruiPada, so a new entry starts with equal
        // creation and update times.
        val sekarang = Instant.now().toString()
        val entri = EntriJurnal(
            id = UUID.randomUUID().toString(),
            tanggal = LocalDate.now().toString(),
            isi = isi,
            mood = mood,
            tag = tag,
            dibuatPada = sekarang,
            diperbaruiPada = sekarang,
        )
        // The new entry is prepended, so the stored array is kept newest-first even before daftar
        // sorts it.
        simpan(context, listOf(entri) + tersimpan(context))
        return entri
    }

    fun hapus(context: Context, id: String) {
        // An id that matches nothing rewrites the same list unchanged; if several entries share
        // the id, all of them are removed.
        simpan(context, tersimpan(context).filterNot { it.id == id })
    }

    /** The stored list; undecodable data throws here, so tambah and hapus never overwrite it. */
    private fun tersimpan(context: Context): List<EntriJurnal> =
        prefs(context).getString(KEY, null)
            ?.let { json.decodeFromString(ListSerializer(EntriJurnal.serializer()), it) }
            .orEmpty()

    private fun simpan(context: Context, items: List<EntriJurnal>) {
        prefs(context).edit()
            .putString(KEY, json.encodeToString(ListSerializer(EntriJurnal.serializer()), items))
            .apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
