/*
 * Snapshots the board view, the drawing view and the stored preferences into a BoardInfoData,
 * serializes it to JSON and writes it over the selected board row, on whatever dispatcher the
 * caller uses, which is IO in saveBoardWithName. The selected board is renamed and restamped
 * before the DAO update. Only after that does the code switch to the main thread to call
 * resetViewsAfterSave. Both a selected board and a live binding are required, since the non-null
 * assertions throw otherwise.
 */
package com.meldatro.apps.pingpongboard.ui.main.main

import C1.ContextHolder
import logging.Logger
import W1.DefaultSettings
import androidx.core.content.ContextCompat
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.data.BoardInfoData
import com.meldatro.apps.pingpongboard.room.database.DatabaseManager
import common.utils.PreferenceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

// Overwrites the currently selected board with the current board state
internal suspend fun MainFragment.saveBoardWork(contextHolder: ContextHolder, boardName: String) {
    val boardInfoData = BoardInfoData().apply {
        // This work runs in the view's scope, which is cancelled when the view is destroyed.
        playerList = binding?.boardTouchView?.getPlayerList()!!
        equipmentList = binding?.boardTouchView?.getEquipmentList()!!
        // This reads through requireContext(), unlike the other keys below.
        boardBgColor = PreferenceUtils.getInt(
            requireContext(), "BOARD_BACKGROUND_COLOR",
            ContextCompat.getColor(requireContext(), R.color.board_bg)
        )
        groundStyleType = PreferenceUtils.getInt(
            contextHolder.context,
            "GROUND_STYLE_TYPE",
            0
        )
        playerSize = PreferenceUtils.getFloat(
            contextHolder.context, "PLAYER_SIZE", DefaultSettings.getDefaultPlayerSize()
        )
        visiblePlayerName = PreferenceUtils.getBoolean(
            contextHolder.context, "IS_PLAYER_NAME", true
        )
        playerViewType = PreferenceUtils.getInt(
            contextHolder.context,
            "PLAYER_VIEW_TYPE", 0
        )

        teamAPlayerColor = PreferenceUtils.getInt(
            contextHolder.context,
            "TEAM_A_PLAYER_COLOR",
            ContextCompat.getColor(contextHolder.context, R.color.color_blue800_red905)
        )
        teamBPlayerColor = PreferenceUtils.getInt(
            contextHolder.context,
            "TEAM_B_PLAYER_COLOR", ContextCompat.getColor(contextHolder.context, R.color.green700)
        )
        teamAPlayerCount = PreferenceUtils.getInt(
            contextHolder.context,
            "TEAM_A_PLAYER_COUNT", DefaultSettings.getDefaultPlayerCount()
        )
        teamBPlayerCount = PreferenceUtils.getInt(
            contextHolder.context,
            "TEAM_B_PLAYER_COUNT", DefaultSettings.getDefaultPlayerCount()
        )


        visibleBall = PreferenceUtils.getBoolean(
            contextHolder.context, "IS_VISIBLE_BALL", false
        )

        // drawView is asserted non-null on each of these reads, so a cleared binding throws here
        // before anything is stored.
        paths = binding?.drawView!!.paths
        lastPaths = binding?.drawView!!.lastPaths
        undonePaths = binding?.drawView!!.undonePaths

    }

    val resultJson = boardInfoData.toJsonString()
    Logger.log("resultJson : $resultJson")

    // getSelectedBoardInfo() is called again for each field; if it returns null these writes are
    // skipped and the !! in the update below throws.
    getSelectedBoardInfo()?.name = boardName
    getSelectedBoardInfo()?.boardInfoJson = resultJson
    getSelectedBoardInfo()?.updateDate = Date(System.currentTimeMillis())

    // If no database manager or DAO is returned, nothing is written, yet the views still reset as
    // if the save succeeded.
    val dbManager = DatabaseManager.getInstance(contextHolder.context)
    dbManager?.let {
        it.boardDao()?.update(
            getSelectedBoardInfo()!!
        )
    }

    // The toast and view changes must run on the main thread, so the reset moves there only after
    // the update has finished.
    withContext(Dispatchers.Main) {
        resetViewsAfterSave()
    }
}
