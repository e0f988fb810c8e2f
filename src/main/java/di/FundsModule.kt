/*
 * Registers injectors for two sets of fund transfer screens and provides the pay-in Retrofit
 * service. The account-opening pages and sheets are declared inside EKycHost, which is installed
 * in the fund transfer activity's injector, so each page's injector is a child of the activity's
 * and reads the activity, its listener and the page resolver from there. The trading pages are
 * declared directly here, so no activity is bound above them, and four of their modules derive one
 * from the fragment with requireActivity. Each page module binds the fragment instance to the view
 * type its graph hands out.
 */
package di

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import banks.BankListView
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferActivity
import com.calrirex.ekycfundtransfer.activities.core.EKycFundTransferPages
import com.calrirex.ekycfundtransfer.fragments.banklist.EKycEKycBankListSheet
import com.calrirex.ekycfundtransfer.fragments.fundtransfer.EKycEKycFundTransferFragment
import com.calrirex.ekycfundtransfer.fragments.neftImps.EKycNEFTIMPSFragment
import com.calrirex.ekycfundtransfer.fragments.paybybank.EKycEKycPayByBankSheet
import com.calrirex.ekycfundtransfer.fragments.paymentstatus.EKycPaymentStatusFragment
import com.calrirex.ekycfundtransfer.fragments.razorpaytransaction.EKycRazorPayTransFragment
import com.calrirex.ekycfundtransfer.fragments.webView.EKycWebViewFundTransferFragmentEKyc
import banks.BankSelectionListener
import com.calrirex.fundtransfer.fragments.banklist.BankListSheet
import com.calrirex.fundtransfer.fragments.fundtransfer.FundTransferFragment
import com.calrirex.fundtransfer.fragments.neftImps.NEFTIMPSFragment
import com.calrirex.fundtransfer.fragments.paybybank.PayByBankSheet
import com.calrirex.fundtransfer.fragments.paymentstatus.PaymentStatusFragment
import com.calrirex.fundtransfer.fragments.razorpaytransaction.RazorPayTransFragment
import com.calrirex.fundtransfer.fragments.webView.WebViewFundTransferFragment
import dagger.Binds
import neft.NeftImpsView
import presentation.FundTransferView
import presentation.PayByBankListViewContract
import razorpaytrans.RazorPayTransView
import statusview.PaymentStatusView as TradingStatusView
import webview.WebViewView
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import fundtransfer.ProgressDialog
import host.ActivityListener
import io.WebViewFundTransferView
import mvp.PaymentStatusView
import navigator.FragmentResolver
import neft.EKycNeftImpsView
import payin.PayinApi
import presentation.AmountFormats
import razorpaytrans.EKycRazorPayTransView
import retrofit2.Retrofit

/**
 * Adding funds: the account-opening fund transfer host with its pages and sheets (which see the
 * host), the trading app's fund transfer pages, and the pay-in calls.
 */
@Module
abstract class FundsModule {

    /**
     * The activity's injector installs EKycHost, and that is what makes the account-opening pages
     * children of the activity's graph.
     */
    @ContributesAndroidInjector(modules = [EKycHost::class])
    abstract fun eKycFundTransferActivity(): EKycFundTransferActivity

    /**
     * Trading pages take their modules from Trading by explicit qualification, because at this
     * level the unqualified names FundTransfer, PayByBank and so on resolve to FundsModule's own
     * account-opening modules.
     */
    @ContributesAndroidInjector(modules = [Trading.FundTransfer::class])
    abstract fun fundTransferFragment(): FundTransferFragment

    @ContributesAndroidInjector(modules = [Trading.PayByBank::class])
    abstract fun payByBankSheet(): PayByBankSheet

    @ContributesAndroidInjector(modules = [Trading.BankList::class])
    abstract fun bankListSheet(): BankListSheet

    @ContributesAndroidInjector(modules = [Trading.Neft::class])
    abstract fun neftImpsFragment(): NEFTIMPSFragment

    @ContributesAndroidInjector(modules = [Trading.Status::class])
    abstract fun paymentStatusFragment(): PaymentStatusFragment

    @ContributesAndroidInjector(modules = [Trading.Checkout::class])
    abstract fun razorPayTransFragment(): RazorPayTransFragment

    @ContributesAndroidInjector(modules = [Trading.Web::class])
    abstract fun webViewFundTransferFragment(): WebViewFundTransferFragment

    companion object {
        /**
         * Unscoped, so each request for PayinApi calls retrofit.create again and gets a new proxy.
         */
        @Provides
        fun payinApi(retrofit: Retrofit): PayinApi = retrofit.create(PayinApi::class.java)
    }

    /**
     * Installed only in the fund transfer activity's injector, so only its pages see these three
     * bindings and seven page injectors.
     */
    @Module
    abstract class EKycHost {
        /**
         * The same activity instance answers for both FragmentActivity and ActivityListener, so
         * the account-opening page modules need no requireActivity provider of their own.
         */
        @Binds abstract fun activity(activity: EKycFundTransferActivity): FragmentActivity
        @Binds abstract fun host(activity: EKycFundTransferActivity): ActivityListener
        /**
         * This binding resolves only if the graph can itself construct EKycFundTransferPages.
         */
        @Binds abstract fun pages(pages: EKycFundTransferPages): FragmentResolver

