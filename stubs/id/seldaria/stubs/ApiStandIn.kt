/*
 * Stand-in for the app's API server (SeldaRiaApi under SeldaRiaConstants.API_BASE_URL), which
 * can't be had here. An HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) for the
 * endpoints that the app calls, under /v1/:
 *   POST notifikasi/perangkat, DELETE notifikasi/perangkat/{token}, POST jurnal, DELETE jurnal/{id}.
 * It keeps the devices and journal entries that it is sent in memory, answers in the shapes of
 * core/network (ApiEnvelope with PerangkatData or EntriJurnal, PesanSaja), and answers 404 for
 * what it does not hold. Point the app at it with the system property ApiClient.BASE_URL_PROPERTY.
 */
package id.seldaria.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import id.seldaria.core.network.ApiEnvelope
import id.seldaria.core.network.BuatJurnalBody
import id.seldaria.core.network.DaftarkanPerangkatBody
import id.seldaria.core.network.PerangkatData
import id.seldaria.core.network.PesanSaja
import id.seldaria.domain.model.EntriJurnal
import id.seldaria.domain.model.MoodJurnal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class ApiStandIn : AutoCloseable {
    private val json = Json { ignoreUnknownKeys = true }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Registered devices by token. */
    val perangkat = ConcurrentHashMap<String, DaftarkanPerangkatBody>()

    /** Journal entries by the id this server gave them. */
    val jurnal = ConcurrentHashMap<String, EntriJurnal>()

    /** Every request received, as "METHOD /path". */
    val permintaan = CopyOnWriteArrayList<String>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/v1/"

    init {
        server.createContext("/v1/") { exchange -> exchange.use { layani(it) } }
        server.start()
    }

    private fun layani(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.removePrefix("/v1/")
        permintaan += "$method /v1/$path"
        val body = exchange.requestBody.readBytes().decodeToString()
        val (status, jawaban) = runCatching {
            when {
                method == "POST" && path == "notifikasi/perangkat" -> {
                    val baru = json.decodeFromString<DaftarkanPerangkatBody>(body)
                    perangkat[baru.token] = baru
                    val data = PerangkatData(baru.platform, baru.token.takeLast(6), Instant.now().toString())
                    201 to json.encodeToString(ApiEnvelope("Perangkat terdaftar", data))
                }
                method == "DELETE" && path.startsWith("notifikasi/perangkat/") ->
                    if (perangkat.remove(path.removePrefix("notifikasi/perangkat/")) != null) {
                        200 to json.encodeToString(PesanSaja("Perangkat dihapus"))
                    } else {
                        404 to json.encodeToString(PesanSaja("Perangkat tidak ditemukan"))
                    }
                method == "POST" && path == "jurnal" -> {
                    val baru = json.decodeFromString<BuatJurnalBody>(body)
                    val sekarang = Instant.now().toString()
                    val entri = EntriJurnal(
                        id = UUID.randomUUID().toString(),
                        tanggal = baru.tanggal ?: LocalDate.now().toString(),
                        isi = baru.isi,
                        mood = baru.mood?.let { MoodJurnal.valueOf(it) },
                        tag = baru.tag,
                        dibuatPada = sekarang,
                        diperbaruiPada = sekarang,
                    )
                    jurnal[entri.id] = entri
                    201 to json.encodeToString(ApiEnvelope("Jurnal disimpan", entri))
                }
                method == "DELETE" && path.startsWith("jurnal/") ->
                    if (jurnal.remove(path.removePrefix("jurnal/")) != null) {
                        200 to json.encodeToString(PesanSaja("Jurnal dihapus"))
                    } else {
                        404 to json.encodeToString(PesanSaja("Jurnal tidak ditemukan"))
                    }
                else -> 404 to json.encodeToString(PesanSaja("Tidak ditemukan"))
            }
        }.getOrElse { 400 to json.encodeToString(PesanSaja("Permintaan tidak valid: ${it.message}")) }
        val bytes = jawaban.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
