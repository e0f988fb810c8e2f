package navigation

import com.calrirex.ekycexpress.core.EkycPages
import ekyc.EkycRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import logging.Logger
import screen.ScreenNavigator
import vr.AddFundNavigator

/** Where the funding step with plans goes: the plan's payment, then the step the server names after funding. */
class JetNavigator @Inject constructor(
    private val navigator: ScreenNavigator,
    private val payments: AddFundNavigator,
    private val repository: EkycRepository
) {

    /** Pays [amount] for the plan [schemeCode] in the fund transfer host. */
    fun openSchemeDetails(schemeCode: String, amount: String) = payments.openBrokerage(schemeCode, amount)

    /** The step after funding, as the server names it once the first payment is made or skipped. */
    fun openNextStep() {
        repository.fundState().map { it.statusList?.firstOrNull()?.nextPage.orEmpty() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it.isNotEmpty()) navigator.navigateTo(it, false) }, { Logger.e(it, "Could not load the step after funding") })
    }

    /** An existing client's documents are on record: the e-sign step comes next. */
    fun openExistingClientStep() = navigator.navigateTo(EkycPages.KRA_ESIGN, false)
}
