package com.meldatro.apps.pingpongboard.custom.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder

/** A list of items whose rows the given factory creates for each view type, and binds. */
class CustomMultiItemAdapter(
    private val items: List<Any>,
    private val createHolder: (parent: ViewGroup, viewType: Int) -> BaseViewHolder
) : RecyclerView.Adapter<BaseViewHolder>() {
    var onLongClickListener: OnLongClickListener? = null

    fun interface OnLongClickListener {
        fun onLongClick(holder: BaseViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    /** Binds the holder's row again, with the payload. */
    fun updateItem(holder: BaseViewHolder, payload: Any?) {
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) notifyItemChanged(position, payload)
    }
}