        /**
         * Inside EKycHost the unqualified module names refer to FundsModule's nested modules, not
         * to Trading's.
         */
        @ContributesAndroidInjector(modules = [FundTransfer::class])
        abstract fun fundTransfer(): EKycEKycFundTransferFragment

        @ContributesAndroidInjector(modules = [PayByBank::class])
        abstract fun payByBank(): EKycEKycPayByBankSheet

        @ContributesAndroidInjector(modules = [BankList::class])
        abstract fun bankList(): EKycEKycBankListSheet

        @ContributesAndroidInjector(modules = [Neft::class])
        abstract fun neft(): EKycNEFTIMPSFragment

        @ContributesAndroidInjector(modules = [Status::class])
        abstract fun status(): EKycPaymentStatusFragment

        @ContributesAndroidInjector(modules = [Checkout::class])
        abstract fun checkout(): EKycRazorPayTransFragment

        @ContributesAndroidInjector(modules = [Web::class])
        abstract fun web(): EKycWebViewFundTransferFragmentEKyc
    }

    @Module
    abstract class FundTransfer {
        @Binds abstract fun view(page: EKycEKycFundTransferFragment): AmountFormats
    }

    @Module
    abstract class PayByBank {
        @Binds abstract fun view(sheet: EKycEKycPayByBankSheet): ProgressDialog
        /**
         * Each sheet binds LifecycleOwner in its own child injector, so the pay-by-bank and
         * bank-list bindings never meet in one graph.
         */
        @Binds abstract fun owner(sheet: EKycEKycPayByBankSheet): LifecycleOwner
    }

    @Module
    abstract class BankList {
        @Binds abstract fun view(sheet: EKycEKycBankListSheet): BankListView
        @Binds abstract fun owner(sheet: EKycEKycBankListSheet): LifecycleOwner
    }

    @Module
    abstract class Neft {
        @Binds abstract fun view(page: EKycNEFTIMPSFragment): EKycNeftImpsView
    }

    @Module
    abstract class Status {
        /**
         * Binds mvp.PaymentStatusView, while the trading status page binds
         * statusview.PaymentStatusView, which is imported as TradingStatusView to keep the two
         * names apart.
         */
        @Binds abstract fun view(page: EKycPaymentStatusFragment): PaymentStatusView
    }

    @Module
    abstract class Checkout {
        @Binds abstract fun view(page: EKycRazorPayTransFragment): EKycRazorPayTransView
    }

    @Module
    abstract class Web {
        @Binds abstract fun view(page: EKycWebViewFundTransferFragmentEKyc): WebViewFundTransferView
    }

    /** The trading pages' views, and the page host they open pages in. */
    object Trading {
        /**
         * Being nested in a plain object, these modules are referenced as Trading.X and do not
         * clash with the account-opening modules of the same names.
         */
        @Module
        abstract class FundTransfer {
            @Binds abstract fun view(page: FundTransferFragment): FundTransferView
            companion object {
                /**
                 * requireActivity throws IllegalStateException if the fragment is not attached
                 * when FragmentActivity is requested, so injection must happen while the fragment
                 * is attached.
                 */
                @Provides fun host(page: FundTransferFragment): FragmentActivity = page.requireActivity()
            }
        }

        @Module
        abstract class PayByBank {
            @Binds abstract fun view(sheet: PayByBankSheet): PayByBankListViewContract
            @Binds abstract fun owner(sheet: PayByBankSheet): LifecycleOwner
        }

        @Module
        abstract class BankList {
            /**
             * The trading bank list is bound as BankSelectionListener, whereas the account-opening
             * list is bound as BankListView.
             */
            @Binds abstract fun view(sheet: BankListSheet): BankSelectionListener
            @Binds abstract fun owner(sheet: BankListSheet): LifecycleOwner
        }

        @Module
        abstract class Neft {
            @Binds abstract fun view(page: NEFTIMPSFragment): NeftImpsView
        }

        @Module
        abstract class Status {
            @Binds abstract fun view(page: PaymentStatusFragment): TradingStatusView
            companion object {
                /**
                 * Same lookup as the fund transfer page; the two trading sheets have no
                 * FragmentActivity binding at all.
                 */
                @Provides fun host(page: PaymentStatusFragment): FragmentActivity = page.requireActivity()
            }
        }

        @Module
        abstract class Checkout {
            @Binds abstract fun view(page: RazorPayTransFragment): RazorPayTransView
            companion object {
                @Provides fun host(page: RazorPayTransFragment): FragmentActivity = page.requireActivity()
            }
        }

        @Module
        abstract class Web {
            /**
             * Binds WebViewView, a different type from the account-opening page's
             * WebViewFundTransferView.
             */
            @Binds abstract fun view(page: WebViewFundTransferFragment): WebViewView
            companion object {
                @Provides fun host(page: WebViewFundTransferFragment): FragmentActivity = page.requireActivity()
            }
        }
    }
}
