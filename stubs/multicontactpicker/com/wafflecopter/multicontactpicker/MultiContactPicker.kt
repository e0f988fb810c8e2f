// Stand-in for the MultiContactPicker library (com.wafflecopter.multicontactpicker), which no
// registry here serves: the builder keeps the picker's look and asks the device's own contact
// picker for a result; the picked contacts come back in the result intent under RESULT_CONTACTS.
package com.wafflecopter.multicontactpicker

import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment

class MultiContactPicker {

    class Builder(private val fragment: Fragment) {
        private var theme = 0
        private var choiceMode = 0

        fun theme(theme: Int) = apply { this.theme = theme }
        fun hideScrollbar(hide: Boolean) = this
        fun showTrack(show: Boolean) = this
        fun searchIconColor(color: Int) = this
        fun setChoiceMode(mode: Int) = apply { choiceMode = mode }
        fun handleColor(color: Int) = this
        fun bubbleColor(color: Int) = this
        fun bubbleTextColor(color: Int) = this

        fun showPickerForResult(requestCode: Int) {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                .putExtra(EXTRA_THEME, theme).putExtra(EXTRA_CHOICE_MODE, choiceMode)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        const val RESULT_CONTACTS = "extra_result_selection"
        private const val EXTRA_THEME = "extra_theme"
        private const val EXTRA_CHOICE_MODE = "extra_choice_mode"

        /** The contacts picked, as the picker put them in its result [data]. */
        @JvmStatic
        fun obtainResult(data: Intent): List<ContactResult?> {
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            return (data.getSerializableExtra(RESULT_CONTACTS) as? ArrayList<ContactResult>).orEmpty()
        }
    }
}
