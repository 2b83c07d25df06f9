// Stand-in for Google's native ad template view: shows the ad's headline.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setNativeAd(ad: NativeAd) {
        removeAllViews()
        // Only the headline is shown; the real template also fills body, icon and call-to-action
        // views.
        addView(TextView(context).apply { text = ad.headline })
    }
}
