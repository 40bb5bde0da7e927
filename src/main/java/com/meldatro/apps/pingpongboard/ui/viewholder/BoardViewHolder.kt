/*
 * Shows one saved board as a list row: a RecyclerView holder that fills in a BoardItemInfo's name,
 * its dates and a preview of the board, and offers detail, edit and delete actions. onBindView
 * clears the preview views right away. It then parses the item's board JSON in an IO coroutine and
 * applies the result on the main thread, where redrawBoard is posted to load the drawing paths.
 * The itemInfo field is shared between the bind call and that later main-thread block, and it lets
 * a stale parse be dropped. Detail, edit and delete-refresh reach the list screen only when the
 * current activity is MainActivity and its current fragment is a BoardListFragment.
 */
package com.meldatro.apps.pingpongboard.ui.viewholder

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import base.BaseViewHolder
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.custom.adapter.CustomMultiItemAdapter
import com.meldatro.apps.pingpongboard.data.BoardInfoData
import com.meldatro.apps.pingpongboard.databinding.ItemBoardBinding
import com.meldatro.apps.pingpongboard.room.database.DatabaseManager
import com.meldatro.apps.pingpongboard.ui.main.main.BoardListFragment
import com.meldatro.apps.pingpongboard.ui.main.main.MainActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.fasterxml.jackson.core.type.TypeReference
import common.utils.CommonUtils
import common.utils.JsonUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.BoardListener
import logging.Logger
import manager.LanguageManager
import model.BoardItemInfo
import text.StringUtil

/**
 * Precondition: getRecyclerView() must return a RecyclerView whose adapter is a
 * CustomMultiItemAdapter, and binding must be an ItemBoardBinding. Otherwise the casts in init
 * throw ClassCastException while the holder is being built.
 */
