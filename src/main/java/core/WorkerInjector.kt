package core

import android.content.Context
import androidx.work.ListenableWorker
import dagger.android.HasAndroidInjector

/** Injects a worker that WorkManager created, from the application's object graph. */
object WorkerInjector {

    fun inject(worker: ListenableWorker, context: Context) {
        (context.applicationContext as HasAndroidInjector).androidInjector().inject(worker)
    }
}
