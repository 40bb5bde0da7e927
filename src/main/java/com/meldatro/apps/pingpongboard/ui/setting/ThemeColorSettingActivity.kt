/*
 * Shows the preset names in a plain list. A tap builds a ThemeColorData from the two colour arrays
 * at the same position, returns it as a Parcelable extra with RESULT_OK, and closes the page.
 */
package com.meldatro.apps.pingpongboard.ui.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.data.ThemeColorData
import W1.DefaultSettings

/** Lists the team colour presets; the chosen one comes back as a ThemeColorData. */
class ThemeColorSettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The three arrays are matched by index, so both colour arrays need at least as many
        // entries as the names list, or the tapped position throws.
        val teamAColors = resources.getStringArray(R.array.list_theme_color_a)
        val teamBColors = resources.getStringArray(R.array.list_theme_color_b)
        val listView = ListView(this)
        listView.adapter = ArrayAdapter.createFromResource(
            this, R.array.list_theme_color_names, android.R.layout.simple_list_item_1
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            val color = ThemeColorData(teamAColors[position], teamBColors[position])
            setResult(RESULT_OK, Intent().putExtra(DefaultSettings.getThemeColorKey(), color))
            finish()
        }
        setContentView(listView)
    }
}
