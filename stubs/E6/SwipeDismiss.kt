// Stands in for the swipe-to-dismiss list library.
package E6

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.AbsListView
import kotlin.math.abs

fun interface c_2 {
    fun a(position: Int)
}

class a_2(val listener: b_2<*>) : AbsListView.OnScrollListener {
    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        listener.paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
    }

    override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {}
}

class b_2<T> : View.OnTouchListener {
    var a = 0
    var b = 0
    var c = 0
    var d = 0
    var e: F6.a_2? = null
    var f: c_2? = null
    var g = 1
    var paused = false
    var swiping = false
    var row: View? = null
    var downX = 0f
    val tracker = VelocityTracker.obtain()

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (g < 2) g = view.width
        if (paused) return false
        val dx = event.x - downX
        if (event.action == MotionEvent.ACTION_DOWN) {
            swiping = false
            downX = event.x
            row = e!!.childAt(event.x.toInt(), event.y.toInt())
            tracker.clear()
        }
        tracker.addMovement(event)
        val swiped = row ?: return false
        if (event.action == MotionEvent.ACTION_MOVE) {
            swiping = swiping || abs(dx) > a
            if (swiping) swiped.translationX = dx
            return swiping
        }
        if (event.action == MotionEvent.ACTION_UP && swiping) {
            tracker.computeCurrentVelocity(1000, c.toFloat())
            val velocity = tracker.xVelocity
            val animator = swiped.animate().setDuration(d.toLong())
            if (abs(dx) > g / 2 || abs(velocity) >= b && velocity * dx > 0) {
                val position = e!!.positionOf(swiped)
                animator.translationX(if (dx > 0) g.toFloat() else -g.toFloat()).withEndAction {
                    swiped.translationX = 0f
                    f!!.a(position)
                }
            } else animator.translationX(0f)
        }
        return false
    }
}
