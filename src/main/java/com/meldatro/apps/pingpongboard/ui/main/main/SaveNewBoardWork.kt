/*
 * Builds the same BoardInfoData snapshot as the overwrite path, from the board view, the drawing
 * view and the preferences, and serializes it to JSON. Unlike that path it reads no selected
 * board. The JSON, the given name and the current time go into a new BoardItemInfo that the DAO
 * inserts. After the insert the code switches to the main thread and calls resetViewsAfterNewSave,
 * which also locks drawing.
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
import model.BoardItemInfo
import java.util.Date

// Stores the current board state as a new board entry
internal suspend fun MainFragment.saveNewBoardWork(contextHolder: ContextHolder, boardName: String) {
    // All fields are set inside apply, so toJsonString below sees the full snapshot.
    val boardInfoData = BoardInfoData().apply {
        // This coroutine runs in the view's scope, which is cancelled when the view is destroyed.
        playerList = binding?.boardTouchView?.getPlayerList()!!
        equipmentList = binding?.boardTouchView?.getEquipmentList()!!
        // This reads through requireContext(); the other settings read through contextHolder.
        boardBgColor = PreferenceUtils.getInt(
            requireContext(),
            "BOARD_BACKGROUND_COLOR",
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

        // A null binding or drawView makes these assertions throw before anything is saved.
        paths = binding?.drawView!!.paths
        lastPaths = binding?.drawView!!.lastPaths
        undonePaths = binding?.drawView!!.undonePaths


    }

    val resultJson = boardInfoData.toJsonString()
    Logger.log("resultJson : $resultJson")

    // A fresh BoardItemInfo is built each time, so saving twice creates two entries even when the
    // names match.
    val boardInfo = BoardItemInfo()
    boardInfo.name = boardName
    boardInfo.boardInfoJson = resultJson
    // The stamp is the current time in milliseconds since the epoch, taken on the worker thread.
    boardInfo.updateDate = Date(System.currentTimeMillis())

    // A null manager or DAO skips the insert without error, but the reset below still runs and
    // shows the save message.
    val dbManager = DatabaseManager.getInstance(contextHolder.context)
    dbManager?.let {
        it.boardDao()?.insert(boardInfo)
    }

    // The toast and the drawing lock touch the UI, so they wait for the insert and then run on the
    // main dispatcher.
    withContext(Dispatchers.Main) {
        resetViewsAfterNewSave()
    }

}
