/*
 * Wires the account-opening steps host, CommonActivity. It exposes the activity under three of its
 * supertypes, binds EkycPages as the FragmentResolver, and gives each step fragment an injector
 * with its own view module. These bindings live in CommonActivity's subcomponent, so every step
 * fragment, as its child, can inject the host or the resolver. EkycLoginModule binds the same
 * EkycPages for the lead-capture host.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.ekycexpress.WebviewFragment
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.EkycPages
import com.calrirex.jetrevamp.addfund.EkycJetAddFundFragment
import com.calrirex.jetrevamp.addscheme.EkycJetAddSchemeFragment
import com.calrirex.jetrevamp.bank.EkycJetBankFragment
import com.calrirex.jetrevamp.cmrcopy.EkycCmrCopyFragment
import com.calrirex.jetrevamp.congratulation.EkycJetCongratulationFragment
import com.calrirex.jetrevamp.kraesign.EkycKraEsignFragment
import com.calrirex.jetrevamp.pancard.EkycJetPanFragment
import com.calrirex.jetrevamp.personaldetails.EkycPersonalDetailsFragment
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import navigator.FragmentResolver

/** The account-opening steps' host and its pages. */
@Module
abstract class EkycCommonModule {

    /**
     * Code inside this host that asks for a FragmentResolver gets EkycPages.
     */
    @Binds
    abstract fun pages(pages: EkycPages): FragmentResolver

    /**
     * This and the next two bindings expose the one CommonActivity instance, so a request for
     * FragmentActivity, BaseActivity or AppCompatActivity in this host all yield the same
     * activity.
     */
    @Binds
    abstract fun activity(activity: CommonActivity): FragmentActivity

    @Binds
    abstract fun baseActivity(activity: CommonActivity): BaseActivity

    @Binds
    abstract fun appCompatActivity(activity: CommonActivity): AppCompatActivity

    @ContributesAndroidInjector(modules = [WebviewViewModule::class])
    abstract fun webview(): WebviewFragment

    /**
     * Each step's module binds the fragment to its view interface. For PAN, bank, funding, CMR
     * copy and congratulations, the module also adds child injectors for the sheets that open over
     * that step.
     */
    @ContributesAndroidInjector(modules = [EkycJetPanModule::class])
    abstract fun pan(): EkycJetPanFragment

    @ContributesAndroidInjector(modules = [EkycJetBankModule::class])
    abstract fun bank(): EkycJetBankFragment

    @ContributesAndroidInjector(modules = [EkycPersonalDetailsModule::class])
    abstract fun personalDetails(): EkycPersonalDetailsFragment

    @ContributesAndroidInjector(modules = [EkycJetAddFundModule::class])
    abstract fun addFund(): EkycJetAddFundFragment

    /** The other funding step, with plans (no page id names it). */
    @ContributesAndroidInjector(modules = [EkycJetAddSchemeModule::class])
    internal abstract fun addScheme(): EkycJetAddSchemeFragment

    /**
     * The CMR copy step shares EkycJetUploadSheet with the PAN step, but each step gets its own
     * sheet injector under it.
     */
    @ContributesAndroidInjector(modules = [EkycCmrCopyModule::class])
    abstract fun cmrCopy(): EkycCmrCopyFragment

    @ContributesAndroidInjector(modules = [EkycUploadDocumentModule::class])
    abstract fun uploadDocument(): EkycUploadDocumentFragment

    @ContributesAndroidInjector(modules = [EkycKraEsignModule::class])
    abstract fun kraEsign(): EkycKraEsignFragment

    /**
     * The add-funds sheet is injected under this page, so it can reach both this page's bindings
     * and the host's bindings.
     */
    @ContributesAndroidInjector(modules = [EkycCongratulationModule::class])
    abstract fun congratulation(): EkycJetCongratulationFragment
}
