/*
 * Hosts one page at a time in a single container. setPage empties the back stack and puts in a new
 * MainFragment, which reads selectedBoardInfo, detailBoardInfo and isDrawing from this activity.
 * The menu pushes the board list on top of the main page or starts SettingActivity.
 * SettingActivity's result code then picks recreate or setPage.
 */
package com.meldatro.apps.pingpongboard.ui.main.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.ui.setting.SettingActivity
import common.utils.PreferenceUtils
import h2.ThemeManager
import manager.LanguageManager
import model.BoardItemInfo

/** The launcher: a toolbar over one container, which shows the main board or the board list. */
class MainActivity : AppCompatActivity() {
    // Kept here so that they outlive the MainFragment that setPage replaces.
    var selectedBoardInfo: BoardItemInfo? = null
    var detailBoardInfo: BoardItemInfo? = null
    var isDrawing = false

    // 5: the language changed, so the screen is made again in it; 6: back, so changes apply.
    private val settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Result codes other than 5 and 6, including a plain cancel, change nothing.
        when (it.resultCode) {
            5 -> recreate()
            6 -> setPage()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before inflation, so whatever it sets is in place when
        // the views are made. It uses the stored THEME_PREF name, or "default" when none is
        // stored.
        ThemeManager.applyTheme(PreferenceUtils.getString(this, "THEME_PREF", "default"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setTitle(R.string.app_name)
        setSupportActionBar(findViewById(R.id.toolbar))
        // After recreation the fragment manager restores the page that was shown, so a new
        // MainFragment is added only on first creation.
        if (savedInstanceState == null) setPage()
    }

    override fun onResume() {
        super.onResume()
        LanguageManager.setCurrentActivity(this)
        if (PreferenceUtils.getBoolean(this, "IS_KEEP_SCREEN_ON", true)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /** Shows a fresh main board, which loads the selected board and the settings. */
    fun setPage() {
        // Popping every entry first means back from the new page leaves the app instead of
        // returning to the list.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.container, MainFragment()).commit()
    }

    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // addToBackStack lets back return from the list to the main page it replaced.
            R.id.menu_board_list -> supportFragmentManager.beginTransaction()
                .replace(R.id.container, BoardListFragment()).addToBackStack(null).commit()

            R.id.menu_setting -> settingLauncher.launch(Intent(this, SettingActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
