/*
 * Declares a child injector for each older onboarding fragment. Fragments with a view module get
 * it installed, so that module can bind them to their view types, and the rest get an injector
 * with no module. Each declaration makes its fragment injectable through dagger.android from
 * wherever this module is installed.
 */
package di

import com.calrirex.jetapp.bankdetails.BankFragment
import com.calrirex.jetapp.verifypan.JetPanFragment
import com.calrirex.jetapp.uploadphoto.JetUploadDocumentFragment
import com.calrirex.jetapp.jetAadharCard.JetAadharFragment
import com.calrirex.jetapp.bankdetails.bankbranchdialog.BankBranchDialogFragment
import com.calrirex.jetapp.congratulations.JetCongratulationsFragment
import com.calrirex.jetapp.eSign.JetESignFragment
import com.calrirex.jetapp.feedbackform.JetFeedbackFormFragment
import com.calrirex.jetapp.finalPage.JetFinalScreenFragment
import com.calrirex.jetapp.fundtransfer.JetFundTransferFragment
import com.calrirex.jetapp.incomeproof.JetIncomeProofFragment
import com.calrirex.jetapp.loginsimplicity.JetLoginSimplicityFragment
import com.calrirex.jetapp.nominee.JetNomineeFragment
import com.calrirex.jetapp.offer.JetOfferFragment
import com.calrirex.jetapp.signature.JetSignatureFragment
import com.calrirex.jetapp.viewUploadedImage.ViewImageFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The older onboarding steps (jetapp), hosted like the current ones in CommonActivity. No page id
 * names them, so nothing opens them yet; the program still creates them through DI.
 */
@Module
abstract class JetappModule {

    /**
     * With no module, the signature, login, income proof and e-sign fragments see only themselves
     * and what the parent graph provides.
     */
    @ContributesAndroidInjector
    abstract fun signature(): JetSignatureFragment

    @ContributesAndroidInjector(modules = [JetFeedbackFormModule::class])
    abstract fun feedbackForm(): JetFeedbackFormFragment

    @ContributesAndroidInjector
    abstract fun loginSimplicity(): JetLoginSimplicityFragment

    @ContributesAndroidInjector
    abstract fun incomeProof(): JetIncomeProofFragment

    @ContributesAndroidInjector(modules = [JetViewImageModule::class])
    abstract fun viewImage(): ViewImageFragment

    @ContributesAndroidInjector
    abstract fun esign(): JetESignFragment

    @ContributesAndroidInjector(modules = [JetFinalScreenModule::class])
    abstract fun finalScreen(): JetFinalScreenFragment

    /**
     * The congratulations and funding modules both bind a type named JetFundTransferView, but from
     * different packages and in separate injectors, so they do not collide.
     */
    @ContributesAndroidInjector(modules = [JetCongratulationsModule::class])
    abstract fun congratulations(): JetCongratulationsFragment

    @ContributesAndroidInjector(modules = [JetOfferModule::class])
    abstract fun offer(): JetOfferFragment

    @ContributesAndroidInjector(modules = [JetFundTransferModule::class])
    abstract fun fundTransfer(): JetFundTransferFragment

    /**
     * The branch dialog has its own injector beside the bank step's rather than under it, so it
     * cannot use BankFragment's view binding.
     */
    @ContributesAndroidInjector
    abstract fun bankBranch(): BankBranchDialogFragment

    @ContributesAndroidInjector(modules = [JetBankModule::class])
    abstract fun bank(): BankFragment

    @ContributesAndroidInjector(modules = [JetPanModule::class])
    abstract fun pan(): JetPanFragment

    @ContributesAndroidInjector(modules = [JetUploadDocumentModule::class])
    abstract fun uploadDocument(): JetUploadDocumentFragment

    @ContributesAndroidInjector(modules = [JetNomineeModule::class])
    abstract fun nominee(): JetNomineeFragment
    /**
     * Each view module here binds only its fragment, so these steps get no host or arguments from
     * DI.
     */
    @ContributesAndroidInjector(modules = [JetAadharModule::class])
    abstract fun aadhar(): JetAadharFragment
}
