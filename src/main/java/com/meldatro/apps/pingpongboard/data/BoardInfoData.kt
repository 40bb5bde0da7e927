package com.meldatro.apps.pingpongboard.data

import common.utils.JsonUtil

/** A saved board: its settings, its players and equipment, and its drawing. Stored as JSON. */
class BoardInfoData {
    var playerList: ArrayList<PlayerData> = ArrayList()
    var equipmentList: ArrayList<EquipmentData> = ArrayList()
    var boardBgColor: Int = 0
    var groundStyleType: Int = 0
    var playerSize: Float = 0f
    var visiblePlayerName: Boolean = true
    var playerViewType: Int = 0
    var teamAPlayerColor: Int = 0
    var teamBPlayerColor: Int = 0
    var teamAPlayerCount: Int = 0
    var teamBPlayerCount: Int = 0
    var visibleBall: Boolean = false
    var paths: ArrayList<DrawPathData> = ArrayList()
    var lastPaths: ArrayList<DrawPathData> = ArrayList()
    var undonePaths: ArrayList<DrawPathData> = ArrayList()

    fun toJsonString(): String = JsonUtil.getInstance().toJson(this)
}

/** A player on the board; x and y are fractions of the board's width and height. */
data class PlayerData(
    var team: Int = 0,
    var number: Int = 0,
    var color: Int = 0,
    var x: Float = 0f,
    var y: Float = 0f
)

/** A piece of equipment (0 is the ball); x and y are fractions of the board's width and height. */
data class EquipmentData(var type: Int = 0, var x: Float = 0f, var y: Float = 0f)

/** One stroke: its points as x, y pairs in the drawing view's unscaled pixels. */
data class DrawPathData(
    var color: Int = 0,
    var strokeWidth: Float = 0f,
    var points: ArrayList<Float> = ArrayList()
)
