/*
 * Builds a dialog from dialog_beautiful and fills in its parts through chained extension
 * functions. Each function looks up a view by id and returns the same object. build shows the
 * dialog first, so the other calls fill a dialog that is already on screen. A typical call reads
 * like build(activity).type(...).title(...).body(...).onPositive(...).
 */
package com.garmedor.italian5000wordswithpictures.settings.helpers.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garmedor.italian5000wordswithpictures.R

/**
 * A dialog with an icon, a title, a body and two buttons, set up by the extension functions below.
 */
class BeautifulDialog private constructor(activity: Activity) {

    /**
     * Each constant carries the drawable shown as the icon.
     */
    enum class TYPE(val icon: Int) {
        NOTIFICATION_PERMISSION(R.drawable.ic_notification_permission)
    }

    enum class POSITIONS(val gravity: Int) {
        CENTER(Gravity.CENTER)
    }

    /**
     * This is internal so that the top-level extension functions below can reach it.
     */
    internal val dialog = Dialog(activity)

    init {
        // Setting the layout here, before any extension runs, is what lets their findViewById
        // calls find the views.
        dialog.setContentView(R.layout.dialog_beautiful)
    }

    companion object {
        /**
         * Shows a new dialog at once; the extension functions then fill it in.
         */
        fun build(activity: Activity): BeautifulDialog {
            val beautifulDialog = BeautifulDialog(activity)
            beautifulDialog.dialog.show()
            return beautifulDialog
        }
    }
}

private fun BeautifulDialog.text(id: Int, text: String, color: Int): BeautifulDialog {
    val textView = dialog.findViewById<TextView>(id)
    textView.text = text
    // color is a color resource id, resolved against the dialog's context.
    textView.setTextColor(ContextCompat.getColor(dialog.context, color))
    return this
}

fun BeautifulDialog.title(title: String, color: Int) = text(R.id.tvTitle, title, color)

fun BeautifulDialog.body(text: String, color: Int) = text(R.id.tvBody, text, color)

fun BeautifulDialog.type(type: BeautifulDialog.TYPE): BeautifulDialog {
    dialog.findViewById<ImageView>(R.id.imgIcon).setImageResource(type.icon)
    return this
}

fun BeautifulDialog.position(position: BeautifulDialog.POSITIONS): BeautifulDialog {
    // Without a window, this does nothing.
    dialog.window?.setGravity(position.gravity)
    return this
}

private fun BeautifulDialog.button(id: Int, text: String, action: () -> Unit): BeautifulDialog {
    val button = dialog.findViewById<Button>(id)
    button.text = text
    button.setOnClickListener {
        // The dialog closes before the action runs, so the action always runs with the dialog
        // already dismissed.
        dialog.dismiss()
        action()
    }
    return this
}

fun BeautifulDialog.onPositive(text: String, action: () -> Unit) = button(R.id.btnPositive, text, action)

fun BeautifulDialog.onNegative(text: String, action: () -> Unit) = button(R.id.btnNegative, text, action)

fun BeautifulDialog.hideNegativeButton(animated: Boolean): BeautifulDialog {
    val button = dialog.findViewById<Button>(R.id.btnNegative)
    if (animated) {
        // The button fades out first and leaves the layout only when the fade ends. Without
        // animation it is removed at once.
        button.animate().alpha(0f).withEndAction { button.visibility = View.GONE }
    } else {
        button.visibility = View.GONE
    }
    return this
}
