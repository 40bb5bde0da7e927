// Stand-in for the data binding runtime (androidx.databinding), which no registry here serves.
// A binding applies each variable as it is set, so nothing is left pending.
package androidx.databinding

import android.view.View

abstract class ViewDataBinding(val root: View) {
    abstract fun setVariable(variableId: Int, value: Any?): Boolean

    fun executePendingBindings() {}
}
