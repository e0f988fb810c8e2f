package di

import com.calrirex.ekycexpress.jetlogin.otpsheet.EkycBottomOtpSheet
import dagger.Binds
import dagger.Module
import gm.OtpSheetView

/** The OTP sheet is its presenter's view. */
@Module
abstract class OtpSheetViewModule {

    @Binds
    abstract fun view(fragment: EkycBottomOtpSheet): OtpSheetView
}
