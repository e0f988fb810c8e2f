package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import c70.EquityApi
import c70.MarketEquityView
import com.calrirex.mobile.market.ui.equity.MarketEquityFragment
import com.calrirex.mobile.market.ui.fno.MarketDerivativeFragment
import com.calrirex.mobile.market.ui.fno.MarketDerivativeView
import derivative.DerivativeApi
import com.calrirex.mobile.market.ui.commodity.MarketCommodityFragment
import commoditypresenter.CommodityApi
import commoditypresenter.CommodityView
import com.calrirex.mobile.market.ui.currency.MarketCurrencyFragment
import currency.CurrencyApi
import currency.CurrencyView
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

/** The markets screens and the server calls they make. */
@Module
abstract class MarketsModule {

    @ContributesAndroidInjector(modules = [MarketEquityModule::class])
    abstract fun marketEquityFragment(): MarketEquityFragment

    @ContributesAndroidInjector(modules = [MarketDerivativeModule::class])
    abstract fun marketDerivativeFragment(): MarketDerivativeFragment

    @ContributesAndroidInjector(modules = [MarketCommodityModule::class])
    abstract fun marketCommodityFragment(): MarketCommodityFragment

    @ContributesAndroidInjector(modules = [MarketCurrencyModule::class])
    abstract fun marketCurrencyFragment(): MarketCurrencyFragment

    companion object {
        @Provides
        fun equityApi(retrofit: Retrofit): EquityApi = retrofit.create(EquityApi::class.java)

        @Provides
        fun derivativeApi(retrofit: Retrofit): DerivativeApi = retrofit.create(DerivativeApi::class.java)

        @Provides
        fun commodityApi(retrofit: Retrofit): CommodityApi = retrofit.create(CommodityApi::class.java)

        @Provides
        fun currencyApi(retrofit: Retrofit): CurrencyApi = retrofit.create(CurrencyApi::class.java)
    }
}

/** The equity screen's presenter works for the screen and reads the page's arguments. */
@Module
object MarketEquityModule {

    @Provides
    fun view(fragment: MarketEquityFragment): MarketEquityView = fragment

    @Provides
    fun arguments(fragment: MarketEquityFragment): Bundle = fragment.arguments ?: Bundle()

    /** The page's host, from which the screen navigator opens pages. */
    @Provides
    fun activity(fragment: MarketEquityFragment): FragmentActivity = fragment.requireActivity()
}

/** The derivatives screen's presenter works for the screen; its navigator opens pages from the screen's host. */
@Module
object MarketDerivativeModule {

    @Provides
    fun view(fragment: MarketDerivativeFragment): MarketDerivativeView = fragment

    @Provides
    fun activity(fragment: MarketDerivativeFragment): FragmentActivity = fragment.requireActivity()
}

/** The commodity screen's presenter works for the screen; its navigator opens pages from the screen's host. */
@Module
object MarketCommodityModule {

    @Provides
    fun view(fragment: MarketCommodityFragment): CommodityView = fragment

    @Provides
    fun activity(fragment: MarketCommodityFragment): FragmentActivity = fragment.requireActivity()
}

/** The currency screen's presenter works for the screen; its navigator opens pages from the screen's host. */
@Module
object MarketCurrencyModule {
    @Provides
    fun view(fragment: MarketCurrencyFragment): CurrencyView = fragment

    @Provides
    fun activity(fragment: MarketCurrencyFragment): FragmentActivity = fragment.requireActivity()
}
