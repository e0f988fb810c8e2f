// Stands in for WorkManager's RxJava 3 worker (androidx.work:work-rxjava3): Maven Central serves it
// only at 2.11.2, which needs WorkManager 2.11, whose androidx.core does not link against API 29.
// Runs the worker's Single on WorkManager's background executor and completes the work with its result.
package androidx.work.rxjava3

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class RxWorker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {

    abstract fun createWork(): Single<Result>

    override fun startWork(): ListenableFuture<Result> {
        val future = SettableFuture.create<Result>()
        val disposable = createWork()
            .subscribeOn(Schedulers.from(backgroundExecutor))
            .subscribe({ future.set(it) }, { future.setException(it) })
        future.addListener({ if (future.isCancelled) disposable.dispose() }, backgroundExecutor)
        return future
    }
}
