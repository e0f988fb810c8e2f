/*
 * Shows a non-cancelable Material dialog holding a progress layout and lets callers push progress
 * updates into it. onCreateDialog inflates the binding and builds the dialog, so updateProgress
 * can run only after the dialog has been created. updateProgress sets the message, the bar's range
 * and position and the status text, then tints the bar. dismissProgress closes the dialog.
 */
package com.calrirex.mobile.tradingreportsui.tradingreport

import android.app.Dialog
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.calrirex.mobile.tradingreportsui.R
import com.calrirex.mobile.tradingreportsui.tradingreport.dialog.ProgressDialogModel
import databinding.ReportProgressBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ReportProgressBar: DialogFragment(){

    lateinit var binding:ReportProgressBinding

    fun updateProgress(message:Int,data:ProgressDialogModel){
        binding.progressMsg.setText(message)
        binding.progressLayout.visibility = View.VISIBLE
        binding.progressBar.max = data.totalProgress
        binding.progressBar.progress = data.currentProgress
        // The status shows a 1-based step: currentProgress 0 with totalProgress 3 is formatted
        // with 1 and 3.
        binding.currentStatus.text = getString(R.string.tr_text_label_order_execution_progress,data.currentProgress + 1,data.totalProgress)
        val progressDrawable = binding.progressBar.getProgressDrawable()
        val color = ContextCompat.getColor(requireContext(), R.color.pumpkin)
        // API 29 and above take a BlendModeColorFilter; older versions use the PorterDuff form
        // with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressDrawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }



    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        binding = ReportProgressBinding.inflate(LayoutInflater.from(ctx))
       return MaterialAlertDialogBuilder(ctx)
            .setView(binding.root)
            .setCancelable(false)
            .show()
    }

    fun dismissProgress(){
        dismiss()
    }

}
