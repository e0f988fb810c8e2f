package articles

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The server's news calls: a tab's news (with its filter) and a search over all news. */
interface NewsApi {

    @GET("news")
    fun news(
        @Query("category") category: String,
        @Query("sentiment") sentiment: String,
        @Query("newsType") newsType: String,
        @Header("clientCode") clientCode: String
    ): io.reactivex.rxjava3.core.Observable<List<NewsArticle>>

    @GET("news/search")
    fun search(@Query("q") query: String): io.reactivex.Observable<List<NewsArticle>>
}
