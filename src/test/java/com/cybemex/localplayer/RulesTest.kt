/*
 * Checks single rules of the app apart from the user journeys: a VideoClip parcel round trip, time
 * and tag formatting, how the MediaStore reader groups folders by volume, one progress row per
 * url, the player's back key, and that each view binding class fits its layout. It reuses the
 * helpers from JobsTest's file, such as tmp.videos, onWorker and playFirstVideo.
 */
package com.cybemex.localplayer

import android.net.Uri
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.cybemex.localplayer.player.R
import com.cybemex.localplayer.player.Util
import com.cybemex.localplayer.player.databinding.ActivityBucketDetailBinding
import com.cybemex.localplayer.player.databinding.ActivityBucketListBinding
import com.cybemex.localplayer.player.databinding.FragmentBucketListBinding
import com.cybemex.localplayer.player.databinding.ItemviewBucketBinding
import com.cybemex.localplayer.player.databinding.ItemviewBucketDetailBinding
import com.cybemex.localplayer.player.getTAG
import com.cybemex.localplayer.player.navigator.BucketDetailActivity
import com.cybemex.localplayer.player.navigator.model.VideoBucket
import com.cybemex.localplayer.player.navigator.model.VideoClip
import com.cybemex.localplayer.player.navigator.model.VideoMediaStoreDao
import com.cybemex.localplayer.player.progress.PlaybackProgress
import com.cybemex.localplayer.player.progress.PlaybackProgressDb
import com.cybemex.localplayer.stubs.Device
import com.cybemex.localplayer.stubs.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

class AClassNameLongerThanTwentyThreeCharacters

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun tearDown() = forgetProgressStore()

    @Test
    fun videoClipSurvivesAParcel() {
        val clip = VideoClip(7, "Holiday", "beach.mkv", "Holiday/", 6307, 10128, 64, 48, 1, 2, "/v/beach.mkv", Uri.parse("content://media/external/video/media/7"))
        val parcel = Parcel.obtain()
        clip.writeToParcel(parcel, 0)
        // The read position must go back to the start, or createFromParcel would read past what
        // was written.
        parcel.setDataPosition(0)
        assertEquals(clip, VideoClip.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun videoTimeDropsOnlyAZeroHour() {
        // 3725000 ms is 1 h 2 min 5 s; without hours 65000 ms gives 1:05, while the Date form
        // keeps the zero hour.
        assertEquals("1:02:05", Util.convertVideoTime(3725000L))
        assertEquals("1:05", Util.convertVideoTime(65000L))
        assertEquals("0:05", Util.convertVideoTime(5000L))
        assertEquals("0:01:05", Util.convertVideoTime(Date(65000L)))
    }

    @Test
    fun tagsKeepAtMost23Characters() {
        assertEquals("RulesTest", this.getTAG())
        // A named class keeps the first 23 characters of its name, while for an anonymous one the
        // last 23 characters of its Java name are expected.
        assertEquals("AClassNameLongerThanTwe", AClassNameLongerThanTwentyThreeCharacters().getTAG())
        val anonymous = object : Any() {}
        assertEquals(anonymous::class.java.name.takeLast(23), anonymous.getTAG())
    }

    @Test
    fun mediaStoreGroupsFoldersOfTheMassStorageVolumeOnly() {
        // a/Clips and b/Clips are different folders with the same name, so two Clips buckets are
        // expected; Films is the third.
        val store = Device.install(tmp.videos("a/Clips/1.mkv", "a/Clips/2.mkv", "b/Clips/3.mkv", "Films/4.mkv"))
        // Files indexed under another volume name must not show in the default reader's lists, nor
        // in fetchVideos(null), whose count stays 4.
        store.index(File(tmp.videos("other/Elsewhere/5.mkv"), "other"), "usb2")
        val dao = VideoMediaStoreDao(app)
        val buckets = dao.fetchVideoBuckets()
        assertEquals(listOf("Clips", "Clips", "Films"), buckets.map(VideoBucket::bucketName))
        val videosOfEach = buckets.map { bucket -> dao.fetchVideos(bucket.bucketId).map { it._displayName } }
        assertEquals(setOf(listOf("1.mkv", "2.mkv"), listOf("3.mkv"), listOf("4.mkv")), videosOfEach.toSet())
        assertEquals(4, dao.fetchVideos(null).size)
        // Asked for USB2, the reader still finds the file indexed under usb2.
        assertEquals(listOf("Elsewhere"), VideoMediaStoreDao(app, "USB2").fetchVideoBuckets().map(VideoBucket::bucketName))
    }

    @Test
    fun progressIsKeptOnePerUrl() {
        val dao = PlaybackProgressDb.getInstance(app).playbackProgressDao()
        val uri = Uri.parse("content://media/external/video/media/3")
        val progress = PlaybackProgress(uri.toString())
        // A new row's videoId is the url string's hashCode, and its progress starts at 0 seconds.
        assertEquals(uri.toString().hashCode(), progress.videoId)
        assertEquals(0, progress.progressSeconds)
        onWorker { dao.upsert(progress) }
        progress.progressSeconds = 42
        // Upserting the same row again replaces it, so the read gives 42, and an unknown uri gives
        // null.
        onWorker { dao.upsert(progress) }
        assertEquals(42, onWorker { dao.getByUri(uri) }!!.progressSeconds)
        assertNull(onWorker { dao.getByUri(Uri.parse("content://media/external/video/media/4")) })
    }

    @Test
    fun backHidesTheBarFirstAndClosesThePlayerSecond() {
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val activity = playFirstVideo().get()
        // The bar is up while playing, so the first BACK only hides it and the second finishes the
        // activity.
        key(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(View.GONE, activity.view<View>(R.id.bottom_bar).visibility)
        assertFalse(activity.isFinishing)
        key(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun layoutsMatchTheirBindingClasses() {
        Device.install(tmp.videos("Holiday/beach.mkv"))
        val folders = launch().also { tap(it, 0) }
        val folder = next(folders, BucketDetailActivity::class.java).get()
        // A binding's bind or inflate throws when its layout lacks a view the binding requires, so
        // getting through these calls is the check.
        ActivityBucketListBinding.inflate(folders.layoutInflater)
        ActivityBucketDetailBinding.bind(folder.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val rows = listOf(folders, folder).map {
            // On both screens the toolbar's parent is the root that FragmentBucketListBinding
            // binds, so its recyclerView holds the rows.
            FragmentBucketListBinding.bind(it.view<View>(R.id.toolbar).parent as View).recyclerView.getChildAt(0)
        }
        assertEquals("Holiday", ItemviewBucketBinding.bind(rows[0]).bucketName.text.toString())
        assertEquals("beach.mkv", ItemviewBucketDetailBinding.bind(rows[1]).bucketName.text.toString())
    }
}
