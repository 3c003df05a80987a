/*
 * Callback pair for a yes/no confirmation: proceed on yes, cancel on no.
 */
package com.garverel.mawaqaa.dash.Dialogs

interface AreYouSureCallback {
    fun proceed()
    fun cancel()
}
