/*
 * Runs the app end to end under Robolectric as a user would. Device.install mounts a temporary
 * folder of copies of the test clip and indexes it, launch and tap open screens, and next turns
 * each intent an activity started into the activity it names. Time passes only when idleUntil
 * steps the main looper, and that stepping is what moves ExoPlayer and the app's timers. The
 * player is read from PlayerActivity's private exoPlayer field by reflection, and the shared
 * progress store is closed and forgotten after every test.
 */
package com.cybemex.localplayer

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.Display
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.localplayer.launcher.LauncherActivity
import com.cybemex.localplayer.player.PlayerActivity
import com.cybemex.localplayer.player.R
import com.cybemex.localplayer.player.Util
import com.cybemex.localplayer.player.navigator.BucketDetailActivity
import com.cybemex.localplayer.player.navigator.model.VideoClip
import com.cybemex.localplayer.player.navigator.web.WebActivity
import com.cybemex.localplayer.player.progress.PlaybackProgressDb
import com.cybemex.localplayer.stubs.Device
import com.cybemex.localplayer.stubs.launch
import com.cybemex.localplayer.stubs.rows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.FutureTask

/**
 * A getter rather than a stored value, so it always gives the application of the test now running,
 * as Robolectric builds a new one for each test.
 */
val app get() = RuntimeEnvironment.getApplication()

/** Puts the test clip (10 s: video, audio and an "en"/"English" text track) at each path under the folder. */
fun TemporaryFolder.videos(vararg paths: String): File {
    // The folders in each path are made first, so "Holiday/beach.mkv" creates root/Holiday; every
    // path gets the same bytes, and a path given twice is simply overwritten.
    for (path in paths) File(root, path).apply { parentFile.mkdirs() }.outputStream().use {
        JobsTest::class.java.getResourceAsStream("/clip.mkv")!!.copyTo(it)
    }
    return root
}

/** Runs the main looper, and with it the player, in 10 ms steps until [done]. */
fun idleUntil(seconds: Int = 20, done: () -> Boolean) {
    // seconds counts looper time, not wall time: the default 20 gives 2000 steps of 10 ms, and the
    // 1 ms sleep gives real time to work the player does off the main thread.
    repeat(seconds * 100) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(1)
    }
    assertTrue("timed out", done())
}

/** Starts the activity that [from] asked for, as the system would. */
fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
    // Robolectric removes the intent it returns, so each call sees the next started activity and
    // an emptied queue later gives null.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return Robolectric.buildActivity(type, intent).setup()
}

/**
 * row is a child index, not an adapter position, so only rows already laid out can be tapped;
 * lists come in name order, so with Cartoons and Holiday row 1 is Holiday.
 */
fun tap(activity: Activity, row: Int) =
    activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(row).performClick()

/** Opens the first video of a folder the way a user does. */
fun openVideo(folderRow: Int): ActivityController<PlayerActivity> {
    val folders = launch().also { tap(it, folderRow) }
    val videos = next(folders, BucketDetailActivity::class.java).get().also { tap(it, 0) }
    return next(videos, PlayerActivity::class.java)
}

/**
 * Returns only once the player reports isPlaying, waiting up to 20 s of looper time, so callers
 * begin with the clip under way.
 */
fun playFirstVideo() = openVideo(0).also { idleUntil { it.get().player.isPlaying } }

/**
 * exoPlayer is private in PlayerActivity, so it is read by reflection; renaming that field breaks
 * every test that uses player.
 */
val PlayerActivity.player: ExoPlayer
    get() = PlayerActivity::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }.get(this) as ExoPlayer

fun <T : View> Activity.view(id: Int): T = findViewById(id)

fun key(activity: Activity, code: Int) {
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
}

/**
 * Room refuses queries on the main thread, so the task runs on a new thread while this one blocks;
 * a failure in the task comes back as an ExecutionException.
 */
fun <T> onWorker(task: () -> T): T = FutureTask(task).also { Thread(it).start() }.get()

