/*
 * Opens the mandate book, follows its create button to the mandate form, registers a mandate
 * there, and checks that the book, still open, lists the new mandate first. The other tests type
 * into the holder name field to check what it keeps, and call MandatePresenter.formError directly
 * for the bank and amount rules.
 */
package com.calrirex.mf

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.click
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import orders.OrderItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import presentation.MandatePresenter

/** The mandate book opens the mandate form; a mandate made there shows in the book. */
@RunWith(AppTestRunner::class)
class MfMandateTest : MfStandInTest() {

    /**
     * Reads the ids of the rows currently laid out, skipping any row without one.
     */
    private fun ids(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.mf_mandate_id)?.text?.toString()
    }

    @Test
    fun aMandateMadeFromTheBookShowsInIt() {
        val book = mfPage("mandate_book")
        val list = book.findViewById<RecyclerView>(R.id.mandateList)
        // The book starts with the single mandate MD1001.
        waitUntil { ids(list) == listOf("MD1001") }

        book.findViewById<TextView>(R.id.btnCreateMandate).performClick()
        val next = shadowOf(book).nextStartedActivity
        assertEquals("create_mandate", next.getStringExtra("pageId"))
        val form = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        // The amount field is the EditText inside the llAmount layout.
        val amount = form.findViewById<android.view.View>(R.id.llAmount).findViewById<EditText>(R.id.etText)
        // Waits for the client code to load before typing, so a later load cannot overwrite the
        // amount.
        waitUntil { form.findViewById<android.view.View>(R.id.llClientCode).findViewById<TextView>(R.id.tvValue).text.toString() == "C001" }
        amount.setText("25000")
        form.findViewById<TextView>(R.id.btnCreateMandate).performClick()
        // The positive button confirms the mandate in the dialog shown after Create.
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)

        // The success dialog's title carries the new id, MD1002.
        waitUntil { (ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvTitle))?.text?.toString() == "Mandate MD1002 registered" }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnConfirm).performClick()
        // Confirming the success dialog finishes the form.
        assertTrue(form.isFinishing)

        // The book page built earlier updates without being rebuilt, and puts the newest mandate
        // first.
        waitUntil { ids(list).firstOrNull() == "MD1002" }
        assertEquals(listOf("MD1002", "MD1001"), ids(list))
    }

    @Test
    fun aHolderNameEnteredWholeKeepsItsLettersAndSpaces() {
        val name = mfPage("create_mandate").findViewById<android.view.View>(R.id.holder).findViewById<EditText>(R.id.etHolderName)
        name.setText("Asha Rao")
        assertEquals("Asha Rao", name.text.toString())
        // "Asha R4o" becomes "Asha Ro": the digit is dropped and every letter and space is kept.
        name.setText("Asha R4o")
        assertEquals("Asha Ro", name.text.toString())
    }

    @Test
    fun theFormWantsABankAndALimitFrom500ToOneCrore() {
        val bank = OrderItem("State Bank", "Fort", "XXXX1234")
        // With a valid amount, a null bank alone gives the bank error.
        assertEquals(R.string.mf_error_mandate_bank, MandatePresenter.formError(25_000, null))
        // 499 is one below the 500 floor.
        assertEquals(R.string.mf_error_mandate_amount, MandatePresenter.formError(499, bank))
        // 10,000,001 is one over one crore, which is 10,000,000.
        assertEquals(R.string.mf_error_mandate_amount, MandatePresenter.formError(10_000_001, bank))
        // Exactly 500 with a bank passes.
        assertNull(MandatePresenter.formError(500, bank))
    }
}
