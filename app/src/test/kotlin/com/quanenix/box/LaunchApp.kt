/*
 * Runs the app from whatever activity the manifest marks as its launcher entry, not from a named
 * class, and waits on the main looper until the splash navigation host becomes visible. It then
 * prints every visible, non-blank text in the window and draws the decor view into a PNG. JobTest
 * has already started the stub server and set the base-URL property, and its teardown destroys the
 * activity through the recorded controller.
 */
package com.quanenix.box

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would (the manifest's launcher activity) against the stub server,
 * prints what the first screen shows and saves it as target/screenshots/start.png.
 * Run: mvn test -pl app -am -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp : JobTest() {

    @Test
    fun launch() {
        val context = ApplicationProvider.getApplicationContext<GlobalState>()
        // The !! fails the test at once if the package declares no launcher activity, since
        // getLaunchIntentForPackage returns null then.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = launch(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent)
        // The safe call keeps the wait polling while the launcher activity has no splashNavHost
        // view; if it never appears, idleUntil throws after its default timeout.
        idleUntil { activity.findViewById<View>(com.quanenix.domovoi.R.id.splashNavHost)?.visibility == View.VISIBLE }
        val root = activity.window.decorView
        println("First screen (${activity.javaClass.simpleName}):")
        printTexts(root)
        // The size comes from the decor view's laid-out size, which setup() in launch produces; a
        // zero width or height would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${out.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
