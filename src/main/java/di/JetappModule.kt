package di

import com.calrirex.jetapp.feedbackform.JetFeedbackFormFragment
import com.calrirex.jetapp.signature.JetSignatureFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The older onboarding steps (jetapp), hosted like the current ones in CommonActivity. No page id
 * names them, so nothing opens them yet; the program still creates them through DI.
 */
@Module
abstract class JetappModule {

    @ContributesAndroidInjector
    abstract fun signature(): JetSignatureFragment

    @ContributesAndroidInjector(modules = [JetFeedbackFormModule::class])
    abstract fun feedbackForm(): JetFeedbackFormFragment
}
