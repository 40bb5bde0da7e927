/*
 * Drives the settings screen through Robolectric, from the main page's menu to its result. Each
 * test starts MainActivity, opens SettingActivity with the shared helpers, and clicks rows,
 * buttons and dialogs. It then checks the views, the saved preferences and, after the result is
 * handed back, the main page. Dialogs are reached through the last one Robolectric recorded, so
 * every helper acts on whichever dialog opened most recently. Locale and night mode are app-wide
 * in appcompat, so the @After step puts both back, and the theme test collects leftover activities
 * before it changes night mode.
 */
package com.meldatro.apps.pingpongboard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.google.android.gms.ads.AdView
import com.meldatro.apps.pingpongboard.ui.main.main.MainActivity
import com.meldatro.apps.pingpongboard.ui.purchase.RemoveAdsActivity
import com.meldatro.apps.pingpongboard.ui.setting.LanguageSettingsActivity
import com.meldatro.apps.pingpongboard.ui.setting.SettingActivity
import com.meldatro.apps.pingpongboard.ui.setting.ThemeColorSettingActivity
import common.utils.PreferenceUtils
import manager.LanguageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings screen, opened from the main page. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    /**
     * Appcompat keeps the application locales and the default night mode in static state that the
     * next test's activities would see, so both go back to the system defaults after each test.
     */
    @After
    fun resetAppWideSettings() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /**
     * Whichever dialog opened last; the cast fails if that dialog was not a MaterialDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Runs the main looper after the click, so that whatever the click posted has happened before
     * the test checks it.
     */
    private fun MaterialDialog.ok() {
        getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /** Picks the colour at the index of the open colour chooser, and OK. */
    private fun pickColor(index: Int) {
        val grid = dialog().findViewById<RecyclerView>(R.id.colorPresetGrid)
        // The index is an adapter position in the preset grid; its view holder must already be
        // laid out, or the !! throws.
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        dialog().ok()
    }

    /**
     * Leaving the settings by back finishes them with result code 6; returnResult then delivers
     * that result to the main page and resumes it.
     */
    private fun back(settings: SettingActivity, main: MainActivity) {
        settings.onBackPressedDispatcher.onBackPressed()
        assertEquals(6, shadowOf(settings).resultCode)
        returnResult(settings, main)
    }

    /**
     * The colour an ImageView is tinted with; a swatch with no tint list fails the !!.
     */
    private fun tint(view: ImageView) = ImageViewCompat.getImageTintList(view)!!.defaultColor

    /**
     * Works only for views whose background is a plain ColorDrawable.
     */
    private fun colorOf(view: View) = (view.background as ColorDrawable).color

    /**
     * The list screens' content view must be a ListView, as the cast requires; the click passes a
     * fresh row view from the adapter and uses the position as both position and id.
     */
    private fun chooseItem(activity: Activity, position: Int) {
        val list = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    @Test
    fun teamCountsStayWithinTheirBounds() {
        val main = startMain()
        val settings = openSettings(main)
        val binding = settings.binding()
        // Team A starts at 2, so one plus gives 3. Team B also starts at 2 and reaches 0 after two
        // minus presses, and the third press leaves it at 0.
        binding.teamAPlayerPlusBt.performClick()
        repeat(3) { binding.teamBPlayerMinusBt.performClick() }

        assertEquals("3", binding.teamAPlayerCountTv.text.toString())
        assertEquals("0", binding.teamBPlayerCountTv.text.toString())
        back(settings, main)
        // Back on the main page the board holds three players, all with team value 0, matching 3
        // for A and 0 for B.
        assertEquals(listOf(0, 0, 0), main.page.binding!!.boardTouchView.getPlayerList().map { it.team })
    }

    @Test
    fun playerSizeStaysWithinItsBounds() {
        val binding = openSettings(startMain()).binding()
        // Twelve presses go past the upper limit, so the saved size stops at 10; twenty presses
        // down from there pass the lower limit of -5.
        repeat(12) { binding.playerSizePlusBt.performClick() }
        assertEquals(10f, PreferenceUtils.getFloat(app, "PLAYER_SIZE", 0f))
        repeat(20) { binding.playerSizeMinusBt.performClick() }
        assertEquals(-5f, PreferenceUtils.getFloat(app, "PLAYER_SIZE", 0f))
    }

    @Test
    fun teamColorsComeFromTheColorChooser() {
        val main = startMain()
        val settings = openSettings(main)
        val green = ContextCompat.getColor(app, R.color.board_green)
        val brown = ContextCompat.getColor(app, R.color.board_brown)
        // In the team colour chooser, index 2 gives board_green and index 3 gives board_brown, as
        // the assertions below expect.
        settings.clickText(R.string.team_a_player_color)
        pickColor(2)
        settings.clickText(R.string.team_b_player_color)
        pickColor(3)

        assertEquals(green, tint(settings.binding().teamAPlayerColorIv))
        assertEquals(brown, tint(settings.binding().teamBPlayerColorIv))
        // At the default counts the preview has two players per team with A first, so the colours
        // read green, green, brown, brown.
        assertEquals(listOf(green, green, brown, brown), settings.binding().previewBoardView.getPlayerList().map { it.color })
        back(settings, main)
        // Index 2 is the first team-B player on the main board, which has taken the new colour
        // after back.
        assertEquals(brown, main.page.binding!!.boardTouchView.getPlayerList()[2].color)
    }

    @Test
    fun colorPresetSetsBothTeams() {
        val settings = openSettings(startMain())
        settings.clickText(R.string.player_theme_color)
        // The row starts ThemeColorSettingActivity. Choosing row 1 finishes it, and once its
        // result is returned the settings write one preset colour into each team's preference and
        // redraw the preview.
        val presets = startedFrom(settings, ThemeColorSettingActivity::class.java)
        chooseItem(presets, 1)
        returnResult(presets, settings)

        assertEquals(Color.parseColor("#1E88E5"), PreferenceUtils.getInt(app, "TEAM_A_PLAYER_COLOR", 0))
        assertEquals(Color.parseColor("#43A047"), PreferenceUtils.getInt(app, "TEAM_B_PLAYER_COLOR", 0))
        assertEquals(Color.parseColor("#43A047"), settings.binding().previewBoardView.getPlayerList()[2].color)
    }

    @Test
    fun switchSidesSwapsColorsAndCounts() {
        val settings = openSettings(startMain())
        // Before the swap, A has 3 players and red_600 while B has 2 and blue_600; switching sides
        // swaps both counts and both colours.
        settings.binding().teamAPlayerPlusBt.performClick()
        settings.clickText(R.string.switch_sides)

        assertEquals("2", settings.binding().teamAPlayerCountTv.text.toString())
        assertEquals("3", settings.binding().teamBPlayerCountTv.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.blue_600), PreferenceUtils.getInt(app, "TEAM_A_PLAYER_COLOR", 0))
        assertEquals(ContextCompat.getColor(app, R.color.red_600), PreferenceUtils.getInt(app, "TEAM_B_PLAYER_COLOR", 0))
    }

    @Test
    fun boardColorPaintsSwatchThumbnailsAndPreview() {
        val settings = openSettings(startMain())
        settings.clickText(R.string.board_background_color)
        // Index 1 of the board colour chooser is board_brown. One pick repaints the saved colour,
        // the row's swatch, the fifth style thumbnail's background and the preview layout.
        pickColor(1)

        val brown = ContextCompat.getColor(app, R.color.board_brown)
        assertEquals(brown, PreferenceUtils.getInt(app, "BOARD_BACKGROUND_COLOR", 0))
        assertEquals(brown, tint(settings.binding().boardBgColorIv))
        assertEquals(brown, colorOf(settings.binding().footballBoard5Bg))
        assertEquals(brown, colorOf(settings.binding().previewLayout))
    }

    @Test
    fun boardStyleIsSavedAndRestored() {
        val main = startMain()
        val settings = openSettings(main)
        // Buttons are numbered from 1 while groundStyleType counts from 0, so the third button
        // saves 2.
        settings.binding().footballBoard3Bt.performClick()
        assertTrue(settings.binding().footballBoard3Bt.isSelected)
        assertFalse(settings.binding().footballBoard1Bt.isSelected)
        back(settings, main)

        assertEquals(2, main.page.binding!!.boardView.groundStyleType)
        // Opening the settings again must select that button from the saved value, not from the
        // layout's default.
        val again = openSettings(main).binding()
        assertTrue(again.footballBoard3Bt.isSelected)
        assertFalse(again.footballBoard1Bt.isSelected)
    }

    @Test
    fun keepScreenOnIsSavedAndApplied() {
        val main = startMain()
        // Reads only the keep-screen-on bit of the main window's flags, which the main page sets
        // by default.
        val flags = { main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags())
        val settings = openSettings(main)
        settings.clickText(R.string.keep_screen_on)

        assertFalse(settings.binding().keepScreenOnSwitch.isChecked)
        back(settings, main)
        // After back, the main page applies the saved switch and clears the flag.
        assertEquals(0, flags())
    }

    @Test
    fun playerNamesAndViewTypeAreSaved() {
        val settings = openSettings(startMain())
        // Clicking the row turns the player-name switch off from its default of on; the second
        // radio button saves view type 1, so view types count from 0.
        settings.clickText(R.string.player_name)
        settings.binding().playerViewType2Rb.performClick()

        assertFalse(settings.binding().playerNameSwitch.isChecked)
        assertFalse(PreferenceUtils.getBoolean(app, "IS_PLAYER_NAME", true))
        assertEquals(1, PreferenceUtils.getInt(app, "PLAYER_VIEW_TYPE", 0))
    }

    @Test
    fun languageScreenChangesTheLanguage() {
        val settings = openSettings(startMain())
        settings.clickText(R.string.language_settings)
        val languages = startedFrom(settings, LanguageSettingsActivity::class.java)
        // Row 1 of the language screen selects the code "ko". Once its result reaches the
        // settings, they finish with code 5 to pass the change on.
        chooseItem(languages, 1)
        returnResult(languages, settings)

        assertEquals("ko", LanguageManager.getLanguage())
        assertTrue(settings.isFinishing)
        assertEquals(5, shadowOf(settings).resultCode)
    }

    @Test
    fun themeIsSavedAndApplied() {
        // A new night mode recreates every activity that appcompat still knows; the earlier tests'
        // activities, which their tests left open, must be collected first.
        System.gc()
        val settings = openSettings(startMain())
        settings.clickText(R.string.theme)
        // Item 2 of the theme dialog is the dark theme; OK saves "dark", updates the view model
        // and switches appcompat to MODE_NIGHT_YES.
        dialog().checkItem(2)
        dialog().ok()

        assertEquals("dark", PreferenceUtils.getString(app, "THEME_PREF", ""))
        assertEquals("dark", settings.viewModel().theme.value)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun resetPutsEverySettingBack() {
        val settings = openSettings(startMain())
        val binding = settings.binding()
        // One setting of each kind is changed first, so the reset has something to undo in each
        // preference checked below.
        binding.teamAPlayerPlusBt.performClick()
        binding.playerSizePlusBt.performClick()
        binding.footballBoard4Bt.performClick()
        binding.playerViewType2Rb.performClick()
        settings.clickText(R.string.player_name)
        settings.clickText(R.string.board_background_color)
        pickColor(1)
        settings.clickText(R.string.team_a_player_color)
        pickColor(1)

        // Reset asks for confirmation, and only OK restores the defaults: 2 players for A, size 0,
        // style 0, view type 0, names shown, board_green and red_600, with button 1 selected
        // again.
        settings.clickText(R.string.reset_settings)
        dialog().ok()

        assertEquals("2", binding.teamAPlayerCountTv.text.toString())
        assertEquals(2, PreferenceUtils.getInt(app, "TEAM_A_PLAYER_COUNT", 0))
        assertEquals(0f, PreferenceUtils.getFloat(app, "PLAYER_SIZE", 1f))
        assertEquals(0, PreferenceUtils.getInt(app, "GROUND_STYLE_TYPE", 1))
        assertEquals(0, PreferenceUtils.getInt(app, "PLAYER_VIEW_TYPE", 1))
        assertTrue(PreferenceUtils.getBoolean(app, "IS_PLAYER_NAME", false))
        assertEquals(ContextCompat.getColor(app, R.color.board_green), PreferenceUtils.getInt(app, "BOARD_BACKGROUND_COLOR", 0))
        assertEquals(ContextCompat.getColor(app, R.color.red_600), PreferenceUtils.getInt(app, "TEAM_A_PLAYER_COLOR", 0))
        assertTrue(binding.footballBoard1Bt.isSelected)
    }

    @Test
    fun aboutRowsStartTheirIntents() {
        val settings = openSettings(startMain())
        // Clicks a row and takes the intent the settings started from it; Robolectric removes that
        // intent as it returns it, so each call sees only its own row's intent.
        val started = { textId: Int ->
            settings.clickText(textId)
            shadowOf(settings).nextStartedActivity
        }
        val share = started(R.string.menu_share_app)
        // The share and mail rows start a chooser whose EXTRA_INTENT holds the real intent: a SEND
        // action, and a mail intent with exactly one address. The other rows put their address
        // straight into the intent's data, and the rating row uses the app's own package name.
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        val mail = started(R.string.string_send_for_dev).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("https://devblog.example/", started(R.string.blog).dataString)
        assertEquals("https://policy.example/privacy", started(R.string.privacy_policy).dataString)
        assertEquals("market://details?id=" + app.packageName, started(R.string.rating).dataString)
        assertEquals("market://search?q=com.meldatro.apps", started(R.string.more_apps).dataString)
    }

    @Test
    fun bannerLoadsThroughTheAdStandInAndRemovingAdsAnswersUnpaid() {
        val settings = openSettings(startMain())
        // The banner is the first child of adContainer and takes its ad unit id from resources.
        val adView = settings.binding().adContainer.getChildAt(0) as AdView
        assertEquals(app.getString(R.string.admob_banner_ad_unitId), adView.adUnitId)

        settings.clickText(R.string.remove_ads)
        val removeAds = startedFrom(settings, RemoveAdsActivity::class.java)
        // The billing client in this build answers every purchase with BILLING_UNAVAILABLE, so the
        // screen shows purchase_failed, nothing is saved and the banner stays visible.
        removeAds.findViewById<View>(R.id.buyButton).performClick()

        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(PreferenceUtils.getBoolean(app, "remove_ads", false))
        assertEquals(View.VISIBLE, settings.binding().adContainer.visibility)
    }

    @Test
    fun everyFiftiethVersionTapTogglesDeveloperMode() {
        val settings = openSettings(startMain())
        // The version row counts taps and only the fiftieth toggles developer mode, so 49 taps
        // leave it off.
        repeat(49) { settings.binding().versionLayout.performClick() }
        assertFalse(PreferenceUtils.getBoolean(app, "DEV_MODE", false))

        // Turning developer mode on also sets remove_ads, sets backup_restore to 1 and shows the
        // new state in a toast.
        settings.binding().versionLayout.performClick()
        assertTrue(PreferenceUtils.getBoolean(app, "DEV_MODE", false))
        assertTrue(PreferenceUtils.getBoolean(app, "remove_ads", false))
        assertEquals(1, PreferenceUtils.getInt(app, "backup_restore", -1))
        assertEquals("dev : true", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun languageDialogBringsTheMainPageBackInThatLanguage() {
        // The controller is kept so the main activity can be recreated after the result arrives,
        // which a language change needs.
        val controller = startMainController()
        val main = controller.get()
        val settings = openSettings(main)
        settings.clickText(R.string.language)
        // Item 1 of the language dialog selects "ko", and OK finishes the settings with code 5 at
        // once.
        dialog().checkItem(1)
        dialog().ok()
        assertEquals(5, shadowOf(settings).resultCode)
        assertEquals("ko", LanguageManager.getLanguage())
        returnResult(settings, main)
        // Only the recreated main page inflates its views under the new locale, so only then does
        // the save button show the Korean text.
        controller.recreate()
        assertEquals("새로 저장", (controller.get().page.binding!!.saveNewButton as TextView).text)
    }
}
