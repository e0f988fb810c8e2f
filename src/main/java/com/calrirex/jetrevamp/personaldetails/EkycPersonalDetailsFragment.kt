/*
 * Drives the personal-details step of the eKYC flow as the view half of PersonalDetailsPresenter.
 * The presenter subscribes to the click, checkbox and per-type event streams exposed here, then
 * calls back with UiState results. Loaded PersonalDetails fills per-question option lists, marks
 * saved answers as selected and turns them into ListSection rows shown by one GroupAdapter each.
 * Option rows, nominee rows and the nominee sheet all push events into one shared PublishSubject
 * that the *Events() methods split by subtype. On submit, buildFormModel reads the selected codes
 * and checkboxes, showFormErrors flags blanks, and a successful submit logs analytics and
 * navigates on. Sections must be created before the recycler views are wired and before the
 * presenter is attached.
 */
package com.calrirex.jetrevamp.personaldetails

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ar.BdsaOption
import ar.CommodityOption
import ar.DisOption
import ar.EducationOption
import ar.FormModel
import ar.IncomeOption
import ar.InvestmentOption
import ar.MaritalOption
import ar.OccupationOption
import ar.OptionType
import ar.PersonalDetails
import ar.PoliticalOption
import ar.SelectableOption
import ar.YesNoMapper
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import com.calrirex.jetrevamp.nominee.EkycJetNomineeSheet
import ft.NomineeChipEvent
import ft.NomineeItem
import ft.OptionItem
import ft.PersonalDetailsPresenter
import ft.PersonalDetailsView
import io.reactivex.subjects.PublishSubject
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import javax.inject.Inject
import com.jakewharton.rxbinding3.widget.checkedChanges
import uistate.UiState
import analytics.CleverTapLogger
import tracking.EventTracker
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import analytics.AnalyticsHelper
import sections.ListSection
import util.BooleanFormatter
import ol.ErrorUtils
import errors.ApiError
import errors.ErrorType
import analytics.AnalyticsEvents
import trader.CheckTraderApp
import widgets.ViewStateUtils
import screen.ScreenNavigator as Navigator
import wr.GenderItem
import wr.NomineeData
import xl.FragmentJetPersonalDetailsBinding

/**
 * Holds the selection state in its option lists, not in the views, so anything that reads answers
 * goes through those lists.
 */
class EkycPersonalDetailsFragment : CommonFragment(), PersonalDetailsView {

    @Inject
    lateinit var presenter: PersonalDetailsPresenter

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsHelper: AnalyticsHelper

    @Inject
    lateinit var checkTraderApp: CheckTraderApp

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    /**
     * Single event bus shared with every OptionItem, NomineeItem and the nominee sheet; the
     * fragment also emits Political and Commodity events into it itself, and each *Events() method
     * narrows it with ofType.
     */
    private val uiEvents = PublishSubject.create<NomineeChipEvent>()

    /**
     * One adapter per question plus one for nominees; each lives as long as the fragment and is
     * emptied in onDestroyView.
     */
    private val marriageAdapter = GroupAdapter<GroupieViewHolder>()
    private val incomeAdapter = GroupAdapter<GroupieViewHolder>()
    private val educationAdapter = GroupAdapter<GroupieViewHolder>()
    private val occupationAdapter = GroupAdapter<GroupieViewHolder>()
    private val commodityAdapter = GroupAdapter<GroupieViewHolder>()
    private val investmentAdapter = GroupAdapter<GroupieViewHolder>()
    private val politicalAdapter = GroupAdapter<GroupieViewHolder>()
    private val disAdapter = GroupAdapter<GroupieViewHolder>()
    private val bdsaAdapter = GroupAdapter<GroupieViewHolder>()
    private val nomineeAdapter = GroupAdapter<GroupieViewHolder>()

