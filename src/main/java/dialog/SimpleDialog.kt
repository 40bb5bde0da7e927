package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message dialog with an OK and a cancel button, built in steps. */
class SimpleDialog(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun message(messageId: Int) = apply { builder.setMessage(messageId) }

    fun cancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

    fun positiveButton(textId: Int, action: (() -> Unit)? = null) =
        apply { builder.setPositiveButton(textId) { _, _ -> action?.invoke() } }

    fun negativeButton(textId: Int, action: (() -> Unit)? = null) =
        apply { builder.setNegativeButton(textId) { _, _ -> action?.invoke() } }

    fun show(): AlertDialog = builder.show()
}
