/*
 * Finds, once at construction, every view of the nominee step that callers touch and keeps them as
 * fields. Four sections (header, the three nominee blocks and the witness block) are nested
 * bindings built on the root of their included layout. bind only wraps the constructor, so a
 * binding is usable as soon as it exists, and getRoot returns the same view that was passed in.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.ekycexpress.R

/** The views of layout fragment_nominee (the older nominee step) that the code reads, found by id. */
class FragmentNomineeBinding(private val rootView: View) : ViewBinding {
    /**
     * A nested binding receives only the included layout's root, so the lookups for that section's
     * children happen in that class's own bind.
     */
    @JvmField val includeHeader = JetLayoutHeaderBinding.bind(rootView.findViewById(R.id.include_header))
    /**
     * A declared non-null type makes Kotlin check the platform value, so an id missing from the
     * layout throws when the binding is built.
     */
    @JvmField val btnYes: Button = rootView.findViewById(R.id.btn_yes)
    @JvmField val btnNo: Button = rootView.findViewById(R.id.btn_no)
    @JvmField val includeNomineeLayout = JetLayoutNomineeOneBinding.bind(rootView.findViewById(R.id.include_nominee_layout))
    @JvmField val includeNomineeLayoutTwo = JetLayoutNomineeTwoBinding.bind(rootView.findViewById(R.id.include_nominee_layout_two))
    @JvmField val includeNomineeLayoutThree = JetLayoutNomineeThreeBinding.bind(rootView.findViewById(R.id.include_nominee_layout_three))
    @JvmField val textAddNomine: TextView = rootView.findViewById(R.id.text_add_nomine)
    @JvmField val linearWitness: LinearLayout = rootView.findViewById(R.id.linear_witness)
    @JvmField val includeWitnessLayout = JetLayoutNomineeWitnessBinding.bind(rootView.findViewById(R.id.include_witness_layout))
    @JvmField val btnNext: Button = rootView.findViewById(R.id.btn_next)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): FragmentNomineeBinding = FragmentNomineeBinding(root)
    }
}
