/*
 * Collects name, marital status, gender and PIN code details in an expanded bottom sheet and
 * publishes them as a submit event on an RxJava subject. The caller must call bindData before the
 * view is created, because onViewCreated reads the three required flags to show or hide field
 * groups, and the submit click uses the lateinit subject. The gender and marital chips work as
 * single-select pairs. Their selection is stored only as the highlight text color, which getGender
 * and getMaritalStatus read back to build the OtherDetailsForm. validateData checks only the
 * required groups and marks errors through ErrorUtils, and only a passing form is emitted.
 */
package com.calrirex.jetrevamp.uploadDocument

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import databinding.OtherDetailsBinding
import it.ToggleEvent
import zq.OtherDetailsData
import model.OtherDetailsForm
import io.reactivex.subjects.PublishSubject
import ol.ErrorUtils

class EkycJetOtherDetailsBottomSheet : BottomSheetDialogFragment() {
    /**
     * These flags default to false, so without bindData every optional group stays hidden and
     * validateData checks nothing.
     */
    var isNameRequired: Boolean = false
    var isGenderRequired: Boolean = false
    var isPinCodeRequired: Boolean = false


    /**
     * Assigned in onViewCreated. The chip and focus setup methods and every getter touch it, so
     * they must not run before that point.
     */
    lateinit var binding: OtherDetailsBinding
    private val disposables = GroupAdapter<GroupieViewHolder>()
    var items: List<String> = listOf()
    var value: String = ""
    /**
     * Set only by bindData. A valid submit before bindData throws
     * UninitializedPropertyAccessException, since this is lateinit.
     */
    lateinit var subject: PublishSubject<ToggleEvent>

