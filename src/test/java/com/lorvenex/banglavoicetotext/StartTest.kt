/*
 * Starts the local back end and stores an editor text with commit, so it is written before launch,
 * then opens MainActivity and checks the home screen. walk goes depth-first through the decor
 * view, and NATIVE graphics mode lets Canvas draw real pixels for the picture.
 */
package com.lorvenex.banglavoicetotext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The app's start command (README): prints what the home screen shows and saves target/home.png
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun opensOnHomeScreen() {
        val server = startBackend()
        prefs().edit().putString("fullText", "আমার সোনার বাংলা").commit()
        val activity = start()
        val root = activity.window.decorView
        fun walk(view: View) {
            // A hidden view is skipped along with its whole subtree.
            if (!view.isShown) return
            // A TextView with no text falls to the next branch and is printed by class name.
            if (view is TextView && view.text.isNotEmpty()) println("${view.javaClass.simpleName}: ${view.text}")
            else if (view !is ViewGroup) println(view.javaClass.simpleName)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // The target folder must already exist under the working directory, or opening the stream
        // throws.
        File("target/home.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals(listOf("Bangla Voice to Text", "আমার সোনার বাংলা", 1),
            listOf(activity.toolbar!!.title, activity.text(), activity.bannerContainer!!.childCount))
        for (view in listOf(activity.toolsPanel, activity.micFab, activity.languageFab, activity.scanFab, activity.rewardFab, activity.themesFab))
            assertTrue(view.isShown)
        server.stop(0)
    }
}
