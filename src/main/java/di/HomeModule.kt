package di

import android.os.Bundle
import com.calrirex.mobile.home_revamp_ui.HomeRevampFragment
import com.calrirex.mobile.home_revamp_ui.editkeyindices.EditKeyIndicesBottomSheet
import com.calrirex.mobile.home_revamp_ui.productexplore.MoreProductFragment
import com.calrirex.mobile.home_ui.portfolio.PortfolioDay0Fragment
import com.calrirex.mobile.home_ui.HomeFragment
import com.calrirex.mobile.home_ui.editmarkets.EditMarketsBottomSheet
import presentation.EditMarketsView
import t20.HomePageApi
import t20.HomeView
import com.calrirex.mobile.home_revamp_ui.util.RevampCoachMarkDialogFragment
import l30.PortfolioDay0Api
import l30.PortfolioView
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import androidx.fragment.app.FragmentActivity
import explore.ProductExploreApi
import explore.ProductExploreView
import homepresenter.HomeApi
import homepresenter.HomeRevampView
import keyindices.EditKeyIndicesView
import keyindices.KeyIndicesApi
import retrofit2.Retrofit

/** The home's screens and the server calls they make. */
@Module
abstract class HomeModule {

    @ContributesAndroidInjector(modules = [MoreProductModule::class])
    abstract fun moreProductFragment(): MoreProductFragment

    @ContributesAndroidInjector(modules = [PortfolioDay0Module::class])
    abstract fun portfolioDay0Fragment(): PortfolioDay0Fragment

    @ContributesAndroidInjector(modules = [HomeRevampModule::class])
    abstract fun homeRevampFragment(): HomeRevampFragment

    @ContributesAndroidInjector(modules = [EditKeyIndicesModule::class])
    abstract fun editKeyIndicesBottomSheet(): EditKeyIndicesBottomSheet

    @ContributesAndroidInjector
    abstract fun revampCoachMarkDialogFragment(): RevampCoachMarkDialogFragment

    @ContributesAndroidInjector(modules = [OlderHomeModule::class])
    abstract fun homeFragment(): HomeFragment

    @ContributesAndroidInjector(modules = [EditMarketsModule::class])
    abstract fun editMarketsBottomSheet(): EditMarketsBottomSheet

    companion object {
        @Provides
        fun productExploreApi(retrofit: Retrofit): ProductExploreApi = retrofit.create(ProductExploreApi::class.java)

        @Provides
        fun portfolioDay0Api(retrofit: Retrofit): PortfolioDay0Api = retrofit.create(PortfolioDay0Api::class.java)

        @Provides
        fun homeApi(retrofit: Retrofit): HomeApi = retrofit.create(HomeApi::class.java)

        @Provides
        fun homePageApi(retrofit: Retrofit): HomePageApi = retrofit.create(HomePageApi::class.java)

        @Provides
        fun keyIndicesApi(retrofit: Retrofit): KeyIndicesApi = retrofit.create(KeyIndicesApi::class.java)
    }
}

/** The products page's presenter works for the page and reads the page's arguments. */
@Module
object MoreProductModule {

    @Provides
    fun view(fragment: MoreProductFragment): ProductExploreView = fragment

    @Provides
    fun arguments(fragment: MoreProductFragment): Bundle = fragment.arguments ?: Bundle()

    /** The page's host, from which the screen navigator opens pages. */
    @Provides
    fun activity(fragment: MoreProductFragment): FragmentActivity = fragment.requireActivity()
}

/** The portfolio start page's presenter works for the page. */
@Module
object PortfolioDay0Module {

    @Provides
    fun view(fragment: PortfolioDay0Fragment): PortfolioView = fragment

    @Provides
    fun activity(fragment: PortfolioDay0Fragment): FragmentActivity = fragment.requireActivity()
}

/** The home page's presenter works for the page and opens pages from its host. */
@Module
object HomeRevampModule {

    @Provides
    fun view(fragment: HomeRevampFragment): HomeRevampView = fragment

    @Provides
    fun activity(fragment: HomeRevampFragment): FragmentActivity = fragment.requireActivity()
}

/** The key-indices sheet's presenter works for the sheet and reads the choice it was opened with. */
@Module
object EditKeyIndicesModule {

    @Provides
    fun view(sheet: EditKeyIndicesBottomSheet): EditKeyIndicesView = sheet

    @Provides
    fun arguments(sheet: EditKeyIndicesBottomSheet): Bundle = sheet.arguments ?: Bundle()
}

/** The older home's presenter works for the page and opens pages from its host. */
@Module
object OlderHomeModule {

    @Provides
    fun view(fragment: HomeFragment): HomeView = fragment

    @Provides
    fun activity(fragment: HomeFragment): FragmentActivity = fragment.requireActivity()
}

/** The edit-markets sheet's presenter works for the sheet and reads the choice it was opened with. */
@Module
object EditMarketsModule {

    @Provides
    fun view(sheet: EditMarketsBottomSheet): EditMarketsView = sheet

    @Provides
    fun arguments(sheet: EditMarketsBottomSheet): Bundle = sheet.arguments ?: Bundle()
}
