/*
 * Draws a board outline in one of four styles, sized to this view and scaled against the screen
 * size held by ScreenManager. The style comes from the groundStyle attribute at construction, and
 * the paints are set up once in initPaints. After that, onMeasure sets the scale factors, and each
 * onDraw calls drawBoard. drawBoard rescales the margins, stroke widths and text size, picks
 * colours from saved preferences or viewMode, and then draws. The paints persist between draws, so
 * a setting that one style changes, such as the dash on strokePaint, has to be reset by the other
 * styles.
 */
package com.meldatro.apps.pingpongboard.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.meldatro.apps.pingpongboard.R
import common.utils.PreferenceUtils
import logging.Logger
import manager.ScreenManager
import utils.ObjectUtil

class BoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    //======================================================================
    // # 변수 선언 ( var )                                                           #
    //======================================================================
    var colorResIds = listOf(
        R.color.paleGreen,
        R.color.dustyBlue,
        R.color.monetGreen,
        R.color.colorA2FF42,

        R.color.ballBlackColor,
        R.color.boardBlueColor,
        R.color.linesWhiteColor,
        R.color.linesBlueColor,
        R.color.surlBlueColor,
        R.color.highlightCoralColor,

        R.color.highlightYellowColor,
        R.color.boardGreenColor,
        R.color.boardBrownColor,
        R.color.boardOrangeColor,
        R.color.discoveryBlueColor,
        R.color.pureWhiteColor,

        R.color.cosmicPurpleColor,
        R.color.galaxyBlueColor,
        R.color.celestialPurpleColor,
        R.color.infernoPinkColor
    )
    /**
     * boardLineList is never read, and drawBoard draws with fillPaint and strokePaint only.
     */
    val boardLineList = mutableListOf<PointF>()
    /**
     * Each paint is configured once in initPaints. drawBoard rewrites colours and stroke widths on
     * several of them at every draw, so values set on those paints from outside are replaced at
     * the next draw.
     */
    val backgroundPaint = Paint()
    val fillPaint = Paint()
    val accentPaint = Paint()
    val strokePaint = Paint()
    val dashedPaint = Paint()
    val highlightPaint = Paint()  //노란색
    val outlinePaint = Paint()
    val dotPaint = Paint()
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)

    /**
     * Sizes in dp for the reference screen size. drawBoard converts them to pixels and multiplies
     * them by sizeWidthRate at each draw.
     */
    val baseMarginDp: Float = 30f
    val baseGapDp: Float = 10f
    val baseTextSizeDp: Float = 15f

    /**
     * Pixel values. initPaints gives unscaled starting values, and drawBoard recomputes them with
     * the current scale before drawing.
     */
    var margin: Float = 0f
    var gap:Float = 0f

    // 측정된 너비 저장 변수
    var lastMeasuredWidth = 0
    var lastMeasuredHeight = 0

    // 화면 사이즈 비율
    var sizeWidthRate = 1f
    /**
     * Ratio of this view's measured size to the screen size in ScreenManager, set in onMeasure and
     * 1 until the first measure. Only the width ratio is used when drawing.
     */
    var sizeHeightRate = 1f
    /**
     * Values 0 to 3 select the style drawBoard draws, and any other value draws nothing.
     */
    var groundStyleType = 0
    /**
     * When true, drawBoard uses boardBackgroundColor instead of the saved preference colour.
     */
    var viewMode: Boolean = false
    var boardBackgroundColor: Int = 0

    init {
        // Attributes are read only when present. The typed array is recycled in finally, so it is
        // released even if reading throws.
        if (!ObjectUtil.isEmpty(attrs)) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.BoardView
            )
            try {
                groundStyleType = ta.getInt(R.styleable.BoardView_groundStyle, 0)
            } finally {
                ta.recycle()
            }
        }

        initPaints()
    }
    //----------------------------------------------------------------------------------------------------------------------#
    // # 초기화 ( Init )                                                                                                                  #
    //----------------------------------------------------------------------------------------------------------------------#


    fun drawBoard(canvas: Canvas?) {
        // Example: with sizeWidthRate 0.5, the margin and gap become half their converted pixel
        // values, and every 7 px stroke becomes 3.5 px.
        margin = PreferenceUtils.dpToPx(context, baseMarginDp) * sizeWidthRate
        gap = PreferenceUtils.dpToPx(context, baseGapDp) * sizeWidthRate
        fillPaint.strokeWidth = 7f * sizeWidthRate
        strokePaint.strokeWidth = 7f * sizeWidthRate
        highlightPaint.strokeWidth = 7f * sizeWidthRate
        outlinePaint.strokeWidth = 7f * sizeWidthRate
        dotPaint.strokeWidth = 7f * sizeWidthRate
        textPaint.textSize = PreferenceUtils.spToPx(context, baseTextSizeDp) * sizeWidthRate

        // Colour choice: start from the default colour, replace it with the saved preference if
        // one exists, and replace that with boardBackgroundColor in viewMode.
        var mColor: Int = ContextCompat.getColor(context, R.color.realSkyBlue)
        mColor =  PreferenceUtils.getInt(context, "BOARD_BACKGROUND_COLOR", mColor)
        if(viewMode) {
            mColor = boardBackgroundColor
        }

        // For this set of blue and cyan colours the background paint becomes white. For any other
        // colour it takes the board colour itself.
        if(mColor == ContextCompat.getColor(context, R.color.radioDarkButtonColor) ||
                mColor == ContextCompat.getColor(context, R.color.realSkyBlue) ||
                mColor == ContextCompat.getColor(context, R.color.realSkyBlue2) ||
                mColor == ContextCompat.getColor(context, R.color.softCyanGradientColor) ||
                mColor == ContextCompat.getColor(context, R.color.freshCyanGradientColor) ||
                mColor == ContextCompat.getColor(context, R.color.meshLimitedCyanColor)
        ){
            backgroundPaint.color = context.getColor(R.color.maintainedPureWhiteColor)
        }else{
            backgroundPaint.color = mColor
        }

        fillPaint.color = mColor
        strokePaint.color = Color.WHITE
        dashedPaint.color = Color.WHITE
        outlinePaint.color = Color.WHITE
        dotPaint.color = Color.WHITE

        // Lines are white on dark board colours and switch to black when isDarkColor reports the
        // colour as not dark, so they stay visible.
        if(!PreferenceUtils.isDarkColor(mColor)) {
            strokePaint.color = Color.BLACK
            dashedPaint.color = Color.BLACK
            outlinePaint.color = Color.BLACK
            dotPaint.color = Color.BLACK
        }

        // Style 0 is a rectangle whose height is 1.79 times the inner width, centred vertically,
        // with one line across the middle and one down the middle. Example: width 1000 and margin
        // 100 give an inner width of 800 and a half height of 716, so the rectangle runs from
        // height/2 - 716 to height/2 + 716.
        if(groundStyleType == 0) {
            // Clears the dash that style 3 puts on the shared strokePaint, so solid lines stay
            // solid after the style changes.
            strokePaint.pathEffect = null
            val rectF = RectF()
            val halfBoardHeight = (width - margin - margin) * 1.79f / 2
            // height / 2 is integer division before the float half height is subtracted, so an odd
            // height loses half a pixel.
            val top = height / 2 - halfBoardHeight
            val bottom = height / 2 + halfBoardHeight
            rectF.set(
                margin,
                top,
                width - margin,
                bottom
            )
            canvas?.drawRect(rectF, fillPaint)
            canvas?.drawRect(rectF, strokePaint)
            canvas?.drawLine(margin,height/2f, width - margin,height/2f,strokePaint)
            canvas?.drawLine(width/2f, top, width/2f, bottom, strokePaint)
        } else if(groundStyleType == 1) {
            strokePaint.pathEffect = null
            val rectF = RectF()
            // Styles 1 to 3 use a height of 1.5 times the inner width instead of 1.79.
            val halfBoardHeight = (width - margin - margin) * 1.5f / 2
            val top = height / 2 - halfBoardHeight
            val bottom = height / 2 + halfBoardHeight
            rectF.set(
                margin,
                top,
                width - margin,
                bottom
            )
            canvas?.drawRect(rectF, fillPaint)
            canvas?.drawRect(rectF, strokePaint)
            // The divider sits at one third of the full view width, measured from the view's left
            // edge rather than from the margin.
            canvas?.drawLine(width/3f, top, width/3f, bottom, strokePaint)
        } else if(groundStyleType == 2) {
            strokePaint.pathEffect = null
            val rectF = RectF()
            val halfBoardHeight = (width - margin - margin) * 1.5f / 2
            val top = height / 2 - halfBoardHeight
            val bottom = height / 2 + halfBoardHeight
            rectF.set(
                margin,
                top,
                width - margin,
                bottom
            )
            canvas?.drawRect(rectF, fillPaint)
            canvas?.drawRect(rectF, strokePaint)
            // The mirror of style 1: the divider sits at two thirds of the full view width.
            canvas?.drawLine(width - (width/3f), top, width - (width/3f), bottom, strokePaint)
        }
        else if(groundStyleType == 3) {
            // Style 3 draws only a filled rectangle with a dashed outline. The 20 px dashes and
            // gaps are not scaled by sizeWidthRate.
            val dash = DashPathEffect(floatArrayOf(20f, 20f, 20f, 20f), 0f)
            strokePaint.pathEffect = dash
            val rectF = RectF()
            val halfBoardHeight = (width - margin - margin) * 1.5f / 2
            rectF.set(
                margin,
                height / 2 - halfBoardHeight,
                width - margin,
                height / 2 + halfBoardHeight
            )
            canvas?.drawRect(rectF, fillPaint)
            canvas?.drawRect(rectF, strokePaint)
        }
    }

    /**
     * Gives each paint a colour, a fill or stroke style, anti-aliasing and a 7 px stroke with
     * round caps and joins. Runs from init, before any measure, so sizes here are unscaled.
     */
    fun initPaints() {
        Logger.log("initView")
        backgroundPaint.color = context.getColor(R.color.maintainedPureWhiteColor)
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.isAntiAlias = true
        backgroundPaint.strokeWidth = 7f
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.strokeJoin = Paint.Join.ROUND

        fillPaint.color = context.getColor(R.color.realSkyBlue)
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.strokeWidth = 7f
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeJoin = Paint.Join.ROUND

        accentPaint.color = context.getColor(R.color.polarBlue)
        accentPaint.style = Paint.Style.FILL
        accentPaint.isAntiAlias = true
        accentPaint.strokeWidth = 7f
        accentPaint.strokeCap = Paint.Cap.ROUND
        accentPaint.strokeJoin = Paint.Join.ROUND

        strokePaint.color = context.getColor(android.R.color.white)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = 7f
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeJoin = Paint.Join.ROUND

        dashedPaint.color = context.getColor(android.R.color.white)
        dashedPaint.style = Paint.Style.STROKE
        dashedPaint.isAntiAlias = true
        dashedPaint.strokeWidth = 7f
        dashedPaint.strokeCap = Paint.Cap.ROUND
        dashedPaint.strokeJoin = Paint.Join.ROUND
        // dashedPaint keeps its own dash for good, while strokePaint gets one only while style 3
        // is drawn.
        val dash = DashPathEffect(floatArrayOf(20f, 20f, 20f, 20f), 0f)
        dashedPaint.pathEffect = dash

        highlightPaint.color = context.getColor(R.color.highlightYellow)
        highlightPaint.style = Paint.Style.FILL
        highlightPaint.isAntiAlias = true
        highlightPaint.strokeWidth = 7f
        highlightPaint.strokeCap = Paint.Cap.ROUND
        highlightPaint.strokeJoin = Paint.Join.ROUND

        outlinePaint.color = context.getColor(android.R.color.white)
        outlinePaint.style = Paint.Style.STROKE
        outlinePaint.isAntiAlias = true
        outlinePaint.strokeWidth = 7f
        outlinePaint.strokeCap = Paint.Cap.ROUND
        outlinePaint.strokeJoin = Paint.Join.ROUND

        dotPaint.color = context.getColor(android.R.color.white)
        dotPaint.style = Paint.Style.FILL
        dotPaint.isAntiAlias = true
        dotPaint.strokeWidth = 7f
        dotPaint.strokeCap = Paint.Cap.ROUND
        dotPaint.strokeJoin = Paint.Join.ROUND

        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        // The text size, margin and gap start unscaled here, and drawBoard rescales them at each
        // draw.
        textPaint.textSize = PreferenceUtils.spToPx(context, baseTextSizeDp)
        textPaint.color = ContextCompat.getColor(context, R.color.textColor)

        margin = PreferenceUtils.dpToPx(context, baseMarginDp).toFloat()
        gap = PreferenceUtils.dpToPx(context, baseGapDp).toFloat()
    }

    //----------------------------------------------------------------------------------------------------------------------#
    // # 콜백 ( Callback )                                                                                                                  #
    //----------------------------------------------------------------------------------------------------------------------#
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All drawing happens in drawBoard, which also recalculates sizes and colours, so changes
        // to preferences or properties show on the next invalidate.
        drawBoard(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size in each spec is taken as it is, whatever its mode, and becomes the measured
        // size.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)

        // 변경된 경우에만 업데이트
        if (lastMeasuredWidth != width || lastMeasuredHeight != height) {
            lastMeasuredWidth = width
            lastMeasuredHeight = height
        }

        // The first view measured while ScreenManager has no width records its own size as the
        // screen size, so both of its ratios are 1. Example: a later view 540 px wide against a
        // recorded width of 1080 gets sizeWidthRate 0.5.
        if (ScreenManager.getScreenSize().width == 0) {
            ScreenManager.setScreenSize(Size(lastMeasuredWidth, lastMeasuredHeight))
        }
        sizeWidthRate = lastMeasuredWidth.toFloat() / ScreenManager.getScreenSize().width
        sizeHeightRate = lastMeasuredHeight.toFloat() / ScreenManager.getScreenSize().height
        Logger.log("BoardView sizeWidthRate : $sizeWidthRate, sizeHeightRate : $sizeHeightRate")
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 일반 터치 처리의 경우:
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {

            }

            MotionEvent.ACTION_MOVE -> {

            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

            }
        }
        // Returning false on ACTION_DOWN means this view does not take the gesture, so its later
        // events go to other views. The empty branches change nothing.
        return false
    }
}
