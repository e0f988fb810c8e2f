package zz

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query
import yh0.ResearchReportTab

/** The server's research report calls: the tabs with their filters, a filter's reports and a search. */
interface ResearchReportApi {

    @GET("research/tabs")
    fun tabs(): Single<List<ResearchReportTab>>

    /** The reports of one filter tab, narrowed to a fiscal year and a kind of research when given. */
    @GET("research/reports")
    fun reports(
        @Query("filter") filter: String,
        @Query("fiscalYear") fiscalYear: String?,
        @Query("researchType") researchType: String?
    ): Single<List<ResearchReport>>

    @GET("research/search")
    fun search(@Query("q") query: String, @Query("page") page: Int): io.reactivex.Single<ResearchReportSearchPage>
}
