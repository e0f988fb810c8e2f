/*
 * Drives the outside-holdings pages in Robolectric through the app's page host. pick writes a CSV
 * into the cache directory, taps the upload button and answers the captured picker start with that
 * file's Uri, so the page handles the file as if the user had chosen it. The upload test follows
 * control from the manual page to the preview page by reopening the started intent's extras under
 * the preview page id. It then submits, reopens the manual page to check the saved rows, and
 * deletes one. refused reuses pick on a fresh page and returns the latest toast, so each refusal
 * test checks one message.
 */
package com.calrirex.portfolio

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.click
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Holdings held elsewhere: an uploaded CSV file's rows, checked in the preview and submitted, are
 * listed on the manual entry page, where a deleted one goes; a file with the wrong name, type or
 * size is refused before it is sent.
 */
@RunWith(AppTestRunner::class)
class OutsideHoldingsTest : CustomerPageTest() {

    /** Opens the document picker from the upload page and picks [name] with [content] in it. */
    private fun pick(activity: MOSLCommonActivity, name: String, content: ByteArray) {
        // Writing into the app's cache directory gives a real file for the picked Uri to point at;
        // picking the same name twice overwrites it.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(content) }
        // With no file chosen yet, this tap starts the picker; the upload test taps the same
        // button again after a pick, and that second tap starts the preview page.
        activity.findViewById<Button>(R.id.btnUploadPortfolio).performClick()
        // The picker is started for a result, so it is taken from the for-result queue; its intent
        // is handed back to receiveResult below to match the request.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Draining this entry also keeps the upload test's later nextStartedActivity from
        // returning the picker instead of the preview page.
        shadowOf(activity).nextStartedActivity // the same start, as the list of all starts holds it too
        // The request is wrapped in EXTRA_INTENT, as a chooser does, so the action is read from
        // that inner intent.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.action)
        // RESULT_OK with a file Uri as its data is what the page receives when a file is picked.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Idling the main looper runs the page's handling of the result, including any toast it
        // raises, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The default content is a CSV header alone and tiny, so the test can vary just the name, or
     * the bytes when checking size.
     */
    private fun refused(name: String, content: ByteArray = "Symbol,Quantity,Price\n".toByteArray()): String {
        pick(openPage("nonmofslportfolio"), name, content)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun uploadedRowsAreListedAfterSubmitAndADeletedOneGoes() {
        val activity = openPage("nonmofslportfolio")
        // This name contains equity and ends in .csv, so it passes the name and type checks; the
        // two data rows become the two preview rows.
        pick(activity, "my_equity.csv", "Symbol,Quantity,Average price\nINFY,5,1450\nTCS,2,3500\n".toByteArray())
        assertEquals("my_equity.csv", activity.findViewById<TextView>(R.id.tvFileName).text.toString())
        // Now that a file is chosen, the tap sends it, and the preview page may start only after
        // the upload returns, hence the wait.
        activity.findViewById<Button>(R.id.btnUploadPortfolio).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("uploadpreview", opened.getStringExtra("pageId"))

        // The preview is opened in a host of its own with all the started intent's extras, because
        // the test does not follow the start itself.
        val preview = openPage("uploadpreview", Intent().putExtras(opened))
        // Rows keep file order: INFY, then TCS.
        assertEquals(listOf("INFY", "TCS"), preview.findViewById<RecyclerView>(R.id.rvItems).titles(2))
        preview.findViewById<Button>(R.id.btnSubmit).performClick()
        // The count is the number of data rows, 2 here, with the header line not counted.
        assertEquals("2 holding(s) submitted", shownDialog().findViewById<TextView>(android.R.id.message)?.text.toString())

        // A fresh manual page still lists both rows, so they outlive the preview page.
        val manual = openPage("nonmofslportfolio")
        val list = manual.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("INFY", "TCS"), list.titles(2))
        list.getChildAt(0).findViewById<Button>(R.id.pf_delete).performClick()
        // Deleting goes through a confirmation dialog, answered here with its positive button.
        shownDialog().click(AlertDialog.BUTTON_POSITIVE)
        // titles(1) waits for the list to shrink to one titled row, TCS.
        assertEquals(listOf("TCS"), list.titles(1))
    }

    /**
     * holdings.csv has the right type, but its name contains neither equity nor mutual fund.
     */
    @Test
    fun aFileNotNamedForEquityOrFundsIsRefused() =
        assertEquals("The file name must contain equity or mutual fund", refused("holdings.csv"))

    /**
     * The name contains equity, so the refusal comes from the xlsx type alone.
     */
    @Test
    fun aFileOtherThanCsvIsRefused() = assertEquals("Please choose a CSV file", refused("equity.xlsx"))

    /**
     * Spaces are kept in the shown name, and mutual fund written with a space satisfies the name
     * rule.
     */
    @Test
    fun aCsvFileWhoseNameHasSpacesIsTaken() {
        val activity = openPage("nonmofslportfolio")
        pick(activity, "my mutual fund.csv", "Symbol,Quantity,Price\n".toByteArray())
        assertEquals("my mutual fund.csv", activity.findViewById<TextView>(R.id.tvFileName).text.toString())
    }

    /**
     * 8000 * 1024 + 1 = 8,192,001 bytes is one byte past 8000 KB counted at 1024 bytes a KB, the
     * smallest size over the limit.
     */
    @Test
    fun aFileOver8000KbIsRefused() =
        assertEquals("The file must be at most 8000 KB", refused("equity.csv", ByteArray(8000 * 1024 + 1)))

    @Test
    fun aSearchedScripIsAddedAndThenEdited() {
        val activity = openPage("nonmofslportfolio")
        val search = activity.findViewById<AutoCompleteTextView>(R.id.edtSearch)
        // INF is a prefix of INFY, and the wait below expects exactly one suggestion back.
        search.setText("INF")
        // Advancing the looper clock by 400 ms lets any delayed search run after typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        waitUntil { search.adapter.count == 1 }
        // Calling the listener directly chooses the first suggestion without showing the dropdown
        // popup.
        search.onItemClickListener.onItemClick(null, search, 0, 0)
        // Quantity 3 at price 1420 is saved as a new holding.
        fill(shownDialog(), "3", "1420")

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The empty list's own line stands there until the saved holding is reloaded.
        waitUntil { list.titles(1) == listOf("INFY") }
        // Editing opens the holding dialog again; saving quantity 5 replaces the old 3.
        list.getChildAt(0).findViewById<Button>(R.id.pf_edit).performClick()
        fill(shownDialog(), "5", "1420")
        // The subtitle changes only once the edit is saved and the row is rebound, so the test
        // waits for it.
        waitUntil { list.getChildAt(0).findViewById<TextView>(R.id.pf_subtitle).text.toString() == "Qty 5" }
    }
}
