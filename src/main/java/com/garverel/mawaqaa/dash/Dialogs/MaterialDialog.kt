/*
 * Two Activity extensions show yes/no prompts and report the choice through callback interfaces.
 * The biometric prompt uses a custom-layout Dialog, while the confirmation builds an AlertDialog
 * whose theme depends on lang. Each button calls one callback method.
 */
package com.garverel.mawaqaa.dash.Dialogs

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.garverel.mawaqaa.dash.R

/**
 * Shows the biometric permission prompt; each button closes it and forwards to callback.
 */
fun Activity.confirmBioDialog(
    callback: ConfirmBioDialog,
    lang: String
) {
    // A plain Dialog can be cancelled by default, so pressing back or tapping outside closes it
    // without calling either callback method.
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.image_layout)
    val txt = dialog.findViewById<TextView>(R.id.textViewBio)
    val imgBio = dialog.findViewById<ImageView>(R.id.imageViewBio)
    txt.text = getString(R.string.bio_permission)
    imgBio.setImageResource(R.drawable.biometric)
    val yesBtn = dialog.findViewById<Button>(R.id.buttonYes)
    val noBtn = dialog.findViewById<Button>(R.id.buttonNo)
    yesBtn.setOnClickListener {
        // The dialog is dismissed before the callback, so the prompt is already closed when
        // proceed runs.
        dialog.dismiss()
        callback.proceed()
    }
    noBtn.setOnClickListener {
        dialog.dismiss()
        callback.cancel()
    }
    dialog.show()
}

fun Activity.areYouSureDialog(
    lang: String,
    title: String,
    message: String,
    callback: AreYouSureCallback
) {

    // lang "2" uses the custom alert style; any other value shows nothing
    if (lang == "1") {
        // For lang "1", the dialog uses the default AlertDialog theme, and setCancelable(false)
        // leaves the two buttons as the only way to close it.
        AlertDialog.Builder(this).setTitle(title)
            .setMessage(message).setCancelable(false)
            .setNegativeButton(resources.getString(R.string.no)) { dialogInterface, i ->
                callback.cancel()
            }.setPositiveButton(resources.getString(R.string.yes)) { dialogInterface, i ->
                callback.proceed()
            }.show()

    } else if (lang == "2") {
        val alert: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.AlertDialogCustom)

        // This branch has the same buttons and callbacks as the default one, and the AlertDialog
        // closes itself after either click.
        alert.setTitle(title).setMessage(message).setCancelable(false)
            .setNegativeButton(resources.getString(R.string.no)) { dialogInterface, i ->
                callback.cancel()
            }
            .setPositiveButton(resources.getString(R.string.yes)) { dialogInterface, i ->
                callback.proceed()
            }
            .show()
    }
}