/** Closes and forgets the progress store that getInstance keeps, so that each test opens its own. */
fun forgetProgressStore() = PlaybackProgressDb::class.java.getDeclaredField("instance").run {
    // The field is static, so get and set take null as the object; if nothing opened the store the
    // value is null and close is skipped.
    isAccessible = true
    (get(null) as PlaybackProgressDb?)?.close()
    set(null, null)
}

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun tearDown() = forgetProgressStore()

    @Test
    fun startListsTheVideoFoldersOfTheVolume() {
        Device.install(tmp.videos("Holiday/beach.mkv", "Holiday/sea.mkv", "Cartoons/ducks.mkv"))
        val activity = launch()
        assertTrue(activity is LauncherActivity)
        assertEquals("Video Folders", activity.view<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Cartoons", "Holiday"), rows(activity))
    }

    @Test
    fun startListsTheVideoFoldersOfAPrimaryStorageAlone() {
        // With no uuid the volume is the primary storage and Device indexes it under
        // MediaStore.VOLUME_EXTERNAL_PRIMARY, yet the same folders must still be listed.
        Device.install(tmp.videos("Holiday/beach.mkv", "Cartoons/ducks.mkv"), uuid = null)
        assertEquals(listOf("Cartoons", "Holiday"), rows(launch()))
    }

    @Test
    fun openingAFolderListsItsVideos() {
        Device.install(tmp.videos("Holiday/sea.mkv", "Holiday/beach.mkv", "Cartoons/ducks.mkv"))
        val folders = launch().also { tap(it, 1) }
        val folder = next(folders, BucketDetailActivity::class.java).get()
        assertEquals("Holiday", folder.view<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("beach.mkv", "sea.mkv"), rows(folder))
    }

    @Test
    fun playingAVideoKeepsTheLabelsCurrentAndRewindsAtTheEnd() {
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val activity = playFirstVideo().get()
        val player = activity.player
        assertEquals("content://media/external/video/media/1", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(View.GONE, activity.view<View>(R.id.loading_indicator).visibility)
        assertEquals(10, activity.view<SeekBar>(R.id.seek_bar).max)
        // no video decoder here to report the size: the listener gets what it would report
        activity.playerListener.onVideoSizeChanged(VideoSize(64, 48))
        val width = Resources.getSystem().displayMetrics.widthPixels
        val surface = activity.view<SurfaceView>(R.id.player_surface).layoutParams
        // The surface fills the screen width and keeps the 64:48 shape with integer division: a
        // 320 px width gives 48 * 320 / 64 = 240 px.
        assertEquals(listOf(width, 48 * width / 64), listOf(surface.width, surface.height))
        idleUntil { player.currentPosition >= 2000 }
        idleUntil { activity.view<TextView>(R.id.progress_played).text.toString() == "0:02" }
        // At 2 s of the 10 s clip the remaining label shows 10 - 2 = 8 s, and the seek bar,
        // counting seconds, sits at 2.
        assertEquals("0:08", activity.view<TextView>(R.id.progress_remaining).text.toString())
        assertEquals(2, activity.view<SeekBar>(R.id.seek_bar).progress)
        idleUntil { player.playbackState == Player.STATE_READY && !player.playWhenReady && player.currentPosition == 0L }
        assertEquals(View.VISIBLE, activity.view<View>(R.id.bottom_bar).visibility)
    }

    @Test
    fun controlsSeekChangeSpeedAndPause() {
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val activity = playFirstVideo().get()
        val player = activity.player
        activity.view<ImageButton>(R.id.forward_5).performClick()
        assertTrue(player.currentPosition in 5000..5500)
        activity.view<ImageButton>(R.id.replay_5).performClick()
        assertTrue(player.currentPosition in 0..500)
        // Calls the listener as a drag would, with fromUser true; bar value 7 seeks to exactly
        // 7000 ms because the bar counts seconds.
        shadowOf(activity.view<SeekBar>(R.id.seek_bar)).onSeekBarChangeListener.onProgressChanged(activity.view(R.id.seek_bar), 7, true)
        assertEquals(7000, player.currentPosition)

        activity.view<ImageButton>(R.id.speed_up).performClick()
        assertEquals("1.25X", activity.view<TextView>(R.id.speed_ratio).text)
        assertEquals(1.25f, player.playbackParameters.speed)
        repeat(5) { activity.view<ImageButton>(R.id.slow_down).performClick() }
        // Five slow-downs from 1.25X end at 0.25X, and forty speed-ups from there end at 10.00X,
        // shown with two decimals.
        assertEquals("0.25X", activity.view<TextView>(R.id.speed_ratio).text)
        repeat(40) { activity.view<ImageButton>(R.id.speed_up).performClick() }
        assertEquals("10.00X", activity.view<TextView>(R.id.speed_ratio).text)

        // play_circle pauses the running clip and swaps its icon to the play drawable; the media
        // play/pause key then resumes it and swaps the icon back.
        activity.view<ImageButton>(R.id.play_circle).performClick()
        idleUntil { !player.isPlaying }
        assertEquals(R.drawable.ic_play_circle_outline_24dp, shadowOf(activity.view<ImageButton>(R.id.play_circle).drawable).createdFromResId)
        key(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        idleUntil { player.isPlaying }
        assertEquals(R.drawable.ic_pause_circle_outline_24dp, shadowOf(activity.view<ImageButton>(R.id.play_circle).drawable).createdFromResId)

        val bar = activity.view<View>(R.id.bottom_bar)
        // Back to 1X and the start: at 10X the 10 s clip would end within a second, and reaching
        // the end shows the bar again.
        player.setPlaybackSpeed(1f)
        player.seekTo(0)
        // After 2.9 s of looper time the bar is still up, yet it must hide within the next second;
        // DPAD_CENTER then shows it at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(View.VISIBLE, bar.visibility)
        idleUntil(1) { bar.visibility == View.GONE }
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, bar.visibility)
    }

    @Test
    fun subtitleDialogListsTheTextTracksAndShowsThePickedOne() {
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val activity = playFirstVideo().get()
        activity.view<ImageButton>(R.id.subtitle_selector).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Available subtitles", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        val items = dialog.listView
        assertEquals(listOf("en - English"), (0 until items.count).map { items.adapter.getItem(it) })
        shadowOf(items).performItemClick(0)
        // Picking the item selects the text track, and the subtitle view appears once the player
        // reaches the clip's cue, whose text is Hello.
        idleUntil { activity.view<TextView>(R.id.subtitle_text).visibility == View.VISIBLE }
        assertEquals("Hello", activity.view<TextView>(R.id.subtitle_text).text.toString())
        assertEquals(View.VISIBLE, activity.view<View>(R.id.subtitle_frame).visibility)
        assertTrue(activity.player.currentTracks.isTypeSelected(C.TRACK_TYPE_TEXT))
    }

    @Test
    fun leavingThePlayerStoresThePositionAndTheNextOpenResumesThere() {
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val first = playFirstVideo()
        first.get().player.seekTo(4200)
        first.pause().stop().destroy()
        val uri = first.get().player.currentMediaItem!!.localConfiguration!!.uri
        val dao = PlaybackProgressDb.getInstance(app).playbackProgressDao()
        // The write may finish after the activity is gone, so it is polled; the 4200 ms position
        // is stored as 4 seconds, and that is the value the resumed player starts from.
        idleUntil { onWorker { dao.getByUri(uri) }?.progressSeconds == 4 }

        val again = playFirstVideo().get().player
        assertTrue(again.currentPosition in 4000..4500)
    }

    @Test
    fun aBrokenFileShowsTheErrorDialogAndUnplayableTracksAToast() {
        // bad.mp4 keeps a video extension, so it is indexed, but its text content makes the player
        // fail with UnrecognizedInputFormatException, which the error dialog shows.
        tmp.videos("Holiday/beach.mkv", "Broken/bad.mp4")
        File(tmp.root, "Broken/bad.mp4").writeText("not a video")
        Device.install(tmp.root)
        // Broken sorts before Holiday, so row 0 opens bad.mp4; openVideo does not wait for
        // playback, which would never start.
        openVideo(0)
        idleUntil { ShadowDialog.getShownDialogs().isNotEmpty() }
        val dialog = ShadowDialog.getShownDialogs().last() as AlertDialog
        assertEquals("Playback failed", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("UnrecognizedInputFormatException"))

        // Row 1 plays the good clip; with no audio or video decoder under Robolectric, playback
        // still goes on while a toast reports each unplayable track type.
        val player = openVideo(1).get().player
        idleUntil { player.isPlaying }
        assertTrue(ShadowToast.showedToast("This audio format is not supported"))
        assertTrue(ShadowToast.showedToast("This video format is not supported"))
    }

    @Test
    fun webPageSendsMediaLinksToThePlayerAndStepsBackThroughItsHistory() {
        // Both activities answer the launcher intent, in this order; launch uses the app's launch
        // intent, which the first test shows resolves to LauncherActivity.
        val launchers = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).map { it.activityInfo.name }
        assertEquals(listOf(LauncherActivity::class.java.name, WebActivity::class.java.name), launchers)
        val activity = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        val web = shadowOf(activity.view<WebView>(R.id.web_view))
        assertEquals("http://home-media.example", web.lastLoadedUrl)

        // Fakes a main-frame GET made with a gesture; the client returns true when the app takes
        // the link itself instead of letting the WebView load it.
        fun open(url: String) = web.webViewClient.shouldOverrideUrlLoading(activity.webView, object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The upper-case MKV extension still counts as a video link, so the player is started with
        // the link's uri in its VideoClip extra.
        assertTrue(open("http://home-media.example/films/Trip.MKV"))
        val clip = shadowOf(activity).nextStartedActivity.getParcelableExtra<VideoClip>(PlayerActivity.ACTIVITY_PARAM_VIDEO_CLIP_MODEL)
        assertEquals("http://home-media.example/films/Trip.MKV", clip!!._videoUri.toString())
        assertFalse(open("http://home-media.example/films/index.html"))
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        web.pushEntryToHistory("http://home-media.example/films/")
        web.pushEntryToHistory("http://home-media.example/films/index.html")
        key(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun logsTellTheEventsTracksAndHdrCapability() {
        shadowOf(app.getSystemService(android.hardware.display.DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY))
            .setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY, 500f, 500f, 0f, Display.HdrCapabilities.HDR_TYPE_HLG)
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val activity = playFirstVideo().get()
        Util.printOutTracksInfo(activity.player.trackSelector as DefaultTrackSelector)
        idleUntil(6) { ShadowLog.getLogsForTag("HdrDetect").isNotEmpty() }
        val logs = ShadowLog.getLogs().map { "${it.tag}: ${it.msg}" }
        assertTrue(logs.any { it.startsWith("EventLogger: loading [") })
        assertTrue(logs.any { it.startsWith("EventLogger: state [") })
        assertTrue(logs.any { it.startsWith("Util: tracksInfo = ") })
        assertTrue(logs.any { it.startsWith("Util: \t\trenderer[2].trackGroup[0] = ") })
        assertEquals("This display support HDR: ${Display.HdrCapabilities.HDR_TYPE_HLG}", ShadowLog.getLogsForTag("HdrDetect")[0].msg)
    }
}
