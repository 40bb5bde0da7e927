/*
 * Lists the boards from the database and sends taps on to MainActivity. refreshList reads every
 * board on the IO dispatcher, then swaps them into items on the main thread. The edit toggle and
 * each load copy isEditMode onto every BoardItemInfo, and the rows read it from there. showDetail
 * and editBoard set one of MainActivity's board fields before setPage puts a new main page in
 * place.
 */
package com.meldatro.apps.pingpongboard.ui.main.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.custom.adapter.CustomMultiItemAdapter
import com.meldatro.apps.pingpongboard.room.database.DatabaseManager
import com.meldatro.apps.pingpongboard.ui.viewholder.BoardViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.BoardListener
import model.BoardItemInfo

/** The saved boards, newest first; in edit mode each row shows its delete button. */
class BoardListFragment : Fragment(), BoardListener {
    /**
     * The adapter holds this same list, so clearing and refilling it and then notifying changes
     * what the list shows.
     */
    private val items = ArrayList<Any>()
    /**
     * Every view type gets a BoardViewHolder, with this fragment as its listener.
     */
    private val adapter = CustomMultiItemAdapter(items) { parent, _ -> BoardViewHolder.create(parent, this) }
    private var isEditMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_board_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter.onLongClickListener = CustomMultiItemAdapter.OnLongClickListener {
            (it as BoardViewHolder).showDeleteDialog(it.itemView)
        }
        val boardList = view.findViewById<RecyclerView>(R.id.boardList)
        boardList.layoutManager = LinearLayoutManager(requireContext())
        boardList.adapter = adapter
        view.findViewById<ToggleButton>(R.id.editToggle).setOnCheckedChangeListener { _, isChecked ->
            isEditMode = isChecked
            // The cast holds because items is only ever filled from getAll.
            items.forEach { (it as BoardItemInfo).isEditMode = isChecked }
            adapter.notifyDataSetChanged()
        }
        refreshList()
    }

    /** Reads the boards from the database again. */
    fun refreshList() {
        val context = requireContext().applicationContext
        CoroutineScope(Dispatchers.Main).launch {
            val boards = withContext(Dispatchers.IO) {
                // A null database or DAO gives an empty list, so the list is cleared.
                DatabaseManager.getInstance(context)?.boardDao()?.getAll().orEmpty()
            }
            // Copies the current toggle state onto the new items before they are shown, so a
            // reload while editing still shows delete buttons.
            boards.forEach { it.isEditMode = isEditMode }
            items.clear()
            items.addAll(boards)
            adapter.notifyDataSetChanged()
        }
    }

    /** Shows the board on the main page, read-only and not selected. */
    fun showDetail(item: BoardItemInfo?) {
        val mainActivity = requireActivity() as MainActivity
        mainActivity.detailBoardInfo = item
        mainActivity.setPage()
    }

    /** Makes the board the selected board of the main page, which Save overwrites. */
    fun editBoard(item: BoardItemInfo?) {
        val mainActivity = requireActivity() as MainActivity
        mainActivity.selectedBoardInfo = item
        mainActivity.setPage()
    }
}