    // Sections
    /** The answer lists show no message row, so their sections have nothing to retry. */
    private val sectionConfig: () -> Unit = {}
    /**
     * Created in initSections during onViewCreated; touching any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var marriageSection: ListSection
    private lateinit var incomeSection: ListSection
    private lateinit var educationSection: ListSection
    private lateinit var occupationSection: ListSection
    private lateinit var investmentSection: ListSection
    private lateinit var commoditySection: ListSection
    private lateinit var politicallySection: ListSection
    private lateinit var disSection: ListSection
    private lateinit var nomineeSection : ListSection

    private lateinit var bsdaSection : ListSection
    lateinit var binding: FragmentJetPersonalDetailsBinding

    /**
     * The `selected` flag on these option objects is the single source of the current answers;
     * getSelectedValue and buildFormModel read it and updateSelection writes it.
     */
    private var maritalOptions: List<MaritalOption> = emptyList()
    private var educationOptions: List<EducationOption> = emptyList()
    private var occupationOptions: List<OccupationOption> = emptyList()
    private var incomeOptions: List<IncomeOption> = emptyList()
    private var investmentOptions: List<InvestmentOption> = emptyList()
    private var commodityOptions: List<CommodityOption> = emptyList()
    private var politicalOptions: List<PoliticalOption> = emptyList()
    private var disOptions: List<DisOption> = emptyList()
    private var bdsaOptions: List<BdsaOption> = emptyList()

    /**
     * Candidate lists handed to the nominee sheet; showNomineeSheet clears a leftover selection in
     * each before opening it.
     */
    private var primaryNominees: List<GenderItem> = emptyList()
    private var secondaryNominees: List<GenderItem> = emptyList()

    /**
     * Current nominee count drives both the add-nominee row visibility (fewer than 3) and
     * nextNomineeNumber.
     */
    private var nominees: List<NomineeData> = emptyList()

    /**
     * Empty until a successful load sets it from the model; getSectionTitle returns whatever is
     * held at call time.
     */
    private var sectionTitle: String = ""
    /**
     * Starts true and is replaced by showMarital on load; passed into FormModel so showFormErrors
     * only demands a marital answer while the question is shown.
     */
    private var maritalVisible: Boolean = true

    override fun getLayoutId() = R.layout.fragment_jet_personal_details

    @SuppressLint("MissingSuperCall")
    override fun onDestroyView() {
        // Detaching comes first so the presenter is done with the view before the sections and
        // adapters it feeds are emptied.
        presenter.detach()
        resetSections()
        releaseAdapters()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Binds to the view already inflated from getLayoutId rather than inflating again.
        binding = FragmentJetPersonalDetailsBinding.bind(view)
        // Sections must exist before setupRecyclerViews hands them to the adapters and before
        // attach lets presenter callbacks reach them.
        initSections()
        (requireActivity() as CommonActivity).setupToolbar(true, 3, 6, "BANK")
        setupRecyclerViews()
        // Attached only after bindings and recycler views are ready, because presenter callbacks
        // write straight into them.
        presenter.attach()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
    }

    /**
     * Each of these filters the shared uiEvents subject by event subtype, so a subscriber sees
     * only the chip events of its own question.
     */
    override fun nomineeEvents(): Observable<NomineeChipEvent.Nominee> {
        return uiEvents.ofType(NomineeChipEvent.Nominee::class.java)
    }

    override fun educationEvents(): Observable<NomineeChipEvent.Education> {
        return uiEvents.ofType(NomineeChipEvent.Education::class.java)
    }

    override fun maritalEvents(): Observable<NomineeChipEvent.Marital> {
        return uiEvents.ofType(NomineeChipEvent.Marital::class.java)
    }

    override fun commodityEvents(): Observable<NomineeChipEvent.Commodity> {
        return uiEvents.ofType(NomineeChipEvent.Commodity::class.java)
    }

    override fun politicalEvents(): Observable<NomineeChipEvent.Political> {
        return uiEvents.ofType(NomineeChipEvent.Political::class.java)
    }

    override fun disEvents(): Observable<NomineeChipEvent.Dis> {
        return uiEvents.ofType(NomineeChipEvent.Dis::class.java)
    }

