package di

import com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** The order form page. */
@Module
abstract class OrderFormModule {

    @ContributesAndroidInjector
    abstract fun placeOrderFragment(): PlaceOrderFragment
}
