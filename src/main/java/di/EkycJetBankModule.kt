/*
 * Binds the bank step as its JetFundTransferView and gives its two bottom sheets child injectors.
 * Each sheet's nested module binds the sheet to its own view interface.
 */
package di

import bankmodel.JetFundTransferView
import com.calrirex.jetrevamp.bank.EkycJetBankFragment
import com.calrirex.jetrevamp.bank.Upload.EkycJetUploadProofSheet
import com.calrirex.jetrevamp.bank.searchIFSC.EkycJetSearchIFSCSheet
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import os.UploadProofView
import ps.IfscSearchView

/** The bank step is its presenter's view; its IFSC search and proof sheets are injected under it. */
@Module
abstract class EkycJetBankModule {

    @Binds
    abstract fun view(fragment: EkycJetBankFragment): JetFundTransferView

    /**
     * This is a child of the bank step's subcomponent, so the sheet can also inject what the bank
     * step binds, such as JetFundTransferView.
     */
    @ContributesAndroidInjector(modules = [IfscSearchSheetModule::class])
    abstract fun ifscSearchSheet(): EkycJetSearchIFSCSheet

    @ContributesAndroidInjector(modules = [UploadProofSheetModule::class])
    abstract fun uploadProofSheet(): EkycJetUploadProofSheet

    @Module
    abstract class IfscSearchSheetModule {
        @Binds
        abstract fun view(sheet: EkycJetSearchIFSCSheet): IfscSearchView
    }

    @Module
    abstract class UploadProofSheetModule {
        @Binds
        abstract fun view(sheet: EkycJetUploadProofSheet): UploadProofView
    }
}