    /**
     * RxBinding's checkedChanges emits the current checked state on subscribe and then every
     * change.
     */
    override fun mtpCheckChanges(): Observable<Boolean> {
        return binding.ekycJetAysMtpCb.checkedChanges()
    }
/**
 * Replaces the nominee rows with the freshly loaded list; on error only the error is shown and the
 * current rows stay.
 */
override fun onNomineesLoaded(uiModel: UiState<PersonalDetails>) {
    handleProgress(uiModel.loading)

    when (uiModel) {
        is UiState.ErrorState -> showThrowableError(uiModel.error)
        is UiState.SuccessState -> {
            val data = uiModel.data

            // Clear old nominee data
            nomineeSection.clear()

            // Update nominee list
            nominees = data.nominees

            // Re-enabled here because addNomineeClicks disables the row on each tap.
            binding.ekycJetAysAddNomineeLyt.isEnabled = true
            // The add row stays visible only while fewer than three nominees exist: 2 nominees
            // shows it, 3 hides it.
            binding.ekycJetAysAddNomineeLyt.isVisible = nominees.size < 3

            for (nomineeData in nominees) {
                // One row per nominee, each given the full nominee list and the shared event
                // subject, as the option rows are.
                nomineeSection.add(
                    NomineeItem(
                        nomineeData = nominees,
                        itemViewEvent = uiEvents
                    )
                )
            }
            // Full refresh because the whole section was cleared and rebuilt above.
            nomineeAdapter.notifyDataSetChanged()
        }
    }
}

    /**
     * Empties every adapter after the sections are cleared, leaving no rows tied to the destroyed
     * view.
     */
    private fun releaseAdapters() {
        marriageAdapter.clear()
        incomeAdapter.clear()
        educationAdapter.clear()
        occupationAdapter.clear()
        investmentAdapter.clear()
        commodityAdapter.clear()
        politicalAdapter.clear()
        disAdapter.clear()
        nomineeAdapter.clear()
        bdsaAdapter.clear()
    }

    /**
     * Also called at the start of applyModelLists, so a second load replaces rows instead of
     * appending duplicates.
     */
    private fun resetSections() {
        marriageSection.clear()
        educationSection.clear()
        occupationSection.clear()
        incomeSection.clear()
        investmentSection.clear()
        commoditySection.clear()
        politicallySection.clear()
        disSection.clear()
        nomineeSection.clear()
        bsdaSection.clear()
    }

    /**
     * Every section gets the same no-op callback; all ten must be assigned here before any other
     * method touches them.
     */
    private fun initSections() {
        marriageSection = ListSection(sectionConfig)
        incomeSection = ListSection(sectionConfig)
        educationSection = ListSection(sectionConfig)
        occupationSection = ListSection(sectionConfig)
        investmentSection = ListSection(sectionConfig)
        commoditySection = ListSection(sectionConfig)
        politicallySection = ListSection(sectionConfig)
        disSection = ListSection(sectionConfig)
        nomineeSection = ListSection(sectionConfig)
        bsdaSection = ListSection(sectionConfig)
    }

    /**
     * Number for the next nominee to add, counting from one: with 2 nominees this returns "3".
     */
    override fun nextNomineeNumber(): String = (nominees.size + 1).toString()

    override fun openUserDocument() {
        // Falls back to an empty string when there is no user or no document URL, and that empty
        // value is still passed to openUrl.
        val link = userManager.getUser()?.documentUrl ?: ""
        navigator.openUrl(link)
    }

