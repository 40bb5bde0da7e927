/*
 * Keeps players and equipment as fractions of this view's width and height, draws them, and lets a
 * finger drag one. refresh runs at construction and reads the look from preferences, optionally
 * rebuilding the default layout. Each setter replaces one part and redraws. onMeasure scales the
 * marker size by this view's width against the screen width. onTouchEvent picks a marker on down,
 * moves it on move and lets go on up.
 */
package com.meldatro.apps.pingpongboard.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.data.EquipmentData
import com.meldatro.apps.pingpongboard.data.PlayerData
import common.utils.PreferenceUtils
import W1.DefaultSettings
import manager.ScreenManager
import kotlin.math.hypot

/**
 * Draws both teams' players and the equipment over the board, and moves a player or piece of
 * equipment that a finger drags, unless locked or in view mode. Positions are fractions of this
 * view's size, so a smaller copy of a board shows the same layout.
 */
class BoardTouchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * The lists are held by reference, so getPlayerList returns the very objects that dragging
     * moves. A list passed to setPlayerList is changed in place.
     */
    private var playerList = ArrayList<PlayerData>()
    private var equipmentList = ArrayList<EquipmentData>()
    private var playerSize = 0f
    private var isPlayerName = true
    private var playerViewType = 0
    private var boardBackgroundColor = 0
    /**
     * Either lock or viewMode makes onTouchEvent return false, leaving touches unhandled. setLock
     * does not redraw because it only affects touch.
     */
    private var lock = false
    var viewMode = false

    /**
     * This view's width over the screen width, 1 until measured; a copy half the screen wide draws
     * markers half as large.
     */
    private var sizeWidthRate = 1f
    /**
     * The PlayerData or EquipmentData picked on down, or null when none is being dragged.
     */
    private var dragged: Any? = null

    private val playerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    /**
     * Builds the default layout from preferences at once, so the view has players before any
     * setPlayerList replaces them.
     */
    init {
        refresh(true)
    }

    fun getPlayerList(): ArrayList<PlayerData> = playerList

    fun getEquipmentList(): ArrayList<EquipmentData> = equipmentList

    fun setPlayerList(playerList: ArrayList<PlayerData>) {
        this.playerList = playerList
        invalidate()
    }

    fun setEquipmentList(equipmentList: ArrayList<EquipmentData>) {
        this.equipmentList = equipmentList
        invalidate()
    }

    fun setLock(lock: Boolean) {
        this.lock = lock
    }

    fun setBoardBackgroundColor(color: Int) {
        boardBackgroundColor = color
        invalidate()
    }

    fun setViewPlayerViewType(type: Int) {
        playerViewType = type
        invalidate()
    }

    fun setViewIsPlayerName(visible: Boolean) {
        isPlayerName = visible
        invalidate()
    }

    fun setPlayerSize(size: Float) {
        playerSize = size
        invalidate()
    }

    /**
     * Reads the settings again; with reset, the players (by the teams' counts and colours) and the
     * ball (when it is visible) are placed anew: team A above the middle, team B below it.
     */
    fun refresh(reset: Boolean) {
        playerSize = PreferenceUtils.getFloat(context, "PLAYER_SIZE", DefaultSettings.getDefaultPlayerSize())
        isPlayerName = PreferenceUtils.getBoolean(context, "IS_PLAYER_NAME", true)
        playerViewType = PreferenceUtils.getInt(context, "PLAYER_VIEW_TYPE", 0)
        boardBackgroundColor = PreferenceUtils.getInt(
            context, "BOARD_BACKGROUND_COLOR", ContextCompat.getColor(context, R.color.realSkyBlue)
        )
        if (reset) {
            playerList = ArrayList()
            placeTeam(0, "TEAM_A_PLAYER_COUNT", "TEAM_A_PLAYER_COLOR", R.color.red_600)
            placeTeam(1, "TEAM_B_PLAYER_COUNT", "TEAM_B_PLAYER_COLOR", R.color.blue_600)
            equipmentList = ArrayList()
            if (PreferenceUtils.getBoolean(context, "IS_VISIBLE_BALL", false)) {
                // The ball is equipment type 0, placed in the centre.
                equipmentList.add(EquipmentData(0, 0.5f, 0.5f))
            }
        }
        invalidate()
    }

    // Rows of up to four players, the first row nearest the middle.
    private fun placeTeam(team: Int, countKey: String, colorKey: String, defaultColorId: Int) {
        val count = PreferenceUtils.getInt(context, countKey, DefaultSettings.getDefaultPlayerCount())
        val color = PreferenceUtils.getInt(context, colorKey, ContextCompat.getColor(context, defaultColorId))
        // With a count of 6, players 1 to 4 form row 0 at x = 1/5, 2/5, 3/5, 4/5, and players 5
        // and 6 form row 1 with inRow 2 at x = 1/3 and 2/3. Row 0 sits at y 0.35 for team A and
        // 0.65 for team B, and each further row moves 0.1 away from the middle. A count of 0
        // places nobody.
        for (i in 0 until count) {
            val row = i / 4
            val inRow = minOf(4, count - row * 4)
            val x = (i % 4 + 1f) / (inRow + 1)
            val y = if (team == 0) 0.35f - row * 0.1f else 0.65f + row * 0.1f
            playerList.add(PlayerData(team, i + 1, color, x, y))
        }
    }

    /**
     * 14 dp plus playerSize dp, times the width rate; playerSize 0 at rate 0.5 gives 7 dp in
     * pixels.
     */
    private fun radius(): Float = PreferenceUtils.dpToPx(context, 14f + playerSize) * sizeWidthRate

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val screenWidth = ScreenManager.getScreenSize().width
        // A zero screen width keeps the rate at 1 instead of dividing by zero.
        sizeWidthRate = if (screenWidth == 0) 1f else measuredWidth.toFloat() / screenWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = radius()
        // Text size equals the radius, and the number's baseline is lowered by a third of the
        // radius so the digits sit near the centre.
        textPaint.textSize = radius
        for (player in playerList) {
            val cx = player.x * width
            val cy = player.y * height
            // View type 0 is a filled disc, 1 a ring.
            playerPaint.color = player.color
            playerPaint.style = if (playerViewType == 0) Paint.Style.FILL else Paint.Style.STROKE
            playerPaint.strokeWidth = radius / 4
            canvas.drawCircle(cx, cy, radius, playerPaint)
            // On a filled disc the number takes the colour that contrasts with the team colour; on
            // a ring it takes the team colour itself.
            textPaint.color = if (playerViewType == 0) contrastColor(player.color) else player.color
            canvas.drawText(player.number.toString(), cx, cy + radius / 3, textPaint)
            if (isPlayerName) {
                // The name is drawn below the marker in the colour that contrasts with the board,
                // so it stays readable on any background.
                textPaint.color = contrastColor(boardBackgroundColor)
                // Team 0 with number 3 gives "A3", and any other team value gives "B".
                val name = (if (player.team == 0) "A" else "B") + player.number
                canvas.drawText(name, cx, cy + radius * 2.2f, textPaint)
            }
        }
        // Equipment is drawn after the players, so it lies on top of them, as white discs of half
        // the radius.
        playerPaint.style = Paint.Style.FILL
        playerPaint.color = ContextCompat.getColor(context, R.color.pureWhiteColor)
        for (equipment in equipmentList) {
            canvas.drawCircle(equipment.x * width, equipment.y * height, radius / 2, playerPaint)
        }
    }

    private fun contrastColor(color: Int): Int = if (PreferenceUtils.isDarkColor(color)) Color.WHITE else Color.BLACK

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on down means this view takes no part in the gesture.
        if (lock || viewMode) return false
        val x = event.x / width
        val y = event.y / height
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Reach is 1.5 radii. Players are checked before equipment and the first match in
                // list order wins, so a player within reach is picked over the ball.
                val reach = radius() * 1.5f
                dragged = playerList.firstOrNull { hypot(it.x * width - event.x, it.y * height - event.y) <= reach }
                    ?: equipmentList.firstOrNull { hypot(it.x * width - event.x, it.y * height - event.y) <= reach }
                // When nothing is hit, returning false leaves the gesture unhandled, so no move
                // events follow for it.
                return dragged != null
            }

            MotionEvent.ACTION_MOVE -> {
                // Clamping keeps a marker on the board: a finger at 1.2 of the width puts it at 1.
                val fx = x.coerceIn(0f, 1f)
                val fy = y.coerceIn(0f, 1f)
                when (val item = dragged) {
                    is PlayerData -> { item.x = fx; item.y = fy }
                    is EquipmentData -> { item.x = fx; item.y = fy }
                }
                invalidate()
            }

            // Clearing dragged here ends the drag, so later moves of another gesture cannot move
            // this marker.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragged = null
        }
        return true
    }
}
