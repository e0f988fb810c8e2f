package com.calrirex.jetapp.eSign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.calrirex.ekycexpress.R
import com.calrirex.ekycexpress.core.CommonFragment
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import jr.EsignAction
import jr.EsignEvent
import jr.EsignPresenter
import extensions.clearError
import extensions.showError
import org.json.JSONObject
import baseview.BaseView
import aa.UserManager
import androidx.core.content.ContextCompat
import javax.inject.Inject
import xl.FragmentEsignBinding

/**
 * The JetESignFragment class represents a fragment for e-signing in an application.
 * It extends CommonFragment and implements BaseView and UserManager interfaces.
 */
class JetESignFragment : CommonFragment(), BaseView, UserManager {

    lateinit var binding: FragmentEsignBinding
    private val actionEvents = PublishSubject.create<EsignAction>()
    private val consentEvents = PublishSubject.create<EsignEvent>()
    /**
     * Injected before onViewCreated, which calls attach.
     */
    @Inject lateinit var presenter: EsignPresenter
    /**
     * Never reassigned within this class, so onSendOtpClick always takes the StartTorvenor branch.
     */
    private var signProvider = "TORVENOR"


    /**
     * Toggles the state of the terms and conditions checkbox.
     * If the checkbox is currently checked, it will be unchecked, and vice versa.
     */
    private fun toggleTermsCheckbox() {
        binding.cbTermsAccept.isChecked = !binding.cbTermsAccept.isChecked
    }

    private fun showTermsError() {
        binding.tilTermsCondition.showError(getString(R.string.ekyc_jet_esign_terms_error))
    }

