package di

import javax.inject.Scope

/** One instance for the life of one dialog's injector, so the dialog and its helpers share it. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DialogScope
