/*
 * Exercises the personal-details step of CommonActivity for a StubServer lead parked at
 * PERSONALDETAIL. Each question is a RecyclerView of answers: pick lays a list out and taps one
 * row, answerAll taps one answer in each of the eight lists, and openNomineeSheet opens the child
 * sheet tagged nominee_sheet. Tests then read what the server kept on the lead (answers, nominees
 * and next page) or the errors the page and sheet show. Together they check that nothing is sent
 * while any answer is missing, and that the declaration and a valid nominee are both required.
 */
package com.calrirex.ekycexpress

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.jetrevamp.nominee.EkycJetNomineeSheet
import com.calrirex.jetrevamp.personaldetails.EkycPersonalDetailsFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import stubserver.EkycRoutes
import stubserver.StubServer

/** The personal-details step in the steps' host, opened at the step the stand-in keeps for the lead. */
@RunWith(AppTestRunner::class)
class EkycPersonalDetailsStepTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
    }

    @After
    fun tearDown() = server.stop()

    private fun openStep(): EkycPersonalDetailsFragment {
        val page = Robolectric.buildActivity(CommonActivity::class.java).setup().get().page<EkycPersonalDetailsFragment>("PERSONALDETAIL")
        // The marital list filling is taken as the sign that the question lists have loaded.
        waitUntil { (page.binding.ekycJetAysMartialRv.adapter?.itemCount ?: 0) > 0 }
        return page
    }

    /** Taps the answer at [position] of [list]. */
    private fun pick(list: RecyclerView, position: Int) {
        // Without a manual measure and layout the list may hold no view holder for the position,
        // and the !! would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Answers every question shown. */
    private fun EkycPersonalDetailsFragment.answerAll() = with(binding) {
        // Positions index each list in the order it was loaded; the first test shows that index 1
        // of marital saves MARRIED, index 1 of education saves GRAD and index 1 of the last list
        // saves NO.
        pick(ekycJetAysMartialRv, 1)
        pick(ekycJetAysEducationRv, 1)
        pick(ekycJetAysOccupationRv, 0)
        pick(ekycJetAysIncomeRv, 1)
        pick(ekycJetAysInvestmentRv, 1)
        pick(ekycJetAysCommodityRv, 0)
        pick(ekycJetAysPoliticalRv, 0)
        pick(ekycJetAysDisRv, 1)
    }

    private fun EkycPersonalDetailsFragment.openNomineeSheet(): EkycJetNomineeSheet {
        binding.ekycJetAysAddNomineeLyt.performClick()
        // The sheet is a child fragment, and its view must exist before its binding is used.
        waitUntil { childFragmentManager.findFragmentByTag("nominee_sheet")?.view != null }
        return childFragmentManager.findFragmentByTag("nominee_sheet") as EkycJetNomineeSheet
    }

    @Test
    fun answersAndANomineeEndTheStepAndFundingFollows() {
        val lead = server.keepLead("PERSONALDETAIL")
        val page = openStep()
        // A lead with no nominees is shown the nominee section.
        assertEquals(View.VISIBLE, page.binding.ekycJetAysNomineeLyt.visibility)
        page.answerAll()

        val sheet = page.openNomineeSheet()
        assertEquals("Nominee 1", sheet.binding.tvNomineeTitle.text.toString())
        sheet.binding.etNomineeName.setText("Lata Kumar")
        (sheet.binding.rgNomineeRelation.getChildAt(0) as RadioButton).performClick()
        sheet.binding.etNomineeDob.setText("01/01/1992")
        // A share of 100 goes to the single nominee.
        sheet.binding.etNomineeShare.setText("100")
        sheet.binding.btSaveNominee.performClick()
        waitUntil { page.binding.ekycJetAysNomineeRv.adapter?.itemCount == 1 }
        // The first relation button is saved as SPOUSE on the server's nominee.
        assertEquals("SPOUSE", lead.nominees.single().relation)

        // The declaration box is set directly; the test without it shows the server refusing the
        // form.
        page.binding.ekycJetAysTermsConditionCb.isChecked = true
        page.binding.ekycJetAysProceedBtn.performClick()
        waitUntil { lead.nextPage == "FUNDTRANSFER" }
        // Answers are saved under one key per question, with each chosen option's code as the
        // value.
        assertEquals("MARRIED", lead.personal["MARITAL"])
        assertEquals("GRAD", lead.personal["QUALIFICATION"])
        assertEquals("NO", lead.personal["DISBOOKLET"])
    }

    @Test
    fun unansweredQuestionsAreMarkedAndNotSent() {
        val lead = server.keepLead("PERSONALDETAIL")
        val page = openStep()
        pick(page.binding.ekycJetAysMartialRv, 0)
        page.binding.ekycJetAysProceedBtn.performClick()
        // Only marital is answered, so its error text stays empty while each unanswered question
        // shows its own message.
        assertEquals("", page.binding.ekycJetAysMaritalErrorTxt.text.toString())
        assertEquals(page.getString(R.string.ekyc_ays_error_message_education), page.binding.ekycJetAysEducationErrorTxt.text.toString())
        assertEquals(page.getString(R.string.ekyc_ays_error_message_dis), page.binding.ekycJetAysDisErrorTxt.text.toString())
        // The last question also marks its layout with an asterisk.
        assertEquals("*", page.binding.tilDis.error)
        // Nothing reaches the server while any answer is missing.
        assertTrue(lead.personal.isEmpty())
    }

    @Test
    fun theServerTurnsDownAFormWithoutTheDeclaration() {
        val lead = server.keepLead("PERSONALDETAIL")
        val page = openStep()
        page.answerAll()
        page.binding.ekycJetAysProceedBtn.performClick()
        // Every answer is given but the box is unticked: the refusal arrives as a toast and the
        // lead is left as it was.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Please accept the declaration to continue" }
        assertEquals("PERSONALDETAIL", lead.nextPage)
        assertTrue(lead.personal.isEmpty())
    }

    @Test
    fun theNomineeSheetRefusesABadDateOfBirth() {
        val lead = server.keepLead("PERSONALDETAIL")
        val sheet = openStep().openNomineeSheet()
        sheet.binding.etNomineeName.setText("Lata Kumar")
        (sheet.binding.rgNomineeRelation.getChildAt(4) as RadioButton).performClick()
        // This date has the right shape but does not exist, so the sheet refuses it and no nominee
        // is saved.
        sheet.binding.etNomineeDob.setText("31/02/1992")
        sheet.binding.etNomineeShare.setText("50")
        sheet.binding.btSaveNominee.performClick()
        assertEquals(sheet.getString(R.string.ekyc_nominee_error_dob), sheet.binding.tvNomineeError.text.toString())
        assertTrue(lead.nominees.isEmpty())
    }

    @Test
    fun aLeadWithThreeNomineesIsNotOfferedAnother() {
        val lead = server.keepLead("PERSONALDETAIL")
        // Three nominees with shares of 34, 33 and 33, summing to 100, are put on the server's
        // lead before the page opens.
        repeat(3) { lead.nominees += EkycRoutes.Nominee("Nominee $it", "SON", "01/01/2000", if (it == 0) 34 else 33) }
        val page = openStep()
        waitUntil { page.binding.ekycJetAysNomineeRv.adapter?.itemCount == 3 }
        // At three nominees the add row is hidden.
        assertEquals(View.GONE, page.binding.ekycJetAysAddNomineeLyt.visibility)
    }
}
