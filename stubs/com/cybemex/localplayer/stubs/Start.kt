/*
 * The start, on the host side: runs the app under Robolectric on a folder of videos given on the
 * command line, starts the activity that the manifest's MAIN/LAUNCHER intent resolves to and prints
 * what its first screen shows: the title, then one line a row. See README.
 */
package com.cybemex.localplayer.stubs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.localplayer.player.R
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    System.setProperty("videos", args.single())
    val result = JUnitCore().run(Start::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Device.install(File(System.getProperty("videos")))
        val activity = launch()
        println(activity.findViewById<Toolbar>(R.id.toolbar).title)
        rows(activity).forEach(::println)
    }
}

/** The texts of the rows that a list screen shows. */
fun rows(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.bucketName).text.toString() }
}

/** Starts the activity of the app's launcher intent, as a device's home screen does. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<Activity>
    val activity = Robolectric.buildActivity(type, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
