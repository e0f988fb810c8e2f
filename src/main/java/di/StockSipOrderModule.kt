/*
 * Registers the stock SIP order screens for Dagger's Android injection and provides the server
 * interface they share. Each screen's module is installed only in its own subcomponent and binds
 * the page to its view interface, to Fragment and to its activity. The form and preview also read
 * their starting data from the fragment's arguments under StockSipNavigator's keys. Whoever opens
 * these pages must therefore put those keys in the arguments before the page is injected.
 */
package di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.stocksip.bulkorderform.StockSipPlaceBulkOrderFragment
import com.calrirex.mobile.stocksip.orderbook.StockSipOrderBookFragment
import com.calrirex.mobile.stocksip.orderform.StockSipOrderOutput
import com.calrirex.mobile.stocksip.orderform.StockSipPlaceOrderFragment
import com.calrirex.mobile.stocksip.orderresult.StockSipOrderResultDialog
import com.calrirex.mobile.stocksip.preview.StockSipOrderPreviewFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import gi0.StockSipOrderBookView
import navigation.StockSipNavigator
import retrofit2.Retrofit
import scrip.Scrip2
import sipform.StockSipPlaceOrderView
import stocksipbulk.JetFundTransferPresenter
import stocksipdomain.StockSipOrderApi
import stocksippreview.StockSipOrderPreviewView

/** The stock SIP order screens and the server's stock SIP order calls. */
@Module
abstract class StockSipOrderModule {

    @ContributesAndroidInjector(modules = [StockSipOrderResultHostModule::class])
    abstract fun stockSipOrderResultDialog(): StockSipOrderResultDialog

    @ContributesAndroidInjector(modules = [StockSipOrderFormModule::class])
    abstract fun stockSipPlaceOrderFragment(): StockSipPlaceOrderFragment

    @ContributesAndroidInjector(modules = [StockSipOrderPreviewModule::class])
    abstract fun stockSipOrderPreviewFragment(): StockSipOrderPreviewFragment

    @ContributesAndroidInjector(modules = [StockSipCartOrderModule::class])
    abstract fun stockSipPlaceBulkOrderFragment(): StockSipPlaceBulkOrderFragment

    @ContributesAndroidInjector(modules = [StockSipOrderBookModule::class])
    abstract fun stockSipOrderBookFragment(): StockSipOrderBookFragment

    companion object {
        @Provides
        fun stockSipOrderApi(retrofit: Retrofit): StockSipOrderApi = retrofit.create(StockSipOrderApi::class.java)
    }
}

/** The result dialog's host, from which its navigator opens pages. */
@Module
object StockSipOrderResultHostModule {
    /**
     * requireActivity throws if the dialog is not attached at injection time, and the same holds
     * for every activity provider below.
     */
    @Provides
    fun activity(dialog: StockSipOrderResultDialog): FragmentActivity = dialog.requireActivity()
}

/** The order form as its presenter's view, its host, and the scrip its arguments name. */
@Module
abstract class StockSipOrderFormModule {
    @Binds
    abstract fun view(fragment: StockSipPlaceOrderFragment): StockSipPlaceOrderView

    /**
     * Binding the form as a plain Fragment lets dependencies in this subcomponent that ask for
     * Fragment receive this page.
     */
    @Binds
    abstract fun fragment(fragment: StockSipPlaceOrderFragment): Fragment

    companion object {
        @Provides
        fun activity(fragment: StockSipPlaceOrderFragment): FragmentActivity = fragment.requireActivity()

        /**
         * Bundle.getInt gives 0 for a missing key, and orEmpty replaces a missing symbol, so
         * nothing here fails on absent arguments: arguments holding only the symbol ABC yield
         * Scrip2(0, 0, "ABC").
         */
        @Provides
        fun scrip(fragment: StockSipPlaceOrderFragment): Scrip2 = fragment.requireArguments().let {
            Scrip2(it.getInt(StockSipNavigator.ARG_EXCHANGE_CODE), it.getInt(StockSipNavigator.ARG_SCRIP_CODE), it.getString(StockSipNavigator.ARG_SYMBOL).orEmpty())
        }
    }
}

/** The preview as its presenter's view, its host, and the order its arguments carry. */
@Module
abstract class StockSipOrderPreviewModule {
    @Binds
    abstract fun view(fragment: StockSipOrderPreviewFragment): StockSipOrderPreviewView

    @Binds
    abstract fun fragment(fragment: StockSipOrderPreviewFragment): Fragment

    companion object {
        @Provides
        fun activity(fragment: StockSipOrderPreviewFragment): FragmentActivity = fragment.requireActivity()

        /**
         * The suppressed deprecation is that of the untyped getParcelable. checkNotNull throws
         * IllegalStateException when ARG_ORDER is missing, so the preview cannot be injected
         * without an order.
         */
        @Provides
        @Suppress("DEPRECATION")
        fun order(fragment: StockSipOrderPreviewFragment): StockSipOrderOutput =
            checkNotNull(fragment.requireArguments().getParcelable(StockSipNavigator.ARG_ORDER))
    }
}

/** The cart order as its presenter's view, and its host. */
@Module
abstract class StockSipCartOrderModule {
    /**
     * The bulk order page is bound under the JetFundTransferPresenter type, so whatever in this
     * subcomponent asks for that type receives this fragment.
     */
    @Binds
    abstract fun view(fragment: StockSipPlaceBulkOrderFragment): JetFundTransferPresenter

    @Binds
    abstract fun fragment(fragment: StockSipPlaceBulkOrderFragment): Fragment

    companion object {
        @Provides
        fun activity(fragment: StockSipPlaceBulkOrderFragment): FragmentActivity = fragment.requireActivity()
    }
}

/** The SIP book as its presenter's view, and its host. */
@Module
abstract class StockSipOrderBookModule {
    /**
     * Unlike the form, preview and cart pages, the SIP book has no Fragment binding.
     */
    @Binds
    abstract fun view(fragment: StockSipOrderBookFragment): StockSipOrderBookView

    companion object {
        @Provides
        fun activity(fragment: StockSipOrderBookFragment): FragmentActivity = fragment.requireActivity()
    }
}
