/*
 * Full-screen video screen that plays one clip passed in the launching intent and resumes it from
 * its stored position. onCreate inflates the views and builds the player. Each onResume loads the
 * saved progress in a coroutine, then posts setMediaItem, prepare and seekTo to the main handler.
 * onDestroy writes the position and duration back through the DAO. playerListener reacts to player
 * callbacks by updating subtitles, the play/pause icon, the loading indicator and the seek bar
 * range. ProgressUpdater and dismissTask are runnables on the shared mainHandler that refresh the
 * time labels every second and hide the bottom bar.
 */
package com.cybemex.localplayer.player

import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.cybemex.localplayer.player.capability.detectHdrCapability
import com.cybemex.localplayer.player.common.SafeHandler
import com.cybemex.localplayer.player.databinding.ActivityPlayerBinding
import com.cybemex.localplayer.player.navigator.model.VideoClip
import com.cybemex.localplayer.player.progress.PlaybackProgress
import com.cybemex.localplayer.player.progress.PlaybackProgressDao
import com.cybemex.localplayer.player.progress.PlaybackProgressDb
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

/**
 * Delay in milliseconds between successive ProgressUpdater runs.
 */
const val PROGRESS_INTERVAL = 1000L
/**
 * Divisor between player milliseconds and seek bar steps, so a bar progress of 90 stands for 90000
 * ms.
 */
const val SEEK_BAR_2_EXOPLAYER = 1000

class PlayerActivity : FragmentActivity() {

    private lateinit var binding: ActivityPlayerBinding

    private lateinit var exoPlayer: ExoPlayer

    /**
     * Assigned in preparePlayerContent before the media item is posted to the player. onDestroy
     * reads it only when the player has at least one media item, which implies this assignment
     * already ran.
     */
    lateinit var playbackProgress: PlaybackProgress

    /**
     * Current playback speed, moved in steps of 0.25 by setTrickPlayRatio and kept between 0.25
     * and 10.
     */
    private var trickPlayRatio = 1F

    /**
     * A single instance, so removeCallbacks in dismissProgressSync and in its own run can cancel
     * every pending copy.
     */
    private val progressUpdater = ProgressUpdater()

    /**
     * Opened lazily on first use, which is inside the coroutine started by preparePlayerContent.
     */
    val playbackProgressDao: PlaybackProgressDao by lazy {
        PlaybackProgressDb.getInstance(applicationContext).playbackProgressDao()
    }

    /**
     * Every delayed UI task here goes through this handler; onPause calls pause and onResume calls
     * resume on it.
     */
    private val mainHandler = SafeHandler(Looper.getMainLooper())

    /**
     * Hides the bottom bar and also stops the progress loop, since its labels are no longer
     * visible.
     */
    private val dismissTask: Runnable = Runnable {
        binding.bottomBar.visibility = View.GONE
        dismissProgressSync()
    }

