/*
 * Gives the withdrawal form's side to its presenter: streams of user changes, getters it reads
 * when it recounts or submits, setters it calls back, and render methods taking each call's
 * UiState.
 */
package withdrawal

import com.calrirex.mobile.mutualfund.transactions.SWPBundleInput
import frequency.SwpFrequency
import io.reactivex.Observable
import rm.RmDetails
import swpdata.PageData
import swpoptions.SwpPageOptions
import uistate.UiState
import user.User
import java.util.Date

/** The systematic withdrawal form as its presenter sees it. */
interface SwpView {

    fun renderPageData(uiState: UiState<Pair<SwpPageOptions, PageData>>)

    fun renderRmDetails(uiState: UiState<RmDetails>)

    fun renderSubmitState(uiState: UiState<SWPBundleInput>)

    /**
     * Raw text that may hold commas. It is an amount or units, depending on the user's menu key.
     */
    fun getAmountInput(): String

    fun getInstallmentsInput(): String

    /**
     * Null while no frequency is chosen, and then instalments are not counted.
     */
    fun getSelectedFrequency(): SwpFrequency?

    fun getEnteredRMCode(): String

    fun isStartTodayChecked(): Boolean

    fun getStartDate(): Date

    fun getEndDate(): Date

    fun getSelectedRm(): RmDetails?

    fun getUserSession(): User

    fun observeSubmitClicks(): Observable<Unit>

    fun observeOtherDetailsVisibility(): Observable<Boolean>

    fun observeRmCode(): Observable<String>

    fun observeStartToday(): Observable<Boolean>

    fun observeStartDate(): Observable<Date>

    fun observeEndDate(): Observable<Date>

    /**
     * Only the emission matters here. The presenter reads the frequency again through
     * getSelectedFrequency.
     */
    fun observeFrequencySelection(): Observable<Int>

    fun setOtherDetailsVisible(show: Boolean)

    fun setInstallments(value: Int)

    fun setStartDateToToday(checked: Boolean)

    /**
     * Gets the start date so the view can set the end date relative to it.
     */
    fun updateEndDate(start: Date)

    fun showMessage(message: String)
}
