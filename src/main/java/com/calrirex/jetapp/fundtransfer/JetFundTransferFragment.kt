/*
 * Builds the fund transfer screen as the view half of JetFundTransferPresenter. User actions reach
 * the presenter through Observables: button clicks come from rxbinding, and screen events are
 * pushed into one PublishSubject and split by type with ofType. That same subject is handed to
 * each scheme list item and to SchemeDetailsDialog. The presenter sends results back through the
 * show* methods, which fill the scheme list and store lstSchemeDetails and the page targets. The
 * amount checks later read that stored list to pick a scheme and request its offer dialog.
 */
package com.calrirex.jetapp.fundtransfer

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import uistate.UiState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import transfer.FundTransferEvent
import nr.FundTransferResponse
import nr.JetFundTransferPresenter
import nr.JetFundTransferView
import nr.SchemeDetail
import nr.UserManager
import ol.ErrorUtils
import location.GeoUtils
import analytics.AnalyticsEvents
import xl.FragmentJetFundTransferBinding
import javax.inject.Inject

class JetFundTransferFragment : CommonFragment(), JetFundTransferView {

    //region - Private Props
    private val subject = PublishSubject.create<FundTransferEvent>()
    private var headerTitle: String = ""
    /**
     * nextPage and prevPageToNavigate are copied from the first status entry of each scheme or
     * transfer response. They stay empty until a response arrives, and are set to empty when the
     * response has no status entry.
     */
    private var nextPage: String = ""
    private var prevPageToNavigate: String = ""
    //endregion

    //region- Public or Internal Props
    internal lateinit var binding: FragmentJetFundTransferBinding
    @Inject internal lateinit var presenter: JetFundTransferPresenter
    /**
     * Only showSchemeList sets this to true, when the first status is SUCCESS and its action is
     * not "SKIPP". SchemeDetailsDialog then receives it together with the current amount.
     */
    internal var amountPrefilled: Boolean = false
    /**
     * Assigned only from a response whose schemes list is non-null. Until then, reading it throws
     * UninitializedPropertyAccessException, so the scheme lookups below need such a response
     * first. Their range checks only match when minAmount rises from one entry to the next.
     */
    lateinit var lstSchemeDetails: List<SchemeDetail>
    //endregion

    //region - Interface Publishers

    override fun observeInitEvents(): Observable<FundTransferEvent.ScreenInit> =
        subject.ofType(FundTransferEvent.ScreenInit::class.java)


    /**
     * The click observables read binding when they are called, so they can only be used after
     * onViewCreated has assigned it.
     */
    override fun observeNextClicks(): Observable<Unit> =
        binding.includeAddFund.ekycJetBtnNext.clicks()

    override fun observeProceedClicks(): Observable<FundTransferEvent.ProceedClicked> =
        subject.ofType(FundTransferEvent.ProceedClicked::class.java)


    override fun observeSuccessEvents(): Observable<FundTransferEvent.PaymentSuccess> =
        subject.ofType(FundTransferEvent.PaymentSuccess::class.java)

    override fun observeAddFundClicks(): Observable<Unit> =
        binding.includeAddFund.btnAddFund.clicks()

    override fun observeDialogDismissed(): Observable<FundTransferEvent.DialogDismissed> =
        subject.ofType(FundTransferEvent.DialogDismissed::class.java)

    override fun observeOfferDialogRequests(): Observable<FundTransferEvent.OfferDialogData> =
        subject.ofType(FundTransferEvent.OfferDialogData::class.java)

    override fun observeStatusRefresh(): Observable<FundTransferEvent.StatusRefresh> =
        subject.ofType(FundTransferEvent.StatusRefresh::class.java)

    override fun observeSkipClicks(): Observable<Unit> =
        binding.includeAddFund.btnSkip.clicks()

    override fun observeSkipEvents(): Observable<FundTransferEvent.SkipClicked> =
        subject.ofType(FundTransferEvent.SkipClicked::class.java)

    override fun observeViewSchemeDetails(): Observable<Unit> =
        binding.includeAddFund.viewSchemeDetails.clicks()

    override fun observeAmountEntered(): Observable<FundTransferEvent.AmountEntered> =
        subject.ofType(FundTransferEvent.AmountEntered::class.java)

    /**
     * prevPageToNavigate is read on each click, so every emission carries the value set by the
     * latest response.
     */
    override fun observeArrowBackClicks(): Observable<String> =
        binding.headerLayout.ivArrowBack.clicks().map { prevPageToNavigate }

