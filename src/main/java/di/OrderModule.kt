package di

import ad0.PlaceOrderApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** The order screens and the server's order calls. */
@Module
abstract class OrderModule {

    companion object {
        @Provides
        fun placeOrderApi(retrofit: Retrofit): PlaceOrderApi = retrofit.create(PlaceOrderApi::class.java)
    }
}
