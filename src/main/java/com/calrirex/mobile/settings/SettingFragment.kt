/*
 * Runs the settings screen: it binds stored user settings and local preferences into switches,
 * spinners and quantity fields, and hands the presenter streams of user actions through the
 * SettingsView methods. Each control's handler compares its value with the stored settings and
 * records the differing keys in changedSettings. While that set is non-empty, back presses become
 * BackPressed events for the presenter instead of leaving the screen. buildSettingsData later
 * turns the visible controls back into a copy of the stored settings. The view binding must exist
 * before any observe method is called, and the adapters before bindPageData, which is why
 * onViewCreated binds, sets up views and only then starts the presenter.
 */
package com.calrirex.mobile.settings

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.jakewharton.rxbinding4.widget.itemSelections
import com.calrirex.mobile.R
import com.calrirex.mobile.coreui.core.MOSLCommonFragment
import com.calrirex.mobile.helper.CacheCleanerIntentService
import com.calrirex.mobile.home_revamp_ui.util.RevampCoachMarkDialogFragment

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import adapters.bindSpinner
import analytics.CleverTapLogger
import login.LoginRepository
import banner.BannerView
import coachmarks.CoachMarksToggle
import databinding.FragmentSettingBinding
import alert.showAlertDialog
import dialogs.showToast
import dormant.DormantDialog
import analytics.AnalyticsEvents
import fatca.FatcaDialog
import iu.FingerPrintHelper
import allocation.FundAllocationRepository
import locale.LocaleHelper
import logging.Logger
import loginprefs.LoginPrefStore
import menu.MenuItemDto
import menu.MenuUiEvent
import menuicons.IconBuilder
import menuicons.IconProviderHost
import menuicons.MenuIcon
import menuicons.MenuIconProvider
import orders.OrderApiRepository
import schedulers.RxSchedulers
import screen.ScreenConfig
import user.UserManager
import spinners.createLanguageAdapter
import spinners.createStartUpScreenAdapter
import spinnerutils.SpinnerPredicates
import session.SessionStore
import survey.NcrSurveyDialog
import com.calrirex.trading.core.trade.Exchange
import trading.OrderLifeType
import uistate.UiState
import user.Language
import user.UserPermissions
import viewutils.getCheckedTag

/**
 * Acts as the presenter's view through SettingsView and supplies the menu icons through
 * createMenuIconProvider for IconProviderHost.
 */
class SettingFragment : MOSLCommonFragment(), SettingsView, IconProviderHost {
    @Inject
    lateinit var presenter: SettingsPresenter

    @Inject
    lateinit var sessionHelper: SessionStore

    @Inject
    lateinit var fingerPrintHelper: FingerPrintHelper

    @Inject
    lateinit var pref: SharedPreferences

    @Inject
    lateinit var cleverTapLogger: CleverTapLogger

    lateinit var langAdapter: ArrayAdapter<SettingSpinnerData>

    lateinit var startScreenAdapter: ArrayAdapter<StartUpSpinnerData>

    lateinit var binding: FragmentSettingBinding

    @Inject
    lateinit var orderApiRepository: OrderApiRepository

    /**
     * True while any control recorded in changedSettings differs from the stored settings. The
     * input dialog records a change unconditionally.
     */
    private var settingsChanged = false
    /**
     * Holds one key per control that currently differs from stored settings, such as "dpAlert" or
     * "orderLife". Being a set, recording the same key twice has no extra effect.
     */
    private val changedSettings = mutableSetOf<String>()

    /**
     * Adds or removes the key and recomputes the flag from the whole set. Example: turning on the
     * DP alert when the stored value is false adds "dpAlert"; turning it off again removes it, and
     * settingsChanged falls back to false only if no other key remains.
     */
    private fun markSettingChanged(key: String, changed: Boolean) {
        if (changed) changedSettings.add(key) else changedSettings.remove(key)
        settingsChanged = changedSettings.isNotEmpty()
    }
    /**
     * Set only by the product-ideas handler and reported to the presenter through
     * hasPendingChange.
     */
    private var pendingChange: Boolean = false
    /**
     * Read from the "argSetting" argument in onViewCreated and checked when the coach-mark timer
     * fires.
     */
    private var showCoachMark = false

    @Inject
    lateinit var coachMarksToggle: CoachMarksToggle

    /**
     * Stays false until the WhatsApp switch first differs from the stored value; from then on the
     * doOnNext step logs every further toggle.
     */
    private var whatsappAlertReady = false

