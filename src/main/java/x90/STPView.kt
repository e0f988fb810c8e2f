/*
 * Lists what the systematic transfer form reports and shows. The Observable methods are user
 * actions the presenter subscribes to. selected… and entered… read current values when the
 * presenter needs them. set…, update… and render… write back to the form.
 */
package x90

import category.CategoryItem
import com.calrirex.mobile.mutualfund.transactions.STPBundleInput
import frequency.SwpFrequency
import io.reactivex.Observable
import options.SwitchFormOptions
import rm.RmDetails
import scheme.Scheme
import scheme.SwpFormData
import switchdata.PageData
import uistate.UiState
import user.UserType
import java.util.Date

/** The systematic transfer form as its presenter sees it. */
interface STPView {

    /**
     * The presenter uses this Int, like those of schemeSelections and categorySelections, only as
     * a signal, and reads the selected… getter instead.
     */
    fun frequencySelections(): Observable<Int>

    fun schemeSelections(): Observable<Int>

    fun startDateChanges(): Observable<Date>

    fun endDateChanges(): Observable<Date>

    /**
     * The presenter passes each Boolean straight to setStartDateToToday.
     */
    fun cbGenerateTodayClicks(): Observable<Boolean>

    fun otherDetailsVisibility(): Observable<Boolean>

    fun otherDetailsRmCodeInput(): Observable<String>

    fun categorySelections(): Observable<Int>

    fun submitClicks(): Observable<Unit>

    fun isGenerateTodayChecked(): Boolean

    fun selectedFrequency(): SwpFrequency?

    fun setInstallments(installments: Int)

    /**
     * Returned as text, and the presenter reads anything that is not a whole number as 0.
     */
    fun installments(): String

    /**
     * May contain thousands commas; the presenter removes them before parsing.
     */
    fun enteredAmount(): String

    /**
     * Null until a start date is picked, and the presenter counts no instalments without one.
     */
    fun selectedStartDate(): Date?

    fun selectedEndDate(): Date?

    fun selectedCategory(): CategoryItem?

    fun selectedScheme(): Scheme?

    fun selectedRm(): RmDetails?

    fun currentProfile(): UserType

    fun setOtherDetailsVisible(visible: Boolean)

    fun setStartDateToToday(isAutogenerate: Boolean)

    fun enteredRmCode(): String

    fun updateEndDateBounds(startDate: Date)

    fun renderRmDetails(uiModel: UiState<RmDetails>)

    fun renderData(uiModel: UiState<Pair<SwitchFormOptions, PageData>>)

    fun renderSchemes(uiModel: UiState<List<Scheme>>)

    fun renderFrequencies(uiModel: UiState<Pair<List<SwpFrequency>, SwpFormData>>)

    fun renderBundle(uiModel: UiState<STPBundleInput>)

    fun showMessage(message: String)
}
