/*
 * Runs the settings screen of a score board app, where every option is read from and written back
 * to key-value preferences through PreferenceUtils. onInitialize registers the back handler and
 * listeners, then initViews builds the three step counters and restoreSettings copies the stored
 * values into the widgets. Dialogs, switches, counters and the activity-result launchers each
 * write their own preference key and then repaint the tint icons or call
 * previewBoardView.refresh(true). Leaving the screen always goes through finish() with a custom
 * result code: 5 after a language change and 6 for back or toolbar home. The caller tells these
 * two cases apart by that code.
 */
package com.meldatro.apps.pingpongboard.ui.setting

import logging.Logger
import a2.NumberCounter
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.color.colorChooser
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.data.ThemeColorData
import com.meldatro.apps.pingpongboard.ui.purchase.RemoveAdsActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import common.utils.PreferenceUtils
import common.utils.ViewUtils
import e2.ActivitySettingBinding
import h2.ThemeManager
import manager.LanguageManager
import n2.BaseActivity
import r2.ThemeViewModel
import W1.DefaultSettings

/**
 * Implements three listener interfaces itself, so one activity instance gets the switch, radio
 * group and click callbacks. Each callback tells its source apart by comparing the view or group
 * against the binding, never by id alone.
 */
class SettingActivity :
    BaseActivity<ActivitySettingBinding, ThemeViewModel>(R.layout.activity_setting, ThemeViewModel::class),
    CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    // teamA / teamB player count counter
    var teamAPlayerCounter: NumberCounter? = null
    /**
     * Each counter field is null until initCounters runs. setTeamACount, setTeamBCount and the
     * reset dialog use safe calls, so a call made before that point updates only the text and the
     * preference.
     */
    var teamBPlayerCounter: NumberCounter? = null

    // player size track counter
    var playerSizeCounter: NumberCounter? = null

    /**
     * - Initialize.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {

        // Passing the activity as lifecycle owner ties the callback to this screen's lifecycle, so
        // the system back gesture ends up in backPressedCallback and returns result code 6.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // The listeners must be attached before initViews, because restoreSettings then checks
        // radio buttons programmatically. That fires the RadioGroup listener, which writes the
        // same PLAYER_VIEW_TYPE value back and refreshes the preview.
        initEmptyCallbacks()
        setClickListeners()
        initEmptyHandlers()

        initViews()
    }

    /**
     * Nothing is observed from the view model here. The theme view model is only written to from
     * onClickTheme.
     */
    override fun onObserve(savedInstanceState: Bundle?) {
    }

    /**
     * Kept empty. onInitialize still calls it at its place in the setup order.
     */
    private fun initEmptyCallbacks() {

    }

    /**
     * Only the two switches, the radio group and two layouts are wired here. The other onClick…
     * methods take a single View argument and are reached another way, and onClickRest also calls
     * onClickBoardStyle directly.
     */
    private fun setClickListeners() {
        // setting
        binding().keepScreenOnSwitch.setOnCheckedChangeListener(this)

        // player
        binding().playerNameSwitch.setOnCheckedChangeListener(this)
        binding().playerViewTypeRg.setOnCheckedChangeListener(this)
        // about this application
        binding().versionLayout.setOnClickListener(this)
        // ads
        binding().removeAdsLayout.setOnClickListener(this)
    }

    /**
     * Kept empty, like initEmptyCallbacks.
     */
    private fun initEmptyHandlers() {

    }

    /**
     * Clearing the container first means a repeated call replaces the banner instead of stacking a
     * second AdView. The size and unit id both come from PreferenceUtils, and the unit is looked
     * up by the given string key.
     */
    private fun loadBannerAd() {
        binding().adContainer.removeAllViews()

        val adView = AdView(this)
        // BannerAdListener only logs events, so a failed load leaves the container holding an
        // empty AdView and nothing is retried.
        adView.adListener = BannerAdListener()
        adView.adSize = PreferenceUtils.getAdSize(this)
        adView.adUnitId = PreferenceUtils.getAdUnitId(this, "admob_banner_ad_unitId")
        // Full width and wrapped height, centred in the RelativeLayout container, so the banner
        // sits in the middle whatever ad size it gets.
        val adParam = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        adParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        binding().adContainer.addView(adView, adParam)

        // A default request with no extra targeting. Loading runs asynchronously, and results
        // arrive on BannerAdListener.
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * - init views
     */
    private fun initViews() {
        // insets
        ViewCompat.setOnApplyWindowInsetsListener(binding().rootLayout) { v: View, windowInsets: WindowInsetsCompat ->
            val insets: Insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars() or
                    WindowInsetsCompat.Type.displayCutout() or
                    WindowInsetsCompat.Type.ime())

            // The root's margins are set to the combined insets of the system bars, display cutout
            // and keyboard. For example, a 24 px status bar and a 48 px navigation bar give
            // topMargin 24 and bottomMargin 48. Assigning layoutParams again makes the new margins
            // take effect.
            val lp = (v.layoutParams as ViewGroup.MarginLayoutParams)
            lp.leftMargin = insets.left
            lp.topMargin = insets.top
            lp.bottomMargin = insets.bottom
            lp.rightMargin = insets.right
            v.layoutParams = lp
            // Returning CONSUMED stops the insets from being dispatched to child views, so nothing
            // inside the root applies them a second time.
            WindowInsetsCompat.CONSUMED
        }

        // The counters are built before the stored settings are restored, and all of this runs
        // before the banner check.
        setupToolbar()

        initCounters()
        restoreSettings()

        // 광고 제거 여부 체크 (광고 제거하면 배너가 노출되지 않는다)
        val removeAds: Boolean = PreferenceUtils.getBoolean(this, "remove_ads", false)
        // Only the stored flag is checked here. onResume checks it again and hides the container,
        // which covers a purchase made while this screen was in the background.
        if (!removeAds) {
            loadBannerAd()
        }

    }

    /**
     * The toolbar title is hidden and the home arrow shown. A tap on the arrow arrives in
     * onOptionsItemSelected as android.R.id.home.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding().toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Builds three counters with the same pattern: read the stored value, show it, then give the
     * builder the plus and minus views, a range, a step of 1 and a delay of 50. The team counters
     * use the range 0 to 11. The player size counter uses −5 to 10 and stores its value as a
     * float.
     */
    fun initCounters() {
        // teamA 플레이어 카운트 설정
        var playerCount: Int =
            PreferenceUtils.getInt(this, "TEAM_A_PLAYER_COUNT", DefaultSettings.getDefaultPlayerCount())
        // The label is set here from the preference. Later changes reach it through setTeamACount,
        // which also writes the preference and syncs the counter.
        binding().teamAPlayerCountTv.text = playerCount.toString()

        teamAPlayerCounter = NumberCounter.Builder()
            .setIncreaseView(binding().teamAPlayerPlusBt)
            .setDecreaseView(binding().teamAPlayerMinusBt)
            .setMin(0)
            .setMax(11)
            .setLoop(false)
            .setDelay(50)
            .setStep(1)
            .setValue(playerCount.toLong())
            .setListener(object : NumberCounter.Listener {
                override fun onIncrement(view: View, value: Long) {
                    vibrateOnTap()

                    Logger.log("teamA Player count onIncrement : $value")

                    // The count is stored only when the view reported by the counter is this
                    // team's own plus button. A report from any other view vibrates and logs but
                    // changes nothing.
                    if (view == binding().teamAPlayerPlusBt) {
                        setTeamACount(value.toInt())
                    }
                }

                override fun onDecrement(view: View, value: Long) {
                    vibrateOnTap()

                    Logger.log("teamA Player count onDecrement : $value")

                    // This mirrors the plus branch: only this team's own minus button leads to
                    // setTeamACount.
                    if (view == binding().teamAPlayerMinusBt) {
                        setTeamACount(value.toInt())
                    }
                }
            })
            .build()

        // teamB 플레이어 카운트 설정
        playerCount = PreferenceUtils.getInt(this, "TEAM_B_PLAYER_COUNT", DefaultSettings.getDefaultPlayerCount())
        // The team B label is read from its own preference key. It has the same default player
        // count as team A.
        binding().teamBPlayerCountTv.text = playerCount.toString()

        teamBPlayerCounter = NumberCounter.Builder()
            .setIncreaseView(binding().teamBPlayerPlusBt)
            .setDecreaseView(binding().teamBPlayerMinusBt)
            .setMin(0)
            .setMax(11)
            .setLoop(false)
            .setDelay(50)
            .setStep(1)
            .setValue(playerCount.toLong())
            .setListener(object : NumberCounter.Listener {
                override fun onIncrement(view: View, value: Long) {
                    vibrateOnTap()

                    Logger.log("teamB PlayerCount onIncrement : $value")

                    // The same view guard as for team A, so team B's preference is written only
                    // from its own plus button.
                    if (view == binding().teamBPlayerPlusBt) {
                        setTeamBCount(value.toInt())
                    }
                }

                override fun onDecrement(view: View, value: Long) {
                    vibrateOnTap()

                    Logger.log("teamB PlayerCount onDecrement : $value")

                    // Only team B's minus button persists a decrement.
                    if (view == binding().teamBPlayerMinusBt) {
                        setTeamBCount(value.toInt())
                    }
                }
            })
            .build()

        // player size track counter
        val playerSize: Float = PreferenceUtils.getFloat(this, "PLAYER_SIZE", DefaultSettings.getDefaultPlayerSize())
        // The stored size is a float but the counter works in longs, so the fraction is dropped.
        // For example, 3.0f starts the counter at 3, and 2.7f would start it at 2.
        playerSizeCounter = NumberCounter.Builder()
            .setIncreaseView(binding().playerSizePlusBt)
            .setDecreaseView(binding().playerSizeMinusBt)
            .setMin(-5)
            .setMax(10)
            .setLoop(false)
            .setDelay(50)
            .setStep(1)
            .setValue(playerSize.toLong())
            .setListener(object : NumberCounter.Listener {
                override fun onIncrement(view: View, value: Long) {
                    vibrateOnTap()

                    Logger.log("playerSizePlusBt onIncrement : $value")

                    if (view == binding().playerSizePlusBt) {
                        // The new value is written back as a whole-number float. For example,
                        // value 4 is stored as 4.0f, so the preference always holds integers after
                        // a counter step.
                        PreferenceUtils.putFloat(
                            this@SettingActivity,
                            "PLAYER_SIZE",
                            value.toInt().toFloat()
                        )
                        // The preview board redraws from the preferences, so it is refreshed right
                        // after each write.
                        binding().previewBoardView.refresh(true)
                    }
                }

                override fun onDecrement(view: View, value: Long) {
                    vibrateOnTap()

                    Logger.log("playerSizeMinusBt onDecrement : $value")

                    if (view == binding().playerSizeMinusBt) {
                        // Decrements follow the same truncate-and-store path. The counter's lower
                        // bound of −5 is the only floor here, not 0.
                        PreferenceUtils.putFloat(
                            this@SettingActivity,
                            "PLAYER_SIZE",
                            value.toInt().toFloat()
                        )
                        binding().previewBoardView.refresh(true)
                    }
                }
            }).build()
    }

    /**
     * - restore settings
     *
     */
    fun restoreSettings() {
        // teamA/B player color
        val teamAColor = ContextCompat.getColor(this, R.color.red_600)
        // The team colours fall back to the red_600 and blue_600 resources when nothing is stored.
        // The same defaults are used by onClickSwitch, by the reset dialog and by the colour
        // pickers as their initial selection.
        val playerAColor = PreferenceUtils.getInt(this, "TEAM_A_PLAYER_COLOR", teamAColor)
        ViewUtils.setTint(binding().teamAPlayerColorIv, playerAColor)

        val teamBColor = ContextCompat.getColor(this, R.color.blue_600)
        val playerBColor = PreferenceUtils.getInt(this, "TEAM_B_PLAYER_COLOR", teamBColor)
        ViewUtils.setTint(binding().teamBPlayerColorIv, playerBColor)

        // main function / keep on screen
        var b: Boolean = PreferenceUtils.getBoolean(this, "IS_KEEP_SCREEN_ON", true)
        // Setting isChecked here fires onCheckedChanged. That method does nothing for this switch,
        // so restoring causes no write.
        binding().keepScreenOnSwitch.isChecked = b

        // board background color
        val boardDefaultColor = ContextCompat.getColor(this, R.color.board_green)
        // The board colour defaults to board_green. It is applied to the tint icon, to all five
        // style tiles and to the preview, so they always show the same colour.
        val boardBackgroundColor = PreferenceUtils.getInt(
            this,
            "BOARD_BACKGROUND_COLOR",
            boardDefaultColor
        )

        ViewUtils.setTint(binding().boardBgColorIv, boardBackgroundColor)

        binding().footballBoard1Bg.setBackgroundColor(boardBackgroundColor)
        binding().footballBoard2Bg.setBackgroundColor(boardBackgroundColor)
        binding().footballBoard3Bg.setBackgroundColor(boardBackgroundColor)
        binding().footballBoard4Bg.setBackgroundColor(boardBackgroundColor)
        binding().footballBoard5Bg.setBackgroundColor(boardBackgroundColor)
        binding().previewLayout.setBackgroundColor(boardBackgroundColor)

        // player name view
        b = PreferenceUtils.getBoolean(this, "IS_PLAYER_NAME", true)
        // The switch shows the stored player name flag, and the value is true when none is stored.
        binding().playerNameSwitch.isChecked = b

        // player view type
        val playerViewType = PreferenceUtils.getInt(this, "PLAYER_VIEW_TYPE", 0)
        // Any stored value other than 0 selects the second view type. For example, a stored 1 or 7
        // both check playerViewType2Rb.
        if (playerViewType == 0) {
            binding().playerViewType1Rb.isChecked = true
            binding().playerViewType2Rb.isChecked = false
        } else {
            binding().playerViewType1Rb.isChecked = false
            binding().playerViewType2Rb.isChecked = true
        }

        // board background style selected.
        val boardStyleType = PreferenceUtils.getInt(this, "GROUND_STYLE_TYPE", 0)
        // Only values 0 to 4 select a tile. Any other stored value leaves all five tiles
        // unselected.
        when (boardStyleType) {
            0 -> {
                binding().footballBoard1Bt.isSelected = true
                binding().footballBoard2Bt.isSelected = false
                binding().footballBoard3Bt.isSelected = false
                binding().footballBoard4Bt.isSelected = false
                binding().footballBoard5Bt.isSelected = false
            }

            1 -> {
                binding().footballBoard2Bt.isSelected = true
                binding().footballBoard1Bt.isSelected = false
                binding().footballBoard3Bt.isSelected = false
                binding().footballBoard4Bt.isSelected = false
                binding().footballBoard5Bt.isSelected = false
            }

            2 -> {
                binding().footballBoard3Bt.isSelected = true
                binding().footballBoard1Bt.isSelected = false
                binding().footballBoard2Bt.isSelected = false
                binding().footballBoard4Bt.isSelected = false
                binding().footballBoard5Bt.isSelected = false
            }

            3 -> {
                binding().footballBoard4Bt.isSelected = true
                binding().footballBoard1Bt.isSelected = false
                binding().footballBoard2Bt.isSelected = false
                binding().footballBoard3Bt.isSelected = false
                binding().footballBoard5Bt.isSelected = false
            }

            4 -> {
                binding().footballBoard5Bt.isSelected = true
                binding().footballBoard1Bt.isSelected = false
                binding().footballBoard2Bt.isSelected = false
                binding().footballBoard3Bt.isSelected = false
                binding().footballBoard4Bt.isSelected = false
            }
        }

        // The preview is invalidated 100 ms after restore, once the posted layout pass has had a
        // chance to run with the restored preferences.
        Handler(Looper.getMainLooper()).postDelayed({
            binding().previewBoardView.invalidate()
        }, 100)

        // The scroll is deferred because a view's x is only meaningful after layout. The style is
        // re-read from preferences instead of reusing boardStyleType. Only styles 3 and 4 move the
        // strip, so that the fourth or fifth tile is in view; styles 0 to 2 leave it at the start.
        Handler(Looper.getMainLooper()).postDelayed({
            when (PreferenceUtils.getInt(this@SettingActivity, "GROUND_STYLE_TYPE", 0)) {
                1 -> {}
                2 -> {}
                3 -> {
                    binding().boardStyleScrollView.scrollTo(binding().footballBoard4Bt.x.toInt(), 0)
                }

                4 -> {
                    binding().boardStyleScrollView.scrollTo(binding().footballBoard5Bt.x.toInt(), 0)
                }
            }
        }, 100)
    }

    /**
     * A fixed 5 ms tap vibration, used by every counter callback. onClickSwitch makes the same
     * call directly.
     */
    fun vibrateOnTap() {
        PreferenceUtils.vibrate(this, 5L)
    }

    /**
     * - 디바이스 화면 회전시 호출된다.
     *
     * @param newConfig The new device configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 명시적 버튼 클릭에 의한 처리(xml : android:onClick 혹은 click listener를 별도로 사용한 경우)
     */
    override fun onClick(v: View) {
        // Only versionLayout and removeAdsLayout are registered with this listener in
        // setClickListeners. Any other view reaching here is ignored.
        if (v == binding().versionLayout) {
            onClickVersion(v)
        } else if (v == binding().removeAdsLayout) {
            onClickRemoveAds(v)
        }
    }

    /**
     * - 앱 블로그로 이동한다.
     *
     * @param view
     */
    fun onClickBlog(view: View) {
        // Opens a fixed web address with ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no app on the device handles the intent.
        val uri = Uri.parse("https://devblog.example/")
        val blogIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(blogIntent)
    }

    /**
     * 게임판 배경색 설정
     *
     * @param view
     */
    fun onClickBoardBgColor(view: View) {
        // The stored board colour becomes the dialog's initial selection. With nothing stored this
        // is board_green, the first entry of the palette.
        val defaultColor = ContextCompat.getColor(this, R.color.board_green)
        val selectedColor = PreferenceUtils.getInt(this, "BOARD_BACKGROUND_COLOR", defaultColor)

        val boardColor = intArrayOf(
            ContextCompat.getColor(this, R.color.board_green),
            ContextCompat.getColor(this, R.color.board_brown),
            ContextCompat.getColor(this, R.color.board_red),
            ContextCompat.getColor(this, R.color.board_pink_red),
            ContextCompat.getColor(this, R.color.board_orange),
            ContextCompat.getColor(this, R.color.board_yellow),
            ContextCompat.getColor(this, R.color.board_navy),
            ContextCompat.getColor(this, R.color.board_blue),
            ContextCompat.getColor(this, R.color.board_purple),
            ContextCompat.getColor(this, R.color.board_gray),
            Color.BLACK,
            Color.WHITE,
            Color.DKGRAY,
            Color.GRAY,
            ContextCompat.getColor(this, R.color.teal_200),
            ContextCompat.getColor(this, R.color.green_100),
            ContextCompat.getColor(this, R.color.green_200),
            ContextCompat.getColor(this, R.color.green_300),
            ContextCompat.getColor(this, R.color.green_400),
            ContextCompat.getColor(this, R.color.green_500),
            ContextCompat.getColor(this, R.color.green_600),
            ContextCompat.getColor(this, R.color.green_700),
            ContextCompat.getColor(this, R.color.green_800),
            ContextCompat.getColor(this, R.color.brown_100),
            ContextCompat.getColor(this, R.color.brown_200),
            ContextCompat.getColor(this, R.color.brown_300),
            ContextCompat.getColor(this, R.color.brown_400),
            ContextCompat.getColor(this, R.color.brown_500),
            ContextCompat.getColor(this, R.color.brown_600),
            ContextCompat.getColor(this, R.color.brown_700),
            ContextCompat.getColor(this, R.color.brown_800),
            ContextCompat.getColor(this, R.color.brown_900),
            ContextCompat.getColor(this, R.color.purple_900),
            ContextCompat.getColor(this, R.color.violet_100),
            ContextCompat.getColor(this, R.color.violet_200),
            ContextCompat.getColor(this, R.color.violet_300),
            ContextCompat.getColor(this, R.color.violet_400),
            ContextCompat.getColor(this, R.color.violet_500),
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.LTGRAY,
            Color.MAGENTA,
            Color.RED,
            Color.YELLOW,
            ContextCompat.getColor(this, R.color.material_deep_teal_200),
            ContextCompat.getColor(this, R.color.material_deep_teal_500),
            ContextCompat.getColor(this, R.color.soft_grey),
        )

        // Custom ARGB entry is allowed but the alpha slider is hidden for the board colour. The
        // player colour pickers do show alpha.
        val dialog = MaterialDialog(this)
            .title(R.string.select_board_color)
            .colorChooser(
                colors = boardColor,
                initialSelection = selectedColor,
                allowCustomArgb = true,
                showAlphaSelector = false
            ) { colorDialog, color ->
                PreferenceUtils.putInt(colorDialog.context, "BOARD_BACKGROUND_COLOR", color)
                // The chosen colour is applied to the same set of views as in restoreSettings. The
                // tile images are also invalidated so they redraw over their new backgrounds.
                ViewUtils.setTint(binding().boardBgColorIv, color)
                binding().footballBoard1Bg.setBackgroundColor(color)
                binding().footballBoard2Bg.setBackgroundColor(color)
                binding().footballBoard3Bg.setBackgroundColor(color)
                binding().footballBoard4Bg.setBackgroundColor(color)
                binding().footballBoard5Bg.setBackgroundColor(color)
                binding().footballBoard1Iv.invalidate()
                binding().footballBoard2Iv.invalidate()
                binding().footballBoard3Iv.invalidate()
                binding().footballBoard4Iv.invalidate()
                binding().footballBoard5Iv.invalidate()
                binding().previewLayout.setBackgroundColor(color)
                binding().previewBoardView.refresh(true)
            }
            .positiveButton(android.R.string.ok)
            .negativeButton(android.R.string.cancel)

        dialog.show()
        // The listener is attached after show(). The height cap is the display height minus the
        // value dpToPx returns for 200. For example, a 2400 px display where that call returns 600
        // gets a cap of 1800 px.
        dialog.onShow {
            // 다이얼로그 높이를 화면 높이보다 작게 제한한다.
            val layout: DialogLayout = it.view
            val metrics: DisplayMetrics? = LanguageManager.getDisplayMetrics()
            layout.maxHeight = metrics?.heightPixels!! - PreferenceUtils.dpToPx(this, 200.0f)
        }
    }

    /**
     * 그라운드 스타일 선택
     *
     * @param view
     */
    fun onClickBoardStyle(view: View) {
        // Exactly one of the five tiles stays selected. Its position, 0 to 4, is stored under
        // GROUND_STYLE_TYPE, which is the same numbering restoreSettings reads. A view that
        // matches no tile changes nothing.
        if (view == binding().footballBoard1Bt) {
            view.isSelected = true
            binding().footballBoard2Bt.isSelected = false
            binding().footballBoard3Bt.isSelected = false
            binding().footballBoard4Bt.isSelected = false
            binding().footballBoard5Bt.isSelected = false

            PreferenceUtils.putInt(this, "GROUND_STYLE_TYPE", 0)
        } else if (view == binding().footballBoard2Bt) {
            view.isSelected = true
            binding().footballBoard1Bt.isSelected = false
            binding().footballBoard3Bt.isSelected = false
            binding().footballBoard4Bt.isSelected = false
            binding().footballBoard5Bt.isSelected = false

            PreferenceUtils.putInt(this, "GROUND_STYLE_TYPE", 1)
        } else if (view == binding().footballBoard3Bt) {
            view.isSelected = true
            binding().footballBoard1Bt.isSelected = false
            binding().footballBoard2Bt.isSelected = false
            binding().footballBoard4Bt.isSelected = false
            binding().footballBoard5Bt.isSelected = false

            PreferenceUtils.putInt(this, "GROUND_STYLE_TYPE", 2)
        } else if (view == binding().footballBoard4Bt) {
            view.isSelected = true
            binding().footballBoard1Bt.isSelected = false
            binding().footballBoard2Bt.isSelected = false
            binding().footballBoard3Bt.isSelected = false
            binding().footballBoard5Bt.isSelected = false

            PreferenceUtils.putInt(this, "GROUND_STYLE_TYPE", 3)
        } else if (view == binding().footballBoard5Bt) {
            view.isSelected = true
            binding().footballBoard1Bt.isSelected = false
            binding().footballBoard2Bt.isSelected = false
            binding().footballBoard3Bt.isSelected = false
            binding().footballBoard4Bt.isSelected = false

            PreferenceUtils.putInt(this, "GROUND_STYLE_TYPE", 4)
        }
    }

    /**
     * - 화면 켜짐 유지
     *
     * @param view
     */
    fun onClickKeepScreenOn(view: View) {
        // The new state is the inverse of the switch's current state, so the method both flips the
        // switch and stores the result. onCheckedChanged does nothing for this switch, so the
        // preference is written only here.
        val tf = !binding().keepScreenOnSwitch.isChecked
        binding().keepScreenOnSwitch.isChecked = tf
        PreferenceUtils.putBoolean(this, "IS_KEEP_SCREEN_ON", tf)
    }

    /**
     * - set language settings.
     *
     * @param view
     */
    fun onClickLanguage(view: View) {
        // Language codes come from list_language and display names from list_language_names. Both
        // arrays are indexed by the same position, so they must stay in the same order and length.
        val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            this,
            R.array.list_language,
            android.R.layout.simple_spinner_item
        )

        // ArrayAdapter.getPosition returns −1 when the current language is not in list_language.
        // No row is then preselected, and any choice counts as a change.
        val selected = adapter.getPosition(LanguageManager.getLanguage())

        val dialog = MaterialDialog(this)
            .title(R.string.select_language)
            .listItemsSingleChoice(
                res = R.array.list_language_names,
                initialSelection = selected
            ) { _, index, text ->
                Logger.log("index : %d, text : %s", index, text)
                // Choosing the row that is already selected does nothing. Any other row sets the
                // language, returns result code 5 and closes the screen without a transition
                // animation.
                if (selected != index) {
                    LanguageManager.setLanguage(adapter.getItem(index).toString())
                    Logger.log("language : " + LanguageManager.getLanguage())
                    // 언어 변경 결과 코드
                    setResult(5, Intent())
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
            .positiveButton(android.R.string.ok) {
                // Do nothing.
            }
            .negativeButton(android.R.string.cancel)

        dialog.show()
    }


    /**
     * 레이아웃상 자세한 언어 설정하기 위한 설정화면 진입 (request language_settings)
     *
     * @param view
     */
    fun onClickLanguageSettings(view: View) {
        // Opens LanguageSettingsActivity. Its answer is handled by languageSettingsLauncher, which
        // applies the same change-and-finish steps as onClickLanguage.
        val intent = Intent(this, LanguageSettingsActivity::class.java)
        languageSettingsLauncher.launch(intent)
    }

    /**
     * 다른 앱 구경
     *
     * @param view
     */
    fun onClickMoreApps(view: View) {
        // Showing the list of other apps is left entirely to PreferenceUtils.showMoreApps.
        PreferenceUtils.showMoreApps(this)
    }

    /**
     * The switch is toggled and persisted the same way as in onClickKeepScreenOn, and the preview
     * is then redrawn so player names appear or disappear.
     */
    fun onClickPlayerNameView(view: View) {
        val tf = !binding().playerNameSwitch.isChecked
        binding().playerNameSwitch.isChecked = tf
        PreferenceUtils.putBoolean(this, "IS_PLAYER_NAME", tf)
        binding().previewBoardView.refresh(true)
    }

    /**
     * 플레이어(말) 크기 변경
     *
     * @param view
     */
    fun onClickPlayerSize(view: View) {
        // Steps the stored size by exactly 1 within 0 to 10 and checks the bounds by exact float
        // equality. For example, 10.0f ignores plus and 0.0f ignores minus. Only the preference
        // and preview change; playerSizeCounter keeps its own value.
        val playerSize = PreferenceUtils.getFloat(this, "PLAYER_SIZE", DefaultSettings.getDefaultPlayerSize())

        if (view == binding().playerSizeMinusBt) {
            if (playerSize == 0f) return

            PreferenceUtils.putFloat(this, "PLAYER_SIZE", playerSize - 1.0f)
            binding().previewBoardView.refresh(true)
        } else if (view == binding().playerSizePlusBt) {
            if (playerSize == 10f) return

            PreferenceUtils.putFloat(this, "PLAYER_SIZE", playerSize + 1.0f)
            binding().previewBoardView.refresh(true)
        }
    }

    /**
     * Opens ThemeColorSettingActivity. A returned pair of team colours is applied in
     * themeColorLauncher.
     */
    fun onClickPlayerThemeColor(view: View) {
        val intent = Intent(this, ThemeColorSettingActivity::class.java)
        themeColorLauncher.launch(intent)
    }

    /**
     * - Go to online web site for privacy policy.
     */
    fun onClickPrivacyPolicy(view: View) {
        // Like onClickBlog, this opens a fixed web page with ACTION_VIEW and no check that a
        // browser exists.
        val uri = Uri.parse("https://policy.example/privacy")
        val blogIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(blogIntent)
    }

    /**
     * - rating.
     *
     * @param view
     */
    fun onClickRating(view: View) {
        // Starting the rating flow is left entirely to PreferenceUtils.requestRating.
        PreferenceUtils.requestRating(this)
    }

    /**
     * - Remove ads purchase page.
     *
     * @param view
     */
    fun onClickRemoveAds(view: View) {
        // Starts the purchase screen. Its result is ignored, and any change to remove_ads shows up
        // in onResume when this screen comes back.
        val intent = Intent(this, RemoveAdsActivity::class.java)
        removeAdsLauncher.launch(intent)
    }

    /**
     * - setting reset.
     *
     * @param view
     */
    fun onClickRest(view: View) {
        // On OK, every setting this screen edits is restored to its default, with both the
        // preference and the widget updated. The keep-screen-on switch and the theme are not
        // touched.
        val dialog = MaterialDialog(this)
            .message(R.string.msg_reset_settings)
            .cancelable(true)
            .positiveButton(android.R.string.ok) {
                // setTeamACount and setTeamBCount update the label, the counter and the preference
                // together.
                setTeamACount(DefaultSettings.getDefaultPlayerCount())
                setTeamBCount(DefaultSettings.getDefaultPlayerCount())

                val teamAColor = ContextCompat.getColor(this, R.color.red_600)
                PreferenceUtils.putInt(it.context, "TEAM_A_PLAYER_COLOR", teamAColor)
                ViewUtils.setTint(binding().teamAPlayerColorIv, teamAColor)

                val teamBColor = ContextCompat.getColor(this, R.color.blue_600)
                PreferenceUtils.putInt(it.context, "TEAM_B_PLAYER_COLOR", teamBColor)
                ViewUtils.setTint(binding().teamBPlayerColorIv, teamBColor)

                val boardDefaultColor = ContextCompat.getColor(this, R.color.board_green)
                // The default colour is written and then read straight back, so the value applied
                // to the views equals boardDefaultColor.
                PreferenceUtils.putInt(this, "BOARD_BACKGROUND_COLOR", boardDefaultColor)
                val boardBackgroundColor =
                    PreferenceUtils.getInt(this, "BOARD_BACKGROUND_COLOR", boardDefaultColor)
                ViewUtils.setTint(binding().boardBgColorIv, boardBackgroundColor)
                binding().footballBoard1Bg.setBackgroundColor(boardBackgroundColor)
                binding().footballBoard2Bg.setBackgroundColor(boardBackgroundColor)
                binding().footballBoard3Bg.setBackgroundColor(boardBackgroundColor)
                binding().footballBoard4Bg.setBackgroundColor(boardBackgroundColor)
                binding().footballBoard5Bg.setBackgroundColor(boardBackgroundColor)
                binding().previewLayout.setBackgroundColor(boardBackgroundColor)
                binding().footballBoard1Iv.invalidate()
                binding().footballBoard2Iv.invalidate()
                binding().footballBoard3Iv.invalidate()
                binding().footballBoard4Iv.invalidate()
                binding().footballBoard5Iv.invalidate()

                PreferenceUtils.putFloat(this, "PLAYER_SIZE", DefaultSettings.getDefaultPlayerSize())
                // Both the preference and the size counter are set, so the next plus or minus on
                // the counter starts from the default size.
                playerSizeCounter?.setValue(DefaultSettings.getDefaultPlayerSize().toLong())
                binding().previewBoardView.refresh(true)

                // Reuses the tile selection logic, which also stores GROUND_STYLE_TYPE as 0.
                onClickBoardStyle(binding().footballBoard1Bt)

                // Checking the first radio button fires the RadioGroup listener. That listener
                // stores PLAYER_VIEW_TYPE 0 and refreshes the preview, so no explicit write is
                // needed here.
                binding().playerViewType1Rb.isChecked = true
                binding().playerViewType2Rb.isChecked = false

                // The preference is written before the switch changes. The switch change fires
                // onCheckedChanged, which does nothing for this switch.
                PreferenceUtils.putBoolean(this, "IS_PLAYER_NAME", true)
                binding().playerNameSwitch.isChecked = true
            }
            .negativeButton(android.R.string.cancel)

        dialog.show()
    }

    /**
     * - send email for developer.
     *
     * @param view
     */
    fun onClickSendEmail(view: View) {
        // The intent type is text/csv, and only the recipient and subject extras are set. The
        // system chooser lets the user pick any app that accepts such a send.
        val emailAddress = arrayOf("developer@mail.example")

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.type = "text/csv"
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.string_send_for_dev)
            )
        )
    }

    /**
     * - share this application.
     *
     * @param view
     */
    fun onClickShare(view: View) {
        // The shared text is the app name, a newline, then the store listing address ending in
        // this app's package name.
        val sb = StringBuffer(getString(R.string.app_name)).append("\n")
            .append("https://play.google.com/store/apps/details?id=").append(packageName)

        val intent = Intent(Intent.ACTION_SEND)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString())
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share_app)))
    }

    /**
     * 플레이어 색 변경시 양 팀의 컬러 변경시 위젯값 변경.
     *
     * @param view
     */
    fun onClickSwitch(view: View) {
        // Swaps both colours and player counts between the teams. For example, A red with 5
        // players and B blue with 7 becomes A blue with 7 and B red with 5. Both values are read
        // before anything is written, so neither side overwrites the other.
        PreferenceUtils.vibrate(this, 5L)

        val teamAColor = ContextCompat.getColor(this, R.color.red_600)
        val playerAColor = PreferenceUtils.getInt(this, "TEAM_A_PLAYER_COLOR", teamAColor)

        val teamBColor = ContextCompat.getColor(this, R.color.blue_600)
        val playerBColor = PreferenceUtils.getInt(this, "TEAM_B_PLAYER_COLOR", teamBColor)

        // Each icon is tinted with the other team's old colour, matching the preference writes
        // that follow.
        ViewUtils.setTint(binding().teamBPlayerColorIv, playerAColor)
        ViewUtils.setTint(binding().teamAPlayerColorIv, playerBColor)

        // 플레이어 색상 변경
        PreferenceUtils.putInt(this, "TEAM_A_PLAYER_COLOR", playerBColor)
        PreferenceUtils.putInt(this, "TEAM_B_PLAYER_COLOR", playerAColor)

        // 팀별 플레이어 수 변경
        val playerCountA: Int =
            PreferenceUtils.getInt(this, "TEAM_A_PLAYER_COUNT", DefaultSettings.getDefaultPlayerCount())
        val playerCountB: Int =
            PreferenceUtils.getInt(this, "TEAM_B_PLAYER_COUNT", DefaultSettings.getDefaultPlayerCount())
        PreferenceUtils.putInt(this, "TEAM_A_PLAYER_COUNT", playerCountB)
        PreferenceUtils.putInt(this, "TEAM_B_PLAYER_COUNT", playerCountA)

        // 팀별 플레이어 카운트 변경
        setTeamACount(playerCountB)
        setTeamBCount(playerCountA)
    }

    /**
     * 플레이야 팀의 진영 색상을 변경한다.
     *
     * @param view
     */
    fun onClickTeamAPlayerColor(view: View) {
        // Palette for team A: red_600 and blue_600 first, then the board colours and the rest. It
        // is identical to team B's list, and alpha selection is enabled.
        val colorList = intArrayOf(
            ContextCompat.getColor(this, R.color.red_600),
            ContextCompat.getColor(this, R.color.blue_600),
            ContextCompat.getColor(this, R.color.board_green),
            ContextCompat.getColor(this, R.color.board_brown),
            ContextCompat.getColor(this, R.color.board_red),
            ContextCompat.getColor(this, R.color.board_pink_red),
            ContextCompat.getColor(this, R.color.board_orange),
            ContextCompat.getColor(this, R.color.board_yellow),
            ContextCompat.getColor(this, R.color.board_navy),
            ContextCompat.getColor(this, R.color.board_blue),
            ContextCompat.getColor(this, R.color.board_purple),
            ContextCompat.getColor(this, R.color.board_gray),
            Color.BLACK,
            Color.WHITE,
            Color.DKGRAY,
            Color.GRAY,
            ContextCompat.getColor(this, R.color.teal_200),
            ContextCompat.getColor(this, R.color.green_100),
            ContextCompat.getColor(this, R.color.green_200),
            ContextCompat.getColor(this, R.color.green_300),
            ContextCompat.getColor(this, R.color.green_400),
            ContextCompat.getColor(this, R.color.green_500),
            ContextCompat.getColor(this, R.color.green_600),
            ContextCompat.getColor(this, R.color.green_700),
            ContextCompat.getColor(this, R.color.green_800),
            ContextCompat.getColor(this, R.color.brown_100),
            ContextCompat.getColor(this, R.color.brown_200),
            ContextCompat.getColor(this, R.color.brown_300),
            ContextCompat.getColor(this, R.color.brown_400),
            ContextCompat.getColor(this, R.color.brown_500),
            ContextCompat.getColor(this, R.color.brown_600),
            ContextCompat.getColor(this, R.color.brown_700),
            ContextCompat.getColor(this, R.color.brown_800),
            ContextCompat.getColor(this, R.color.brown_900),
            ContextCompat.getColor(this, R.color.purple_900),
            ContextCompat.getColor(this, R.color.violet_100),
            ContextCompat.getColor(this, R.color.violet_200),
            ContextCompat.getColor(this, R.color.violet_300),
            ContextCompat.getColor(this, R.color.violet_400),
            ContextCompat.getColor(this, R.color.violet_500),
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.LTGRAY,
            Color.MAGENTA,
            Color.RED,
            Color.YELLOW,
            ContextCompat.getColor(this, R.color.material_deep_teal_200),
            ContextCompat.getColor(this, R.color.material_deep_teal_500),
            ContextCompat.getColor(this, R.color.soft_grey)
        )

        val defaultColor = ContextCompat.getColor(this, R.color.red_600)
        // The stored team A colour is preselected. With nothing stored this is red_600, the first
        // swatch.
        val selectedColor = PreferenceUtils.getInt(this, "TEAM_A_PLAYER_COLOR", defaultColor)

        val dialog = MaterialDialog(this)
            .title(R.string.select_player_color)
            .colorChooser(
                colors = colorList,
                initialSelection = selectedColor,
                allowCustomArgb = true,
                showAlphaSelector = true
            ) { colorDialog, color ->
                PreferenceUtils.putInt(colorDialog.context, "TEAM_A_PLAYER_COLOR", color)
                // Only the team A icon and the preview are updated. The board views are
                // unaffected.
                ViewUtils.setTint(binding().teamAPlayerColorIv, color)
                binding().previewBoardView.refresh(true)
            }
            .positiveButton(android.R.string.ok)
            .negativeButton(android.R.string.cancel)

        dialog.show()
        // The same height cap as the board colour dialog, applied once the dialog is shown.
        dialog.onShow {
            // 다이얼로그 높이를 화면 높이보다 작게 제한한다.
            val layout: DialogLayout = it.view
            val metrics: DisplayMetrics? = LanguageManager.getDisplayMetrics()
            layout.maxHeight = metrics?.heightPixels!! - PreferenceUtils.dpToPx(this, 200.0f)
        }
    }

    /**
     * 플레이야 팀의 진영 색상을 변경한다.
     *
     * @param view
     */
    fun onClickTeamBPlayerColor(view: View) {
        // Team B uses the same palette as team A, so both pickers offer identical swatches.
        val colorList = intArrayOf(
            ContextCompat.getColor(this, R.color.red_600),
            ContextCompat.getColor(this, R.color.blue_600),
            ContextCompat.getColor(this, R.color.board_green),
            ContextCompat.getColor(this, R.color.board_brown),
            ContextCompat.getColor(this, R.color.board_red),
            ContextCompat.getColor(this, R.color.board_pink_red),
            ContextCompat.getColor(this, R.color.board_orange),
            ContextCompat.getColor(this, R.color.board_yellow),
            ContextCompat.getColor(this, R.color.board_navy),
            ContextCompat.getColor(this, R.color.board_blue),
            ContextCompat.getColor(this, R.color.board_purple),
            ContextCompat.getColor(this, R.color.board_gray),
            Color.BLACK,
            Color.WHITE,
            Color.DKGRAY,
            Color.GRAY,
            ContextCompat.getColor(this, R.color.teal_200),
            ContextCompat.getColor(this, R.color.green_100),
            ContextCompat.getColor(this, R.color.green_200),
            ContextCompat.getColor(this, R.color.green_300),
            ContextCompat.getColor(this, R.color.green_400),
            ContextCompat.getColor(this, R.color.green_500),
            ContextCompat.getColor(this, R.color.green_600),
            ContextCompat.getColor(this, R.color.green_700),
            ContextCompat.getColor(this, R.color.green_800),
            ContextCompat.getColor(this, R.color.brown_100),
            ContextCompat.getColor(this, R.color.brown_200),
            ContextCompat.getColor(this, R.color.brown_300),
            ContextCompat.getColor(this, R.color.brown_400),
            ContextCompat.getColor(this, R.color.brown_500),
            ContextCompat.getColor(this, R.color.brown_600),
            ContextCompat.getColor(this, R.color.brown_700),
            ContextCompat.getColor(this, R.color.brown_800),
            ContextCompat.getColor(this, R.color.brown_900),
            ContextCompat.getColor(this, R.color.purple_900),
            ContextCompat.getColor(this, R.color.violet_100),
            ContextCompat.getColor(this, R.color.violet_200),
            ContextCompat.getColor(this, R.color.violet_300),
            ContextCompat.getColor(this, R.color.violet_400),
            ContextCompat.getColor(this, R.color.violet_500),
            Color.BLUE,
            Color.CYAN,
            Color.GREEN,
            Color.LTGRAY,
            Color.MAGENTA,
            Color.RED,
            Color.YELLOW,
            ContextCompat.getColor(this, R.color.material_deep_teal_200),
            ContextCompat.getColor(this, R.color.material_deep_teal_500),
            ContextCompat.getColor(this, R.color.soft_grey)
        )

        // The default is blue_600, matching the team B fallback used in restoreSettings and
        // onClickSwitch.
        val defaultColor = ContextCompat.getColor(this, R.color.blue_600)
        val selectedColor = PreferenceUtils.getInt(this, "TEAM_B_PLAYER_COLOR", defaultColor)

        val dialog = MaterialDialog(this)
            .title(R.string.select_player_color)
            .colorChooser(
                colors = colorList,
                initialSelection = selectedColor,
                allowCustomArgb = true,
                showAlphaSelector = true
            ) { colorDialog, color ->
                PreferenceUtils.putInt(colorDialog.context, "TEAM_B_PLAYER_COLOR", color)
                // Only the team B icon and the preview are updated by this choice.
                ViewUtils.setTint(binding().teamBPlayerColorIv, color)
                binding().previewBoardView.refresh(true)
            }
            .positiveButton(android.R.string.ok)
            .negativeButton(android.R.string.cancel)

        dialog.show()
        // The same height cap as the other colour dialogs, with the activity passed explicitly as
        // the context.
        dialog.onShow {
            // 다이얼로그 높이를 화면 높이보다 작게 제한한다.
            val layout: DialogLayout = it.view
            val metrics: DisplayMetrics? = LanguageManager.getDisplayMetrics()
            layout.maxHeight = metrics?.heightPixels!! - PreferenceUtils.dpToPx(this@SettingActivity, 200.0f)
        }
    }

    /**
     * 테마 선택
     *
     * @param view
     */
    fun onClickTheme(view: View) {
        // Follows the language dialog's scheme: list_theme holds the stored keys and
        // list_theme_names the labels, by shared index. A stored theme missing from list_theme
        // gives position −1, so any choice is applied.
        val adapter: ArrayAdapter<CharSequence> = ArrayAdapter.createFromResource(
            this,
            R.array.list_theme,
            android.R.layout.simple_spinner_item
        )

        val theme = PreferenceUtils.getString(this, "THEME_PREF", "default")
        val selected = adapter.getPosition(theme)

        val dialog = MaterialDialog(this)
            .title(R.string.select_theme)
            .listItemsSingleChoice(
                res = R.array.list_theme_names,
                initialSelection = selected
            ) { themeDialog, index, text ->
                Logger.log("index : %d, text : %s", index, text)
                // A changed theme is stored first, then passed to the view model, then applied
                // through ThemeManager. Re-picking the current theme does nothing.
                if (selected != index) {
                    val selectedTheme = adapter.getItem(index).toString()
                    PreferenceUtils.putString(themeDialog.context, "THEME_PREF", selectedTheme)
                    Logger.log("theme : " + selectedTheme)
                    viewModel().setTheme(selectedTheme)
                    ThemeManager.applyTheme(selectedTheme)
                }
            }
            .positiveButton(android.R.string.ok) {
                // Do nothing.
            }
            .negativeButton(android.R.string.cancel)

        dialog.show()
    }

    /**
     * An in-memory tap counter. It is not saved, so it starts again from 0 whenever the activity
     * is recreated.
     */
    var clickCount: Int = 0

    // Every 50th tap toggles developer mode, ad removal and the backup/restore flag.
    fun onClickVersion(view: View) {
        // The counter is incremented before the modulo check, so taps 50, 100 and 150 trigger and
        // tap 49 does not. backup_restore alternates between 1 and −1. With no stored value it
        // reads as −1 and becomes 1.
        if (++clickCount % 50 == 0) {
            val isDev = PreferenceUtils.getBoolean(this, "DEV_MODE", false)
            PreferenceUtils.putBoolean(this, "DEV_MODE", !isDev)
            PreferenceUtils.putBoolean(this, "remove_ads", !PreferenceUtils.getBoolean(this, "remove_ads", false))
            PreferenceUtils.putInt(this, "backup_restore", if (PreferenceUtils.getInt(this, "backup_restore", -1) == 1) -1 else 1)

            PreferenceUtils.showToast(this, "dev : ${!isDev}")
        }
    }

    /**
     * 체크 상태 변경 이벤트시 호출
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Both branches are empty, so switch changes alone store nothing. The two switch
        // preferences are written in onClickKeepScreenOn, onClickPlayerNameView and the reset
        // dialog.
        if (buttonView == binding().keepScreenOnSwitch) {

        } else if (buttonView == binding().playerNameSwitch) {

        }
    }

    /**
     * Maps the first radio button to 0 and the second to 1, the numbering restoreSettings reads.
     * An unknown checkedId writes nothing, but the preview is still refreshed.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (group == binding().playerViewTypeRg) {
            if (checkedId == binding().playerViewType1Rb.id) {
                PreferenceUtils.putInt(this, "PLAYER_VIEW_TYPE", 0)
            } else if (checkedId == binding().playerViewType2Rb.id) {
                PreferenceUtils.putInt(this, "PLAYER_VIEW_TYPE", 1)
            }

            binding().previewBoardView.refresh(true)
        }
    }

    /**
     * The toolbar home arrow runs the back callback directly, so it finishes with the same result
     * code 6 as the system back action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            backPressedCallback.handleOnBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs each time the screen returns, including after the purchase screen. The container is
     * only ever hidden here and never shown again, even if the flag is cleared later.
     */
    override fun onResume() {
        super.onResume()

        val removeAds = PreferenceUtils.getBoolean(this, "remove_ads", false)
        Logger.log("removeAds : " + removeAds)

        if (removeAds) {
            binding().adContainer.visibility = View.GONE
        }
    }

    /**
     * teamA 플레이어 카운트 설정
     *
     * @param count
     */
    fun setTeamACount(count: Int) {
        // The single path that keeps the team A label, counter and preference in agreement. The
        // count is not range-checked here.
        binding().teamAPlayerCountTv.text = count.toString()
        teamAPlayerCounter?.setValue(count.toLong())
        PreferenceUtils.putInt(this, "TEAM_A_PLAYER_COUNT", count)
    }

    /**
     * teamB 플레이어 카운트 설정
     *
     * @param count
     */
    fun setTeamBCount(count: Int) {
        // Team B counterpart of setTeamACount, updating the label, counter and preference in the
        // same order.
        binding().teamBPlayerCountTv.text = count.toString()
        teamBPlayerCounter?.setValue(count.toLong())
        PreferenceUtils.putInt(this, "TEAM_B_PLAYER_COUNT", count)
    }

    /**
     * Registered as a property initializer, which meets the rule that registerForActivityResult is
     * called before the activity starts. The returned extra is a position in list_language and
     * defaults to 0 if unreadable. It drives the same change, result code 5 and finish steps as
     * onClickLanguage.
     */
    val languageSettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null && data.hasExtra(DefaultSettings.getLanguageKey())) {
                    val language = data.getIntExtra(DefaultSettings.getLanguageKey(), 0)

                    val adapter = ArrayAdapter.createFromResource(
                        this,
                        R.array.list_language,
                        android.R.layout.simple_spinner_item
                    )
                    val selected = adapter.getPosition(LanguageManager.getLanguage())
                    if (selected != language) {
                        LanguageManager.setLanguage(adapter.getItem(language).toString())
                        Logger.log("language : " + LanguageManager.getLanguage())
                        // 언어 변경 결과 코드
                        setResult(5, Intent())
                        finish()
                        overridePendingTransition(0, 0)
                    }
                }
            }
        }

    /**
     * Created enabled, so it always intercepts back. It replaces the default back handling with
     * result code 6 and an explicit finish().
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 메인 화면에서 처리할 수 있도록 결과 코드를 전달한다.
            val intent = Intent()
            setResult(6, intent)
            finish()
        }
    }

    /**
     * Reads a ThemeColorData extra with the typed getParcelableExtra on API 33 and later. Older
     * versions use the untyped call with a safe cast, which yields null for a missing or foreign
     * object. Both colours are strings parsed with Color.parseColor, which throws
     * IllegalArgumentException for a malformed value.
     */
    val themeColorLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null && data.hasExtra(DefaultSettings.getThemeColorKey())) {
                    val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getParcelableExtra(
                            DefaultSettings.getThemeColorKey(),
                            ThemeColorData::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        data.getParcelableExtra<Parcelable>(DefaultSettings.getThemeColorKey()) as? ThemeColorData
                    }

                    if (color != null) {
                        val teamA: Int = Color.parseColor(color.teamAColor)
                        val teamB: Int = Color.parseColor(color.teamBColor)

                        // Both team colours are stored and tinted before the single preview
                        // refresh.
                        PreferenceUtils.putInt(this, "TEAM_A_PLAYER_COLOR", teamA)
                        ViewUtils.setTint(binding().teamAPlayerColorIv, teamA)

                        PreferenceUtils.putInt(this, "TEAM_B_PLAYER_COLOR", teamB)
                        ViewUtils.setTint(binding().teamBPlayerColorIv, teamB)

                        binding().previewBoardView.refresh(true)
                    }
                }
            }
        }

    /**
     * Exists so the purchase screen can be started through the result API. The result code is read
     * and discarded.
     */
    val removeAdsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Nothing to handle.
            result.resultCode
        }

    /**
     * Only logs each banner event after calling the AdListener base method. Nothing is reloaded,
     * hidden or counted.
     */
    class BannerAdListener : AdListener() {
        override fun onAdClicked() {
            super.onAdClicked()
            Logger.log("onAdClicked")
        }

        override fun onAdClosed() {
            super.onAdClosed()
            Logger.log("onAdClosed")
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            Logger.log("onAdFailedToLoad")
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Logger.log("onAdImpression")
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            Logger.log("onAdLoaded")
        }

        override fun onAdOpened() {
            super.onAdOpened()
            Logger.log("onAdOpened")
        }
    }
}
