package di

import aadhar.JetAadharView
import com.calrirex.jetapp.jetAadharCard.JetAadharFragment
import dagger.Binds
import dagger.Module

/** The older Aadhaar step is the view its presenter drives. */
@Module
abstract class JetAadharModule {

    @Binds
    abstract fun view(fragment: JetAadharFragment): JetAadharView
}
