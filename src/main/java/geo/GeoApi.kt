package geo

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The location lookups of the lead form: by the device's IP, and city and state by coordinates. */
interface GeoApi {

    @GET
    fun ipLocation(@Url url: String): Call<GeoResponse>

    @GET
    fun reverseGeocode(@Url url: String): Call<GeoCodeResponse>
}
