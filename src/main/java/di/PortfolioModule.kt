package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.portfolio.pms.PMSFragment
import com.calrirex.mobile.portfolio.pms.detail.PMSDetailFragment
import com.calrirex.mobile.portfoliodomain.PortfolioApi
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import pmsdetail.PmsDetailView
import pmslist.PmsView
import retrofit2.Retrofit

/** The portfolio screens and the server's portfolio calls. */
@Module
abstract class PortfolioModule {

    @ContributesAndroidInjector(modules = [Pms::class])
    internal abstract fun pmsFragment(): PMSFragment

    @ContributesAndroidInjector(modules = [PmsDetail::class])
    internal abstract fun pmsDetailFragment(): PMSDetailFragment

    @Module
    internal abstract class Pms {
        @Binds abstract fun view(page: PMSFragment): PmsView
        companion object {
            @Provides fun host(page: PMSFragment): FragmentActivity = page.requireActivity()
        }
    }

    @Module
    internal abstract class PmsDetail {
        @Binds abstract fun view(page: PMSDetailFragment): PmsDetailView
        companion object {
            @Provides fun args(page: PMSDetailFragment): Bundle = page.requireArguments()
        }
    }

    companion object {
        @Provides
        fun portfolioApi(retrofit: Retrofit): PortfolioApi = retrofit.create(PortfolioApi::class.java)
    }
}