    val playerListener: Player.Listener = object : Player.Listener {
        // Stops progress updates, then shows the error together with the stack trace of its
        // innermost cause.
        override fun onPlayerError(error: PlaybackException) {
            dismissProgressSync()
            var rootCause: Throwable = error
            // Walks the cause chain to the end; for a PlaybackException caused by an IOException
            // caused by X, rootCause ends as X.
            while (rootCause.cause != null) rootCause = rootCause.cause!!
            AlertDialog.Builder(this@PlayerActivity)
                .setTitle(R.string.playback_failure)
                .setMessage("Error: $error\n [ROOT_CAUSE]:\n${rootCause.stackTraceToString()}")
                .show()
            Log.e(this.getTAG(), "Exoplayer failed with error: ", error)
        }

        // An empty cue list hides all three subtitle views. Otherwise the frame is shown and each
        // cue overwrites the views in turn, so with several cues only the last text or bitmap cue
        // remains visible.
        override fun onCues(cues: MutableList<Cue>) {
            super.onCues(cues)
            Log.d("onCues", "cues.size = ${cues.size}")
            if (cues.size == 0) {
                binding.subtitleText.visibility = View.GONE
                binding.subtitleImg.visibility = View.GONE
                binding.subtitleFrame.visibility = View.GONE
            } else {
                binding.subtitleFrame.visibility = View.VISIBLE
            }
            for (cue in cues) {
                val outputSize = "${binding.subtitleImg.width} x ${binding.subtitleImg.height}"
                Log.d("onCues", "cue.text = ${cue.text}, cue.type = ${cue.lineType}, outputSize = {$outputSize}, " +
                        "cue.bitmap.size = ${cue.bitmap?.width} x ${cue.bitmap?.height}, cue.line = ${cue.line}")

                // Non-blank text wins over a bitmap; a cue with blank text and no bitmap leaves
                // the views as they were.
                if (cue.text?.isBlank() == false) {
                    binding.subtitleText.text = cue.text
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.subtitleImg.visibility = View.GONE
                } else if (cue.bitmap != null) {
                    binding.subtitleImg.setImageBitmap(cue.bitmap)
                    binding.subtitleImg.visibility = View.VISIBLE
                    binding.subtitleText.visibility = View.GONE
                }
            }
        }

        // While playing, the bottom bar is scheduled to hide; when playback stops, the bar is
        // shown and the pending hide is cancelled so it stays up while paused. The paused branch
        // is skipped once the activity is destroyed.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val buttonDrawable = if (isPlaying)
                AppCompatResources.getDrawable(this@PlayerActivity, R.drawable.ic_pause_circle_outline_24dp) else
                AppCompatResources.getDrawable(this@PlayerActivity, R.drawable.ic_play_circle_outline_24dp)
            binding.playCircle.setImageDrawable(buttonDrawable)
            if (isPlaying) {
                rescheduleControlDismissal()
            } else if (!this@PlayerActivity.isDestroyed) {
                showControl()

                clearScheduledControlDismissal()
            }
        }

        // Warns with a toast for each of audio and video when the track type is reported
        // unsupported, then logs every track group.
        override fun onTracksChanged(tracks: Tracks) {
            if (!tracks.isTypeSupported(C.TRACK_TYPE_AUDIO)) {
                Toast.makeText(application, R.string.audio_not_supported, Toast.LENGTH_SHORT).show()
                Log.w(this.getTAG(), "Audio type unsupported!")
            }
            if (!tracks.isTypeSupported(C.TRACK_TYPE_VIDEO)) {
                Toast.makeText(application, R.string.video_not_supported, Toast.LENGTH_SHORT).show()
                Log.w(this.getTAG(), "Video type unsupported!")
            }

            Util.printOutTracksInfo(tracks)
        }

