/*
 * Gives each shared dialog, sheet and pager its own injector, so it can be injected when attached,
 * whichever screen opened it. It also turns three Retrofit interfaces into server clients. The API
 * providers are unscoped, so each injection asks Retrofit to create a new client.
 */
package di

import allocation.FundAllocationApi
import com.calrirex.mobile.coreui.coachmark.CoachMarksDialogFragment
import com.calrirex.mobile.coreui.dialog.FundTransferSuccessDialog
import com.calrirex.mobile.coreui.dialog.SIBSuccessDialog
import com.calrirex.mobile.coreui.dialog.SuccessDialog
import com.calrirex.mobile.coreui.educationCard.EducationCardPager
import com.calrirex.mobile.coreui.fundallocation.FundWiseAllocationDialogFragment
import com.calrirex.mobile.coreui.limitprice.LimitPriceDialog
import com.calrirex.mobile.coreui.mtfconsent.MTFDialogFragment
import com.calrirex.mobile.coreui.riskdisclosure.RiskDisclosureDialogFragment
import com.calrirex.mobile.coreui.surveillance.SurvellianceDialog
import consent.ConsentApi
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import disclosure.DisclosureApi
import retrofit2.Retrofit

/** The shared dialogs and sheets that any screen may open, and the server calls they make. */
@Module
abstract class CoreUiModule {

    /**
     * Each subcomponent generated here is a child of the app component, so a dialog can inject any
     * app-wide binding, such as the three API clients below.
     */
    @ContributesAndroidInjector
    abstract fun coachMarksDialogFragment(): CoachMarksDialogFragment

    @ContributesAndroidInjector
    abstract fun successDialog(): SuccessDialog

    @ContributesAndroidInjector
    abstract fun fundTransferSuccessDialog(): FundTransferSuccessDialog

    @ContributesAndroidInjector
    abstract fun sibSuccessDialog(): SIBSuccessDialog

    @ContributesAndroidInjector
    abstract fun limitPriceDialog(): LimitPriceDialog

    @ContributesAndroidInjector
    abstract fun riskDisclosureDialogFragment(): RiskDisclosureDialogFragment

    @ContributesAndroidInjector
    abstract fun survellianceDialog(): SurvellianceDialog

    @ContributesAndroidInjector
    abstract fun mtfDialogFragment(): MTFDialogFragment

    @ContributesAndroidInjector
    abstract fun fundWiseAllocationDialogFragment(): FundWiseAllocationDialogFragment

    /**
     * This is the only contributor here with its own module. The pager's presenter needs an
     * EducationCardView, and EducationCardModule binds this pager to it.
     */
    @ContributesAndroidInjector(modules = [EducationCardModule::class])
    abstract fun educationCardPager(): EducationCardPager

    companion object {
        /**
         * Built from the shared Retrofit, so these calls use its base URL, client and converters.
         */
        @Provides
        fun disclosureApi(retrofit: Retrofit): DisclosureApi = retrofit.create(DisclosureApi::class.java)

        @Provides
        fun consentApi(retrofit: Retrofit): ConsentApi = retrofit.create(ConsentApi::class.java)

        @Provides
        fun fundAllocationApi(retrofit: Retrofit): FundAllocationApi = retrofit.create(FundAllocationApi::class.java)
    }
}
