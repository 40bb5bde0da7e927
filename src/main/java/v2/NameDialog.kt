package v2

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.meldatro.apps.pingpongboard.R

/** Asks for a board's name; OK hands the dialog, whose name is what was typed, to onSave. */
class NameDialog(context: Context, initialName: String?, onSave: (NameDialog) -> Unit) : AlertDialog(context) {
    val nameEdit = EditText(context)

    val name: String get() = nameEdit.text.toString()

    init {
        setTitle(R.string.board_name)
        nameEdit.setText(initialName)
        setView(nameEdit)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onSave(this) }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
    }
}
