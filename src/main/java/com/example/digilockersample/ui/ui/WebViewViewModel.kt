/*
 * Posts a LinkRequest as JSON to the DigiLocker link endpoint. The request carries the API key and
 * auth token decrypted by SharedPreferencesHelper. The outcome reaches digiLinkLiveData as
 * Loading, then as Success or Error.
 */
package com.example.digilockersample.ui.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.digilockersample.ui.models.LinkRequest
import com.example.digilockersample.ui.models.LinkResponse
import com.example.digilockersample.ui.utils.NetworkResult
import com.example.digilockersample.ui.utils.SharedPreferencesHelper
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import settings.KycSettings

/** Asks the DigiLocker backend for the consent link of a request, with the keys the caller stored. */
class WebViewViewModel(application: Application) : AndroidViewModel(application) {

    private val preferences = SharedPreferencesHelper(application)
    private val gson = Gson()
    private val link = MutableLiveData<NetworkResult<LinkResponse>>()

    val digiLinkLiveData: LiveData<NetworkResult<LinkResponse>>
        get() = link

    fun getDigiLink(request: LinkRequest) {
        // Setting value directly requires the main thread. The later results use postValue,
        // because OkHttp runs its callbacks on its own threads.
        link.value = NetworkResult.Loading()
        // A key or token that was never stored goes out as an empty header.
        val call = Request.Builder()
            .url(KycSettings.digilockerUrl + "link")
            .header("X-API-KEY", preferences.getDecryptedString("api_key").orEmpty())
            .header("Authorization", preferences.getDecryptedString("auth_token").orEmpty())
            .post(gson.toJson(request).toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(call).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                link.postValue(NetworkResult.Error(e.message ?: "DigiLocker could not be reached"))
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in full and the response closed before parsing.
                val text = response.use { it.body!!.string() }
                // A body that Gson cannot parse gives null here, which the next step reports with
                // the HTTP code.
                val answer = runCatching { gson.fromJson(text, LinkResponse::class.java) }.getOrNull()
                // Success needs both a 2xx code and status true. Otherwise the server's message is
                // shown, or for example "DigiLocker link failed (500)".
                link.postValue(
                    if (response.isSuccessful && answer?.status == true) NetworkResult.Success(answer)
                    else NetworkResult.Error(answer?.message ?: "DigiLocker link failed (${response.code})")
                )
            }
        })
    }

    private companion object {
        /**
         * One client is shared by all instances, so they use one connection pool.
         */
        val client = OkHttpClient()
    }
}
