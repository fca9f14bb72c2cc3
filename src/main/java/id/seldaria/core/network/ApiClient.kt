package id.seldaria.core.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import id.seldaria.core.common.SeldaRiaConstants
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Builder klien Retrofit.
 * Pemanggil cukup menyediakan base URL dan (opsional) mengaktifkan logging.
 * The default base URL is SeldaRiaConstants.API_BASE_URL, unless the JVM system property
 * [BASE_URL_PROPERTY] names another one.
 */
class ApiClient(
    baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: SeldaRiaConstants.API_BASE_URL,
    enableLogging: Boolean = false,
) {
    private val json = Json {
        ignoreUnknownKeys = true // Toleran terhadap field baru dari server
        // Lets responses through even when strings or keys are unquoted, instead of failing to
        // parse.
        isLenient = true
        // With this on, null defaults in request bodies such as BuatJurnalBody are sent as
        // explicit null fields rather than left out.
        encodeDefaults = true
    }

    private val client = OkHttpClient.Builder().apply {
        // BASIC logs only the request line and the response code, never headers or bodies.
        if (enableLogging) {
            addInterceptor(
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
            )
        }
    }.build()

    /**
     * Retrofit throws if baseUrl does not end with a slash.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /** Instance API siap pakai. */
    val api: SeldaRiaApi = retrofit.create(SeldaRiaApi::class.java)

    companion object {
        const val BASE_URL_PROPERTY = "seldaria.api.baseUrl"
    }
}
