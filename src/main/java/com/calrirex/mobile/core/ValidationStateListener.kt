/*
 * Adapts a callback that takes an ActionResult to one that takes a ValidationResult, mapping Valid
 * to Valid and Invalid to Invalid. The wrapped callback runs once per invoke.
 */
package com.calrirex.mobile.core

import validationresult.ValidationResult
import validation.ActionResult

/**
 * Passes the [ValidationResult] matching a validation state to the callback.
 */
public class ValidationStateListener(private val callback: (ValidationResult) -> Unit) :
    (ActionResult) -> Unit {

    override fun invoke(validationState: ActionResult) {
        when (validationState) {
            is ActionResult.Valid -> callback(ValidationResult.Valid)
            is ActionResult.Invalid -> callback(ValidationResult.Invalid)
        }
    }
}
