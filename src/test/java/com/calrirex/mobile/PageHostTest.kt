/*
 * Checks how MOSLCommonActivity picks the fragment it hosts. It uses the "pageId" extra, or the
 * path of a deep link with its query parameters passed as fragment arguments, and falls back to
 * the home page when the id is not registered. One test also walks the stub server's JSON seed
 * files and checks that every page id found in them is registered.
 */
package com.calrirex.mobile

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class PageHostTest {

    class QuotePage : Fragment()

    init {
        /**
         * Runs for each test instance, so "Quote" is in PageRegistry before any host activity is
         * built.
         */
        PageRegistry.register("Quote") { QuotePage() }
    }

    /**
     * setup() takes the host through create, start and resume, so the page fragment is already
     * committed when a test looks it up by tag.
     */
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
    fun everyPageIdTheStandInSendsIsARegisteredPage() {
        // The path is relative to the directory the tests run in. The !! fails the test if that
        // directory is missing, and pageIds collects ids from each file at any depth.
        val sent = File("stubs/server/seed").listFiles { file -> file.extension == "json" }!!.flatMap { pageIds(JsonParser.parseString(it.readText())) }
        assertTrue(sent.isNotEmpty())
        // Comparing against an empty list makes a failure print the unregistered ids, each once.
        assertEquals(emptyList<String>(), sent.filterNot(PageRegistry::isRegistered).distinct())
        // A page id carries no arguments, and the products page needs its section.
        assertFalse("moreproduct" in sent)
    }

    /** The "pageId" values anywhere in [json]. */
    private fun pageIds(json: JsonElement): List<String> = when {
        // A "pageId" value is taken as a string and not searched further, and any other value is
        // searched recursively. For example, {"a":[{"pageId":"Quote"}]} gives ["Quote"].
        json.isJsonObject -> json.asJsonObject.entrySet().flatMap { (key, value) -> if (key == PageRegistry.PAGE_ID) listOf(value.asString) else pageIds(value) }
        json.isJsonArray -> json.asJsonArray.flatMap { pageIds(it) }
        else -> emptyList()
    }

    @Test
    fun unknownPageFallsBackToHome() {
        val activity = host(intent().putExtra("pageId", "NoSuchPage"))
        val home = activity.supportFragmentManager.findFragmentByTag(PageRegistry.HOME)
        // The as? cast makes a fragment of the wrong type fail assertNotNull instead of throwing.
        assertNotNull(home as? com.calrirex.mobile.home_revamp_ui.HomeRevampFragment)
        // The home's live prices stop with its view.
        activity.supportFragmentManager.beginTransaction().remove(home!!).commitNow()
    }
}
