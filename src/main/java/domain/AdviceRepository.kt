package domain

import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

/** The advice calls from the server, and the filter the page and its filter sheet share while the app runs. */
@Singleton
class AdviceRepository @Inject constructor(private val retrofit: Retrofit) {

    private val api = retrofit.create(AdviceApi::class.java)

    /** The filter in force: every call until the sheet applies another. */
    var filter = AdviceFilterModel()

    fun assets() = api.assets()

    fun calls(asset: AdviceAsset, category: AdviceCategory, subCategory: AdviceSubCategory?, intraday: Boolean) =
        api.calls(asset.name, category.name, subCategory?.name.orEmpty(), intraday)

    /** Where the closed calls of [asset]'s [category] are downloaded from. */
    fun reportUrl(asset: AdviceAsset, category: AdviceCategory): String =
        retrofit.baseUrl().newBuilder().addPathSegments("Advice/Report")
            .addQueryParameter("asset", asset.name)
            .addQueryParameter("category", category.name)
            .build().toString()
}
