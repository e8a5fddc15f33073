/*
 * Shows the bucket detail screen by setting activity_bucket_detail as its content and holds no
 * logic of its own.
 */
package com.cybemex.localplayer.player.navigator

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cybemex.localplayer.player.R

class BucketDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bucket_detail)
    }
}
