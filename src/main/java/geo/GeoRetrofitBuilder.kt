package geo

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the client of a location lookup service at [baseUrl]. */
class GeoRetrofitBuilder(private val baseUrl: String) {

    fun build(): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