class BoardViewHolder(parent: ViewGroup, itemView: View, binding: ViewDataBinding, mBoardListener: BoardListener?) :
    BaseViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {
    private val binding: ItemBoardBinding
    /**
     * Set on every bind. Compared by identity in the coroutine to detect a rebind, and used by the
     * delete, detail and edit actions.
     */
    private var itemInfo: BoardItemInfo? = null

    /**
     * Set only on the main thread, when a parse for the current item finishes. redrawBoard reads
     * it later.
     */
    private var boardInfo: BoardInfoData? = null

    private val listener: BoardListener?

    init {
        this.binding = binding as ItemBoardBinding
        listener = mBoardListener
        setParent(parent)
        setContext(parent.context)
        setAdapter((getRecyclerView() as RecyclerView).adapter as CustomMultiItemAdapter)
        setupViews()
        setupLongClickListener()
    }

    fun setupViews() {

    }

    fun setupLongClickListener() {
        binding.deleteButton.setOnLongClickListener(this)
    }

    override fun bind(item: Any?) {
        onBindView(item as BoardItemInfo?)
    }

    @SuppressLint("StringFormatMatches", "CheckResult")
    fun onBindView(boardItemInfo: BoardItemInfo?) {
        itemInfo = boardItemInfo

        // Puts the listener, the item and this holder into the layout's binding variables under
        // their generated ids.
        binding.setVariable(6, listener)
        binding.setVariable(3, boardItemInfo)
        binding.setVariable(5, this)

        // 즉시 실행 바인딩 해소
        binding.executePendingBindings()

        // The delete button exists only in edit mode. A null item counts as not editing.
        if (boardItemInfo?.isEditMode == true) {
            binding.deleteButton.visibility = View.VISIBLE
        } else {
            binding.deleteButton.visibility = View.GONE
        }

        // An empty or null name falls back to "-". The name is then wrapped in <b> and rendered as
        // HTML.
        val name = if (!StringUtil.isEmpty(boardItemInfo?.name)) {
            boardItemInfo?.name!!
        } else {
            "-"
        }

        val sb: StringBuffer = StringBuffer()
        sb.append("<b>").append(name).append("</b>")

        binding.nameText.text = CommonUtils.fromHtml(sb.toString())

        val createdDate = CommonUtils.formatDate(boardItemInfo?.createDate?.time, context?.getString(R.string.board_date_format))
        binding.createdDateText.text = createdDate

        val updatedDate = CommonUtils.formatDate(boardItemInfo?.updateDate?.time, context?.getString(R.string.board_date_format))
        binding.updatedDateText.text = updatedDate

        // Views are locked and put into view mode before any data arrives, so even the empty
        // preview uses these settings.
        binding.drawView.setLock(true)
        binding.touchView.setLock(true)

        binding.touchView.viewMode = true
        binding.boardView.viewMode = true

        // 투명 배경
        binding.boardBackground.setBackgroundResource(android.R.color.transparent)

        // context must be non-null here, or the !! throws before the parse starts.
        binding.boardView.boardBackgroundColor = ContextCompat.getColor(context!!, android.R.color.transparent)

        binding.boardView.groundStyleType = 4

        // Clearing the drawing and the player and equipment lists removes what a recycled holder
        // still shows from its previous item until the new parse is applied.
        binding.drawView.clearDrawing()
        binding.touchView.getPlayerList().clear()
        binding.touchView.getEquipmentList().clear()

        try {
            // 프로그래스바 시작
            binding.progressBar.visibility = View.VISIBLE

            // The parse runs off the main thread. The captured boardItemInfo, not the field, is
            // the JSON source, so a later rebind cannot change what this coroutine parses.
            CoroutineScope(Dispatchers.IO).launch {
                val objectMapper = JsonUtil.getInstance()
                val parsedBoardInfo = objectMapper?.fromJson(boardItemInfo?.boardInfoJson, object : TypeReference<BoardInfoData>() {})

                withContext(Dispatchers.Main) {
                    // A holder rebound to another item before this parse finished drops its result.
                    if (itemInfo !== boardItemInfo) return@withContext
                    boardInfo = parsedBoardInfo

                    // Keep only the RGB part of the color and apply a 30% alpha
                    val color = boardInfo?.boardBgColor!!
                    // Example: 0xFF3366CC keeps "3366cc", and "#4D3366cc" is that RGB at alpha 0x4D
                    // (77 of 255, about 30%).
                    val colorCd = String.format("#4D%06x", color and 0xFFFFFF)
                    binding.boardBackground.setBackgroundColor(Color.parseColor(colorCd))

                    binding.boardView.viewMode = true
                    // From here on, each !! field of the parsed board must be non-null. A missing
                    // field throws on the main thread, and the progress bar stays visible.
                    binding.boardView.groundStyleType = boardInfo?.groundStyleType!!
                    binding.boardView.boardBackgroundColor = boardInfo?.boardBgColor!!

                    // The touch view receives the full board color. Only the background view uses
                    // the 30% alpha version.
                    binding.touchView.setBoardBackgroundColor(boardInfo?.boardBgColor!!)

                    binding.touchView.setViewPlayerViewType(boardInfo?.playerViewType!!)

                    binding.touchView.setViewIsPlayerName(boardInfo?.visiblePlayerName!!)
                    binding.touchView.setPlayerSize(boardInfo?.playerSize!!)

                    binding.touchView.setPlayerList(boardInfo?.playerList!!)
                    binding.touchView.setEquipmentList(boardInfo?.equipmentList!!)

                    // A saved width of exactly 1 is taken as unset, so the draw view's current
                    // rates are saved once as the size; redrawBoard then reads the saved size back
                    // as the draw rates.
                    if (LanguageManager.savedSize().width == 1f) {
                        LanguageManager.saveSize(SizeF(binding.drawView.sizeWidthRate, binding.drawView.sizeHeightRate))
                    }

                    // A zero delay still defers redrawBoard to a later main-thread message, so it
                    // runs after this block has set every view and hidden the progress bar.
                    Handler(Looper.getMainLooper()).postDelayed({
                        redrawBoard()
                    }, 0)

                    binding.progressBar.visibility = View.GONE

                    Logger.log("mBoardInfoData : ${boardInfo}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Invalidates the board and touch views, sets the draw view's rates from the saved size, and
     * loads the three path lists. boardInfo and all three lists must be non-null. It draws
     * whatever boardInfo holds when the posted message runs.
     */
    private fun redrawBoard() {
        binding.boardView.invalidate()
        binding.touchView.invalidate()
        binding.drawView.sizeWidthRate = LanguageManager.savedSize().width
        binding.drawView.sizeHeightRate = LanguageManager.savedSize().height
        binding.drawView.loadDrawing(
            boardInfo!!.paths!!,
            boardInfo!!.lastPaths!!,
            boardInfo!!.undonePaths!!
        )
    }

    /**
     * Deletes the current item from the database on IO, then refreshes this adapter and, when
     * shown, the board list fragment, on Main. itemInfo must be non-null.
     */
    private fun deleteBoardAsync() {
        // itemInfo must be non-null when the IO block runs, or the delete throws there and no
        // refresh happens.
        CoroutineScope(Dispatchers.IO).launch {
            val database = DatabaseManager.getInstance(context)
            database?.boardDao()?.delete(itemInfo!!)

            withContext(Dispatchers.Main) {
                // The adapter refresh runs only after the delete call returns, so the rows are
                // rebuilt after the database change.
                adapter?.updateItem(this@BoardViewHolder, 0)
                adapter?.notifyDataSetChanged()

                // Outside MainActivity, or with another fragment on screen, only this adapter is
                // refreshed.
                if (LanguageManager.currentActivity() is MainActivity) {
                    val act = LanguageManager.currentActivity() as? MainActivity
                    val f = act?.currentFragment()
                    if (f is BoardListFragment) {
                        f.refreshList()
                    }
                }
            }
        }
    }

    /**
     * Passes itemInfo, which can be null before the first bind. If the list fragment is not
     * current, nothing happens.
     */
    fun onDetailClick(view: View) {
        if (LanguageManager.currentActivity() is MainActivity) {
            val act = LanguageManager.currentActivity() as? MainActivity
            val f = act?.currentFragment()
            if (f is BoardListFragment) {
                Logger.log("BoardListFragment")
                f.showDetail(itemInfo)
            }
        }
    }

    /**
     * Same routing as onDetailClick, but it asks the fragment to edit the item instead of showing
     * it.
     */
    fun onEditClick(view: View) {
        if (LanguageManager.currentActivity() is MainActivity) {
            val act = LanguageManager.currentActivity() as? MainActivity
            val f = act?.currentFragment()
            if (f is BoardListFragment) {
                Logger.log("BoardListFragment")
                f.editBoard(itemInfo)
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Only the delete button's long press is forwarded, with this holder, to the adapter's
     * long-click listener. Returning false leaves the press unconsumed, so the view can still
     * deliver its normal click when released.
     */
    override fun onLongClick(view: View?): Boolean {
        when (view) {
            binding.deleteButton -> {
                adapter?.onLongClickListener?.onLongClick(this)
            }
        }

        return false
    }

    fun showDeleteDialog(view: View) {
        // With a null context no dialog is built and nothing is shown. The dialog can be dismissed
        // by the cancel button or by cancelling it.
        context?.let { MaterialDialog(it) }?.apply {
            message(R.string.board_delete_question)
            cancelable(true)
            // Confirming deletes this item from the database.
            positiveButton(android.R.string.ok) {
                deleteBoardAsync()
            }
            negativeButton(android.R.string.cancel)
        }?.show()
    }

    /**
     * Shows the delete hint toast. The view argument is not used.
     */
    fun showToastMessage(view: View) {

        CommonUtils.showToast(context, context?.getString(R.string.board_delete_hint))
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: BoardListener?
        ): BoardViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself. The parent is
            // passed only for layout params.
            val binding: ViewDataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_board, parent,
                false
            )
            return BoardViewHolder(parent, binding.root, binding, listener)
        }
    }
}
