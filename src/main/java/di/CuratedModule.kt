package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.CuratedApi
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.CuratedFragment
import com.calrirex.mobile.mutualfund.investinmf.curatedportfolio.datainput.CuratedDataInputFragment
import com.calrirex.mobile.mutualfund.investinmf.recommendationdetail.MutualFundFragment
import curatedinput.CuratedDataInputView
import curatedmvp.CuratedView
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import io.reactivex.Observable
import recommendation.AdviceApi
import recommendation.RecommendationView
import retrofit2.Retrofit
import sectionevent.SectionEvent
import tracking.EventTracker

/** The mutual-fund curated portfolio page and its amount input page, and the MF advice page (which nothing opens yet). */
@Module
abstract class CuratedModule {

    @ContributesAndroidInjector(modules = [CuratedScreenModule::class])
    abstract fun curatedFragment(): CuratedFragment

    @ContributesAndroidInjector(modules = [CuratedDataInputScreenModule::class])
    abstract fun curatedDataInputFragment(): CuratedDataInputFragment

    @ContributesAndroidInjector(modules = [MutualFundScreenModule::class])
    abstract fun mutualFundFragment(): MutualFundFragment

    companion object {
        @Provides
        fun curatedApi(retrofit: Retrofit): CuratedApi = retrofit.create(CuratedApi::class.java)

        @Provides
        fun adviceApi(retrofit: Retrofit): AdviceApi = retrofit.create(AdviceApi::class.java)

        @Provides
        fun eventTracker(): EventTracker = EventTracker
    }
}

/** The curated page's presenter works for the page, reads the portfolio it opened on, hears its sections' retries and opens pages in its host. */
@Module
object CuratedScreenModule {

    @Provides
    fun view(fragment: CuratedFragment): CuratedView = fragment

    @Provides
    fun args(fragment: CuratedFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun sectionEvents(fragment: CuratedFragment): Observable<SectionEvent> = fragment.sectionEvents

    @Provides
    fun activity(fragment: CuratedFragment): FragmentActivity = fragment.requireActivity()
}

/** The amount input page's presenter works for the page, reads its portfolio and goes back from its host. */
@Module
object CuratedDataInputScreenModule {

    @Provides
    fun view(fragment: CuratedDataInputFragment): CuratedDataInputView = fragment

    @Provides
    fun args(fragment: CuratedDataInputFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: CuratedDataInputFragment): FragmentActivity = fragment.requireActivity()
}

/** The advice page's presenter works for the page and opens a scheme's quote from its host. */
@Module
object MutualFundScreenModule {

    @Provides
    fun view(fragment: MutualFundFragment): RecommendationView = fragment

    @Provides
    fun activity(fragment: MutualFundFragment): FragmentActivity = fragment.requireActivity()
}