    override fun observeArrowForwardClicks(): Observable<Unit> =
        binding.headerLayout.ivArrowForward.clicks()

    //endregion

    override fun validateAmount() {

       // An empty field also reads as 0, so both an empty field and a zero amount show the
       // validation error. Any other amount clears the error and requests the offer dialog for its
       // scheme.
       val enteredAmount = getAmountValue()
        if(enteredAmount == 0){
            ErrorUtils.showError(binding.includeAddFund.textInputLayoutAmt,getString(R.string.ekyc_jet_amount_validation))
        } else{
            binding.includeAddFund.textInputLayoutAmt.error = null
            selectSchemeForAmount()

        }


    }

    /**
     * Blank text gives 0. Any other text is parsed with toInt, which throws NumberFormatException
     * for text that is not a whole number within Int range.
     */
    override fun getAmountValue(): Int {
        val amt =  binding.includeAddFund.tiAmount.text
        if(amt.isNullOrEmpty()){
            return 0
        } else{
            return amt.toString().toInt()
        }

    }

    /**
     * Example with minimums 1000, 5000 and 10000: 500 is below the first minimum and gives scheme
     * 0. 5000 equals the middle start and 7000 lies in 5001 until 10000, so both give scheme 1.
     * 12000 reaches the last minimum and gives scheme 2.
     */
    override fun findSchemeForAmount(amount: String): SchemeDetail {
        val scheme = lstSchemeDetails
        for(i in 0 until scheme.size){
            if(i ==0 ){
                // A null minAmount on the first or last entry breaks out of the loop, which then
                // falls through to the first scheme.
                if(amount.toInt() < (scheme[i].minAmount?.toInt() ?: break)){
                    return scheme[i]
                }

            }else if(i == scheme.size-1){
                if(amount.toInt() >= (scheme[i].minAmount?.toInt() ?: break)){
                    return scheme[i]
                }

            }else {
                // A null minAmount counts as 0 here. If the next entry lacks a minimum, the range
                // 1 until 0 is empty, so only the exact start amount matches.
                val startAmount = scheme[i].minAmount?.toInt() ?: 0
                val endAmount = scheme[i+1].minAmount?.toInt() ?: 0
                if(amount.toInt() == startAmount ){
                    return scheme[i]
                } else if(amount.toInt() == startAmount){
                    return scheme[i]
                } else{
                    if(amount.toInt() in startAmount + 1 until endAmount){
                        return scheme[i]
                    }
                }
            }
        }

        // Reached by amounts that fit no range, such as 1000 with minimums 1000, 5000 and 10000.
        // The list must not be empty, because index 0 is read here.
        return  scheme[0]
    }

    /**
     * A PublishSubject does not replay, so ScreenInit reaches only subscribers that are already
     * attached when this runs.
     */
    override fun onInitialize(data: Bundle) {
        subject.onNext(FundTransferEvent.ScreenInit)
        super.onInitialize(data)

    }

    fun selectSchemeForAmount(){
        val scheme = lstSchemeDetails
        // Example with minimums 1000, 5000 and 10000: 3000 is below the next minimum and shows
        // scheme 0, 5000 and 9999 show scheme 1, and 12000 shows scheme 2. The amount field is
        // re-read at every comparison.
        for(i in 0 until scheme.size){
            if(i ==0 ){
                // A missing minAmount on the first or last entry ends the walk, and no dialog is
                // shown.
                // Amounts up to the next scheme's minimum (any amount when there is no next one)
                // also get the first scheme, the one findSchemeForAmount falls back to.
                val nextAmount = scheme.getOrNull(i + 1)?.minAmount?.toInt() ?: Int.MAX_VALUE
                if(getAmountValue() < (scheme[i].minAmount?.toInt() ?: return) || getAmountValue() < nextAmount){
                    showSchemeDetails(i);
                    break

                }

            } else if(i == scheme.size-1){
                if(getAmountValue() >= (scheme[i].minAmount?.toInt() ?: return)){
                    showSchemeDetails(i);
                    break
                }
            } else {
                // A null minAmount counts as 0, as in findSchemeForAmount. Amounts matching no
                // entry request no dialog.
                val startAmount = scheme[i].minAmount?.toInt() ?: 0
                val endAmount = scheme[i+1].minAmount?.toInt() ?: 0
                if(getAmountValue() == startAmount ){
                    showSchemeDetails(i);
                    break

                } else if(getAmountValue() == startAmount){
                    showSchemeDetails(i+1);
                    break

                } else{
                    if(getAmountValue() in startAmount + 1 until endAmount){


                        showSchemeDetails(i);
                        break
                    }
                }
            }
        }
    }




