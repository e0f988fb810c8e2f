/*
 * Exposes the MTF consent dialog's name text, click-here link, progress bar and agree and
 * do-not-agree buttons. inflate builds the layout detached and hands it to bind. bind fetches each
 * view with requireViewById.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calrirex.mobile.R

/** The margin trading facility (MTF) consent dialog's views. */
class MtfDialogBinding private constructor(
    private val rootView: View,
    val tvName: TextView,
    val tvClickHere: TextView,
    val progressBar: ProgressBar,
    val btnDoNotAgree: Button,
    val btnAgree: Button
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With a null parent, the root's layout_ attributes are ignored, and the view is not
         * attached to anything yet.
         */
        fun inflate(inflater: LayoutInflater): MtfDialogBinding =
            bind(inflater.inflate(R.layout.mtf_dialog, null, false))

        /**
         * Any absent id throws IllegalArgumentException here, so a layout mismatch surfaces at
         * once.
         */
        fun bind(view: View): MtfDialogBinding = MtfDialogBinding(
            view,
            view.requireViewById(R.id.tv_name),
            view.requireViewById(R.id.tv_click_here),
            view.requireViewById(R.id.progress_bar),
            view.requireViewById(R.id.btn_do_not_agree),
            view.requireViewById(R.id.btn_agree)
        )
    }
}
