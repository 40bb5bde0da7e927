/*
 * Robolectric tests of the main board page. They check that the page builds its board from stored
 * settings and that a stroke starting on a player drags it. They also check that the draw toggle
 * turns strokes into drawing until the page locks it, and that saving creates a new row or
 * replaces the selected one. Player positions are fractions of the board, so touches multiply them
 * by the board's size, and saved positions are compared as fractions.
 */
package com.meldatro.apps.pingpongboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import common.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main board page: start, drag, draw, save as new, save over. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsTheBoardOfTheSettings() {
        PreferenceUtils.putInt(app, "GROUND_STYLE_TYPE", 2)
        PreferenceUtils.putInt(app, "BOARD_BACKGROUND_COLOR", Color.rgb(200, 40, 40))
        PreferenceUtils.putInt(app, "TEAM_A_PLAYER_COUNT", 3)
        PreferenceUtils.putInt(app, "TEAM_B_PLAYER_COUNT", 1)
        PreferenceUtils.putInt(app, "TEAM_A_PLAYER_COLOR", Color.GREEN)

        val binding = startMain().page.binding!!

        assertEquals(2, binding.boardView.groundStyleType)
        val players = binding.boardTouchView.getPlayerList()
        // Three team 0 players, then one team 1 player, following the two stored counts.
        assertEquals(listOf(0, 0, 0, 1), players.map { it.team })
        assertEquals(Color.GREEN, players[0].color)
        val board = binding.boardView
        val bitmap = Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888)
        board.draw(Canvas(bitmap))
        // The pixel a quarter across and halfway down shows the stored board colour.
        assertEquals(Color.rgb(200, 40, 40), bitmap.getPixel(board.width / 4, board.height / 2))
    }

    @Test
    fun dragMovesAPlayer() {
        val binding = startMain().page.binding!!
        val board = binding.drawView.parent as View
        val a1 = binding.boardTouchView.getPlayerList()[0]

        // The same player object is updated in place, so a1 reads its new position.
        board.stroke(a1.x * board.width, a1.y * board.height, board.width * 0.5f, board.height * 0.1f)

        assertEquals(0.5f, a1.x, 0.01f)
        assertEquals(0.1f, a1.y, 0.01f)
    }

    @Test
    fun drawingTakesStrokesUntilLocked() {
        val main = startMain()
        val binding = main.page.binding!!
        val board = binding.drawView.parent as View
        val a1 = binding.boardTouchView.getPlayerList()[0]
        val a1x = a1.x

        binding.drawToggle.performClick()
        // With drawing on, a stroke that starts on A1 adds a path and leaves A1 where it was.
        board.stroke(a1.x * board.width, a1.y * board.height, 10f, 10f)
        assertEquals(1, binding.drawView.paths.size)
        assertEquals(a1x, a1.x)

        // After the page locks drawing, a stroke adds nothing and the toggle reads as off.
        main.page.lockDrawing()
        board.stroke(10f, 10f, 100f, 100f)
        assertEquals(1, binding.drawView.paths.size)
        assertFalse(binding.drawToggle.isChecked)
    }

    @Test
    fun saveAsNewStoresTheBoard() {
        val main = startMain()
        val binding = main.page.binding!!
        val board = binding.drawView.parent as View
        val (a1, a2, b1, b2) = binding.boardTouchView.getPlayerList()
        board.stroke(a1.x * board.width, a1.y * board.height, board.width * 0.2f, board.height * 0.2f)
        board.stroke(b1.x * board.width, b1.y * board.height, board.width * 0.8f, board.height * 0.9f)
        binding.drawToggle.performClick()
        board.stroke(30f, 30f, 60f, 90f)

        saveAsNew(main, "Serve")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.board_save_end_message) }

        val row = savedBoards().single()
        assertEquals("Serve", row.name)
        assertNotNull(row.createDate)
        val saved = row.board()
        // The moved players are saved at their new fractions, and the untouched A2 and B2 keep
        // theirs.
        assertEquals(listOf(0.2f, 0.2f, a2.x, a2.y, 0.8f, 0.9f, b2.x, b2.y), saved.playerList.flatMap { listOf(it.x, it.y) })
        // The three stored pairs are the touch down at (30, 30) and moves to (45, 60) and (60,
        // 90), stored unscaled.
        assertEquals(listOf(30f, 30f, 45f, 60f, 60f, 90f), saved.paths.single().points)
        // a fresh page, with drawing turned off
        assertFalse(main.page.binding!!.drawToggle.isChecked)
    }

    @Test
    fun saveOverwritesTheSelectedBoard() {
        val main = startMain()
        saveAsNew(main, "Serve")
        val id = savedBoards().single().id
        val list = openBoardList(main)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.editButton).performClick()
        idle()
        val binding = main.page.binding!!
        val board = binding.drawView.parent as View
        val a1 = binding.boardTouchView.getPlayerList()[0]
        board.stroke(a1.x * board.width, a1.y * board.height, board.width * 0.7f, board.height * 0.3f)

        binding.saveButton.performClick()
        // The name dialog opens filled with the selected board's name.
        assertEquals("Serve", (ShadowDialog.getLatestDialog() as v2.NameDialog).name)
        answerNameDialog("Serve 2")
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.board_modify_end_message) }

        val row = savedBoards().single()
        // The id is unchanged, so the row was replaced rather than added; its name, update date
        // and A1's position are the new ones.
        assertEquals(id, row.id)
        assertEquals("Serve 2", row.name)
        assertNotNull(row.updateDate)
        assertEquals(0.7f, row.board().playerList[0].x, 0.01f)
    }
}
