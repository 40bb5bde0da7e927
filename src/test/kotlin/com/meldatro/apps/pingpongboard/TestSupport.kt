package com.meldatro.apps.pingpongboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import com.fasterxml.jackson.core.type.TypeReference
import com.meldatro.apps.pingpongboard.data.BoardInfoData
import com.meldatro.apps.pingpongboard.room.database.DatabaseManager
import androidx.recyclerview.widget.RecyclerView
import com.meldatro.apps.pingpongboard.ui.main.main.BoardListFragment
import com.meldatro.apps.pingpongboard.ui.main.main.MainActivity
import com.meldatro.apps.pingpongboard.ui.main.main.MainFragment
import com.meldatro.apps.pingpongboard.ui.setting.SettingActivity
import common.utils.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.BoardItemInfo
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import v2.NameDialog

val app: Context get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds; the saves and the list read on Dispatchers.IO. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        idle()
        if (condition()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

fun startMainController(): ActivityController<MainActivity> =
    Robolectric.buildActivity(MainActivity::class.java).setup().visible()

fun startMain(): MainActivity = startMainController().get()

val MainActivity.page: MainFragment get() = currentFragment() as MainFragment

fun savedBoards(): List<BoardItemInfo> =
    runBlocking(Dispatchers.IO) { DatabaseManager.getInstance(app)!!.boardDao().getAll() }

fun BoardItemInfo.board(): BoardInfoData =
    JsonUtil.getInstance().fromJson(boardInfoJson, object : TypeReference<BoardInfoData>() {})!!

/** A finger stroke from (x1, y1) to (x2, y2), dispatched as the screen would. */
fun View.stroke(x1: Float, y1: Float, x2: Float, y2: Float) {
    val time = SystemClock.uptimeMillis()
    for ((action, x, y) in listOf(
        Triple(MotionEvent.ACTION_DOWN, x1, y1), Triple(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2),
        Triple(MotionEvent.ACTION_MOVE, x2, y2), Triple(MotionEvent.ACTION_UP, x2, y2)
    )) dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
}

/** Answers the open name dialog with a name and OK. */
fun answerNameDialog(name: String) {
    val dialog = ShadowDialog.getLatestDialog() as NameDialog
    dialog.nameEdit.setText(name)
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
}

/** Saves the main page's board as a new board through the name dialog. */
fun saveAsNew(main: MainActivity, name: String) {
    val page = main.page
    page.binding!!.saveNewButton.performClick()
    answerNameDialog(name)
    waitFor { main.page !== page && main.page.binding != null }
}

/** Opens the board list from the menu and waits until it shows every saved board. */
fun openBoardList(main: MainActivity): RecyclerView {
    shadowOf(main).clickMenuItem(R.id.menu_board_list)
    var list: RecyclerView? = null
    waitFor {
        list = (main.currentFragment() as? BoardListFragment)?.view?.findViewById(R.id.boardList)
        list?.childCount == savedBoards().size
    }
    return list!!
}

/** Opens the settings from the main page's menu. */
fun openSettings(main: MainActivity): SettingActivity {
    shadowOf(main).clickMenuItem(R.id.menu_setting)
    return startedFrom(main, SettingActivity::class.java)
}

/** Hands a finished screen's result to the screen that started it, which comes to the front. */
fun returnResult(child: Activity, parent: Activity) {
    assertTrue(child.isFinishing)
    shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent)
    idle()
}

/** Clicks the row that shows the text: the view itself, or the row that holds it. */
fun Activity.clickText(textId: Int) {
    val text = getString(textId)
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var view = find(window.decorView)!!
    while (!view.isClickable) view = view.parent as View
    view.performClick()
    idle()
}

/** The activity that the given one started last, created and shown. */
fun <T : Activity> startedFrom(activity: Activity, type: Class<T>): T {
    val intent: Intent = shadowOf(activity).nextStartedActivity
    return Robolectric.buildActivity(type, intent).setup().get()
}