        // READY starts the progress loop. ENDED rewinds to 0 and clears playWhenReady, so the clip
        // waits at its start instead of replaying. The loading indicator shows only while
        // buffering.
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                scheduleProgressSync()
            }

            if (playbackState == Player.STATE_ENDED) {
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = false
            }

            binding.loadingIndicator.visibility = if (playbackState == Player.STATE_BUFFERING) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Only window 0 is read, as a single media item is set. The bar range is in seconds: a
        // 3600000 ms clip gives max 3600 and a D-pad step of 3600 / 200 = 18 seconds.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            val window = Timeline.Window()
            timeline.getWindow(0, window)

            binding.progressRemaining.text = Util.convertVideoTime(window.durationMs)
            binding.seekBar.max = window.durationMs.toInt() / SEEK_BAR_2_EXOPLAYER
            binding.seekBar.keyProgressIncrement = binding.seekBar.max / 200
        }

        // Keeps the full screen width and scales the height by the video's aspect ratio, e.g. a
        // 3840 x 2160 video on a 1920-pixel-wide screen gets 1920 x 1080.
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val expectedWidth = Resources.getSystem().displayMetrics.widthPixels
            val expectedHeight = videoSize.height * expectedWidth / videoSize.width
            binding.playerSurface.layoutParams.width = expectedWidth
            binding.playerSurface.layoutParams.height = expectedHeight
        }
    }

    /**
     * Refreshes the played and remaining labels and the bar, then re-posts itself every
     * PROGRESS_INTERVAL until dismissProgressSync removes it.
     */
    inner class ProgressUpdater : Runnable {

        override fun run() {
            Log.e("===>", "ProgressUpdater::run()")

            binding.progressPlayed.text = Util.convertVideoTime(exoPlayer.currentPosition)

            val duration = exoPlayer.duration
            val remaining = duration - exoPlayer.currentPosition
            binding.progressRemaining.text = Util.convertVideoTime(remaining)

            // Passing false disables animation; this programmatic change reaches the seek bar
            // listener with fromUser false, so it does not trigger another seek.
            binding.seekBar.setProgress((exoPlayer.currentPosition / SEEK_BAR_2_EXOPLAYER).toInt(), false)

            // Removing before re-posting keeps at most one pending run, even when
            // scheduleProgressSync has also posted this runnable.
            mainHandler.removeCallbacks(this)
            mainHandler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    /**
     * Views are bound before setupExoPlayer, which attaches the surface and click listeners
     * through binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPlayerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupPlayerViews()

        setupExoPlayer()
    }

    /**
     * Content is reloaded on every resume. The HDR check on the player surface is posted to run 5
     * seconds later through mainHandler.
     */
    override fun onResume() {
        super.onResume()
        preparePlayerContent()

        exoPlayer.playWhenReady = true
        mainHandler.resume()
        mainHandler.postDelayed( {
            binding.playerSurface.detectHdrCapability()
        }, 5000)
    }

    /**
     * Pausing the handler and player and then calling finish means leaving the screen ends it, so
     * onDestroy saves the progress.
     */
    override fun onPause() {
        mainHandler.pause()
        exoPlayer.playWhenReady = false
        finish()

        super.onPause()
    }

    /**
     * Saves only when a media item was set. Position and duration are truncated to whole seconds,
     * e.g. 125900 ms becomes 125. The upsert runs in GlobalScope so it can continue after the
     * activity is gone. The player is released only after its position has been read.
     */
    override fun onDestroy() {
        if (exoPlayer.mediaItemCount >= 1) {
            playbackProgress.let {
                it.progressSeconds = (exoPlayer.currentPosition / 1000).toInt()
                it.lengthSeconds = (exoPlayer.duration / 1000).toInt()
                it.lastUpdateAtMs = System.currentTimeMillis()
            }

            Log.d(this.getTAG(), "playbackProgress = $playbackProgress")

            GlobalScope.launch {
                playbackProgressDao.upsert(playbackProgress)
            }
        }

        exoPlayer.release()

        super.onDestroy()
    }

    /**
     * Requires the VideoClip extra; the !! throws if it is missing. A stored record for the URI is
     * reused, otherwise a new PlaybackProgress is created. The player calls are posted to
     * mainHandler because the player was built on the main thread and must be used from it, while
     * this block runs in a coroutine.
     */
    private fun preparePlayerContent() {
        GlobalScope.launch {
            val videoClip: VideoClip =
                intent.getParcelableExtra(ACTIVITY_PARAM_VIDEO_CLIP_MODEL)!!

            playbackProgress = playbackProgressDao.getByUri(videoClip._videoUri)
                ?: PlaybackProgress(videoClip._videoUri.toString())
            // Stored progress is in seconds; the player seeks in milliseconds.
            val seekTo = playbackProgress.progressSeconds * 1000L
            val mediaItem = MediaItem.Builder().setUri(videoClip._videoUri)
                .build()
            Log.d(this.getTAG(),
                "mediaItem = $mediaItem, "
                            + "uri = ${videoClip._videoUri}, "
                            + "progressMs = ${mediaItem.clippingConfiguration.startPositionMs}, "
                            + "progressId = ${mediaItem.localConfiguration?.uri?.toString()?.hashCode()}")
            mainHandler.post {
                exoPlayer.setMediaItem(mediaItem)
                exoPlayer.prepare()
                exoPlayer.seekTo(seekTo)
            }
        }
    }

    /**
     * Posts with no delay; ProgressUpdater's own removeCallbacks keeps repeated calls from
     * stacking loops.
     */
    private fun scheduleProgressSync() {
        mainHandler.post (progressUpdater)
    }

    private fun dismissProgressSync() {
        mainHandler.removeCallbacks(progressUpdater)
    }

    private fun showControl() {
        binding.bottomBar.visibility = View.VISIBLE
        scheduleProgressSync()
    }

    private fun clearScheduledControlDismissal() {
        mainHandler.removeCallbacks(dismissTask)
    }

    /**
     * Cancels any pending hide and starts a fresh 3-second countdown, so each call restarts the
     * timer.
     */
    private fun rescheduleControlDismissal() {
        Log.e("===>", "dismiss bottom bar", Exception(""))
            clearScheduledControlDismissal()
            mainHandler.postDelayed(dismissTask, 3000)
    }

    /**
     * The media play/pause key toggles playback; any key released while playing restarts the hide
     * countdown.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            pauseResume()
        }
        if (exoPlayer.isPlaying) {
            rescheduleControlDismissal()
        }

        return super.onKeyUp(keyCode, event)
    }

    /**
     * Back with the bar visible hides it at once and consumes the key. Back with the bar hidden
     * detaches playerListener and lets the default back handling run. Every other key shows the
     * bar.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return if (binding.bottomBar.visibility == View.VISIBLE) {
                mainHandler.removeCallbacks(dismissTask)
                dismissTask.run()

                true
            } else {
                exoPlayer.removeListener(playerListener)

                super.onKeyDown(KeyEvent.KEYCODE_BACK, event)
            }
        }

        showControl()
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Text tracks in the language of Locale.CHINA are preferred and tunneling is enabled.
     * Extension renderers are switched on, audio focus is handled by the player, and EventLogger
     * receives analytics events.
     */
    private fun setupExoPlayer() {
        val trackSelectorParams = DefaultTrackSelector.ParametersBuilder(applicationContext)
            .setPreferredTextLanguage(Locale.CHINA.language)
            .setTunnelingEnabled(true)
            .build()
        val trackSelector = DefaultTrackSelector(applicationContext)
        trackSelector.parameters = trackSelectorParams

        val renderersFactory = DefaultRenderersFactory(applicationContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        exoPlayer = ExoPlayer.Builder(applicationContext, renderersFactory)
            .setMediaSourceFactory(createMediaSourceFactory())
            .setTrackSelector(trackSelector)
            .build()
        exoPlayer.setVideoSurfaceView(binding.playerSurface)
        exoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true)
        exoPlayer.playWhenReady = true
        exoPlayer.addListener(playerListener)
        exoPlayer.addAnalyticsListener(EventLogger())

        binding.replay5.setOnClickListener {
            val seekBy = -5000L
            exoPlayer.seekTo(exoPlayer.currentPosition + seekBy)
        }
        binding.forward5.setOnClickListener {
            val seekBy = +5000L
            exoPlayer.seekTo(exoPlayer.currentPosition + seekBy)
        }
        binding.speedUp.setOnClickListener { setTrickPlayRatio(1) }
        binding.slowDown.setOnClickListener { setTrickPlayRatio(-1) }

        binding.playCircle.setOnClickListener { pauseResume() }

        // Lists every text track group with at least one format. It labels each group as its first
        // format's language, plus " - label" when the first format has a label.
        binding.subtitleSelector.setOnClickListener {
            val tracksInfo = exoPlayer.currentTracks
            Util.printOutTracksInfo(tracksInfo)

            val alertDialogItems = ArrayList<String>()
            // Filled in step with alertDialogItems, so the dialog's which index picks the matching
            // group.
            val trackGroupArray = ArrayList<TrackGroup>()
            tracksInfo.groups.forEach {
                if (it.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.length > 0) {
                    var language = ""
                    if (it.mediaTrackGroup.getFormat(0).language != null) {
                        language = it.mediaTrackGroup.getFormat(0).language.toString()
                    }
                    if (!it.mediaTrackGroup.getFormat(0).label.isNullOrEmpty()) {
                        language += " - ${it.mediaTrackGroup.getFormat(0).label}"
                    }
                    alertDialogItems.add(language)
                    trackGroupArray.add(it.mediaTrackGroup)
                }
            }
            val builder = AlertDialog.Builder(
                this,
                R.style.AlertDialogStyle
            )
            builder.setTitle(R.string.available_subtitles)
            // Overrides text selection to track 0 of the chosen group; nothing happens if the
            // player has no track selector.
            builder.setItems(alertDialogItems.toTypedArray()) { _, which ->
                val mts = exoPlayer.trackSelector ?: return@setItems
                val trackSelectorParametersBuilder = mts.parameters
                    .buildUpon()
                    .setOverrideForType(TrackSelectionOverride(trackGroupArray[which], 0))

                mts.setParameters(trackSelectorParametersBuilder.build())
            }

            builder.create().show()
        }
    }

    private fun createMediaSourceFactory(): MediaSource.Factory {
        return DefaultMediaSourceFactory(applicationContext)
    }

    /**
     * Each step moves the speed by 0.25, e.g. speedUp from 1.0 gives 1.25 and the label "1.25X".
     * The result is clamped to the range 0.25 to 10.
     */
    private fun setTrickPlayRatio(step: Int) {
        trickPlayRatio += step * 0.25f
        trickPlayRatio = trickPlayRatio.coerceAtMost(10F).coerceAtLeast(0.25F)
        exoPlayer.playbackParameters = PlaybackParameters(trickPlayRatio)
        binding.speedRatio.text = String.format("%2.2fX", trickPlayRatio)
    }

    /**
     * Toggles on isPlaying, so a player that is buffering with playWhenReady set counts as not
     * playing and gets play().
     */
    private fun pauseResume() {
        if (exoPlayer.isPlaying) {
            exoPlayer.pause()
        } else {
            exoPlayer.play()
        }

    }

    private fun setupPlayerViews() {
        val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
            // Only user changes seek; bar progress is seconds, so progress 42 seeks to 42000 ms.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) {
                    return
                }

                val seekToPos = progress.toLong() * SEEK_BAR_2_EXOPLAYER
                Log.d("SeekbarListener", "executing task DelaySeek(seekTo = " + seekToPos + ")")

                exoPlayer.seekTo(seekToPos)

                scheduleProgressSync()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Log.i("SeekbarListener", "onStartTrackingTouch()")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Log.i("SeekbarListener", "onStopTrackingTouch()")

            }
        }
        binding.seekBar.setOnSeekBarChangeListener(seekBarListener)
        // While a D-pad left or right key is held, progress updates stop so the updater does not
        // overwrite the bar. They restart on release. Returning false lets the SeekBar still apply
        // its own key handling.
        binding.seekBar.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        Log.d("===>", "Seek starts")
                        dismissProgressSync()
                    } else if (event.action == KeyEvent.ACTION_UP) {
                        Log.d("===>", "Seek ends")
                        scheduleProgressSync()
                    }
                }
            }
            false
        }

    }

    companion object {
        /**
         * Intent extra key under which the launching caller passes the VideoClip read in
         * preparePlayerContent.
         */
        const val ACTIVITY_PARAM_VIDEO_CLIP_MODEL = "activity_param_video_clip_model"
    }
}
