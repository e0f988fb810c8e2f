/*
 * Collects extra details (names, gender, marital status and PIN code) in a full-screen dialog and
 * sends them on a caller-supplied PublishSubject. initialize must run before the view is created,
 * because onViewCreated reads its flags to decide which fields are visible. On submit the inputs
 * become an OtherDetailsForm, validateForm checks only the visible text fields, and a passing form
 * is emitted as OtherDetailsSubmitted. The dialog does not close itself after emitting, so the
 * owner can call showPinCodeError or dismissDialog in response.
 */
package com.calrirex.jetapp.jetAadharCard

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import com.calrirex.ekycexpress.R
import en.OtherDetailsAction
import io.reactivex.subjects.PublishSubject
import ol.ErrorUtils
import xl.JetOtherDetailsBinding
import zq.OtherDetailsData
import model.OtherDetailsForm

class JetOtherDetailsDialog : DialogFragment() {

    lateinit var binding: JetOtherDetailsBinding
    /**
     * All three flags default to false, so without initialize every optional field is hidden and
     * nothing is validated.
     */
    private var showGenderField = false
    private var showNameFields = false
    private var showPinCodeField = false

    /**
     * Lateinit: a submit that passes validation before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subject: PublishSubject<OtherDetailsAction>

    /**
     * Initialize the dialog with required data
     */
    fun initialize(data: OtherDetailsData, publishSubject: PublishSubject<OtherDetailsAction>) {
        // The flags decide visibility only when the view is created, but validation reads them on
        // every submit. Calling this later changes validation without changing what is shown.
        this.showGenderField = data.genderRequired
        this.showNameFields = data.nameRequired
        this.showPinCodeField = data.pinCodeRequired
        this.subject = publishSubject
    }

    /**
     * Update PIN code error message
     */
    fun showPinCodeError(message: String) {
        // An empty message clears the current error instead of showing a blank one. This needs the
        // binding, so call it only after the view exists.
        if (message.isNotEmpty()) {
            ErrorUtils.showError(binding.tilPinCode, message)
        } else {
            binding.tilPinCode.error = null
        }
    }

    /**
     * Dismiss the dialog
     */
    fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCancelable = true

        return inflater.inflate(R.layout.aadhaar_other_details_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        val window = dialog?.window

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = JetOtherDetailsBinding.bind(view)

        // Set visibility based on flags
        binding.tilGender.visibility = if (showGenderField) View.VISIBLE else View.GONE
        // Marital relation follows the name flag; it has no flag of its own.
        binding.tilMaritalRelation.visibility = if (showNameFields) View.VISIBLE else View.GONE
        binding.tilFirstName.visibility = if (showNameFields) View.VISIBLE else View.GONE
        binding.tilLastName.visibility = if (showNameFields) View.VISIBLE else View.GONE
        binding.tilMiddleName.visibility = if (showNameFields) View.VISIBLE else View.GONE
        binding.tilPinCode.visibility = if (showPinCodeField) View.VISIBLE else View.GONE

        binding.btnSubmit.setOnClickListener {
            // Gender and marital status are read even when their fields are hidden. A group with
            // no checked button gives an empty value.
            val selectedGender = binding.rgGender
                .findViewById<RadioButton>(binding.rgGender.checkedRadioButtonId)

            val selectedMaritalStatus = binding.rgMaritalStatus
                .findViewById<RadioButton>(binding.rgMaritalStatus.checkedRadioButtonId)

            // Positional order: first, middle and last name, gender, PIN code, marital status.
            val formData = OtherDetailsForm(
                binding.etFirstName.text.toString(),
                binding.etMiddleName.text.toString(),
                binding.etLastName.text.toString(),
                selectedGender?.text?.toString() ?: "",
                binding.etPinCode.text.toString(),
                selectedMaritalStatus?.text?.toString() ?: ""
            )

            // On failure nothing is emitted and the field errors stay visible. On success the
            // dialog stays open.
            if (validateForm(formData)) {
                subject.onNext(
                    OtherDetailsAction.OtherDetailsSubmitted(formData)
                )
            }
        }

        // Set up dialog properties
        val customDialog = dialog
        if (customDialog != null) {
            // Touching outside does not dismiss this dialog, unlike the consent dialog. The back
            // button still can, because isCancelable is true.
            customDialog.setCanceledOnTouchOutside(false)
            customDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Validate the form
     */
    fun validateForm(data: OtherDetailsForm): Boolean {
        // Every check runs even after an earlier one fails, so all bad fields show errors at once,
        // and a field that now passes has its old error cleared. For example, with name fields
        // shown, an empty first name and a filled last name set one error, clear the other and
        // return false. Only emptiness is tested, so a single space passes. Middle name, gender
        // and marital status are never checked.
        var isValid = true

        // Hidden fields are skipped, so their empty values never block submission.
        if (showNameFields) {
            if (data.firstName.isEmpty()) {
                ErrorUtils.showError(binding.tilFirstName, getString(R.string.ekyc_enter_valid_first_name))
                isValid = false
            } else {
                binding.tilFirstName.error = null
            }

            if (data.lastName.isEmpty()) {
                ErrorUtils.showError(binding.tilLastName, getString(R.string.ekyc_enter_valid_last_name))
                isValid = false
            } else {
                binding.tilLastName.error = null
            }
        }

        if (showPinCodeField) {
            if (data.pinCode.isEmpty()) {
                ErrorUtils.showError(binding.tilPinCode, getString(R.string.ekyc_enter_valid_pin_code))
                isValid = false
            } else {
                binding.tilPinCode.error = null
            }
        }

        return isValid
    }

    private val viewCache = mutableMapOf<Int, View?>()


    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
