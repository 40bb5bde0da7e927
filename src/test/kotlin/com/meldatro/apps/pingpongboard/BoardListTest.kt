/*
 * Robolectric tests that save boards through the main page, open the board list, and check each
 * row's content and actions. saveBoard moves the first player, turns drawing on, draws one stroke
 * and saves, so each saved board has a moved player and one path. Rows fill in after a delay, so
 * the tests wait until a row's progress bar is gone before reading its views. The newest board
 * sits at position 0.
 */
package com.meldatro.apps.pingpongboard

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.meldatro.apps.pingpongboard.data.DrawPathData
import com.meldatro.apps.pingpongboard.data.PlayerData
import com.meldatro.apps.pingpongboard.ui.viewholder.BoardViewHolder
import com.meldatro.apps.pingpongboard.view.BoardTouchView
import com.meldatro.apps.pingpongboard.view.DrawView
import common.utils.PreferenceUtils
import model.BoardItemInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat

/** The board list: its rows, detail, edit and delete. */
@RunWith(RobolectricTestRunner::class)
class BoardListTest {
    /**
     * Only rows the RecyclerView has laid out have a holder; for any other position, the !! fails
     * the test.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** Saves a board with A1 moved to the top left and one stroke drawn. */
    private fun saveBoard(main: com.meldatro.apps.pingpongboard.ui.main.main.MainActivity, name: String) {
        val binding = main.page.binding!!
        // Touches go to the draw view's parent, which both player dragging and drawing answer to,
        // as the tests show.
        val board = binding.drawView.parent as View
        val a1 = binding.boardTouchView.getPlayerList()[0]
        // Player positions are fractions of the board, so multiplying by its size gives the touch
        // point; this drags A1 to a tenth across and a tenth down.
        board.stroke(a1.x * board.width, a1.y * board.height, board.width * 0.1f, board.height * 0.1f)
        binding.drawToggle.performClick()
        board.stroke(30f, 30f, 60f, 90f)
        saveAsNew(main, name)
    }

