package com.calrirex.mobile

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class PageHostTest {

    class QuotePage : Fragment()

    init {
        PageRegistry.register("Quote") { QuotePage() }
    }

    private fun host(intent: Intent) = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()

    private fun intent() = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)

    @Test
    fun opensThePageNamedByPageId() {
        val page = host(intent().putExtra("pageId", "Quote")).supportFragmentManager.findFragmentByTag("Quote")
        assertNotNull(page as? QuotePage)
    }

    @Test
    fun opensThePageNamedByTheDeepLinkWithItsParameters() {
        val activity = host(intent().setData(Uri.parse("sample://app.example/Quote?symbol=INFY")))
        val page = activity.supportFragmentManager.findFragmentByTag("Quote")
        assertEquals("INFY", page?.requireArguments()?.getString("symbol"))
    }

    @Test
    fun unknownPageFallsBackToHome() {
        val activity = host(intent().putExtra("pageId", "NoSuchPage"))
        val home = activity.supportFragmentManager.findFragmentByTag(PageRegistry.HOME)
        assertNotNull(home as? com.calrirex.mobile.home_revamp_ui.HomeRevampFragment)
        // The home's live prices stop with its view.
        activity.supportFragmentManager.beginTransaction().remove(home!!).commitNow()
    }
}