    /**
     * Emits only from onBackPressed, and only while some control differs from stored settings.
     */
    private val settingEvents = PublishSubject.create<MenuUiEvent.BackPressed>()
    /**
     * Passed to the fingerprint pop-up dialog, which pushes its events here;
     * observeFingerPrintCallback exposes only the Biometric ones.
     */
    private val fingerPrintCallback = PublishSubject.create<MenuUiEvent>()
    /**
     * Cleared rather than disposed in onDestroyView, so the same container accepts new
     * subscriptions if the view is created again.
     */
    private val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Empty until bindPageData stores the list, so a summary built earlier has no titles to look
     * up.
     */
    var bottomMenu: List<MenuItemDto> = emptyList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun getPageTitle(): String {
        return "settings"
    }

    override fun getDefaultState(): ScreenConfig {
        return ScreenConfig.AUTH_REQUIRED
    }

    override fun observeSettingEvents(): Observable<MenuUiEvent.BackPressed> {
        return settingEvents
    }

    /**
     * The presenter stops before the local subscriptions are cleared, so its streams end while the
     * binding is still valid; the base class is torn down last.
     */
    override fun onDestroyView() {
        presenter.stop()
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * Returning true consumes the back press and leaves the next step to the presenter; with no
     * recorded differences the default handling applies.
     */
    override fun onBackPressed(): Boolean {
        return if (settingsChanged) {
            settingEvents.onNext(MenuUiEvent.BackPressed)
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun observeFingerPrintCallback(): Observable<MenuUiEvent.Biometric> {
        return fingerPrintCallback.ofType(MenuUiEvent.Biometric::class.java)
    }


    override fun observePrimaryMenuClicks(): Observable<Unit> {
        return binding.tvPrimaryMenu.clicks()
    }

    /**
     * RxBinding's itemSelections emits the current position as soon as it is subscribed, then each
     * later selection.
     */
    override fun observeLanguageSelection(): Observable<Int> {
        return binding.spLanguage.itemSelections()
    }

    /**
     * Order matters: setupViews needs the binding and creates the spinner adapters that
     * bindPageData fills once the presenter starts. The coach-mark flag is read last, but it is
     * checked only when the 30 ms timer started in bindPageData fires.
     */
    override fun onViewCreated(view: View, savedStateHandle: Bundle?) {
        super.onViewCreated(view, savedStateHandle)
        binding = FragmentSettingBinding.bind(view)
        setTitleRes(R.string.app_text_label_profile_setting)

        setupViews()

        presenter.start()

        analyticsEvents.onNext(AnalyticsEvents.ScreenLoaded)

        arguments?.let {
            showCoachMark = it.getBoolean("argSetting", false)
        }
    }

    /**
     * Each click builds its DialogData at click time, so the dialog opens with the value now on
     * screen, including one edited earlier in this session, rather than the stored one.
     */
    override fun observeFnoClicks(): Observable<DialogData> {
        return binding.tvFno.clicks().map { buildFnoDialogData() }
    }

    override fun observeCashClicks(): Observable<DialogData> {
        return binding.tvCash.clicks().map { buildCashDialogData() }


    }

    override fun observeCommodityClicks(): Observable<DialogData> {
        return binding.tvCommodity.clicks().map { buildCommodityDialogData() }
    }

    override fun observeCurrencyClicks(): Observable<DialogData> {
        return binding.tvCurrencyValue.clicks().map { buildCurrencyDialogData() }
    }

    override fun observeMaxOrderClicks(): Observable<DialogData> {
        return binding.tvMaxOrderValue.clicks().map { buildMaxOrderDialogData() }
    }

    /**
     * Carries the preference key, the title resource that showInputDialog switches on, and the
     * current value; 5000 is used when buildSettingsData returns null because the user has no
     * stored settings.
     */
    private fun buildFnoDialogData() = DialogData(
        "MOSL_MAX_FNO_QTY",
        R.string.app_text_label_setting_fno,
        buildSettingsData()?.quantityFno ?: 5000,

        )

    private fun buildCashDialogData() = DialogData(
        "MOSL_MAX_CASH_QTY",
        R.string.app_setting_text_label_cash,
        buildSettingsData()?.quantityCash ?: 5000
    )

    private fun buildCommodityDialogData() = DialogData(
        "MOSL_MAX_COMM_QTY",
        R.string.app_setting_text_label_commodity,
        buildSettingsData()?.quantityCommodities ?: 5000
    )

    private fun buildCurrencyDialogData() = DialogData(
        "MOSL_MAX_CURR_QTY",
        R.string.app_text_label_setting_currency,
        buildSettingsData()?.quantityCurrency ?: 5000
    )

    /**
     * The stored value is a Double and toInt drops the fraction, so 250000.75 opens as 250000; the
     * fallback here is 500000.
     */
    private fun buildMaxOrderDialogData() = DialogData(
        "MOSL_MAX_ORDER_VALUE",
        R.string.app_setting_text_label_max_order_value,
        buildSettingsData()?.maxOrderValue?.toInt() ?: 500000
    )

    override fun observeTermsClicks(): Observable<Unit> {
        return binding.termsCondition.clicks()
    }

    /**
     * The mirror update runs inside the stream, so it happens once per emission for each
     * subscriber the presenter attaches.
     */
    override fun observeTradeConfirm(): Observable<Boolean> {
        return binding.swTradeConfirm.checkedChanges().doOnNext { tradeConfirm ->
            binding.swTradeConfirmText.isChecked = tradeConfirm
        }
    }

    override fun observeBoConfirmation(): Observable<Boolean> {
        // The switch takes one listener, so the mirror follows it here rather than in a second subscription.
        return binding.swBoConfirmation.checkedChanges().doOnNext(this::syncBoConfirmationToggle)
    }


    /**
     * Same pattern as trade confirmation: the visible text switch follows the real switch on every
     * emission.
     */
    override fun observeRetainQtyToggle(): Observable<Boolean> {
        return binding.swRetainOrderQuantity.checkedChanges().doOnNext { retainQty ->
            binding.swRetainOrderQuantityText.isChecked = retainQty
        }
    }

    /**
     * Shows progress while loading and reports errors. On success the chosen code is compared with
     * the current locale ignoring case, so "EN" against "en" changes nothing. Only a different
     * language is written to preferences, applied to the context and followed by a screen refresh.
     */
    override fun onLanguageChanged(selectedLanguage: Pair<UiState<String>, SettingSpinnerData>) {
        val state = selectedLanguage.first
        showProgress(binding.progressBar, state.isLoading)

        if(state is UiState.ErrorState){

            showError(state.error)
        }
        if (state is UiState.SuccessState) {
            val mData = selectedLanguage.second
            val context = requireContext()
            val locale = LocaleHelper.getLanguage(context)
            if (!locale.equals(mData.languageCode, true)) {
                pref.edit().putString("prefLanguageSettingValue", mData.languageCode).apply()
                LocaleHelper.setLocale(context, mData.languageCode)
                putCurrentLanguage(mData.languageCode)
                refreshScreen(view)
            }
        }
    }


    /**
     * bindPageData reads this key back with a default of true.
     */
    override fun saveTradeConfirmation(tradeConfirmPref: Boolean) {
        pref.edit().putBoolean("prefTradeConfirmationSetting", tradeConfirmPref).apply()
    }

    /**
     * bindPageData reads this key back with a default of false.
     */
    override fun saveRetainQty(retainQty: Boolean) {
        pref.edit().putBoolean("MOSL_RETAIN_QTY_TOGGLE", retainQty).apply()
    }

    override fun isBoConfirmationChecked():Boolean = binding.swBoConfirmation.isChecked

    private fun syncBoConfirmationToggle(checked: Boolean) {
        binding.swBoConfirmationText.isChecked = checked
    }



    /**
     * After a successful update, the BO confirmation text switch is set again from the real switch
     * so the two agree.
     */
    override fun onStateChanged(uiModel: UiState<String>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
        if (uiModel is UiState.SuccessState) {
            binding.swBoConfirmationText.isChecked = isBoConfirmationChecked()

        }
    }

    override fun onBlockingState(uiModel: UiState<UserPermissions>) {
        showProgress(binding.progressBar, uiModel.isLoading)
        if (uiModel is UiState.ErrorState) {
            showError(uiModel.error)
        }
    }

    override fun hasPendingChange(): Boolean = pendingChange


    override fun onScreenVisible() {
        updateMenuSummary()
        super.onScreenVisible()
    }

    /**
     * A single 30 ms timer tick is allowed through only if coach marks are enabled and the
     * fragment is visible, and showCoachMark then also needs the argument flag. The subscription
     * sits in compositeDisposable, so destroying the view cancels a pending tick.
     */
    override fun bindPageData(pageData: SettingsPageData, bottomMenu: List<MenuItemDto>) {
        compositeDisposable.add(
            Observable.timer(30, TimeUnit.MILLISECONDS)
                .filter { shouldShowCoachMark(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { onCoachMarkTimeout(it) }
                .subscribe()
        )

        this.bottomMenu = bottomMenu
        val mStartUpList = pageData.startUpScreens

        // Both portfolio start-up entries collapse to the id that fits this user. Example: without
        // a portfolio, an entry "portfolio" becomes "portfoliodayzero"; with one,
        // "portfoliodayzero" becomes "portfolio". Other entries pass through unchanged.
        val mStartUpModifiedList = mStartUpList.map {
            if (it.screenId == "portfolio"
                || it.screenId == "portfoliodayzero"
            ) {
                val isPortFolio =
                    userManager.getUser()?.details?.hasPortfolio ?: false

                if (isPortFolio) {
                    it.copy(screenId = "portfolio")
                } else {
                    it.copy(screenId = "portfoliodayzero")
                }
            } else {
                it
            }
        }
        binding.tvVersionNumberValue.text = "5.1.37"

        // Falls back to "en" when the user, details, settings or language is missing.
        val currentLangLocalPref =
            userManager.getUser()?.details?.settings?.currentLanguage?.code ?: "en"


        // The stored landing screen is adjusted the same way as the list. Example: a stored
        // "portfolio" for a user without a portfolio selects "portfoliodayzero". A null or empty
        // value falls through the when unchanged and then becomes "home".
        val startUpValuePref = userManager.getUser()?.details?.settings?.portfolioLanding
            .let {
                when (it) {
                    "portfolio" ->
                        when (userManager.getUser()?.details?.hasPortfolio ?: false) {
                            true -> "portfolio"
                            false -> "portfoliodayzero"
                        }
                    else                       -> it
                }
            }.let {
                if (it.isNullOrEmpty()) "home" else it
            }

        binding.spLanguage.let {
            langAdapter.bindSpinner(
                spinner = it,
                items = pageData.languages,
                selected = SettingSpinnerData.findByCode(pageData.languages, currentLangLocalPref)
            )
        }

        binding.spStartUpScreen.let {
            startScreenAdapter.bindSpinner(
                spinner = it,
                items = mStartUpModifiedList,
                selected = StartUpSpinnerData.findByScreenId(startUpValuePref, mStartUpModifiedList)
            )
        }

        // The order-validity label and group appear only when settings are present, because only
        // then is there an order life to pre-select.
        val maxOrderAvailable = pageData.settings != null
        binding.txtOrderValidities.visibility = if (maxOrderAvailable) View.VISIBLE else View.GONE
        binding.rgOrderLife.visibility = if (maxOrderAvailable) View.VISIBLE else View.GONE
        // Setting the switches here fires their checkedChanges subscriptions from setupViews, so
        // each handler compares the bound value with the stored one again.
        pageData.settings?.let { maxOrderData ->
            val cashQty = maxOrderData.quantityCash
            val fnoQty = maxOrderData.quantityFno
            val commoditiesQty = maxOrderData.quantityCommodities
            // toLong truncates, so a stored 99999.9 is shown as 99999.
            val maxOrderValue = maxOrderData.maxOrderValue.toLong()
            val currencyQty = maxOrderData.quantityCurrency

            binding.tvCash.text = cashQty.toString()
            binding.tvFno.text = fnoQty.toString()
            binding.tvCommodity.text = commoditiesQty.toString()
            binding.tvCurrencyValue.text = currencyQty.toString()
            binding.tvMaxOrderValue.text = maxOrderValue.toString()
            binding.rgOrderLife.let {
                setupOrderLife(it, pageData.orderLifeTypes, maxOrderData.orderLife)
            }
            binding.swWhatsappAlert.isChecked = maxOrderData.whatsappAlert
            binding.swDpAlert.isChecked = maxOrderData.dpAlert
            binding.swBestPriceExecution.isChecked = maxOrderData.bestPrices
            binding.swPageHelp.isChecked = maxOrderData.pageHelp
            binding.swBoConfirmation.isChecked = maxOrderData.boConfirmation
            binding.swProductIdeas.isChecked = maxOrderData.productIdeas


            // Each exchange name is paired with the approved version string kept in preferences,
            // shown empty when the key is missing.
            binding.apply {
                tvNseDate.text = Exchange.NSE.displayName
                tvNseDateValue.text = pref.getString("nse_exchange_approved_version","")
                tvBseDate.text = Exchange.BSE.displayName
                tvBseDateValue.text = pref.getString("bse_exchange_approved_version","")
                tvMcxDate.text = Exchange.MCX.displayName
                tvMcxDateValue.text = pref.getString("mcx_exchange_approved_version","")
                tvNcdexDate.text = Exchange.NCDEX.displayName
                tvNcdexDateValue.text = pref.getString("ncdex_exchange_approved_version","")
            }
        }

        // These two come from local preferences rather than the user's stored settings, with
        // defaults of true and false.
        val tradeConfirmationPref = pref.getBoolean("prefTradeConfirmationSetting", true)
        val retainQtyOn = pref.getBoolean("MOSL_RETAIN_QTY_TOGGLE", false)
        binding.swTradeConfirm.apply {
            isChecked = tradeConfirmationPref
        }
        binding.swRetainOrderQuantity.apply {
            isChecked = retainQtyOn
        }
        // Runs after bottomMenu is assigned so the summary can resolve titles.
        updateMenuSummary()
    }

    override fun observeClearCacheClicks(): Observable<Unit> = binding.tvClearCache.clicks()

    override fun clearCache() {
        CacheCleanerIntentService.startClearCache(requireContext())
    }

    override fun observeLogoutClicks(): Observable<Unit> = binding.btnLogout.clicks()

    /**
     * The dialog cannot be dismissed by tapping outside it, and only the confirming action starts
     * the logout.
     */
    override fun showLogoutDialog() {
        requireActivity().showAlertDialog(
            message = getString(R.string.app_msg_logout_alert),
            negativeText = getString(R.string.button_label_cancel),
            cancelable = false,
            onActionClick = { confirmed ->
                if (confirmed) {
                    performLogout()
                }
            },
        )
    }

    @Inject
    lateinit var loginPrefStore: LoginPrefStore

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var loginRepository: LoginRepository

    @Inject
    lateinit var fundWiseAllocationRepository: FundAllocationRepository

    @Inject
    lateinit var bannerView: BannerView

    @Inject
    lateinit var ncrSurveyDialog: NcrSurveyDialog

    @Inject
    lateinit var dormantDialog: DormantDialog

    @Inject
    lateinit var fatcaDialog: FatcaDialog

    /**
     * The adapters have to be created here, before presenter.start, because bindPageData fills
     * them. RxBinding's checkedChanges emits the current state on subscribe, so switches without
     * skip(1) run their handler at once with the default state, and bindPageData's later values
     * re-run it.
     */
    fun setupViews() {
        binding.termsCondition.movementMethod = LinkMovementMethod.getInstance()
        langAdapter = createLanguageAdapter(requireContext())
        binding.spLanguage.adapter = langAdapter
        startScreenAdapter = createStartUpScreenAdapter(requireContext())
        binding.spStartUpScreen.adapter = startScreenAdapter


        // skip(1) drops the initial emission, so the WhatsApp handlers and analytics react only to
        // real changes.
        compositeDisposable.add(
            binding.swWhatsappAlert.checkedChanges()
                .skip(1)
                .doOnNext(this::onWhatsappToggleChanged)
                .subscribe(this::onWhatsappAlertToggled)
        )

        compositeDisposable.add(
            binding.swDpAlert.checkedChanges()
                .subscribe(this::onDpAlertToggled)
        )

        compositeDisposable.add(
            binding.swBestPriceExecution.checkedChanges()
                .subscribe(this::onBestPriceToggled)
        )

        compositeDisposable.add(
            binding.swPageHelp.checkedChanges()
                .subscribe(this::onPageHelpToggled)
        )

        // The fingerprint switches start from the stored verification type. skip(1) keeps that
        // initial state from opening the enrollment check or the pop-up.
        val fingerPrintEnabled = loginPrefStore.verificationType().get() == "fingerPrintVerification"
        binding.swFingerPrint.isChecked = fingerPrintEnabled
        binding.swFingerPrintText.isChecked = fingerPrintEnabled

        compositeDisposable.add(
            binding.swFingerPrint.checkedChanges()
                .skip(1)
                .subscribe(this::onFingerPrintToggled)
        )

        compositeDisposable.add(binding.swProductIdeas.checkedChanges().subscribe(this::onProductIdeasToggled))

        // Repeated positions are dropped and the SpinnerPredicates filter decides which positions
        // count before the comparison runs.
        compositeDisposable.add(
            binding.spStartUpScreen.itemSelections()
                .distinctUntilChanged()
                .filter(SpinnerPredicates.VALID_SELECTION)
                .subscribe(this::onStartUpScreenSelected)
        )

        compositeDisposable.add(
            binding.rgOrderLife.checkedChanges()
                .subscribe(this::onOrderLifeChanged)
        )

    }

    /**
     * Trace: while the value matches the stored one nothing is logged. The first differing toggle
     * sets whatsappAlertReady and logs here, because doOnNext ran while the flag was still false.
     * Each later toggle is logged by doOnNext and not here, so exactly one event is sent per
     * toggle from then on.
     */
    private fun onWhatsappAlertToggled(isChecked: Boolean) {
        binding.swWhatsappAlertText.isChecked = isChecked
        val settingsFromPref = userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            val isSettingsChanged = settingsFromPref.whatsappAlert != isChecked
            markSettingChanged("whatsappAlert", isSettingsChanged)
            if (isSettingsChanged && !whatsappAlertReady) {
                whatsappAlertReady = true
                trackWhatsappAlert(isChecked = isChecked)
            }
        }
    }

    private fun onWhatsappToggleChanged(isChecked: Boolean) {
        if (whatsappAlertReady) trackWhatsappAlert(isChecked)
    }

    /**
     * Same comparison pattern as the other switches; with no stored settings only the text mirror
     * is updated.
     */
    private fun onDpAlertToggled(isChecked: Boolean) {
        binding.swDpAlertText.isChecked = isChecked
        val settingsFromPref = userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            val isSettingsChanged = settingsFromPref.dpAlert != isChecked
            markSettingChanged("dpAlert", isSettingsChanged)
        }
    }

    private fun onBestPriceToggled(isChecked: Boolean) {
        this.binding.swBestPriceExecutionText.isChecked = isChecked
        val settingsFromPref = this.userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            val isSettingsChanged = settingsFromPref.bestPrices != isChecked
            markSettingChanged("bestPrices", isSettingsChanged)
        }
    }

    private fun onPageHelpToggled(isChecked: Boolean) {
        this.binding.swPageHelpText.isChecked = isChecked
        val settingsFromPref = this.userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            val isSettingsChanged = settingsFromPref.pageHelp != isChecked
            markSettingChanged("pageHelp", isSettingsChanged)
        }
    }

    /**
     * Presenter callback that applies the result directly, without the enrollment check.
     */
    override fun onFingerPrintSwitch(isChecked: Boolean) {
        setFingerPrintEnabled(isChecked)
    }

    fun trackWhatsappAlert(isChecked: Boolean) {
        cleverTapLogger.logEvent(
            "whatsapp_setting",
            mapOf("action" to if (isChecked) "toggle_on" else "toggle_off")
        )
    }

    /**
     * The hint reads "amount" for max order value and "quantity" for the other fields. Submit
     * accepts only integers above zero: "0", "-3" or "12a" show the error and keep the dialog
     * open. A valid value is written into the text view that buildSettingsData reads later.
     */
    override fun showInputDialog(mSettingData: DialogData) {
        val context = requireContext()
        val dialogBinding =
            LayoutInflater.from(context).inflate(R.layout.dialog_setting, null)
        val tvLabel = dialogBinding.findViewById<TextView>(R.id.tv_label)
        val mTextInputLayout = dialogBinding.findViewById<TextInputLayout>(R.id.til_value)
        if (mSettingData.titleRes == R.string.app_setting_text_label_max_order_value) {
            mTextInputLayout.hint = getString(R.string.text_label_amount)
        } else {
            mTextInputLayout.hint = getString(R.string.text_label_quantity)
        }
        val etValue = dialogBinding.findViewById<TextInputEditText>(R.id.et_value)
        val btnSubmit = dialogBinding.findViewById<Button>(R.id.btn_submit)
        val txtError = dialogBinding.findViewById<TextView>(R.id.txt_error)



        val dialog = AlertDialog.Builder(context)
            .setView(dialogBinding)
            .show()

        tvLabel.setText(mSettingData.titleRes)
        etValue.setTextSafely(mSettingData.value.toString())
        btnSubmit.setOnClickListener {
            val value = etValue.text.toString()
            val quantity = value.toIntOrNull()
            if (quantity != null && quantity > 0) {

                val currentSettings = userManager.getUser()?.details?.settings
                if (currentSettings != null) {
                    // The title resource chosen by the DialogData builder decides which field
                    // receives the value; the field is written only when stored settings exist.
                    when (mSettingData.titleRes) {
                        R.string.app_text_label_setting_currency -> {
                            binding.tvCurrencyValue.text = quantity.toString()
                        }
                        R.string.app_text_label_setting_fno -> {
                            binding.tvFno.text = quantity.toString()
                        }
                        R.string.app_setting_text_label_cash -> {
                            binding.tvCash.text = quantity.toString()
                        }
                        R.string.app_setting_text_label_commodity -> {
                            binding.tvCommodity.text = quantity.toString()
                        }
                        R.string.app_setting_text_label_max_order_value -> {
                            binding.tvMaxOrderValue.text = quantity.toString()
                        }
                    }
                }

                // Recorded as changed whatever was entered, even the value already shown, and this
                // key is never removed again.
                markSettingChanged("inputDialog", true)
                dialog.dismiss()

            } else {
                txtError.visibility = View.VISIBLE
                txtError.text = getString(R.string.error_msg_enter_valid_value)
            }
        }
    }

    fun TextInputEditText.setTextSafely(value: String) {
        setText(value)
    }

    /**
     * Each position is resolved lazily through createIcon; emptyIcon is built without any
     * settings.
     */
    override fun createMenuIconProvider(): MenuIconProvider {
        return MenuIconProvider(
            menuIconQueueProvider = ::createIcon,
            emptyIcon = IconBuilder().build()
        )
    }

    /**
     * Only position 0 has an icon, the biometric drawable; every other position gets null.
     */
    private fun createIcon(pos: Int): MenuIcon? {
        return when (pos) {
            0    -> createBitmapIcon(R.drawable.biometric_setting)
            else -> null
        }
    }

    fun decodeBitmap(@DrawableRes resId: Int): Bitmap = BitmapFactory.decodeResource(resources, resId)

    /**
     * The resource is decoded again on each call, and only once the menu layout has a first child.
     */
    fun createBitmapIcon(
        @DrawableRes resId: Int
    ): MenuIcon? {
        // No menu item to anchor the icon to yet
        if (binding.llMenu.getChildAt(0) == null) {
            return null
        }
        val bitmap = decodeBitmap(resId = resId)
        return MenuIcon(bitmap)
    }

    /**
     * Turning on does not store anything here; it opens a pop-up that cannot be cancelled and
     * reports through fingerPrintCallback. Turning off is applied at once.
     */
    fun handleFingerPrintSwitch(isChecked: Boolean) {
        if (isChecked) {
            FingerPrintPopUpDialogFragment().apply {
                isCancelable = false
                setUiEvents(fingerPrintCallback)
            }.show(childFragmentManager, "FingerPrintPopUpDialogFragment")

        } else {
            setFingerPrintEnabled(isChecked)
        }
    }

    /**
     * Only a disable writes the switch back, which reverts a switch the user had turned on. That
     * write fires onFingerPrintToggled(false), which calls here again with the same value.
     * Assigning the same isChecked does not notify listeners, so the loop ends. The stored type
     * then becomes "fingerPrintVerification" or "otpVerification".
     */
    fun setFingerPrintEnabled(isChecked: Boolean){
        if (!isChecked) {
            binding.swFingerPrint.isChecked = isChecked
        }
        binding.swFingerPrintText.isChecked = isChecked
        val sessionType = if (isChecked) {
            "fingerPrintVerification"
        } else {
            "otpVerification"
        }
        loginPrefStore.verificationType().set(sessionType)
    }
    /**
     * isVisible is the fragment's visibility at the moment the timer fires; the emitted tick is
     * not used.
     */
    private fun shouldShowCoachMark(time: Long): Boolean = coachMarksToggle.isEnabled() && isVisible

    private fun onCoachMarkTimeout(time: Long) {
        showCoachMark()
    }

    /**
     * Shows the dialog only when the "argSetting" argument asked for it.
     */
    fun showCoachMark() {
        if (showCoachMark) {
            RevampCoachMarkDialogFragment().show(childFragmentManager, "Home")
        }
    }



    /**
     * Without enrolled fingerprints, turning on reverts the switch and shows a message. The revert
     * re-enters here with false and does nothing, since the second branch needs enrollment.
     * Turning off without enrollment also changes nothing stored.
     */
    private fun onFingerPrintToggled(isFingerPrintOn: Boolean) {
        if (!fingerPrintHelper.hasEnrolledFingerprints() && isFingerPrintOn) {
            binding.swFingerPrint.isChecked = false
            showMessage(getString(R.string.no_enrolled_bio))
            return
        }

        if (fingerPrintHelper.hasEnrolledFingerprints()) {
            handleFingerPrintSwitch(isFingerPrintOn)
        }
    }

    /**
     * Besides the shared change set, this toggle alone also drives pendingChange, which the
     * presenter reads through hasPendingChange.
     */
    private fun onProductIdeasToggled(isProductIdeasOn: Boolean) {
        binding.swProductIdeasText.isChecked = isProductIdeasOn
        val settingsFromPref = this.userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            markSettingChanged("productIdeas", settingsFromPref.productIdeas != isProductIdeasOn)
            this.pendingChange = settingsFromPref.productIdeas != isProductIdeasOn
        }
    }

