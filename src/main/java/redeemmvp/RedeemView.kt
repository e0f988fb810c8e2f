/*
 * Holds what RedeemPresenter needs from the form: the event streams it subscribes to in start(),
 * the getters it reads on each change or on redeem, and the show and set calls it makes back.
 */
package redeemmvp

import com.calrirex.mobile.mutualfund.transactions.RedeemBundleInput
import io.reactivex.Observable
import redeemdata.RedeemData
import redeempage.PageData
import rm.RmDetails
import uistate.UiState
import user.User

/** The redeem form as its presenter sees it. */
interface RedeemView {

    fun otherDetailsClicks(): Observable<Boolean>

    fun userProfile(): User

    fun selectedRm(): RmDetails?

    fun enteredRmCode(): String

    fun showOtherDetails(state: Boolean)

    /**
     * The presenter converts a change only while this field has focus and redeem-all is off. So a
     * value it writes into the other field with setAmount or setUnits is not converted back, even
     * if writing emits a change.
     */
    fun unitsChanges(): Observable<CharSequence>

    fun amountChanges(): Observable<CharSequence>

    fun amountText(): String

    fun unitsText(): String

    fun isAmountFocused(): Boolean

    fun isUnitsFocused(): Boolean

    fun setUnits(units: String)

    fun setAmount(amount: String)

    fun redeemPageData(): PageData

    fun redeemAllChanges(): Observable<Boolean>

    fun isRedeemAllChecked(): Boolean

    fun showRmDetails(uiModel: UiState<RmDetails>)

    fun schemeCode(): String

    fun onRedeemAllChanged(state: Boolean)

    fun showRedeemData(uiModel: UiState<RedeemData>)

    fun redeemClicks(): Observable<Unit>

    fun showRedeemSubmission(uiModel: UiState<RedeemBundleInput>)

    /**
     * Serves as the cap that unitsError checks typed units against, and as the units sent when
     * redeem-all is on.
     */
    fun maxRedeemableUnits(): Double

    fun rmCodeChanges(): Observable<String>

    fun showMessage(message: String)
}
