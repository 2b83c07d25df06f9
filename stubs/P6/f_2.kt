// Stand-in for the Alerter library: an alert banner over the top of the activity's content.
package P6

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class f_2(val activity: Activity) {
    val a = AlertView(activity)

    fun d(colorRes: Int) = a.setBackgroundColor(activity.getColor(colorRes))

    fun a(text: String, listener: View.OnClickListener) =
        a.addView(Button(activity).also { it.text = text; it.setOnClickListener(listener) })

    fun e() = activity.runOnUiThread {
        c()
        // The banner appears and disappears at once in this stub, while the Alerter library slides
        // its alert in and out with an animation.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(a, -1, -2)
        shown = a
        a.postDelayed({ if (shown === a) c() }, a.duration)
    }

    companion object {
        var shown: View? = null

        fun b(activity: Activity) = f_2(activity)

        fun c() {
            (shown?.parent as ViewGroup?)?.removeView(shown)
            shown = null
        }
    }
}

class AlertView(context: Context) : LinearLayout(context) {
    val icon = ImageView(context)
    val title = TextView(context)
    val text = TextView(context)
    var duration = 3000L

    init {
        orientation = VERTICAL
        addView(icon)
        addView(title)
        addView(text)
    }

    fun setTitle(title: String) { this.title.text = title }

    fun setText(text: String) { this.text.text = text }

    fun setIcon(resId: Int) = icon.setImageResource(resId)

    fun `setDuration$alerter_release`(duration: Long) { this.duration = duration }
}
