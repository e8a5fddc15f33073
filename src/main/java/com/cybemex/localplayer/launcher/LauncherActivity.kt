/*
 * Shows the app's first screen by inflating activity_launcher through its generated binding and
 * making that root the content view.
 */
package com.cybemex.localplayer.launcher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cybemex.localplayer.launcher.databinding.ActivityLauncherBinding

/**
 * The app's start: activity_launcher holds BucketListFragment, which lists the video folders.
 */
class LauncherActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityLauncherBinding.inflate(layoutInflater).root)
    }
}
