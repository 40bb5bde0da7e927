/*
 * Binds one saved-board row. It finds the row's views by id and keeps the item, holder and
 * listener that setVariable receives. It forwards taps on the row, the edit button and the delete
 * button to whichever holder is set when the tap happens.
 */
package com.meldatro.apps.pingpongboard.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.ui.viewholder.BoardViewHolder
import com.meldatro.apps.pingpongboard.view.BoardTouchView
import com.meldatro.apps.pingpongboard.view.BoardView
import com.meldatro.apps.pingpongboard.view.DrawView
import listener.BoardListener
import model.BoardItemInfo

/** The binding of layout item_board: variables 3 item, 5 holder, 6 listener. */
class ItemBoardBinding(root: View) : ViewDataBinding(root) {
    val deleteButton: View = root.findViewById(R.id.deleteButton)
    val editButton: View = root.findViewById(R.id.editButton)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val createdDateText: TextView = root.findViewById(R.id.createdDateText)
    val updatedDateText: TextView = root.findViewById(R.id.updatedDateText)
    val drawView: DrawView = root.findViewById(R.id.drawView)
    val touchView: BoardTouchView = root.findViewById(R.id.touchView)
    val boardView: BoardView = root.findViewById(R.id.boardView)
    val boardBackground: View = root.findViewById(R.id.boardBackground)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    var item: BoardItemInfo? = null
    var holder: BoardViewHolder? = null
    var listener: BoardListener? = null

    /**
     * The handlers read holder at tap time through a null-safe call, so a tap before holder is set
     * does nothing.
     */
    init {
        // The clicks that the layout hands to the holder.
        root.setOnClickListener { holder?.onDetailClick(it) }
        editButton.setOnClickListener { holder?.onEditClick(it) }
        deleteButton.setOnClickListener { holder?.showToastMessage(it) }
    }

    /**
     * Ids 3, 5 and 6 set item, holder and listener. A value of another type makes the cast throw
     * ClassCastException. Any other id returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            3 -> item = value as BoardItemInfo?
            5 -> holder = value as BoardViewHolder?
            6 -> listener = value as BoardListener?
            else -> return false
        }
        return true
    }
}