    /**
     * Updates the visual styles of the signing steps based on the provided type.
     * Depending on the type, the appearance of various UI elements will be changed accordingly.
     */
    private fun updateStateStyles(types: String) {
        // Each known key marks one step in orange. IDLE marks icon two and label three, "otp"
        // marks the title and icon one, and "notesign" marks icon three. Any other string leaves
        // the styles unchanged.
        when (types) {
            IDLE -> {
                binding.tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.ivIconOne.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_jet_icon_tint))
                binding.ivIconTwo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.ivIconThree.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_jet_icon_tint))
                binding.llSendOtp.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_grey_border))
                binding.tvSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.llOtp.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_ic_karry_border))
                binding.tvLabelThree.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.llKarry.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_grey_border))
            }

            "otp" -> {
                binding.tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.ivIconOne.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.ivIconTwo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_jet_icon_tint))
                binding.ivIconThree.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_jet_icon_tint))
                binding.llSendOtp.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_ic_karry_border))
                binding.tvSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.llOtp.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_grey_border))
                binding.tvLabelThree.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.llKarry.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_grey_border))
            }

            "notesign" -> {
                binding.tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.llSendOtp.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_grey_border))
                binding.tvSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.llOtp.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_jet_ic_grey_border))
                binding.tvLabelThree.setTextColor(ContextCompat.getColor(requireContext(), R.color.ekyc_text_color_black))
                binding.ivIconOne.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_jet_icon_tint))
                binding.ivIconTwo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_jet_icon_tint))
                binding.ivIconThree.setColorFilter(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange))
                binding.llKarry.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_ic_karry_border))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_jet_e_sign
    }

    /**
     * Sets up the views and their respective click listeners.
     */
    private fun setupViews() {
        val download = getString(R.string.ekyc_jet_pre_pdf_download)
        val content = SpannableString(getString(R.string.ekyc_jet_pre_pdf_download_text, download))
        // Colours characters 0 to 9 of the formatted text, wherever download falls in it. Text
        // shorter than ten characters makes setSpan throw.
        content.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.ekyc_bright_orange)), 0, 10,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvPreDownload.text = content
        binding.llTermsRow.setOnClickListener(::onCheckboxClick)
        // The checkbox toggles itself before this listener runs, so isChecked already holds the
        // new state. The row listener toggles it separately.
        binding.cbTermsAccept.setOnClickListener(::onSubmitClick)
        binding.llSendOtp.setOnClickListener(::onSendOtpClick)
    }

    /**
     * Handles a click on the terms and conditions row by toggling the checkbox.
     *
     * @param view The view that was clicked.
     */
    private fun onCheckboxClick(view: View) {
        toggleTermsCheckbox()
    }

    /**
     * Handles a click on the terms and conditions checkbox.
     * Updates the terms field once the checkbox is unchecked, and clears it once checked.
     *
     * @param view The view that was clicked.
     */
    private fun onSubmitClick(view: View) {
        if (!binding.cbTermsAccept.isChecked) {
            showTermsError()
        } else {
            binding.tilTermsCondition.clearError()
        }
    }

    private fun onSendOtpClick(view: View) {
        // Styles move to "otp" whichever action is sent.
        if (signProvider == "TORVENOR") {
            actionEvents.onNext(EsignAction.StartTorvenor)
        } else {
            actionEvents.onNext(EsignAction.StartOther)
        }
        updateStateStyles("otp")
    }

    override fun onInitialize(data: Bundle) {
        super.onInitialize(data)
        // Reports the screen opening before the terms field is marked.
        consentEvents.onNext(EsignEvent.ScreenOpened)
        showTermsError()
    }

    /**
     * Handles the response from a transaction with Torvenor.
     *
     * @param trasactionId The identifier of the transaction.
     * @param statusCode The status code of the response.
     * @param response The JSON response containing the document id and the last state of the transaction.
     */
    override fun onTransactionResponse(trasactionId: String, statusCode: Int, response: String) {
        // Expects {"txn_id", "torvenor_doc_id", "last_state": {"screen", "state_code"}}. A missing
        // key or invalid JSON is only logged, and no Signed action is sent.
        try {
            val resultJsonObj = JSONObject(response)
            val txnId = resultJsonObj.getString("txn_id")
            val torvenorDocId = resultJsonObj.getString("torvenor_doc_id")
            val lastState = resultJsonObj.getJSONObject("last_state")
            val screen = lastState.getString("screen")
            val stateCode = lastState.getString("state_code")
            showMessage(screen)
            // Argument order is document id, two empty strings, transaction id, screen, state
            // code.
            actionEvents.onNext(
                EsignAction.Signed(
                    torvenorDocId,
                    "",
                    "",
                    txnId,
                    screen,
                    stateCode
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the event when a document is successfully signed.
     *
     * @param documentId The unique identifier of the document.
     * @param messageResponse The JSON message containing details of the signed document.
     */
    override fun onDocumentSigned(documentId: String, messageResponse: String) {
        showMessage(String.format("%s  signed successfully", documentId))
        // Unlike onTransactionResponse there is no catch. Invalid JSON or a missing key throws
        // after the success message has already been shown.
        val resultJsonObj = JSONObject(messageResponse)
        val txnId = resultJsonObj.getString("txn_id")
        val message = resultJsonObj.getString("message")
        actionEvents.onNext(
            EsignAction.Signed(
                documentId,
                "",
                message,
                txnId,
                "",
                ""
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 100 with RESULT_OK is forwarded. A missing extra becomes an empty response,
        // and super is always called.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val signedResponse = data?.getStringExtra("signedResponse")
            Timber.d("signedResponse %s", signedResponse)
            actionEvents.onNext(EsignAction.Response(signedResponse.orEmpty()))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Attach runs on every view creation, while detach runs only here when the fragment itself
        // is destroyed.
        presenter.detach()
        super.onDestroy()
    }

    companion object {
        /**
         * The value matched by updateStateStyles for the idle look.
         */
        private const val IDLE = "offline"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEsignBinding.bind(view)
        setupViews()
        // Attached after setupViews, so the click listeners already exist when the presenter
        // starts.
        presenter.attach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
