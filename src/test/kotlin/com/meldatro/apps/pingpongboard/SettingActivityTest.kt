package com.meldatro.apps.pingpongboard

import android.graphics.Color
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.meldatro.apps.pingpongboard.ui.setting.LanguageSettingsActivity
import common.utils.PreferenceUtils
import manager.LanguageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @After
    fun resetAppWideSettings() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun MaterialDialog.ok() {
        getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /** Picks the colour at the index of the open colour chooser, and OK. */
    private fun pickColor(index: Int) {
        val grid = dialog().findViewById<RecyclerView>(R.id.colorPresetGrid)
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        dialog().ok()
    }

    @Test
    fun teamColorsComeFromTheColorChooser() {
        val main = startMain()
        val settings = openSettings(main)
        settings.clickText(R.string.team_a_player_color)
        pickColor(2)
        assertEquals(ContextCompat.getColor(app, R.color.board_green), PreferenceUtils.getInt(app, "TEAM_A_PLAYER_COLOR", 0))
    }

    @Test
    fun languageDialogBringsTheMainPageBackInThatLanguage() {
        val controller = startMainController()
        val main = controller.get()
        val settings = openSettings(main)
        settings.clickText(R.string.language)
        dialog().checkItem(1)
        dialog().ok()
        assertEquals(5, shadowOf(settings).resultCode)
        assertEquals("ko", LanguageManager.getLanguage())
        returnResult(settings, main)
        controller.recreate()
        assertEquals("새로 저장", (controller.get().page.binding!!.saveNewButton as TextView).text)
    }
}
