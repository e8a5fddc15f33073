/*
 * Loads a page from a fixed home-media address in a WebView and checks each link the user follows.
 * If the text after the URL's last dot is a supported media extension, the link goes to
 * PlayerActivity as a VideoClip extra; any other link loads in the WebView. The back key steps
 * back through the WebView's history before leaving the activity.
 */
package com.cybemex.localplayer.player.navigator.web

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.cybemex.localplayer.player.PlayerActivity
import com.cybemex.localplayer.player.R
import com.cybemex.localplayer.player.navigator.model.VideoClip

/**
 * Compared, after lowercasing, with the text after the URL's last dot; for example, "…/show.MKV"
 * gives "MKV", then "mkv", which matches.
 */
private val SUPPORTED_MEDIA_SUFFIX = arrayOf("mp4", "mkv", "m4a", "3gp")
private const val BASE_URL = "http://home-media.example"

class WebActivity : AppCompatActivity() {
    lateinit var webView: WebView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        webView = findViewById(R.id.web_view)
        webView.loadUrl(BASE_URL)
        webView.webViewClient = object : WebViewClient() {
            // Media links are opened in the player instead of the web view.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Log.d("WebActivity", "Requested for: ${request?.url}")
                val url = request?.url?.toString()
                val suffix = url?.substringAfterLast('.')
                // A null request or URL gives a null suffix, and "null in array" is false, so such
                // requests fall through to the default handling.
                val isSupported = suffix?.lowercase() in SUPPORTED_MEDIA_SUFFIX
                if (isSupported) {
                    // The !! holds here because isSupported can only be true when request and its
                    // url were non-null.
                    val media = VideoClip(_videoUri = request!!.url)
                    val intent = Intent()
                    intent.setClass(this@WebActivity, PlayerActivity::class.java)
                    intent.putExtra(PlayerActivity.ACTIVITY_PARAM_VIDEO_CLIP_MODEL, media)
                    startActivity(intent)
                    // Returning true stops the WebView from loading the media URL, so the current
                    // page stays shown behind the player.
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
