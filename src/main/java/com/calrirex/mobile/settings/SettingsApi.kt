/*
 * Declares the Retrofit calls the settings page makes. Each call sends the user's client code in
 * the clientCode header and answers with one SettingsResponse as an Observable, which callers pass
 * through checked().
 */
package com.calrirex.mobile.settings

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import user.UserPermissions

/** The logged-in user's trading settings on the server. */
interface SettingsApi {
    @GET("settings")
    fun settings(@Header("clientCode") clientCode: String): Observable<SettingsResponse>

    @POST("settings")
    fun save(@Header("clientCode") clientCode: String, @Body settings: UserPermissions): Observable<SettingsResponse>

    @POST("settings/language")
    fun saveLanguage(@Header("clientCode") clientCode: String, @Body language: Map<String, String>): Observable<SettingsResponse>

    @POST("settings/menu")
    fun saveMenu(@Header("clientCode") clientCode: String, @Body menu: Map<String, @JvmSuppressWildcards List<String>>): Observable<SettingsResponse>
}
