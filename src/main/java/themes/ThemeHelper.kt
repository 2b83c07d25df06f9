package themes

import android.app.Activity
import com.lorvenex.banglavoicetotext.R

object ThemeHelper {
    fun applyTheme(activity: Activity, index: Int) {
        val styles = intArrayOf(
            R.style.Theme_Red, R.style.Theme_Green, R.style.Theme_Blue, R.style.Theme_Black,
            R.style.Theme_Purple, R.style.Theme_Orange, R.style.Theme_Lime, R.style.Theme_Grey
        )
        activity.setTheme(styles[index - 1])
    }
}
