// Stands in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher, not served): the job a
// JobService is asked to run, named by its tag.
package com.firebase.jobdispatcher

interface JobParameters {
    val tag: String
}
