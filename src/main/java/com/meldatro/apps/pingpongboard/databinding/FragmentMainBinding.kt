/*
 * Finds each view of the main board layout by id once, at construction. setVariable always returns
 * false, so every variable id passed to it is reported as unknown and nothing is stored.
 */
package com.meldatro.apps.pingpongboard.databinding

import android.view.View
import android.widget.ToggleButton
import androidx.databinding.ViewDataBinding
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.view.BoardTouchView
import com.meldatro.apps.pingpongboard.view.BoardView
import com.meldatro.apps.pingpongboard.view.DrawView

/** The binding of layout fragment_main; it has no variables. */
class FragmentMainBinding(root: View) : ViewDataBinding(root) {
    val contentLayout: View = root.findViewById(R.id.contentLayout)
    val controlLayout: View = root.findViewById(R.id.controlLayout)
    val drawToggle: ToggleButton = root.findViewById(R.id.drawToggle)
    val saveButton: View = root.findViewById(R.id.saveButton)
    val saveNewButton: View = root.findViewById(R.id.saveNewButton)
    val boardView: BoardView = root.findViewById(R.id.boardView)
    val boardTouchView: BoardTouchView = root.findViewById(R.id.boardTouchView)
    val drawView: DrawView = root.findViewById(R.id.drawView)
    val progressLayout: View = root.findViewById(R.id.progressLayout)

    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
