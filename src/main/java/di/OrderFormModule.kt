package di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment
import com.calrirex.mobile.placeorder.placeorderPreview.PlaceOrderPreviewFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import preview.OrderInput
import preview.PlaceOrderPreviewView

/** The order form page and its preview. */
@Module
abstract class OrderFormModule {

    @ContributesAndroidInjector(modules = [PlaceOrderHostModule::class])
    abstract fun placeOrderFragment(): PlaceOrderFragment

    @ContributesAndroidInjector(modules = [PlaceOrderPreviewModule::class])
    abstract fun placeOrderPreviewFragment(): PlaceOrderPreviewFragment
}

/** The form's host, from which the order navigator opens the baskets page. */
@Module
object PlaceOrderHostModule {
    @Provides
    fun activity(page: PlaceOrderFragment): FragmentActivity = page.requireActivity()
}

/** The preview's view, its order (from the page's arguments) and its host. */
@Module
abstract class PlaceOrderPreviewModule {

    @Binds
    abstract fun view(page: PlaceOrderPreviewFragment): PlaceOrderPreviewView

    @Binds
    abstract fun fragment(page: PlaceOrderPreviewFragment): Fragment

    companion object {
        @Provides
        fun input(page: PlaceOrderPreviewFragment): OrderInput = OrderInput.fromArgs(page.requireArguments())

        @Provides
        fun activity(page: PlaceOrderPreviewFragment): FragmentActivity = page.requireActivity()
    }
}
