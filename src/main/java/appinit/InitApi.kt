package appinit

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's start-up call: it tells whether this install must or may update. */
interface InitApi {

    @GET("init")
    fun init(
        @Query("deviceId") deviceId: String,
        @Query("versionCode") versionCode: Int,
        @Query("platform") platform: String
    ): Single<InitResponse>
}
