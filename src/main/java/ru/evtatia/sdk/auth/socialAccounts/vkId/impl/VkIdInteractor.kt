/*
 * The VK ID step's work: set the VK SDK up for this app, then sign in silently at VK ID (its
 * address is the vk_id_service_url setting), which gives a silent token and the user's uuid.
 */
package ru.evtatia.sdk.auth.socialAccounts.vkId.impl

import android.content.Context
import com.google.gson.annotations.SerializedName
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import ru.evtatia.sdk.auth.socialAccounts.vkId.VkId

interface VkIdInteractor {
    suspend fun initVkSdk(context: Context): VkId.Action
}

interface VkIdAuthApi {
    @POST("silent")
    suspend fun silent(@Body body: VkIdSilentRequest): VkIdSilentResponse
}

data class VkIdSilentRequest(@SerializedName("appId") val appId: String, @SerializedName("clientSecret") val clientSecret: String)

data class VkIdSilentResponse(@SerializedName("silentToken") val silentToken: String, @SerializedName("uuid") val uuid: String)

fun createVkIdAuthApi(serviceUrl: String): VkIdAuthApi = Retrofit.Builder().baseUrl(serviceUrl).client(OkHttpClient())
    .addConverterFactory(GsonConverterFactory.create()).build().create(VkIdAuthApi::class.java)
