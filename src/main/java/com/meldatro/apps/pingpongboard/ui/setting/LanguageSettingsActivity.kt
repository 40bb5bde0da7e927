/*
 * Shows the names from the language array in a plain list. A tap returns RESULT_OK with the tapped
 * position as an Int extra and closes the page, so the caller must read positions in that array's
 * order. Back returns no extra.
 */
package com.meldatro.apps.pingpongboard.ui.setting

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.meldatro.apps.pingpongboard.R
import W1.DefaultSettings

/** Lists the languages; the chosen index comes back under DefaultSettings.getLanguageKey(). */
class LanguageSettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        listView.adapter = ArrayAdapter.createFromResource(
            this, R.array.list_language_names, android.R.layout.simple_list_item_1
        )
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putExtra(DefaultSettings.getLanguageKey(), position))
            finish()
        }
        setContentView(listView)
    }
}
