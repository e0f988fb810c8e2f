/*
 * Binds a layout whose root is a FrameLayout holding one list, and getRoot returns that root typed
 * as FrameLayout.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** View binding of fragment_option_chain.xml. */
class FragmentOptionChainBinding private constructor(private val rootView: FrameLayout) : ViewBinding {
    val rvContent: RecyclerView = rootView.findViewById(R.id.rvContent)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentOptionChainBinding(view as FrameLayout)
    }
}
