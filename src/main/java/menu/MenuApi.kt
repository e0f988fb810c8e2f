package menu

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The server's menu of the app for a kind of user. */
interface MenuApi {

    @GET("menus")
    fun getMenus(
        @Query("userType") userType: String,
        @Query("filtered") filtered: Boolean,
        @Query("menuKey") menuKey: String,
        @Query("menuGroup") menuGroup: String
    ): Single<List<MenuItem>>
}
