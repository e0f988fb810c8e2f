/*
 * A WorkManager RxWorker that uploads the file logs for one date through the feedback repository.
 * Its dependencies are injected in the init block, so they are ready before createWork runs. A
 * successful upload logs the date and reports success, while any error in the chain becomes a
 * failure result instead of being propagated.
 */
package com.calrirex.mobile.helper

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import core.WorkerInjector
import feedback.FeedbackRepository
import filelogging.FileLogger
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import logging.Logger

class UserLogsUploader(
    val context: Context,
    val workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    @Inject
    lateinit var feedbackRepository: FeedbackRepository

    @Inject
    lateinit var fileLogger: FileLogger

    init {
        WorkerInjector.inject(this, context)
    }

    companion object {
        private fun onUploadFailed(e: Throwable): Result {
            return Result.failure()
        }

        private fun onLogsUploaded(logDate: String, response: String): Result {
            Logger.info("Logs Uploaded Successfully : $logDate")
            return Result.success()
        }
    }

    override fun createWork(): Single<Result> {
        // When no "LogDate" input is given, the default "All" is passed unchanged to getLogs.
        val logDate = workerParameters.inputData.getString("LogDate") ?: "All"
        return feedbackRepository.uploadLogs(
            fileLogger.getLogs(logDate)
        ).map { response ->
            UserLogsUploader.onLogsUploaded(logDate, response)
        }.onErrorReturn {
            UserLogsUploader.onUploadFailed(it)
        }
    }
}
