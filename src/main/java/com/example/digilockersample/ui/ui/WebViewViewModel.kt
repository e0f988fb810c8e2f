package com.example.digilockersample.ui.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.calrirex.mobile.R
import com.example.digilockersample.ui.models.LinkRequest
import com.example.digilockersample.ui.models.LinkResponse
import com.example.digilockersample.ui.utils.NetworkResult
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Asks the DigiLocker gateway (its base URL is a setting) for the link a lead signs in at. */
class WebViewViewModel(application: Application) : AndroidViewModel(application) {

    val digiLinkLiveData = MutableLiveData<NetworkResult<LinkResponse>>()

    private val gson = Gson()
    private val client = OkHttpClient()

    fun getDigiLink(request: LinkRequest) {
        digiLinkLiveData.value = NetworkResult.Loading()
        val url = getApplication<Application>().getString(R.string.digilocker_base_url) + "link"
        val body = gson.toJson(request).toRequestBody("application/json".toMediaType())
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                digiLinkLiveData.postValue(NetworkResult.Error(e.message))
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body?.string().orEmpty()
                digiLinkLiveData.postValue(
                    if (response.isSuccessful) NetworkResult.Success(gson.fromJson(text, LinkResponse::class.java))
                    else NetworkResult.Error(response.message)
                )
            }
        })
    }
}