    @Test
    fun listShowsEachBoardWithItsDatesAndPreview() {
        val main = startMain()
        saveBoard(main, "Serve")
        // A board colour with an alpha below 0x10 keeps its RGB in the preview.
        PreferenceUtils.putInt(app, "BOARD_BACKGROUND_COLOR", 0x0A3366CC)
        // The empty name is saved second, so it lands at row 0 and shows as "-".
        saveBoard(main, "")
        val list = openBoardList(main)
        val rows = savedBoards()
        // The test formats the stored dates with the app's own date format string, the same one
        // the rows use.
        val format = SimpleDateFormat(app.getString(R.string.board_date_format))

        assertEquals("-", list.row(0).findViewById<TextView>(R.id.nameText).text.toString())
        waitFor { list.row(0).findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // The row keeps the RGB 0x3366CC but shows it with alpha 0x4D instead of the stored 0x0A.
        assertEquals(0x4D3366CC, (list.row(0).findViewById<View>(R.id.boardBackground).background as ColorDrawable).color)
        val row = list.row(1)
        waitFor { row.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        val name = row.findViewById<TextView>(R.id.nameText).text as Spanned
        assertEquals("Serve", name.toString())
        // Exactly one bold span covers the name; single() fails on none or on several.
        assertEquals(Typeface.BOLD, name.getSpans(0, name.length, StyleSpan::class.java).single().style)
        assertEquals(format.format(rows[1].createDate!!), row.findViewById<TextView>(R.id.createdDateText).text)
        assertEquals(format.format(rows[1].updateDate!!), row.findViewById<TextView>(R.id.updatedDateText).text)
        assertEquals(rows[1].board().playerList, row.findViewById<BoardTouchView>(R.id.touchView).getPlayerList())
        // The preview draws the board's one saved stroke.
        assertEquals(1, row.findViewById<DrawView>(R.id.drawView).paths.size)
        // Serve was saved before the colour setting changed, so its row carries the default board
        // colour, again at alpha 0x4D.
        val background = ContextCompat.getColor(app, R.color.board_bg)
        val expected = Color.argb(0x4D, Color.red(background), Color.green(background), Color.blue(background))
        assertEquals(expected, (row.findViewById<View>(R.id.boardBackground).background as ColorDrawable).color)
    }

    @Test
    fun aRowReboundWhileItsBoardLoadsShowsOnlyTheNewBoard() {
        val main = startMain()
        saveBoard(main, "Serve")
        // The test binds the same holder twice in a row; the slow board's late load must not
        // overwrite the second bind.
        val holder = openBoardList(main).findViewHolderForAdapterPosition(0) as BoardViewHolder
        val shown = savedBoards().single()
        // A board whose long drawing takes a while to read.
        val slow = BoardItemInfo().apply {
            boardInfoJson = shown.board().apply {
                playerList = arrayListOf(PlayerData(x = 0.9f, y = 0.9f))
                // A million values make the JSON large, so reading it takes long enough for the
                // second bind to finish first.
                paths = arrayListOf(DrawPathData(points = ArrayList(List(1_000_000) { 0.5f })))
            }.toJsonString()
        }
        val touchView = holder.itemView.findViewById<BoardTouchView>(R.id.touchView)
        holder.bind(slow)
        holder.bind(shown)
        waitFor { touchView.getPlayerList() == shown.board().playerList }
        // Reading the slow board here as well lets the row's own read of it finish first.
        slow.board()
        // Gives any late result from the slow load about 200 ms, in twenty idle passes, to reach
        // the view before the final check.
        repeat(20) { idle(); Thread.sleep(10) }
        assertEquals(shown.board().playerList, touchView.getPlayerList())
    }

    @Test
    fun detailShowsTheBoardReadOnly() {
        val main = startMain()
        saveBoard(main, "Serve")
        openBoardList(main).row(0).performClick()
        idle()

        val binding = main.page.binding!!
        val players = binding.boardTouchView.getPlayerList()
        assertEquals(savedBoards().single().board().playerList, players)
        // Detail hides the controls and leaves no board selected.
        assertEquals(View.GONE, binding.controlLayout.visibility)
        assertNull(main.page.getSelectedBoardInfo())
        val board = binding.drawView.parent as View
        // The stroke starts on A1, yet A1 stays at its saved 0.1 and no path is added: the one
        // path is the saved board's.
        board.stroke(players[0].x * board.width, players[0].y * board.height, 50f, 50f)
        assertEquals(0.1f, players[0].x, 0.01f)
        assertEquals(1, binding.drawView.paths.size)
    }

    @Test
    fun editMakesTheBoardTheSelectedOne() {
        val main = startMain()
        saveBoard(main, "Serve")
        openBoardList(main).row(0).findViewById<View>(R.id.editButton).performClick()
        idle()

        val binding = main.page.binding!!
        // Unlike a row click, edit selects the board and shows the save button.
        assertEquals(savedBoards().single().id, main.page.getSelectedBoardInfo()!!.id)
        assertEquals(savedBoards().single().board().playerList, binding.boardTouchView.getPlayerList())
        assertEquals(View.VISIBLE, binding.saveButton.visibility)
    }

    @Test
    fun deleteAsksThenRemovesTheBoard() {
        val main = startMain()
        saveAsNew(main, "Serve")
        saveAsNew(main, "Block")
        val list = openBoardList(main)
        // The edit toggle puts the rows into the mode that shows their delete buttons.
        main.findViewById<View>(R.id.editToggle).performClick()
        idle()
        val deleteButton = list.row(0).findViewById<View>(R.id.deleteButton)
        assertEquals(View.VISIBLE, deleteButton.visibility)

        // A plain click only shows a hint toast; only a long click asks for confirmation.
        deleteButton.performClick()
        assertEquals(app.getString(R.string.board_delete_hint), ShadowToast.getTextOfLatestToast())
        deleteButton.performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.board_delete_question), dialog.findViewById<TextView>(R.id.md_text_message).text)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        // The deletion lands after a delay, so the test waits for the list to shrink; the newest
        // board, Block, at row 0, is the one removed.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Serve"), savedBoards().map { it.name })
    }
}
