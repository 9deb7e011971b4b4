package com.obmelio.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.obmelio.ui.engagementportal.controllers.HomeController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the stand-in server, then MainActivity as Android would launch it. Prints the
 * controller on top once Home has finished and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        StandIn.setUp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        App.idleUntil { App.top(activity) !is HomeController }
        println("On top: ${App.top(activity).javaClass.simpleName}")
        val root: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
