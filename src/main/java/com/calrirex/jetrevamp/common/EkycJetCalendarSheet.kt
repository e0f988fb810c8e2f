/*
 * Shows a bottom sheet with a date picker and reports the chosen date through an Rx subject. The
 * caller first passes the subject, a preset date and a range flag to setupSheet. When the view is
 * created it is bound, the picker's limits and preset date are applied, and the sheet is held
 * fully expanded. Cancel emits PickDateEvent and closes the sheet, and Done emits DobCalendarEvent
 * carrying the picked date as dd/MM/yyyy.
 */
package com.calrirex.jetrevamp.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calrirex.ekycexpress.R
import panflow.DobEvent as EkycJetPanCardUiEvent
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import xl.EkycJetPanDobSheetBinding

class EkycJetCalendarSheet : BottomSheetDialogFragment() {
    lateinit var binding: EkycJetPanDobSheetBinding

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * setupSheet replaces this default, so anything emitted before that call reaches only this
     * private subject.
     */
    var eventSubject: PublishSubject<EkycJetPanCardUiEvent> = PublishSubject.create()

    /**
     * Only a value of exactly 10 characters is read, as dd/MM/yyyy, to preset the picker.
     */
    var dateText = ""

    var useShortRange = false

    private fun handleCancelClick(view: View) {
        eventSubject.onNext(EkycJetPanCardUiEvent.PickDateEvent)
        dismiss()
    }

    private fun handleDoneClick(view: View) {
        eventSubject.onNext((EkycJetPanCardUiEvent.DobCalendarEvent(getSelectedDate())))
        dialog?.dismiss()
    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so a pick of 5 March 1990 arrives as
     * month 2 and formats as "05/03/1990".
     */
    fun getSelectedDate(): String {
        val day = binding.datePicker.dayOfMonth
        val month = binding.datePicker.month
        val year = binding.datePicker.year
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        // This uses the default locale, which onViewCreated sets to English before any date can be
        // picked.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        return dateFormat.format(calendar.time)
    }

    fun configureDatePicker() {
        val calendar = Calendar.getInstance()
        // Short range: from 20 days ago up to about three months ahead; otherwise at least 18 years back
        if (useShortRange) {
            calendar.add(Calendar.DAY_OF_MONTH, -20)
            binding.datePicker.minDate = calendar.timeInMillis
            // This adds three months to the already shifted date, so maxDate lands three months
            // after minDate, about two months and ten days after today.
            calendar.add(Calendar.MONTH, 3)
        } else {
            // This branch sets no minDate, so only the latest selectable date is limited.
            calendar.add(Calendar.YEAR, -18)
        }
        binding.datePicker.maxDate = calendar.timeInMillis
        // For example, "07/11/1995" splits into 7, 11 and 1995, and the month is lowered by one
        // because the picker counts months from zero.
        if (dateText.length == 10) {
            val items = dateText.split("/")
            val day = items[0].toInt()
            val month = items[1].toInt()
            val year = items[2].toInt()
            binding.datePicker.updateDate(year, month - 1, day)
        }
    }

    /**
     * This must run before the view is created, because onViewCreated reads dateText and
     * useShortRange through configureDatePicker.
     */
    fun setupSheet(
        subject: PublishSubject<EkycJetPanCardUiEvent>,
        mDate: String,
        useShortRange: Boolean = false,
    ) {
        this.eventSubject = subject
        this.dateText = mDate
        this.useShortRange = useShortRange
    }

    override fun getTheme(): Int {
        return R.style.EkycAppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        isCancelable = true
        return inflater.inflate(R.layout.ekyc_jet_pan_dob_sheet, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // binding is assigned in onViewCreated, which runs before onStart, so it is ready here;
        // the listeners are set again on every start.
        binding.cancelButton.setOnClickListener { handleCancelClick(it) }
        binding.doneButton.setOnClickListener { handleDoneClick(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This changes the default locale for the whole process, not just this sheet.
        Locale.setDefault(Locale.ENGLISH)
        super.onViewCreated(view, savedInstanceState)
        binding = EkycJetPanDobSheetBinding.bind(view)
        configureDatePicker()

        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Keep the sheet expanded whenever the user starts dragging it
        (dialog as BottomSheetDialog).behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            // Only the dragging state is overridden; settling and other states pass through
            // unchanged.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    (dialog as BottomSheetDialog).behavior.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }
            }
        })
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