    /**
     * Loading state is applied before branching, so the progress indicator tracks every emission,
     * not just results.
     */
    override fun onPersonalDetailsLoaded(uiModel: UiState<PersonalDetails>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> showThrowableError(uiModel.error)
            is UiState.SuccessState -> bindModel(uiModel.data)
        }
    }

    override fun onSubmitResult(uiModel: UiState<Pair<String, String?>>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> showThrowableError(uiModel.error)
            is UiState.SuccessState -> {
                val pair = uiModel.data
                // A first value of "1" sends the second value to showValidationError; any other
                // value emits a Political event back onto uiEvents for the presenter's
                // politicalEvents() subscriber.
                if (pair.first == "1") {
                    showValidationError(pair.second)
                } else {
                    uiEvents.onNext(NomineeChipEvent.Political)
                }
            }
        }
    }

    /**
     * Analytics run only for a logged-in user, but navigation to the next step happens on every
     * success.
     */
    override fun onSubmitSuccess(uiModel: UiState<String>) {
        handleProgress(uiModel.loading)
        when (uiModel) {
            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                if (userManager.isLoggedIn()) {
                    val user = userManager.getUser()

                    // User ids default to empty strings when the user is missing; each answer
                    // comes from a fresh buildFormModel call, which reads the current selections
                    // at that moment.
                    val params = Bundle().apply {
                        putString("ekycuserid", user?.ekycUserId ?: "")
                        putString("lsqid", user?.lsqId ?: "")
                        putString("ProspectOpportunityId", user?.prospectOpportunityId ?: "")
                        putString("marital_status", buildFormModel().marital)
                        putString("occupation", buildFormModel().occupation)
                        putString("educational_qualification", buildFormModel().education)
                        putString("income", buildFormModel().income)
                        putString("investment_experience", buildFormModel().investment)
                        putString("commodity_categorization", buildFormModel().commodity)
                        putString("pep", buildFormModel().pep)
                        putString("mtf", buildFormModel().mtf)
                        // Nominee flag is derived from whether any nominee is loaded, not from a
                        // form field.
                        putString("nominee", BooleanFormatter.format(nominees.isNotEmpty()))
                    }

                    analyticsHelper.logEvent("personal_details_added", params)

                    sendPersonalDetailsAnalytics()

                    // Same answers as the Bundle above, keyed by mobile number instead of the ekyc
                    // ids.
                    cleverTapLogger.logEvent(
                        eventName = "personal_details_added",
                        properties = hashMapOf<String, Any?>().apply {
                            put("mobile_number", userManager.getUser()?.mobile ?: "")
                            put("marital_status", buildFormModel().marital)
                            put("occupation", buildFormModel().occupation)
                            put("educational_qualification", buildFormModel().education)
                            put("income", buildFormModel().income)
                            put("investment_experience", buildFormModel().investment)
                            put("commodity_categorization", buildFormModel().commodity)
                            put("pep", buildFormModel().pep)
                            put("mtf", buildFormModel().mtf)
                            put("nominee", BooleanFormatter.format(nominees.isNotEmpty()))
                        }
                    )
                }
                // Runs after the logging block whether or not the user was logged in.
                navigator.navigateTo("FUNDTRANSFER",false,false)

            }
        }
    }

    /**
     * Skipped entirely when getUser returns null; otherwise one event is tracked with a fixed
     * Success status.
     */
    private fun sendPersonalDetailsAnalytics() {
        userManager.getUser()?.let { user ->

            val properties = hashMapOf<String, Any>()
            properties["Status"] = "Success"

            // Event name depends only on which app variant CheckTraderApp reports.
            val eventName = if (checkTraderApp.isTraderApp())
                "Personal_Details_EKYC_Trader"
            else
                "Personal_Details_EKYC_Investor"

            EventTracker.track(
                requireContext(),
                user.mobile,
                eventName,
                properties
            )
        }
    }

    /**
     * The map disables the row on each tap and yields Unit, so further taps are ignored until
     * enableAddNominee or onNomineesLoaded enables it again.
     */
    override fun addNomineeClicks(): Observable<Unit> =
        binding.ekycJetAysAddNomineeLyt.clicks()
            .map { binding.ekycJetAysAddNomineeLyt.isEnabled = false }

    override fun riskDisclaimerClicks(): Observable<Unit> =
        binding.ekycJetRiskDisTxt.clicks()

    override fun proceedClicks(): Observable<Unit> =
        binding.ekycJetAysProceedBtn.clicks()

    override fun termsClicks(): Observable<Unit> =
        binding.ekycJetAysTermsConditionCbLyt.clicks()

    /**
     * Maps each question to the code of its selected option, or an empty string if none is
     * selected. Hidden questions get fixed fallbacks so they never fail validation: with
     * tilCommodity gone commodity is "Others", and with the BDSA scheme layout hidden bdsa is
     * "NO".
     */
    override fun buildFormModel(): FormModel = FormModel(
        marital = getSelectedValue(maritalOptions),
        maritalVisibility = maritalVisible,
        occupation = getSelectedValue(occupationOptions),
        income = getSelectedValue(incomeOptions),
        investment = getSelectedValue(investmentOptions),
        education = getSelectedValue(educationOptions),
        mtf = YesNoMapper.fromBoolean(binding.ekycJetAysMtpCb.isChecked),
        pep = getSelectedValue(politicalOptions),
        commodity = if (binding.tilCommodity.isVisible) {
            getSelectedValue(commodityOptions)
        } else {
            "Others"
        },
        disclaimerChecked = binding.ekycJetAysTermsConditionCb.isChecked,
        dis = getSelectedValue(disOptions),
        bdsa = if (binding.ekycJetAysBdsaSchemeLyt.isVisible)
            getSelectedValue(bdsaOptions)
        else
            "NO"
    )

    /**
     * Returns true if any required answer is empty. Previous errors are cleared first, and every
     * field is checked rather than stopping at the first blank, so all missing answers are marked
     * in one pass.
     */
    override fun showFormErrors(model: FormModel): Boolean {
        clearErrors()

        var hasError = false

        // Marital is required only while shown; with maritalVisibility false an empty marital code
        // passes.
        if (model.maritalVisibility && model.marital.isEmpty()) {
            ErrorUtils.showError(binding.tilMarital, "*")
            binding.ekycJetAysMaritalErrorTxt.text = getString(R.string.ekyc_ays_error_message_marital)
            hasError = true
        }

        if (model.education.isEmpty()) {
            ErrorUtils.showError(binding.tilEducation, "*")
            binding.ekycJetAysEducationErrorTxt.text = getString(R.string.ekyc_ays_error_message_education)
            hasError = true
        }

        if (model.occupation.isEmpty()) {
            ErrorUtils.showError(binding.tilOccupation, "*")
            binding.ekycJetAysOccupationErrorTxt.text = getString(R.string.ekyc_ays_error_message_occupation)
            hasError = true
        }

        if (model.income.isEmpty()) {
            ErrorUtils.showError(binding.tilIncome, "*")
            binding.ekycJetAysIncomeErrorTxt.text = getString(R.string.ekyc_ays_error_message_income)
            hasError = true
        }

        if (model.investment.isEmpty()) {
            ErrorUtils.showError(binding.tilInvestment, "*")
            binding.ekycJetAysInvestmentErrorTxt.text = getString(R.string.ekyc_ays_error_message_investment)
            hasError = true
        }

        // Never empty while the commodity field is hidden, because buildFormModel substitutes
        // "Others" then.
        if (model.commodity.isEmpty()) {
            ErrorUtils.showError(binding.tilCommodity, "*")
            binding.ekycJetAysCommodityErrorTxt.text = getString(R.string.ekyc_ays_error_message_commodity)
            hasError = true
        }

        if (model.pep.isEmpty()) {
            ErrorUtils.showError(binding.tilPep, "*")
            binding.ekycJetAysPoliticalErrorTxt.text = getString(R.string.ekyc_ays_error_message_political)
            hasError = true
        }

        if (model.dis.isEmpty()) {
            ErrorUtils.showError(binding.tilDis, "*")
            binding.ekycJetAysDisErrorTxt.text = getString(R.string.ekyc_ays_error_message_dis)
            hasError =
                true
        }

        // Never empty while the BDSA scheme layout is hidden, because buildFormModel substitutes
        // "NO" then.
        if (model.bdsa.isEmpty()) {
            ErrorUtils.showError(binding.tilBdsa, "*")
            binding.ekycJetAysBdsaErrorTxt.text = getString(R.string.ekyc_ays_error_message_bsda)
            hasError =
                true
        }
        return hasError
    }

    override fun openTermsPdf() {
        navigator.openUrl("https://ekyc.company.example/EKYC_Icons/TermsAndConditions.pdf")
    }

    /**
     * Clears the first selected candidate in each list so the sheet opens without a choice left
     * over from a previous showing.
     */
    override fun showNomineeSheet(type: String) {
        secondaryNominees.firstOrNull { it.selected }?.selected = false
        primaryNominees.firstOrNull { it.selected }?.selected = false

        EkycJetNomineeSheet().apply {
            // The sheet gets the shared uiEvents subject, so a pick made there arrives through
            // nomineeEvents().
            setNomineeData(primaryNominees, secondaryNominees, uiEvents, type)
            show(this@EkycPersonalDetailsFragment.childFragmentManager, "nominee_sheet")
        }
    }

    override fun enableAddNominee() {
        binding.ekycJetAysAddNomineeLyt.isEnabled = true
    }

    /**
     * Null or empty messages are dropped silently; only non-empty text becomes a validation
     * ApiError.
     */
    fun showValidationError(message: String?) {
        if (!message.isNullOrEmpty()) {
            showApiError(
                ApiError(
                    text = message,
                    type = ErrorType.VALIDATION_ERROR
                )
            )
        }
    }

    override fun getSectionTitle(): String = sectionTitle

    /**
     * Lists are rebuilt before visibility is set, so the sections hold the new options when their
     * layouts are shown.
     */
    private fun bindModel(model: PersonalDetails) {
        applyModelLists(model)

        sectionTitle = model.sectionTitle

        // Only ever made visible here; when showMtf is false the layout keeps whatever visibility
        // it already had.
        if (model.showMtf) {
            binding.ekycJetAysMTFLyt.visibility = View.VISIBLE
            binding.ekycJetAysMtpCb.isChecked = YesNoMapper.toBoolean(model.mtfStatus)
        }

        // Same one-way rule: the field is shown when showBdsa is true and otherwise left as it
        // was.
        if (model.showBdsa) {
            binding.tilBdsa.visibility = View.VISIBLE
        }

        maritalVisible = model.showMarital

        binding.apply {
            ekycJetAysMartialLyt.visibility = if (maritalVisible) View.VISIBLE else View.GONE
            tilCommodity.visibility = if (model.showCommodity) View.VISIBLE else View.GONE
            tilMarital.visibility = if (maritalVisible) View.VISIBLE else View.GONE
            // Shown only when the user exists and has nomineeEnabled set to true; a null user
            // hides it.
            ekycJetAysNomineeLyt.visibility = if (userManager.getUser()?.nomineeEnabled == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Copies the model's lists, marks the saved answer in each, then rebuilds every section from
     * those lists.
     */
    private fun applyModelLists(model: PersonalDetails) {
        resetSections()

        maritalOptions = model.maritalOptions
        educationOptions = model.educationOptions
        occupationOptions = model.occupationOptions
        investmentOptions = model.investmentOptions
        incomeOptions = model.incomeOptions
        commodityOptions = model.commodityOptions
        politicalOptions = model.politicalOptions
        disOptions = model.disOptions
        bdsaOptions = model.bdsaOptions

        // The `also` blocks only assign the model lists to the fields.
        model.primaryNominees.also { primaryNominees = it }
        model.secondaryNominees.also { secondaryNominees = it }
        nominees = model.nominees

        // Marital
        maritalOptions
            .firstOrNull { it.title.equals(model.maritalStatus, true) }
            ?.selected = true

        // Education
        educationOptions.firstOrNull {
            it.title.equals(model.education.title, true)
        }?.selected = true

        // Occupation
        occupationOptions.firstOrNull {
            it.title.equals(model.occupation.title, true)
        }?.selected = true

        // Investment
        investmentOptions.firstOrNull {
            it.title.equals(model.investment.title, true)
        }?.selected = true

        // Income
        incomeOptions.firstOrNull {
            it.title.equals(model.income.title, true)
        }?.selected = true

        // Commodity
        commodityOptions.firstOrNull {
            it.title.equals(model.commodity.title, true)
        }?.selected = true

        // Political
        politicalOptions.firstOrNull {
            it.title.equals(model.political.title, true)
        }?.selected = true

        // DIS
        disOptions.firstOrNull {
            it.title.equals(model.dis.title, true)
        }?.selected = true

        // BDSA
        bdsaOptions.firstOrNull {
            it.title.equals(model.bdsa.title, true)
        }?.selected = true

        // Sections are filled only after the selections above are set, so the rows are built from
        // lists that already carry the saved answers.
        addItemsToSection(maritalOptions, marriageSection)
        addItemsToSection(occupationOptions, occupationSection)
        addItemsToSection(incomeOptions, incomeSection)
        addItemsToSection(educationOptions, educationSection)
        addItemsToSection(investmentOptions, investmentSection)
        addItemsToSection(commodityOptions, commoditySection)
        addItemsToSection(politicalOptions, politicallySection)
        addItemsToSection(disOptions, disSection)
        addItemsToSection(bdsaOptions, bsdaSection)

        nominees.forEach { nomineeData ->
            nomineeSection.add(
                NomineeItem(
                    nomineeData = nominees,
                    itemViewEvent = uiEvents
                )
            )
        }

        // Same fewer-than-three rule as in onNomineesLoaded.
        binding.ekycJetAysAddNomineeLyt.isVisible = nominees.size < 3
    }


    /**
     * Pairs each RecyclerView with its adapter and section; relies on initSections having already
     * run.
     */
    private fun setupRecyclerViews() {
        val context = requireContext()
        binding.apply {
         ViewStateUtils.setupRecyclerView(ekycJetAysMartialRv, marriageAdapter, marriageSection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysIncomeRv, incomeAdapter, incomeSection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysEducationRv, educationAdapter, educationSection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysOccupationRv,occupationAdapter,occupationSection,context)
            ViewStateUtils.setupRecyclerView(ekycJetAysInvestmentRv, investmentAdapter, investmentSection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysCommodityRv, commodityAdapter, commoditySection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysPoliticalRv, politicalAdapter, politicallySection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysDisRv, disAdapter, disSection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysNomineeRv, nomineeAdapter, nomineeSection, context)
            ViewStateUtils.setupRecyclerView(ekycJetAysBdsaRv, bdsaAdapter, bsdaSection, context)
        }
    }

    // Each option row receives the whole list, one row per option
    private fun addItemsToSection(list: List<SelectableOption>, section: ListSection) {
        // One OptionItem per option, each given the whole list: four options give four rows and an
        // empty list adds none.
        list.forEach {
            section.add(
                OptionItem(list, uiEvents)
            )
        }
    }

    /**
     * Redraws the rows of one question after its selection flags change.
     */
    private fun refreshAdapter(
        recyclerView: RecyclerView,
        list: List<SelectableOption>,
        adapter: GroupAdapter<GroupieViewHolder>
    ) {
        // RecyclerView throws IllegalStateException if notified while computing layout, so the
        // notify is skipped then, and also while scrolling; a skipped refresh is dropped, not
        // retried.
        if (!recyclerView.isComputingLayout && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.notifyItemRangeChanged(0, list.size)
        }
    }

    /**
     * Applies a tapped option to its list and routes it to the matching question by the type
     * string of the first entry. The cast is unchecked because rows pass the list as plain
     * SelectableOption.
     */
    @Suppress("UNCHECKED_CAST")
    override fun updateSelection(
        text: String,
        isSelected: Boolean,
        position: Int,
        dataList: List<SelectableOption>
    ) {
        // Each entry whose title differs from text is deselected; a matching title marks the entry
        // at position as selected.
        for (x in dataList.indices) {
            if (dataList[x].title == text) {
                dataList[position].selected = true
            } else {
                dataList[x].selected = false
            }
        }
        // An empty dataList has no first entry, so the type is null, no branch runs and nothing is
        // refreshed.
        when (dataList.firstOrNull()?.type) {
            // Each branch stores the list back into its field, redraws that question's rows and
            // clears its error, since an answer has just been given.
            OptionType.MARITAL.name -> {
                maritalOptions = dataList as List<MaritalOption>
                refreshAdapter(binding.ekycJetAysMartialRv, maritalOptions, marriageAdapter)
                ErrorUtils.clearError(binding.tilMarital)
                binding.ekycJetAysMaritalErrorTxt.text = ""
            }
            OptionType.QUALIFICATION.name -> {
                educationOptions = dataList as List<EducationOption>
                refreshAdapter(binding.ekycJetAysEducationRv, educationOptions, educationAdapter)
                ErrorUtils.clearError(binding.tilEducation)
                binding.ekycJetAysEducationErrorTxt.text = ""
            }
            OptionType.OCCUPATION.name -> {
                occupationOptions = dataList as List<OccupationOption>
                refreshAdapter(binding.ekycJetAysOccupationRv, occupationOptions, occupationAdapter)
                ErrorUtils.clearError(binding.tilOccupation)
                binding.ekycJetAysOccupationErrorTxt.text = ""
            }
            OptionType.INCOME.name -> {
                incomeOptions = dataList as List<IncomeOption>
                refreshAdapter(binding.ekycJetAysIncomeRv, incomeOptions, incomeAdapter)
                ErrorUtils.clearError(binding.tilIncome)
                binding.ekycJetAysIncomeErrorTxt.text = ""
            }
            OptionType.COMMODITY.name -> {
                commodityOptions = dataList as List<CommodityOption>
                refreshAdapter(binding.ekycJetAysCommodityRv, commodityOptions, commodityAdapter)
                ErrorUtils.clearError(binding.tilCommodity)
                binding.ekycJetAysCommodityErrorTxt.text = ""
            }
            OptionType.EXPERIENCE.name -> {
                investmentOptions = dataList as List<InvestmentOption>
                refreshAdapter(binding.ekycJetAysInvestmentRv , investmentOptions, investmentAdapter)
                ErrorUtils.clearError(binding.tilInvestment)
                binding.ekycJetAysInvestmentErrorTxt.text = ""
            }
            OptionType.POLITICALLY.name -> {
                politicalOptions = dataList as List<PoliticalOption>
                refreshAdapter(binding.ekycJetAysPoliticalRv, politicalOptions, politicalAdapter)
                ErrorUtils.clearError(binding.tilPep)
                binding.ekycJetAysPoliticalErrorTxt.text = ""
            }
            OptionType.DISBOOKLET.name -> {
                disOptions = dataList as List<DisOption>
                refreshAdapter(binding.ekycJetAysDisRv , disOptions, disAdapter)
                ErrorUtils.clearError(binding.tilDis)
                binding.ekycJetAysDisErrorTxt.text = ""
            }
            OptionType.BDSA.name -> {
                bdsaOptions = dataList as List<BdsaOption>
                refreshAdapter(binding.ekycJetAysBdsaRv, bdsaOptions, bdsaAdapter)
                ErrorUtils.clearError(binding.tilBdsa)
                binding.ekycJetAysBdsaErrorTxt.text = ""
            }
        }
    }

    /**
     * Code of the first selected option, or an empty string when none is selected; that empty
     * string is exactly what showFormErrors checks for.
     */
    private fun getSelectedValue(list: List<SelectableOption>): String =
        list.firstOrNull { it.selected }?.code ?: ""

    /**
     * Resets the error marker on every field and empties every error text, so only fields failing
     * the current check show errors.
     */
    private fun clearErrors() {
        binding.apply {
            ErrorUtils.clearError(tilMarital)
            ErrorUtils.clearError(tilEducation)
            ErrorUtils.clearError(tilOccupation)
            ErrorUtils.clearError(tilIncome)
            ErrorUtils.clearError(tilInvestment)
            ErrorUtils.clearError(tilCommodity)
            ErrorUtils.clearError(tilPep)
            ErrorUtils.clearError(tilDis)
            ErrorUtils.clearError(tilBdsa)
            ekycJetAysMaritalErrorTxt.text = ""
            ekycJetAysOccupationErrorTxt.text = ""
            ekycJetAysEducationErrorTxt.text = ""
            ekycJetAysIncomeErrorTxt.text = ""
            ekycJetAysInvestmentErrorTxt.text = ""
            ekycJetAysCommodityErrorTxt.text = ""
            ekycJetAysPoliticalErrorTxt.text = ""
            ekycJetAysDisErrorTxt.text = ""
            ekycJetAysBdsaErrorTxt.text = ""
        }
    }

    /**
     * On success the returned text is shown as a warning and a Commodity event is emitted into
     * uiEvents for the presenter's commodityEvents() subscriber.
     */
    override fun handleStringState(uiModel: UiState<String>) {
        handleProgress(uiModel.loading)

        when (uiModel) {

            is UiState.ErrorState -> {
                showThrowableError(uiModel.error)
            }

            is UiState.SuccessState -> {
                showWarning(uiModel.data)
                uiEvents.onNext(NomineeChipEvent.Commodity)
            }
        }
    }

    companion object
}
