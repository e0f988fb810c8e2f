package allocation

import io.reactivex.Observable
import javax.inject.Inject
import user.UserManager

/** Whether the logged-in customer is offered fund-wise allocation (either allocation feature bit). */
class FundWiseAllocationRepository @Inject constructor(private val userManager: UserManager) {

    fun observeAllocation(): Observable<Boolean?> =
        Observable.fromCallable { (userManager.user?.details?.fundAllocationFlags ?: 0) and ALLOCATION_FLAGS != 0 }

    private companion object {
        const val ALLOCATION_FLAGS = 3
    }
}
