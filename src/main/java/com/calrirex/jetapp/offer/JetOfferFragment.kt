/*
 * Shows an offer screen where the user types or builds up an amount, and serves as the
 * JetOfferView for JetOfferPresenter. Input reaches the presenter as Rx streams: button clicks
 * from RxBinding, Init and PaymentCompleted filtered from actionSubject, and PageLoaded from
 * drishtiSubject, which is also handed to the inactivity timer. The presenter pushes results back
 * through showOfferUi, showStatus and onPaymentResult. These toggle loading, show errors and store
 * offerAmount and offerCode. amountWatcher keeps the amount field comma-grouped, so getAmountValue
 * and addAmount strip commas before reading it.
 */
package com.calrirex.jetapp.offer

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import analytics.CleverTapLogger
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.core.CommonFragment
import databinding.FragmentJetOfferBinding
import drishti.DrishtiEvent
import jetoffer.JetOfferEvent
import jetoffer.JetOfferPresenter
import jetoffer.JetOfferView
import jetoffer.OfferUiModel
import analytics.AnalyticsEvents
import io.reactivex.subjects.PublishSubject
import uistate.UiState
import fundmodels.FundStatus as UserDetails
import com.jakewharton.rxbinding3.view.clicks
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

/**
 * presenter is injected before onViewCreated, which calls loadOffer on it.
 */
class JetOfferFragment : CommonFragment(), JetOfferView {

    private val viewCache = mutableMapOf<Int, View>()
    lateinit var binding: FragmentJetOfferBinding
    /**
     * As a PublishSubject it replays nothing, so only subscribers present at the moment of onNext
     * receive an event.
     */
    private val actionSubject = PublishSubject.create<JetOfferEvent>()
    @Inject lateinit var presenter: JetOfferPresenter
    @Inject lateinit var cleverTapLogger: CleverTapLogger
    private var drishtiSubject: PublishSubject<DrishtiEvent> = PublishSubject.create()

    /**
     * bindUserDetails fills clientCode and userName. A successful showOfferUi fills offerAmount
     * and offerCode.
     */
    private var clientCode = ""
    private var userName = ""
    private var suffix = ""
    private var offerAmount = 0
    private var offerCode = ""

    override fun getLayoutId() = R.layout.fragment_jet_offer

    override fun initEvents() =
        actionSubject.ofType(JetOfferEvent.Init::class.java)

    override fun paymentCompletedEvents() =
        actionSubject.ofType(JetOfferEvent.PaymentCompleted::class.java)

    override fun pageLoadedEvents() =
        drishtiSubject.ofType(DrishtiEvent.PageLoaded::class.java)