    /**
     * A loading state only toggles the progress display. An error shows the error and emits
     * StatusRefresh, while a success rebuilds the list, stores the navigation targets and may emit
     * PaymentSuccess.
     */
    override fun showTransferResponse(uiModel: UiState<FundTransferResponse>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
            subject.onNext(FundTransferEvent.StatusRefresh)
        }
        if (uiModel is UiState.SuccessState) {
            with(uiModel.data)
            {
                //This adapter is local to each fragment
                val context = requireContext()
                // A fresh adapter and section are built on every success, replacing whatever the
                // list showed before.
                val adapter = GroupAdapter<GroupieViewHolder>()
                val section = Section()
                adapter.add(section)
                binding.rvFunds.setHasFixedSize(true)
                binding.rvFunds.layoutManager = LinearLayoutManager(context)
                binding.rvFunds.adapter = adapter


                // When schemes is null, the new list stays empty and lstSchemeDetails keeps its
                // earlier value, or stays unassigned.
                schemes?.let { list ->
                    list.forEach {
                        section.add(UserManager(it, subject))
                    }

                    lstSchemeDetails = list
                }

                //Page Navigation Values Taken From Here
                  nextPage = statusList?.firstOrNull()?.nextPage ?: ""
                   prevPageToNavigate = statusList?.firstOrNull()?.prevPage ?: ""

                // A SUCCESS status emits PaymentSuccess, except when the action is "SKIPP".
                if(statusList?.firstOrNull()?.status=="SUCCESS"){
                    if(statusList?.firstOrNull()?.action != "SKIPP"){
                        subject.onNext(FundTransferEvent.PaymentSuccess)
                    }
                }

                // StatusRefresh follows every success, whether or not PaymentSuccess was emitted
                // just before it.
                subject.onNext(FundTransferEvent.StatusRefresh)
            }
        }
    }

    override fun showStatusMessage(uiModel: UiState<String>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
    }

    override fun showHeaderDetails(uiModel: UiState<Pair<String, Boolean>>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            val header = uiModel.data
            headerTitle = header.first
            // The second value of the pair decides whether the forward arrow is shown. On success,
            // the back arrow is always made visible.
            binding.headerLayout.ivArrowForward.visibility = if (header.second) View.VISIBLE else View.GONE
            binding.headerLayout.ivArrowBack.visibility = View.VISIBLE
        }
    }

    override fun showHeaderTitle(uiModel: UiState<String>) = with(uiModel) {
        showLoading(isLoading)
        if(uiModel is UiState.ErrorState){
            showThrowableError(uiModel.error)
        }
        // Only the exact string "1" triggers ProceedClicked. Any other success value does nothing
        // beyond the loading update.
        if(uiModel is UiState.SuccessState && uiModel.data =="1"){
            subject.onNext(FundTransferEvent.ProceedClicked)
        }

        // with returns its block's last value, so this trailing Unit makes the expression-bodied
        // override return Unit.
        Unit
    }

    override fun getNextPage(): String {
        return nextPage
    }


    override fun getLayoutId(): Int = R.layout.fragment_jet_fund_transfer

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // binding is assigned before attachView, since the click observables that the presenter is
        // given read binding.
        binding = FragmentJetFundTransferBinding.bind(view)
        presenter.attachView()
        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)
        setupViews()
    }

    /**
     * Works like showTransferResponse on success, but instead of emitting PaymentSuccess it
     * prefills and locks the amount, then updates the toolbar steps.
     */
    override fun showSchemeList(uiModel: UiState<FundTransferResponse>) {
        showLoading(uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showThrowableError(uiModel.error)
            subject.onNext(FundTransferEvent.StatusRefresh)
        }
        if (uiModel is UiState.SuccessState) {
            with(uiModel.data)
            {
                //This adapter is local to each fragment
                val context = requireContext()
                val adapter = GroupAdapter<GroupieViewHolder>()
                val section = Section()
                adapter.add(section)
                binding.rvFunds.setHasFixedSize(true)
                binding.rvFunds.layoutManager = LinearLayoutManager(context)
                binding.rvFunds.adapter = adapter


                schemes?.let { list ->
                    list.forEach {
                        section.add(UserManager(it, subject))
                    }

                    lstSchemeDetails = list
                }

                //Page Navigation Values Taken From Here
                nextPage = statusList?.firstOrNull()?.nextPage ?: ""
                prevPageToNavigate = statusList?.firstOrNull()?.prevPage ?: ""

                //an already completed transfer prefills the amount and locks the input
                if(statusList?.firstOrNull()?.status=="SUCCESS"){
                    if(statusList?.firstOrNull()?.action != "SKIPP"){
                        // setText runs the leading-zero watcher, and the field is then disabled by
                        // showNextButtonOnly.
                        binding.includeAddFund.tiAmount.setText(statusList?.firstOrNull()?.amount)
                        amountPrefilled = true
                        showNextButtonOnly(true)
                    }
                }

                // this is the FundTransferResponse taken from the with block.
                showTransferStatus(this)
                subject.onNext(FundTransferEvent.StatusRefresh)
            }
        }
    }

    override fun showSchemeDetailsDialog(data: FundTransferEvent.OfferDialogData) {
        val dialog = SchemeDetailsDialog()
        // The current amount is passed as text, so an empty field arrives as "0".
        dialog.configure(data, subject,getAmountValue().toString(),amountPrefilled)
        dialog.show(childFragmentManager, "Scheme")
    }

    override fun setPrefilledAmount (data: FundTransferEvent.DialogDismissed) {
        // setText also runs the leading-zero watcher on the amount that comes back from the
        // dialog.
        binding.includeAddFund.tiAmount.setText(data.amount)
    }

    fun setupViews() {
        binding.headerLayout.tvHeader.text = getString(R.string.ekyc_jet_fund_sub_title)
        binding.headerLayout.tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ekyc_text_size_medium));
        binding.headerLayout.tvDescription.visibility = View.GONE
        binding.headerLayout.ivArrowForward.visibility = View.VISIBLE
        binding.headerLayout.ivArrowBack.visibility = View.GONE
        GeoUtils.loadIcon(requireContext(),R.drawable.ekyc_jet_fundtransfer_icon,binding.headerLayout.ivIcon)

        binding.includeAddFund.viewSchemeDetails.paintFlags = binding.includeAddFund.viewSchemeDetails.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.includeAddFund.tiAmount.addTextChangedListener(object : TextWatcher
        {
            //strips leading zeros from the entered amount
            override fun afterTextChanged(s: Editable) {
                // A lone "0" is cleared, so the field can never hold just zero.
                if (s.toString().length==1 && s.toString().startsWith("0"))
                {
                    s.clear()
                }
                else if(s.toString().length>1 && s.toString().startsWith("0")){
                    var str = s.toString()
                    // toInt drops the leading zeros: "007" becomes "7". setText then runs this
                    // watcher again, which stops because "7" has no leading zero. "00" becomes
                    // "0", which the next pass clears.
                    str = str.toInt().toString()
                    binding.includeAddFund.tiAmount.setText(str)
                    if (str.isNotEmpty() && str.toInt()!=0) {
                        // Moves the caret to the end of the rewritten digits. The step is skipped
                        // for "0", which the re-entered watcher has already cleared.
                        binding.includeAddFund.tiAmount.setSelection(str.length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //not needed
            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //not needed
            }
        })
    }

    fun showSchemeDetails(i:Int){

        // Emits the first offer and the first benefit of scheme i, each null when its list is
        // empty, through observeOfferDialogRequests. An index past the end of lstSchemeDetails
        // throws.
        subject.onNext(
            FundTransferEvent.OfferDialogData(
                lstSchemeDetails[i].offerDetails.firstOrNull(),
                lstSchemeDetails[i].schemeBenefits.firstOrNull()
            )
        )

    }

    /**
     * Hides Skip and Add Fund, shows only Next, and disables the amount input so the prefilled
     * value cannot be edited.
     */
    fun showNextButtonOnly(show:Boolean){
        binding.includeAddFund.apply {
            btnSkip.visibility = View.GONE
            btnAddFund.visibility = View.GONE
            ekycJetBtnNext.visibility = View.VISIBLE
            tiAmount.setEnabled(false);
        }
    }

    /**
     * Requires the host activity to be a CommonActivity, because the cast throws otherwise. The
     * toolbar gets whether a response exists, plus the first step entry's current and total steps,
     * which default to 0.
     */
    fun showTransferStatus(response: FundTransferResponse?){

        (activity as CommonActivity).setupToolbar(response !=null, response?.stepList?.firstOrNull()?.currentStep  ?: 0, response?.stepList?.firstOrNull()?.totalSteps  ?: 0)

    }

}
