/*
 * The OAuth v2 API client and the blocking call helpers its repository uses: a failed call or an
 * unreadable reply comes out as a Failure.
 */
package ru.evtatia.sdk.auth.api

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import okhttp3.OkHttpClient
import org.threeten.bp.LocalDateTime
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.oauth.OauthV2Api

class OauthV2ApiClient(val oauthV2Api: OauthV2Api)

fun createOauthV2ApiClient(context: Context, baseUrl: String, isDebugMode: Boolean): OauthV2ApiClient {
    val client = OkHttpClient.Builder()
    if (isDebugMode) {
        client.addInterceptor { chain -> chain.request().also { Log.d("OauthV2", it.toString()) }.let(chain::proceed) }
    }
    val gson = GsonBuilder().registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter).create()
    return OauthV2ApiClient(
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(OauthV2Api::class.java)
    )
}

private object LocalDateTimeAdapter : TypeAdapter<LocalDateTime>() {
    override fun write(out: JsonWriter, value: LocalDateTime?) {
        out.value(value?.toString())
    }

    override fun read(reader: JsonReader): LocalDateTime? =
        if (reader.peek() == JsonToken.NULL) reader.nextNull().let { null } else LocalDateTime.parse(reader.nextString())
}

/** Runs [block]; anything it throws becomes a failed result (a Failure as is, else a TechnicalFailure). */
fun <T> executeNotSuspendWithResult(block: () -> Result<T>): Result<T> =
    try {
        block()
    } catch (failure: Failure) {
        Result.failure(failure)
    } catch (e: Exception) {
        Result.failure(TechnicalFailure(e))
    }

/** Executes the call: its body on success, else a TechnicalFailure. */
fun <T> Call<T>.parseResponseToResult(): Result<T> {
    val response = execute()
    val body = response.body()
    return if (response.isSuccessful && body != null) {
        Result.success(body)
    } else {
        Result.failure(TechnicalFailure(IllegalStateException("HTTP ${response.code()}")))
    }
}