    override fun showStatus(uiModel: UiState<String>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)
    }

    override fun onInitialize(data: Bundle) {
        // Init is emitted before super.onInitialize, and it reaches only observers already
        // subscribed to initEvents.
        actionSubject.onNext(JetOfferEvent.Init)
        super.onInitialize(data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentJetOfferBinding.bind(view)
        // presenter must already be injected here. The offer is requested before the labels and
        // amount watcher are set up, and its result comes back through showOfferUi.
        presenter.loadOffer()
        bindUserDetails()
        eventSource.onNext(AnalyticsEvents.ScreenLoaded)
        startInactivityTimer(drishtiSubject)
    }

    fun bindUserDetails() {
        val userDetails = userManager.getUser()
        userDetails?.let {
            // The user's own client code is used when present. Only a null or empty one falls back
            // to the arg_client_code argument, and the result can still be empty.
            clientCode = it.clientCode.orEmpty().ifEmpty { arguments?.getString("arg_client_code").orEmpty() }
            userName = userManager.getUser()?.userName.orEmpty()

            val label = getString(R.string.ekyc_jet_label_offer,
                it.userName.orEmpty(), clientCode, getString(R.string.ekyc_password))
            // The client code starts after a fixed-length prefix plus the user's name
            val lengthFirst = it.userName.orEmpty().length + 61

            val spannedLabel = SpannableString(label)
            // The span covers clientCode.length + 1 characters from lengthFirst. For example, a
            // 5-letter name and the code "AB123" give lengthFirst 66, and indices 66 up to but not
            // including 72 are coloured.
            spannedLabel.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange)),
                lengthFirst, lengthFirst + clientCode.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvOfferLabel.text = spannedLabel
        }

        // These calls run even when getUser returns null. In that case the offer label keeps its
        // layout text and clientCode keeps its previous value.
        setDownloadText()
        attachAmountWatcher()
        (activity as CommonActivity).setupToolbar(false, 0, 0)
    }

    fun setDownloadText() {
        val downloadTxt = getString(R.string.ekyc_txt_label_download)
        val label = getString(R.string.ekyc_txt_label_offer_download, downloadTxt)
        // The download text starts at a fixed position in the label
        val indexStart = 45
        val endIndex = indexStart + downloadTxt.length
        val spannedLabel = SpannableString(label)
        // With INCLUSIVE_EXCLUSIVE, text inserted at indexStart takes the colour and text inserted
        // at endIndex does not.
        spannedLabel.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange)),
            indexStart, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tvAccountDownload.text = spannedLabel
    }

    fun attachAmountWatcher() {
        binding.etAmount.addTextChangedListener(amountWatcher)
    }

    override fun accountDownloadClicks() = binding.tvAccountDownload.clicks()

    override fun showOfferUi(uiModel: UiState<OfferUiModel>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        if (uiModel is UiState.SuccessState) {
            val data = uiModel.data
            offerAmount = data.amount
            offerCode = data.code
            // Sections are only ever set VISIBLE here and are never hidden again. The note appears
            // only when the amount section shows without the banner.
            binding.btnSkip.visibility = if (data.skipVisible) View.VISIBLE else View.GONE
            if (data.showAmountSection) binding.llOfferBanner.visibility = View.VISIBLE
            if (data.showAmountSection && !data.showBanner) binding.llOfferNote.visibility = View.VISIBLE
            if (data.showBanner) binding.llOfferHint.visibility = View.VISIBLE
        }
    }

    override fun submitClicks() = binding.btnOfferSubmit.clicks()

    override fun skipClicks() = binding.btnSkip.clicks()

    override fun fundTransferClicks() = binding.btnFundTransfer.clicks()

    override fun userNameWithSuffix() = Pair(userName, suffix)

    override fun fiveThousandClicks() = binding.btnFiveThousand.clicks()

    override fun thousandClicks() = binding.btnThousand.clicks()

    override fun tenThousandClicks() = binding.btnTenThousand.clicks()

    override fun getClientCode() = clientCode

    override fun getAmountValue(): String {
        val amount = binding.etAmount.text.toString()
        // The commas come from amountWatcher's formatting, so "12,345" is returned as "12345".
        return amount.replace(",", "")
    }

    override fun getOfferCode() = offerCode

    override fun addAmount(amount: Int) {
        val currentAmountString = binding.etAmount.text.toString()
            .replace(",", "")
        // An empty field counts as 0. Text that still fails to parse leaves the field untouched.
        val currentAmount = if (currentAmountString.isNotEmpty()) currentAmountString.toLongOrNull() ?: return else 0L
        val finalAmount = currentAmount + amount

        // Sums above 9999999 are dropped. setText on an accepted sum fires amountWatcher, which
        // regroups it; for example, "5,000" plus 1000 becomes "6,000".
        if (finalAmount <= 9999999)
            binding.etAmount.setText("$finalAmount")
    }

    private val amountWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                formatAmount(s)
            }
        }

        fun formatAmount(s: Editable) {
            // The listener is removed while it rewrites the field, because setText would otherwise
            // call afterTextChanged again and recurse. It is re-added after the catch, so it stays
            // attached even when parsing fails.
            binding.etAmount.removeTextChangedListener(this)
            try {
                val originalString = s.toString()
                // Empty text after deleting everything, or any non-digit input, throws
                // NumberFormatException here, and the field is left as typed.
                val longValue = originalString.replace(",", "").toLong()
                val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
                formatter.applyPattern("#,##,##,##,###")
                val formattedString = formatter.format(longValue)
                binding.etAmount.setText(formattedString)
                // Moves the cursor to the end, because setText replaces the whole text and the
                // added commas would shift any earlier position.
                binding.etAmount.setSelection(binding.etAmount.text.toString().length)
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            binding.etAmount.addTextChangedListener(this)
        }
    }

    override fun onPaymentResult(uiModel: UiState<UserDetails>) {
        showLoading(uiModel.loading)
        if (uiModel is UiState.ErrorState) showThrowableError(uiModel.error)

        // Only the action "PAID" counts as completed. Any other value emits nothing.
        if (uiModel is UiState.SuccessState && uiModel.data.action == "PAID") {
            // The CleverTap event is logged before PaymentCompleted is pushed to
            // paymentCompletedEvents subscribers.
            cleverTapLogger.trackEvent("Offer Payment Completed", emptyMap())
            actionSubject.onNext(JetOfferEvent.PaymentCompleted)
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is disposed and the inactivity timer started in onViewCreated is stopped,
        // both after super.onDestroyView.
        presenter.dispose()
        stopInactivityTimer()
        clearViews()
    }
}
