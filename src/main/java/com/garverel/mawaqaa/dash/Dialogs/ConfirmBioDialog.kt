/*
 * Callback pair the biometric prompt invokes: proceed on yes, cancel on no.
 */
package com.garverel.mawaqaa.dash.Dialogs

interface ConfirmBioDialog {
    fun proceed()
    fun cancel()
}
