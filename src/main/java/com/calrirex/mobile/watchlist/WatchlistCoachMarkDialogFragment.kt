package com.calrirex.mobile.watchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import presentation.CoachMarkConfig

/**
 * The watchlist page's coach marks, one step at a time: each step's text and, where its target
 * has one, its picture; the last step's button closes the dialog. A step without a target (e.g.
 * a row mark on an empty watchlist) is left out.
 */
class WatchlistCoachMarkDialogFragment : AppCompatDialogFragment() {

    private var step = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_watchlist_coach_mark, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = (parentFragment as? WatchListFragment)?.coachMarks() ?: return dismiss()
        view.findViewById<Button>(R.id.btnCoachMarkNext).setOnClickListener {
            step++
            show(view, config)
        }
        show(view, config)
    }

    private fun show(view: View, config: CoachMarkConfig) {
        while (step < config.steps.size && config.targetFor(config.steps[step].index) == null) step++
        val current = config.steps.getOrNull(step) ?: return dismiss()
        view.findViewById<TextView>(R.id.txtCoachMark).text = current.text
        val image = config.targetFor(current.index)?.image
        view.findViewById<ImageView>(R.id.ivCoachMark).apply {
            setImageBitmap(image)
            visibility = if (image == null) View.GONE else View.VISIBLE
        }
        view.findViewById<Button>(R.id.btnCoachMarkNext).setText(
            if (step == config.steps.size - 1) R.string.wl_button_got_it else R.string.wl_button_next
        )
    }
}
