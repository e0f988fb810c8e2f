package di

import com.calrirex.mobile.coreui.educationCard.EducationCardPager
import dagger.Binds
import dagger.Module
import presenter.EducationCardView

/** The education card is the view its presenter drives. */
@Module
abstract class EducationCardModule {

    @Binds
    abstract fun view(pager: EducationCardPager): EducationCardView
}
