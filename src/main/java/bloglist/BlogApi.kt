package bloglist

import io.reactivex.Single
import model.BlogDetail
import model.BlogItem
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The server's blog calls: a page of posts (those holding the query when given) and one post. */
interface BlogApi {

    @GET("blogs")
    fun blogs(@Query("page") page: Int, @Query("size") size: Int, @Query("q") query: String): Single<List<BlogItem>>

    @GET("blogs/{id}")
    fun blog(@Path("id") id: String): Single<BlogDetail>
}