    /**
     * The stored landing id is compared with the selected entry's id; when nothing is selected,
     * the null id counts as a difference.
     */
    private fun onStartUpScreenSelected(it: Int) {
        val settingsFromPref = this.userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            val isSettingsChanged = settingsFromPref.portfolioLanding != getSelectedStartScreen()?.screenId
            markSettingChanged("portfolioLanding", isSettingsChanged)
        }
    }

    /**
     * An empty radio group counts as DAY, so a stored DAY with nothing checked is not recorded as
     * a change.
     */
    private fun onOrderLifeChanged(it: Int) {
        val settingsFromPref = this.userManager.getUser()?.details?.settings
        if (settingsFromPref != null) {
            val isSettingsChanged = getOrderLife() != settingsFromPref.orderLife
            markSettingChanged("orderLife", isSettingsChanged)
        }
    }


    /**
     * Preference keys are mapped to titles from bottomMenu and joined with joinToString's default
     * ", " separator.
     */
    fun updateMenuSummary() {
        binding.tvPrimaryMenu.text = getSelectedMenuKeys(pref).map { getMenuTitle(bottomMenu, it) }.joinToString { it }
    }

    /**
     * The checked radio button's tag holds the OrderLifeType; with none checked the result is DAY.
     */
    fun getOrderLife(): OrderLifeType {
        return (binding.rgOrderLife.getCheckedTag() as OrderLifeType?) ?: OrderLifeType.DAY
    }

    fun getSelectedStartScreen(): StartUpSpinnerData? {
        return binding.spStartUpScreen.selectedItem as StartUpSpinnerData?
    }

    fun getSelectedLanguageData(): SettingSpinnerData? {
        return binding.spLanguage.selectedItem as SettingSpinnerData?
    }

    override fun getSelectedLanguage(): SettingSpinnerData? {
        return binding.spLanguage.selectedItem as SettingSpinnerData?
    }

    /**
     * Returns null when the user has no stored settings. Otherwise every field shown on screen
     * replaces its stored value by parsing the text views and reading the switches, and fields not
     * shown keep their stored values. The start screen falls back to "home" and the language to
     * "en".
     */
    override fun buildSettingsData(): UserPermissions? {
        val cashQty = binding.tvCash.text.toString()
        val fnoQty = binding.tvFno.text.toString()
        val commoditiesQty = binding.tvCommodity.text.toString()
        val currencyQty = binding.tvCurrencyValue.text.toString()
        val maxOrderVal = binding.tvMaxOrderValue.text.toString()
        val wahtsAppAlert = binding.swWhatsappAlert.isChecked
        val dpAlert = binding.swDpAlert.isChecked
        val bestPrice = binding.swBestPriceExecution.isChecked
        val pageHelp = binding.swPageHelp.isChecked
        val boConfirmation = binding.swBoConfirmation.isChecked
        val productIdeas = binding.swProductIdeas.isChecked
        val orderLife = getOrderLife()
        val startUpScreen = getSelectedStartScreen()?.screenId ?: "home"
        val language = getSelectedLanguageData()?.languageCode ?: "en"
        val userPerm = userManager.getUser()?.details?.settings

        return userPerm?.copy(
            quantityCash = cashQty.toInt(),
            quantityFno = fnoQty.toInt(),
            quantityCommodities = commoditiesQty.toInt(),
            maxOrderValue = maxOrderVal.toDouble(),
            currentLanguage = Language(language),
            quantityCurrency = currencyQty.toInt(),
            orderLife = orderLife,
            whatsappAlert = wahtsAppAlert,
            dpAlert = dpAlert,
            pageHelp = pageHelp,
            portfolioLanding = startUpScreen,
            bestPrices = bestPrice,
            productIdeas = productIdeas,
            boConfirmation = boConfirmation
        )
    }


    /**
     * The logout completable becomes a single true value and then a stream of UiState values,
     * which toggles the progress bar and triggers cleanup only on success.
     */
    fun performLogout() {
        disposables.add(
            loginRepository.logoutUser()
                .toSingleDefault(true)
                .toObservable()
                .doOnNext { logLogout(it) }
                .compose(RxSchedulers.toUiState())
                .subscribe(this::onLogoutResult)
        )
    }
    private fun logLogout(it: Boolean) {
        Logger.debug("User Logged Out")
    }
    /**
     * On success the cached banner, dialogs, order and fund-allocation data are cleared and one
     * stored key is removed; nothing here handles an error state.
     */
    private fun onLogoutResult(it: UiState<Boolean>) {
        binding.progressBar.isVisible = it.isLoading
        if (it is UiState.SuccessState) {
            requireActivity().showToast(getString(R.string.app_msg_log_out_successful))
            bannerView.clear()
            dormantDialog.clear()
            fatcaDialog.clear()
            ncrSurveyDialog.clear()
            orderApiRepository.clear()
            fundWiseAllocationRepository.clearCache()
            pref.edit().remove("mtfcurrentdate").apply()
        }
    }
    fun putCurrentLanguage(currentLanguage: String) {
        Bundle().apply { putString("CurrentLanguage", currentLanguage) }
    }


}
