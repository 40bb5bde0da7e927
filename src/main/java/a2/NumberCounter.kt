/*
 * Builder collects the bounds, step, delay, start value, listener and the two views. build then
 * makes the counter and wires the increase view with direction 1 and the decrease view with -1.
 * Every wired view reaches count, the one place that moves value and calls the listener. A long
 * press posts a runnable on the main-thread handler, and that runnable keeps calling count until
 * the finger lifts.
 */
package a2

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Counts a value between min and max with an increase and a decrease view: a tap moves it one
 * step, a held view repeats the step every delay milliseconds. Past a bound the value stays, or
 * with loop wraps to the other bound. The listener hears of each change with the view and value.
 */
class NumberCounter private constructor(
    private val min: Long,
    private val max: Long,
    private val loop: Boolean,
    private val delay: Long,
    private val step: Long,
    private var value: Long,
    private val listener: Listener?
) {
    interface Listener {
        fun onIncrement(view: View, value: Long)

        fun onDecrement(view: View, value: Long)
    }

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Replaces the value without calling the listener and without checking it against min or max.
     */
    fun setValue(value: Long) {
        this.value = value
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach(view: View, direction: Long) {
        val repeat = object : Runnable {
            override fun run() {
                count(view, direction)
                handler.postDelayed(this, delay)
            }
        }
        view.setOnClickListener { count(view, direction) }
        // Returning true consumes the long press, so no click follows when the finger lifts. The
        // first repeated step runs at once.
        view.setOnLongClickListener {
            handler.post(repeat)
            true
        }
        // Returning false leaves the touch to click and long-click handling. Only up or cancel
        // removes the pending runnable, which is what stops the repeating.
        view.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(repeat)
            }
            false
        }
    }

    private fun count(view: View, direction: Long) {
        // Worked case with min 0, max 10, step 3 and value 9: next is 12, so it wraps to 0 with
        // loop or stops at 10 without. A further step at 10 without loop gives 10 again and
        // returns early, so the listener hears nothing.
        var next = value + direction * step
        if (next > max) next = if (loop) min else max
        if (next < min) next = if (loop) max else min
        if (next == value) return
        value = next
        if (direction > 0) listener?.onIncrement(view, next) else listener?.onDecrement(view, next)
    }

    class Builder {
        private var increaseView: View? = null
        private var decreaseView: View? = null
        private var min = 0L
        private var max = Long.MAX_VALUE
        private var loop = false
        private var delay = 100L
        private var step = 1L
        private var value = 0L
        private var listener: Listener? = null

        fun setIncreaseView(view: View) = apply { increaseView = view }

        fun setDecreaseView(view: View) = apply { decreaseView = view }

        fun setMin(min: Long) = apply { this.min = min }

        fun setMax(max: Long) = apply { this.max = max }

        fun setLoop(loop: Boolean) = apply { this.loop = loop }

        fun setDelay(delay: Long) = apply { this.delay = delay }

        fun setStep(step: Long) = apply { this.step = step }

        fun setValue(value: Long) = apply { this.value = value }

        fun setListener(listener: Listener) = apply { this.listener = listener }

        fun build(): NumberCounter {
            val counter = NumberCounter(min, max, loop, delay, step, value, listener)
            increaseView?.let { counter.attach(it, 1) }
            decreaseView?.let { counter.attach(it, -1) }
            return counter
        }
    }
}
