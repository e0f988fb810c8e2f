/*
 * Binds the login chooser's views: the container, a customer-login row with its title, button and
 * image, and an open-account row with its title and button. bind casts the root to LinearLayout
 * and looks up each id once.
 */
package fu

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.login_ui.R

/** The views of layout fragment_login_base that the code reads, bound by id like a generated view binding. */
class FragmentLoginBaseBinding private constructor(
    private val rootView: LinearLayout,
    val container: LinearLayout,
    val rowCustomerLogin: LinearLayout,
    val tvLoginTypeNAme: TextView,
    val btnRow1: Button,
    val ivLoginTypeDark: ImageView,
    val rowOpenAccount: LinearLayout,
    val tvOpenAccountTitle: TextView,
    val btnRow2: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Arguments follow the constructor's order, so a new view needs both a constructor
         * parameter and a lookup here in the same place.
         */
        @JvmStatic
        fun bind(view: View) = FragmentLoginBaseBinding(
            view as LinearLayout,
            view.findViewById(R.id.container),
            view.findViewById(R.id.rowCustomerLogin),
            view.findViewById(R.id.tvLoginTypeNAme),
            view.findViewById(R.id.btnRow1),
            view.findViewById(R.id.ivLoginTypeDark),
            view.findViewById(R.id.rowOpenAccount),
            view.findViewById(R.id.tvOpenAccountTitle),
            view.findViewById(R.id.btnRow2)
        )
    }
}
