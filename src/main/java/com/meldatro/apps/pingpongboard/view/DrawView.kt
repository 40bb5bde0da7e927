/*
 * Turns finger strokes into paths and draws them at this view's scale. Each DrawPathData keeps
 * flat x, y pairs in unscaled pixels. onTouchEvent divides touches by the rates from onMeasure,
 * and onDraw multiplies them back, so a drawing redraws in proportion on any view size. Only paths
 * is drawn; the other two lists are only cleared with it and replaced by loadDrawing.
 */
package com.meldatro.apps.pingpongboard.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.meldatro.apps.pingpongboard.R
import com.meldatro.apps.pingpongboard.data.DrawPathData
import common.utils.PreferenceUtils
import manager.ScreenManager

/**
 * The drawing layer: while it is not locked, each finger stroke adds a path. Paths are kept in
 * unscaled pixels and drawn scaled by sizeWidthRate and sizeHeightRate, which onMeasure derives,
 * as BoardView does, from this view's size relative to the stored screen size.
 */
class DrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    var paths = ArrayList<DrawPathData>()
    var lastPaths = ArrayList<DrawPathData>()
    var undonePaths = ArrayList<DrawPathData>()

    var sizeWidthRate = 1f
    var sizeHeightRate = 1f

    private var lock = false
    /**
     * Set by ACTION_DOWN and extended by ACTION_MOVE; it is null between strokes, so a move
     * without a down adds nothing.
     */
    private var currentPath: DrawPathData? = null

    /**
     * One paint is shared by all paths, and onDraw sets its colour and width per path. The round
     * cap is what turns a tap's tiny segment into a round dot.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun setLock(lock: Boolean) {
        this.lock = lock
    }

    /** Clears the drawing. */
    fun clearDrawing() {
        paths.clear()
        lastPaths.clear()
        undonePaths.clear()
        invalidate()
    }

    /** Loads a drawing. */
    fun loadDrawing(paths: List<DrawPathData>, lastPaths: List<DrawPathData>, undonePaths: List<DrawPathData>) {
        // Copies the lists but not the path objects in them.
        this.paths = ArrayList(paths)
        this.lastPaths = ArrayList(lastPaths)
        this.undonePaths = ArrayList(undonePaths)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // While no size is stored, the first board measured becomes the reference, so its own
        // rates come out as 1.
        if (ScreenManager.getScreenSize().width == 0) {
            ScreenManager.setScreenSize(Size(measuredWidth, measuredHeight))
        }
        // Example: a stored 1080x1920 and a 540x960 view give rates of 0.5 and 0.5.
        sizeWidthRate = measuredWidth.toFloat() / ScreenManager.getScreenSize().width
        sizeHeightRate = measuredHeight.toFloat() / ScreenManager.getScreenSize().height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Saving first lets restore undo the scale, so the scale applies only to the paths.
        canvas.save()
        canvas.scale(sizeWidthRate, sizeHeightRate)
        for (drawPath in paths) {
            val points = drawPath.points
            if (points.size < 2) continue
            val path = Path()
            path.moveTo(points[0], points[1])
            // A tap has one point: a short line makes it a dot.
            if (points.size == 2) path.lineTo(points[0] + 0.1f, points[1])
            // With 6 values, i takes 2 and 4, giving lines to (p2, p3) and (p4, p5); a trailing
            // odd value is skipped.
            for (i in 2 until points.size - 1 step 2) path.lineTo(points[i], points[i + 1])
            paint.color = drawPath.color
            paint.strokeWidth = drawPath.strokeWidth
            canvas.drawPath(path, paint)
        }
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the touch to other views.
        if (lock) return false
        // At a rate of 0.5, a touch at (100, 200) is stored as (200, 400).
        val x = event.x / sizeWidthRate
        val y = event.y / sizeHeightRate
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val color = ContextCompat.getColor(context, R.color.highlightYellow)
                val width = PreferenceUtils.dpToPx(context, 4f).toFloat()
                // The stroke joins paths at once, so it shows while the finger is still moving.
                currentPath = DrawPathData(color, width, arrayListOf(x, y)).also { paths.add(it) }
            }

            MotionEvent.ACTION_MOVE -> currentPath?.points?.addAll(listOf(x, y))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> currentPath = null
        }
        invalidate()
        return true
    }
}
