package com.meldatro.apps.pingpongboard.ui.main.main

import C1.ContextHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.core.type.TypeReference
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.data.BoardInfoData
import com.meldatro.apps.pingpongboard.databinding.FragmentMainBinding
import common.utils.JsonUtil
import common.utils.PreferenceUtils
import model.BoardItemInfo
import v2.NameDialog

/**
 * The main board: the board of the detail or selected board, or else of the settings, with the
 * drawing layer, the draw toggle and the two saves.
 */
class MainFragment : Fragment() {
    var binding: FragmentMainBinding? = null

    // The board that the list's detail hands this page; a page popped back from the list has none.
    private var detail: BoardItemInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainActivity = requireActivity() as MainActivity
        detail = mainActivity.detailBoardInfo
        mainActivity.detailBoardInfo = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentMainBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        val mainActivity = requireActivity() as MainActivity
        binding.boardView.groundStyleType = PreferenceUtils.getInt(requireContext(), "GROUND_STYLE_TYPE", 0)
        JsonUtil.getInstance().fromJson((detail ?: getSelectedBoardInfo())?.boardInfoJson, object : TypeReference<BoardInfoData>() {})
            ?.let { showBoard(it) }

        if (detail != null) {
            // Read-only: nothing moves, nothing is drawn, and there is nothing to save.
            binding.boardTouchView.setLock(true)
            binding.drawView.setLock(true)
            binding.controlLayout.visibility = View.GONE
            return
        }

        binding.drawToggle.isChecked = mainActivity.isDrawing
        binding.drawView.setLock(!mainActivity.isDrawing)
        binding.drawToggle.setOnCheckedChangeListener { _, isChecked ->
            mainActivity.isDrawing = isChecked
            binding.drawView.setLock(!isChecked)
        }

        binding.saveButton.visibility = if (getSelectedBoardInfo() != null) View.VISIBLE else View.GONE
        binding.saveButton.setOnClickListener {
            NameDialog(requireContext(), getSelectedBoardInfo()?.name) { saveBoardWithName(it, startSave()) }.show()
        }
        binding.saveNewButton.setOnClickListener {
            NameDialog(requireContext(), null) { saveNewBoardWithName(it, startSave()) }.show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showBoard(board: BoardInfoData) {
        val binding = binding!!
        binding.boardView.viewMode = true
        binding.boardView.groundStyleType = board.groundStyleType
        binding.boardView.boardBackgroundColor = board.boardBgColor
        binding.boardTouchView.setBoardBackgroundColor(board.boardBgColor)
        binding.boardTouchView.setViewPlayerViewType(board.playerViewType)
        binding.boardTouchView.setViewIsPlayerName(board.visiblePlayerName)
        binding.boardTouchView.setPlayerSize(board.playerSize)
        binding.boardTouchView.setPlayerList(board.playerList)
        binding.boardTouchView.setEquipmentList(board.equipmentList)
        binding.drawView.loadDrawing(board.paths, board.lastPaths, board.undonePaths)
    }

    private fun startSave(): ContextHolder {
        binding?.progressLayout?.visibility = View.VISIBLE
        return ContextHolder(requireContext().applicationContext)
    }

    /** The board chosen with editBoard in the board list, which Save overwrites. */
    fun getSelectedBoardInfo(): BoardItemInfo? = (activity as? MainActivity)?.selectedBoardInfo

    /** Turns drawing off, for this page and the next one that setPage shows. */
    fun lockDrawing() {
        (activity as? MainActivity)?.isDrawing = false
        binding?.drawToggle?.isChecked = false
        binding?.drawView?.setLock(true)
    }
}
