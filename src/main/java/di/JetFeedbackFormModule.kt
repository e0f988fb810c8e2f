package di

import com.calrirex.jetapp.feedbackform.JetFeedbackFormFragment
import dagger.Binds
import dagger.Module
import feedback.FeedbackView

/** The older feedback page is the view its presenter drives. */
@Module
abstract class JetFeedbackFormModule {

    @Binds
    abstract fun view(fragment: JetFeedbackFormFragment): FeedbackView
}