    override public fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back press or an outside touch can also dismiss the sheet, and that path skips the
        // cancel button's clearing of fields and errors.
        isCancelable = true
        return inflater.inflate(
            R.layout.ekyc_jet_add_aadhar_other_details_bottom_sheet,
            container,
            false
        )
    }


    public override fun onStart() {
        super.onStart()
        val dialog: Dialog? = dialog
        val window = dialog?.window
        // Runs in onStart because the dialog window exists by then. The sheet spans the full
        // width, and the transparent background lets the layout's own background show instead of
        // the window's.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,   // Width
            ViewGroup.LayoutParams.WRAP_CONTENT  // Height
        )
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = OtherDetailsBinding.bind(view)
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds here. Forcing
        // STATE_EXPANDED shows the whole form at once rather than stopping at the peek height.
        val dialog = dialog as BottomSheetDialog
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Listeners are attached before visibility is applied. Hidden chips and fields still carry
        // listeners but cannot be tapped or focused.
        setupMaritalChips()
        setupChipListeners()
        setupFocusListeners()
        binding.nomineeGenderLabel.visibility = if (isGenderRequired) View.VISIBLE else View.GONE
        binding.genderContainer.visibility = if (isGenderRequired) View.VISIBLE else View.GONE
        // The relationship container follows the name flag, and validateData checks marital status
        // under that same flag.
        binding.nomineeRelationshipLabel.visibility =
            if (isNameRequired) View.VISIBLE else View.GONE
        binding.relationContainer.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.firstNameLabel.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.firstNameLayout.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.firstNameEdit.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.middleNameLabel.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.middleNameLayout.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.middleNameEdit.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.lastNameLabel.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.lastNameLayout.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.lastNameEdit.visibility = if (isNameRequired) View.VISIBLE else View.GONE
        binding.pinCodeLabel.visibility = if (isPinCodeRequired) View.VISIBLE else View.GONE
        binding.pinCodeLayout.visibility = if (isPinCodeRequired) View.VISIBLE else View.GONE
        binding.pinCodeEdit.visibility = if (isPinCodeRequired) View.VISIBLE else View.GONE
        binding.submitButton.setOnClickListener {
            // Hidden fields are still read, so a group that is not required contributes empty
            // strings. For example, firstName is "" when isNameRequired is false.
            val formData = OtherDetailsForm(
                firstName = binding.firstNameEdit.text.toString(),
                middleName = binding.middleNameEdit.text.toString(),
                lastName = binding.lastNameEdit.text.toString(),
                gender = getGender(),
                pinCode = binding.pinCodeEdit.text.toString(),
                maritalStatus = getMaritalStatus()
            )
            // validateData both decides the result and updates the error UI, so a failed submit
            // leaves the errors visible and emits nothing.
            if (validateData(formData))
                subject.onNext(ToggleEvent.SubmitOtherDetails(formData))
        }
        binding.cancelButton.setOnClickListener {
            // Only the three text layouts are cleared here. Gender and marital errors and the chip
            // highlight colors stay as they are.
            ErrorUtils.clearError(binding.pinCodeLayout)
            ErrorUtils.clearError(binding.lastNameLayout)
            ErrorUtils.clearError(binding.firstNameLayout)
            binding.firstNameEdit.setText("")
            binding.lastNameEdit.setText("")
            binding.middleNameEdit.setText("")
            binding.pinCodeEdit.setText("")
            dismiss()
        }
    }

    /**
     * isValid accumulates instead of returning early, so every failing group shows its error in
     * one pass. For example, with names required, an empty first name and no marital chip both get
     * marked before false is returned.
     */
    fun validateData(data: OtherDetailsForm): Boolean {
        var isValid = true

        if (isGenderRequired) {
            if (data.gender.isEmpty()) {
                // The layout gets an empty message, which only flags it, while the readable text
                // goes into the separate genderError view.
                ErrorUtils.showError(binding.genderLayout, "")
                binding.genderError.text = getString(R.string.ekyc_enter_valid_gender_code)
                isValid = false
            } else {
                ErrorUtils.clearError(binding.genderLayout)
                binding.genderError.text = ""
            }
        }

        if (isNameRequired) {
            if (data.maritalStatus.isEmpty()) {
                ErrorUtils.showError(binding.maritalLayout, "")
                binding.maritalError.text = getString(R.string.ekyc_enter_valid_marital)
                isValid = false
            } else {
                ErrorUtils.clearError(binding.maritalLayout)
                binding.maritalError.text = ""
            }

            // Only emptiness is checked at submit. The one-character rejection exists only in the
            // focus listener, so a name like "A" passes here.
            if (data.firstName.isEmpty()) {
                ErrorUtils.showError(binding.firstNameLayout, getString(R.string.ekyc_enter_first_name))
                isValid = false
            } else ErrorUtils.clearError(binding.firstNameLayout)

            if (data.lastName.isEmpty()) {
                ErrorUtils.showError(binding.lastNameLayout, getString(R.string.ekyc_enter_last_name))
                isValid = false
            } else ErrorUtils.clearError(binding.lastNameLayout)
        }

        if (isPinCodeRequired) {
            if (data.pinCode.isEmpty()) {
                ErrorUtils.showError(binding.pinCodeLayout, getString(R.string.ekyc_enter_valid_pin_code))
                // This returns straight away, but since it is the last check, every earlier error
                // has already been shown.
                return false
            } else ErrorUtils.clearError(binding.pinCodeLayout)
        }

        return isValid
    }


    /**
     * Each click paints the tapped chip orange with the selected drawable and resets the other
     * chip. That text color is the only record of the choice, which getMaritalStatus reads.
     */
    fun setupMaritalChips() {
        // Single-select behavior

        binding.marriedChip.setOnClickListener {
            binding.marriedChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_bright_orange
                )
            )
            binding.marriedChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_selected)
            binding.unmarriedChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_text_color_black
                )
            )
            binding.unmarriedChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_non_selected)
            // Choosing either option clears any marital error left by an earlier failed submit.
            ErrorUtils.clearError(binding.maritalLayout)
            binding.maritalError.text = ""


        }
        binding.unmarriedChip.setOnClickListener {
            binding.unmarriedChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_bright_orange
                )
            )
            binding.unmarriedChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_selected)
            binding.marriedChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_text_color_black
                )
            )
            binding.marriedChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_non_selected)
            ErrorUtils.clearError(binding.maritalLayout)
            binding.maritalError.text = ""


        }
    }

    /**
     * Mirrors the marital chips for gender. The orange text color marks the selected chip that
     * getGender looks for.
     */
    fun setupChipListeners() {
        // Single-select behavior
        binding.maleChip.setOnClickListener {
            binding.maleChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_bright_orange
                )
            )
            binding.maleChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_selected)
            binding.femaleChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_text_color_black
                )
            )
            binding.femaleChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_non_selected)
            ErrorUtils.clearError(binding.genderLayout)
            binding.genderError.text = ""


        }
        binding.femaleChip.setOnClickListener {
            binding.femaleChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_bright_orange
                )
            )
            binding.femaleChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_selected)
            binding.maleChip.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ekyc_text_color_black
                )
            )
            binding.maleChip.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.ekyc_chip_non_selected)
            ErrorUtils.clearError(binding.genderLayout)
            binding.genderError.text = ""
        }
    }

    /**
     * The selection is found by comparing each chip's current text color with the highlight color.
     * The chip's visible label is returned, so that label text is what gets submitted. If neither
     * chip was tapped, it returns "", which fails validation when gender is required.
     */
    fun getGender(): String {
        return if (binding.maleChip.currentTextColor == ContextCompat.getColor(
                requireContext(),
                R.color.ekyc_bright_orange
            )
        ) {
            // Male is tested first. Because every click resets the other chip, at most one chip
            // can carry the highlight color.
            binding.maleChip.text.toString()
        } else if (binding.femaleChip.currentTextColor == ContextCompat.getColor(
                requireContext(),
                R.color.ekyc_bright_orange
            )
        ) {
            binding.femaleChip.text.toString()
        } else {
            ""
        }


    }

    /**
     * Works like getGender: it returns the label of whichever marital chip is orange, or "" when
     * none has been tapped.
     */
    fun getMaritalStatus(): String {
        return if (binding.marriedChip.currentTextColor == ContextCompat.getColor(
                requireContext(),
                R.color.ekyc_bright_orange
            )
        ) {
            binding.marriedChip.text.toString()
        } else if (binding.unmarriedChip.currentTextColor == ContextCompat.getColor(
                requireContext(),
                R.color.ekyc_bright_orange
            )
        ) {
            binding.unmarriedChip.text.toString()
        } else {
            ""
        }
    }

    /**
     * Lets other code report a PIN code error. An empty message clears the error instead of
     * showing a blank one.
     */
    fun showPinCodeError(message: String) {
        if (message.isNotEmpty()) {
            ErrorUtils.showError(binding.pinCodeLayout, message)
        } else {
            ErrorUtils.clearError(binding.pinCodeLayout)
        }

    }

    /**
     * Must be called before the sheet's view is created, since onViewCreated applies these flags
     * only once. Later changes to them affect validateData but not field visibility.
     */
    fun bindData(data: OtherDetailsData, publishSubject: PublishSubject<ToggleEvent>) {
        this.isGenderRequired = data.genderRequired
        this.isNameRequired = data.nameRequired
        this.isPinCodeRequired = data.pinCodeRequired
        this.subject = publishSubject
    }

    fun setupFocusListeners() {
        // Gaining focus clears the error so the user can retype. Losing focus rejects empty text,
        // and also a single character. For example, "A" has length 1 and gets the valid-first-name
        // message.
        binding.firstNameEdit.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                ErrorUtils.clearError(binding.firstNameLayout)
            } else {
                val text = binding.firstNameEdit.text
                if (text.isNullOrEmpty()) {
                    ErrorUtils.showError(binding.firstNameLayout, getString(R.string.ekyc_enter_first_name))
                } else if (binding.firstNameEdit.text!!.length == 1) {
                    ErrorUtils.showError(binding.firstNameLayout, getString(R.string.ekyc_enter_valid_first_name))
                } else {
                    ErrorUtils.clearError(binding.firstNameLayout)
                }
            }
        }

        binding.lastNameEdit.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                ErrorUtils.clearError(binding.lastNameLayout)
            } else {
                val text = binding.lastNameEdit.text
                if (text.isNullOrEmpty()) {
                    ErrorUtils.showError(binding.lastNameLayout, getString(R.string.ekyc_enter_last_name))
                } else if (binding.lastNameEdit.text!!.length == 1) {
                    ErrorUtils.showError(binding.lastNameLayout, getString(R.string.ekyc_enter_valid_last_name))
                } else {
                    ErrorUtils.clearError(binding.lastNameLayout)
                }
            }
        }

        // The PIN code field checks only for emptiness on blur, with no length or digit check
        // here.
        binding.pinCodeEdit.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                ErrorUtils.clearError(binding.pinCodeLayout)
            } else {
                val text = binding.pinCodeEdit.text
                if (text.isNullOrEmpty()) {
                    ErrorUtils.showError(binding.pinCodeLayout, getString(R.string.ekyc_enter_valid_pin_code))
                } else {
                    ErrorUtils.clearError(binding.pinCodeLayout)
                }
            }
        }
    }

    fun dismissDialog() {
        // Dismisses the dialog directly and does nothing if it is null. Unlike the cancel button,
        // it leaves the entered text and errors in place.
        dialog?.dismiss()
    }
}
