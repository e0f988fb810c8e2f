/*
 * Shows a bottom sheet that collects one nominee and hands it to the personal-details step. Call
 * setNomineeData before the sheet's view is created, because onViewCreated reads the relations and
 * the nominee number to build the title and the radio buttons. Each radio button writes its
 * checked state back into its GenderItem, and save reads that state. On save the fields are
 * checked in order and the first failing check is shown. A valid form is sent to the events
 * subject as a Nominee, and the sheet then closes. Every close, whatever its cause, tells the
 * parent step to enable Add nominee again.
 */
package com.calrirex.jetrevamp.nominee

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.calrirex.ekycexpress.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.NomineeSheetBinding
import ft.NomineeChipEvent
import ft.PersonalDetailsView
import io.reactivex.subjects.PublishSubject
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle
import wr.GenderItem
import wr.NomineeData

/**
 * The personal-details step's nominee form: name, relation (the usual relations first, then the
 * others), date of birth and share. A complete form is reported as a nominee to add; closing the
 * sheet lets the step offer Add nominee again.
 */
class EkycJetNomineeSheet : BottomSheetDialogFragment() {

    /**
     * Bound in onViewCreated; save is reached only through a button on that view, so it never
     * reads the binding unset.
     */
    lateinit var binding: NomineeSheetBinding

    /**
     * The primary items come first, then the secondary ones; this order is the order of the radio
     * buttons. The items are the caller's own objects, so their selected flags are written in
     * place.
     */
    private var relations: List<GenderItem> = emptyList()
    /**
     * Stays null until setNomineeData is called; a valid save then closes the sheet without
     * sending anything.
     */
    private var events: PublishSubject<NomineeChipEvent>? = null
    /**
     * Formatted into the sheet's title string.
     */
    private var nomineeNumber = ""

    /** The relations to offer, where the nominee goes, and the nominee's number ([type]). */
    fun setNomineeData(primary: List<GenderItem>, secondary: List<GenderItem>, events: PublishSubject<NomineeChipEvent>, type: String) {
        relations = primary + secondary
        this.events = events
        nomineeNumber = type
    }

    override fun getTheme(): Int = R.style.EkycAppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.ekyc_jet_add_nominee_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = NomineeSheetBinding.bind(view)
        binding.tvNomineeTitle.text = getString(R.string.ekyc_nominee_title, nomineeNumber)
        relations.forEach { relation ->
            binding.rgNomineeRelation.addView(RadioButton(requireContext()).apply {
                // The RadioGroup needs a distinct id on each button to keep only one checked. When
                // another button is checked, the group unchecks the old one, and that button's
                // listener clears its item's flag.
                id = View.generateViewId()
                text = relation.title
                setOnCheckedChangeListener { _, checked -> relation.selected = checked }
            })
        }
        binding.btClose.setOnClickListener { dismiss() }
        binding.btSaveNominee.setOnClickListener { save() }
    }

    private fun save() {
        val name = binding.etNomineeName.text.toString().trim()
        val relation = relations.firstOrNull { it.selected }
        val dob = binding.etNomineeDob.text.toString().trim()
        val share = binding.etNomineeShare.text.toString().trim().toIntOrNull()
        val error = when {
            // The name needs at least two ASCII letters, spaces or dots. "A." passes; "AB1" fails.
            !name.matches(Regex("[A-Za-z .]{2,}")) -> R.string.ekyc_nominee_error_name
            relation == null -> R.string.ekyc_nominee_error_relation
            !isPastDate(dob) -> R.string.ekyc_nominee_error_dob
            // A blank or non-numeric share gives null; "0" and "101" are out of range and fail.
            share == null || share !in 1..100 -> R.string.ekyc_nominee_error_share
            else -> null
        }
        // Only the first failing check is shown, following the order of the when above.
        if (error != null) {
            binding.tvNomineeError.setText(error)
            return
        }
        // The when has already ruled out a null relation and a null share by this point. The date
        // goes out as typed, in dd/MM/yyyy.
        events?.onNext(NomineeChipEvent.Nominee(NomineeData(name, relation!!.code, dob, share!!)))
        dismiss()
    }

    /** Whether [dob] is a real dd/MM/yyyy date not after today. */
    private fun isPastDate(dob: String): Boolean = try {
        // With the STRICT resolver, "uuuu" must be used, since "yyyy" would also require an era.
        // 31/02/2020 is rejected instead of being moved to 29/02. Today's date passes, because
        // only a later date fails.
        !LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT)).isAfter(LocalDate.now())
    } catch (e: DateTimeParseException) {
        // A blank or malformed date lands here and shows the date error.
        false
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for the close button, after a save, and for any other dismissal, so Add nominee is
        // always enabled again.
        super.onDismiss(dialog)
        (parentFragment as? PersonalDetailsView)?.enableAddNominee()
    }
}
