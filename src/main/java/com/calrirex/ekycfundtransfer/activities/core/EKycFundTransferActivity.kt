/*
 * Hosts the fund transfer screens as a navigation host. Fragments are created from page ids by
 * fragmentResolver, placed in activityFrameLayout and switched through the fragment navigator.
 * Fragments report back through ActivityListener, which this activity answers by toggling the
 * loader view and the action bar. Navigation starts from the launching intent on a fresh start and
 * from onNewIntent later, while back presses go through screenNavigator. Activity results are
 * republished on eventSubject as BankSelectionEvent.ActivityResult.
 */
package com.calrirex.ekycfundtransfer.activities.core

import navigator.FragmentEntry
import navigator.FragmentEvent
import navigator.FragmentResolver
import navigator.NavigationHelper
import navigator.TextValue
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.calrirex.app.coreui.base.BaseActivity
import com.calrirex.ekycfundtransfer.R
import events.BankSelectionEvent
import io.reactivex.subjects.PublishSubject
import host.ActivityListener
import host.ActivityNavHelper
import host.LoaderConfig
import fundbinding.ActivityFundTransferBinding
import store.BankStore
import javax.inject.Inject

class EKycFundTransferActivity : BaseActivity(), ActivityListener{

    @Inject lateinit var navigationHelper: NavigationHelper
    @Inject lateinit var activityNavHelper: ActivityNavHelper
    @Inject lateinit var fragmentResolver: FragmentResolver

    @Inject lateinit var screenNavigator: BankStore
    lateinit var binding: ActivityFundTransferBinding

    private val views: MutableMap<Int, View> = mutableMapOf()

    public  fun setBackImageVisible(visible: Boolean) {
        binding.imgBackFund.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun isNavigationHost(): Boolean {
        return true
    }

    override fun setupViews() {
    }

    override fun setFragmentEventListener(listener: (FragmentEvent) -> Unit) {
    }

    override fun getContainerId(): Int {
        return R.id.activityFrameLayout
    }

    override fun createFragment(pageId: String): Fragment {
        return fragmentResolver.resolve(pageId)
    }

    override fun navigateTo(fragmentEntry: FragmentEntry) {
        getFragmentNavigator().navigate(fragmentEntry)
    }

    override fun onHostReady() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with null data are dropped. Because eventSubject is a PublishSubject, only
        // observers subscribed at this moment see the event.
        data?.let { eventSubject.onNext(BankSelectionEvent.ActivityResult(requestCode, resultCode, data)) }
    }

    override fun hideLoader() {
        binding.instrumentManager.visibility = View.GONE
    }

    override fun setPageTitle(page: String, textValue: TextValue?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // findViewById must find root_view once super.onCreate returns, or bind fails; setupViews
        // then runs with the binding ready.
        binding =     ActivityFundTransferBinding.bind(findViewById(R.id.root_view))


        setupViews()
        // Only a fresh start hands the intent to activityNavHelper. On recreation only pageTitles
        // are read back, and a missing or wrongly typed entry gives an empty map.
        if (savedInstanceState == null) {
            activityNavHelper.handleIntent(intent)
        } else {
            pageTitles = (savedInstanceState.getSerializable("pageTitles") as? HashMap<String,TextValue>) ?: HashMap()
        }
        val packageName = packageName
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)

        val className = launchIntent?.component?.className
       binding.imgBackFund.setOnClickListener {
            onBackButtonClick(this, it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.ekyc_activity_fund_transfer
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so the system back key does not close the activity
        // here; screenNavigator decides what back does.
        screenNavigator.goBack()
    }

    fun setToolbarTitle(strTitle: String) {
            binding.fundTransferPublishSubject.text = strTitle
    }

    override fun showLoader() {
            binding.instrumentManager.visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        activityNavHelper.handleIntent(intent)
    }

    /**
     * Initialised with the instance, before onCreate runs, so the restore branch in onCreate can
     * overwrite it.
     */
    private var pageTitles: HashMap<String, TextValue> = HashMap<String, TextValue>()

    override fun onContainerStateChanged(page: String, state: LoaderConfig) {
        // showTabs controls the whole action bar: false hides it for that page.
        if (state.showTabs) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }
    }

    val eventSubject: PublishSubject<BankSelectionEvent> = BankSelectionEvent.createSubject()

    companion object {
        private fun onBackButtonClick(activity: EKycFundTransferActivity, view: View) {

            // The back arrow jumps to the home entry when navigationHelper asks for it; otherwise
            // it steps back one screen, like the system back key.
            if (activity.navigationHelper.shouldGoHome()){
                activity.navigateTo(FragmentEntry.home())
            }
           else {
                activity.screenNavigator.goBack()
            }
        }
    }

}
