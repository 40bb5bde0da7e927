/*
 * Looks up every view of the settings screen once, when the binding is built, so the screen
 * reaches them as typed fields. The views form groups: switches and a radio group for display
 * options, minus and plus buttons with count labels for each team's players, size buttons, colour
 * swatches, a preview board and a row of five board styles. Each style has three views: a button,
 * a background view and a BoardView. An id missing from the layout fails the constructor, and so
 * does a view of a different type.
 */
package e2

import android.view.View
import android.widget.CompoundButton
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.view.BoardTouchView
import com.meldatro.apps.pingpongboard.view.BoardView

/** The binding of layout activity_setting; its rows reach SettingActivity through android:onClick. */
class ActivitySettingBinding(root: View) : ViewDataBinding(root) {
    val rootLayout: View = root.findViewById(R.id.rootLayout)
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    /**
     * Typed as CompoundButton, so any switch or checkbox class in the layout fits.
     */
    val keepScreenOnSwitch: CompoundButton = root.findViewById(R.id.keepScreenOnSwitch)
    val playerNameSwitch: CompoundButton = root.findViewById(R.id.playerNameSwitch)
    val playerViewTypeRg: RadioGroup = root.findViewById(R.id.playerViewTypeRg)
    val playerViewType1Rb: RadioButton = root.findViewById(R.id.playerViewType1Rb)
    val playerViewType2Rb: RadioButton = root.findViewById(R.id.playerViewType2Rb)
    val versionLayout: View = root.findViewById(R.id.versionLayout)
    val removeAdsLayout: View = root.findViewById(R.id.removeAdsLayout)
    val adContainer: RelativeLayout = root.findViewById(R.id.adContainer)
    /**
     * Only the count label needs to be a TextView; the minus and plus buttons are plain views, so
     * any clickable view may sit there.
     */
    val teamAPlayerCountTv: TextView = root.findViewById(R.id.teamAPlayerCountTv)
    val teamAPlayerMinusBt: View = root.findViewById(R.id.teamAPlayerMinusBt)
    val teamAPlayerPlusBt: View = root.findViewById(R.id.teamAPlayerPlusBt)
    val teamBPlayerCountTv: TextView = root.findViewById(R.id.teamBPlayerCountTv)
    val teamBPlayerMinusBt: View = root.findViewById(R.id.teamBPlayerMinusBt)
    val teamBPlayerPlusBt: View = root.findViewById(R.id.teamBPlayerPlusBt)
    val playerSizeMinusBt: View = root.findViewById(R.id.playerSizeMinusBt)
    val playerSizePlusBt: View = root.findViewById(R.id.playerSizePlusBt)
    val teamAPlayerColorIv: ImageView = root.findViewById(R.id.teamAPlayerColorIv)
    val teamBPlayerColorIv: ImageView = root.findViewById(R.id.teamBPlayerColorIv)
    val boardBgColorIv: ImageView = root.findViewById(R.id.boardBgColorIv)
    val previewLayout: View = root.findViewById(R.id.previewLayout)
    /**
     * Typed as BoardTouchView, not as a plain BoardView like the style entries below.
     */
    val previewBoardView: BoardTouchView = root.findViewById(R.id.previewBoardView)
    /**
     * Scrolls sideways, so the five styles need not fit the screen width.
     */
    val boardStyleScrollView: HorizontalScrollView = root.findViewById(R.id.boardStyleScrollView)
    val footballBoard1Bt: View = root.findViewById(R.id.footballBoard1Bt)
    val footballBoard1Bg: View = root.findViewById(R.id.footballBoard1Bg)
    val footballBoard1Iv: BoardView = root.findViewById(R.id.footballBoard1Iv)
    val footballBoard2Bt: View = root.findViewById(R.id.footballBoard2Bt)
    val footballBoard2Bg: View = root.findViewById(R.id.footballBoard2Bg)
    val footballBoard2Iv: BoardView = root.findViewById(R.id.footballBoard2Iv)
    val footballBoard3Bt: View = root.findViewById(R.id.footballBoard3Bt)
    val footballBoard3Bg: View = root.findViewById(R.id.footballBoard3Bg)
    val footballBoard3Iv: BoardView = root.findViewById(R.id.footballBoard3Iv)
    val footballBoard4Bt: View = root.findViewById(R.id.footballBoard4Bt)
    val footballBoard4Bg: View = root.findViewById(R.id.footballBoard4Bg)
    val footballBoard4Iv: BoardView = root.findViewById(R.id.footballBoard4Iv)
    val footballBoard5Bt: View = root.findViewById(R.id.footballBoard5Bt)
    val footballBoard5Bg: View = root.findViewById(R.id.footballBoard5Bg)
    val footballBoard5Iv: BoardView = root.findViewById(R.id.footballBoard5Iv)

    /**
     * The layout has no variables, so none is ever set.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false
}
