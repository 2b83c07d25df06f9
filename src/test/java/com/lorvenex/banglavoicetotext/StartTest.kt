package com.lorvenex.banglavoicetotext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// Starts the app on its home screen, with the stand-in back end on loopback: prints what the screen shows and saves a picture of it as target/home.png
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun opensOnHomeScreen() {
        val server = backend.start(0)
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("com.lorvenex.banglavoicetotext_preferences", 0).edit()
            .putString("backend_url", "http://127.0.0.1:${server.address.port}/api/").commit()
        app.getSharedPreferences("BVTT_SETTINGS", 0).edit().putString("fullText", "আমার সোনার বাংলা").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val root = activity.window.decorView
        val shown = ArrayList<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotEmpty()) shown.add("${view.javaClass.simpleName}: ${view.text}")
            else if (view !is ViewGroup) shown.add(view.javaClass.simpleName)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        println(shown.joinToString("\n"))
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File("target/home.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals("Bangla Voice to Text", activity.toolbar!!.title)
        assertEquals("আমার সোনার বাংলা", activity.inputText.text.toString())
        assertEquals(View.VISIBLE, activity.toolsPanel.visibility)
        for (fab in listOf(activity.micFab, activity.languageFab, activity.scanFab, activity.rewardFab, activity.themesFab))
            assertTrue(fab.isShown)
        assertEquals(1, activity.bannerContainer!!.childCount)
        server.stop(0)
    }
}
