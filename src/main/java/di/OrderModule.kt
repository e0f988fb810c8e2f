/*
 * Registers the order screens with dagger-android and builds the order API from the injected
 * Retrofit. Each @ContributesAndroidInjector creates a subcomponent for one screen and installs
 * the module named in it. The small modules below give their dialog or page its host activity, the
 * baskets page also its view bindings. requireActivity throws IllegalStateException if the screen
 * is not attached, so these bindings resolve only while it is.
 */
package di

import ad0.PlaceOrderApi
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.placeorder.depth.AskBidBottomSheet
import com.calrirex.mobile.placeorder.mtfpledgebottomsheet.MTFPledgeDialog
import com.calrirex.mobile.placeorder.orderresult.OrderResultFragment
import com.calrirex.mobile.placeorder.placeorder.brokerage.DisplayBrokerageDialogFragment
import com.calrirex.mobile.placeorder.placeorder.bulkorder.BulkOrderFragment
import bulkorderui.BulkOrderView
import androidx.fragment.app.Fragment
import dagger.Binds
import com.calrirex.mobile.placeorder.placeorder.maxquanitynudge.MaxOrderQuanitiyNudgeDialog
import com.calrirex.mobile.placeorder.util.OrderExecutionDialog
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

/** The order screens and the server's order calls. */
@Module
abstract class OrderModule {

    @ContributesAndroidInjector(modules = [OrderExecutionModule::class])
    abstract fun orderExecutionDialog(): OrderExecutionDialog

    @ContributesAndroidInjector(modules = [OrderResultModule::class])
    abstract fun orderResultFragment(): OrderResultFragment

    /**
     * No module is installed, so this dialog's subcomponent adds no bindings of its own. The same
     * holds for the max quantity nudge and the ask/bid sheet.
     */
    @ContributesAndroidInjector
    abstract fun displayBrokerageDialogFragment(): DisplayBrokerageDialogFragment

    @ContributesAndroidInjector
    abstract fun maxOrderQuantityNudgeDialog(): MaxOrderQuanitiyNudgeDialog

    @ContributesAndroidInjector(modules = [MtfPledgeModule::class])
    abstract fun mtfPledgeDialog(): MTFPledgeDialog

    @ContributesAndroidInjector
    abstract fun askBidBottomSheet(): AskBidBottomSheet

    @ContributesAndroidInjector(modules = [BulkOrderModule::class])
    abstract fun bulkOrderFragment(): BulkOrderFragment

    companion object {
        /**
         * Retrofit.create returns a proxy whose methods make the HTTP calls declared on
         * PlaceOrderApi. The binding is unscoped, so each injection gets a new proxy.
         */
        @Provides
        fun placeOrderApi(retrofit: Retrofit): PlaceOrderApi = retrofit.create(PlaceOrderApi::class.java)
    }
}

/** The execution dialog's host, from which the order navigator opens pages. */
@Module
object OrderExecutionModule {
    @Provides
    fun activity(dialog: OrderExecutionDialog): FragmentActivity = dialog.requireActivity()
}

/**
 * Gives the order result page its host activity, the same way as OrderExecutionModule.
 */
@Module
object OrderResultModule {
    @Provides
    fun activity(dialog: OrderResultFragment): FragmentActivity = dialog.requireActivity()
}

/**
 * Gives the MTF pledge dialog its host activity.
 */
@Module
object MtfPledgeModule {
    @Provides
    fun activity(dialog: MTFPledgeDialog): FragmentActivity = dialog.requireActivity()
}

/** The baskets page as its presenter's view, the fragment its checks run over, and its host. */
@Module
abstract class BulkOrderModule {
    @Binds
    abstract fun view(fragment: BulkOrderFragment): BulkOrderView

    /**
     * Binding the page also as a plain Fragment means anything in this subcomponent that asks for
     * a Fragment receives the baskets page.
     */
    @Binds
    abstract fun fragment(fragment: BulkOrderFragment): Fragment

    companion object {
        @Provides
        fun activity(fragment: BulkOrderFragment): FragmentActivity = fragment.requireActivity()
    }
}
