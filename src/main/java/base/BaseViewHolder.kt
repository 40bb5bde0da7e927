package base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldatro.apps.pingpongboard.custom.adapter.CustomMultiItemAdapter

/** A row of a CustomMultiItemAdapter list, knowing its list, its context and its adapter. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var parent: ViewGroup? = null
    private var mContext: Context? = null
    private var mAdapter: CustomMultiItemAdapter? = null

    val context: Context? get() = mContext

    val adapter: CustomMultiItemAdapter? get() = mAdapter

    fun setParent(parent: ViewGroup) {
        this.parent = parent
    }

    fun setContext(context: Context) {
        mContext = context
    }

    fun setAdapter(adapter: CustomMultiItemAdapter) {
        mAdapter = adapter
    }

    /** The list that holds the row: the parent that the row was created in. */
    fun getRecyclerView(): ViewGroup? = parent

    abstract fun bind(item: Any?)
}
