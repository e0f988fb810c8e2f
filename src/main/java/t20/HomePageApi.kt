package t20

import h10.HomeData
import indicesmodel.KeyIndicesData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The broker's home calls as the older home reads them: the section keys, the data of some sections, and the user's key indices. */
interface HomePageApi {

    @GET("home/sections")
    fun sections(@Header("clientCode") clientCode: String): Single<List<String>>

    @GET("home/data")
    fun data(
        @Header("clientCode") clientCode: String,
        @Query("sections") sections: String,
        @Query("tab") tab: String,
        @Query("refresh") refresh: Boolean
    ): Single<HomeData>

    /** The indices the user chose, and those they may choose. */
    @GET("home/keyindices")
    fun keyIndices(@Header("clientCode") clientCode: String): Single<KeyIndicesData>
}
