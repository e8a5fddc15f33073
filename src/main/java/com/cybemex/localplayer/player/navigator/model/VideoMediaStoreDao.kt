/*
 * Reads video metadata from MediaStore for one storage volume. The volume name is resolved once in
 * init: it is the caller's name in lowercase or, if none is given, the result of an API-30 scan of
 * the storage volumes. Both queries bind that name as the VOLUME_NAME argument. fetchVideoBuckets
 * returns one VideoBucket per folder holding videos, and its bucketId can be passed to
 * fetchVideos, which returns that bucket's clips, or the whole volume's for null.
 */
package com.cybemex.localplayer.player.navigator.model

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.storage.StorageManager
import android.provider.MediaStore
import android.util.Log
import androidx.annotation.RequiresApi
import com.cybemex.localplayer.player.getTAG
import com.google.common.base.Strings
import java.util.ArrayList

class VideoMediaStoreDao(private val mContext: Context,
                         volumeName : String) {
    companion object {
        /**
         * Although named "1st", the loop keeps overwriting, so this returns the lowercased uuid of
         * the last listed volume that has one; volumes without a uuid are skipped, and the primary
         * volume's MediaStore name, "external_primary", is returned if none has one.
         */
        @RequiresApi(30)
        private fun get1stMassStorageVolume(context: Context) : String {
            // StorageManager lists every storage volume known to the system, including the primary
            // one.
            val mgr = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            // This stays the result only when no listed volume has a uuid.
            var toRet = MediaStore.VOLUME_EXTERNAL_PRIMARY
            for (it in mgr.storageVolumes) {
                // ex: it = external~A~external-A01, it.uuid = 772D-2905
                if (it.uuid == null) continue
                Log.d(this.getTAG(),"storage: ${it.uuid}")
                // The uuid is lowercased to the form the queries compare against VOLUME_NAME, so
                // 772D-2905 becomes 772d-2905.
                toRet = it.uuid!!.lowercase()
            }
            return toRet
        }
    }


    /**
     * Set once in init and bound as the selection argument by both fetch methods, so one dao
     * always queries one volume.
     */
    private val mVolumeName : String
    init {
        mVolumeName =
            if (Strings.isNullOrEmpty(volumeName)) {
                get1stMassStorageVolume(mContext)
            } else {
                // An explicit name is lowercased too, matching the form the fallback yields.
                volumeName.lowercase()
            }

    }

    /**
     * Passes an empty volume name, so init takes the API-30 volume scan.
     */
    constructor(context: Context)
        : this(context, "")

    fun fetchVideoBuckets() : ArrayList<VideoBucket> {
        // public static final Uri EXTERNAL_CONTENT_URI：外部存储卷
        // public static final Uri INTERNAL_CONTENT_URI：内部存储卷
        // 比较好的是，query方法支持通过Selection参数指定要查询的存储卷，并且在一次查询中就会返回查询结果，即使涉及到多个存储卷
        // 所以我们一般都直接查询EXTERNAL_CONTENT_URI，在Selection参数中指定要检索的存储卷
        val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val distinctVideoBuckets = ArrayList<VideoBucket>(32)

        val projection = arrayOf(
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID
        )

        // Sorting by name and then id decides the order of the returned buckets and groups each
        // bucket's rows for the loop below.
        val sortOrder = "${MediaStore.Video.Media.BUCKET_DISPLAY_NAME} ASC, ${MediaStore.Video.Media.BUCKET_ID} ASC"
        // 通过Selection参数指定要查询的存储卷
        val selection = "${MediaStore.Video.Media.VOLUME_NAME} is ?"
        val selectionArgs = arrayOf(mVolumeName)

        Log.d(this.getTAG(), "fetchVideoBuckets()/n querying extUri = ${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}, internalUri = ${MediaStore.Video.Media.INTERNAL_CONTENT_URI}")

        // A null cursor skips the block and leaves the list empty; use closes the cursor even if
        // reading throws.
        mContext.contentResolver.query(
            contentUri,
            projection,
            selection,
            selectionArgs,
            sortOrder,
        )?.use { cursor ->

            // Cache column indices.
            val bucketNameCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val bucketIdCol = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID)

            // 结果按名称排序，只在 bucket id 变化时记录新的 bucket
            var lastBucketId: Int? = null
            // Only consecutive rows with the same bucket id are collapsed. Rows are ordered by
            // display name and then bucket id, so each bucket's rows are contiguous, also when two
            // folders share one name.
            while (cursor.moveToNext()) {
                // BUCKET_ID is read as an Int, and fetchVideos later binds that value back as
                // text.
                val currentBucketId = cursor.getInt(bucketIdCol)
                // lastBucketId is null only before the first row. For rows (Movies,5), (Movies,5),
                // (Trips,9) this adds two buckets, 5 and 9.
                if (lastBucketId == null || lastBucketId != currentBucketId) {
                    lastBucketId = currentBucketId
                    // The name is taken from the first row of each run.
                    val bucketName = cursor.getString(bucketNameCol)
                    distinctVideoBuckets.add(VideoBucket(bucketName, lastBucketId))
                }
            }
        }

        distinctVideoBuckets.forEach {
            Log.i(this.getTAG(), "distinct bucket = $it")
        }

        // Empty when the volume has no videos or the query gave no cursor.
        return distinctVideoBuckets
    }

    /**
     * A null bucketId lists every video on the volume; otherwise only the bucket whose BUCKET_ID
     * equals it. The id is bound as a string argument.
     */
    fun fetchVideos(bucketId: Int?) : ArrayList<VideoClip> {
        // The read loop below looks up each of these columns by name, so a column dropped here
        // makes getColumnIndex return -1 for it.
        val projection = arrayOf(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.RELATIVE_PATH,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATA
        )

        // Clips come back ordered by display name, within a bucket or across the whole volume.
        val sortOrder = "${MediaStore.Video.Media.DISPLAY_NAME} ASC"
        val selection: String
        val selectionArgs: Array<String>
        // Null means no bucket filter, so only the volume condition is kept.
        if (bucketId ==null) {
            selection = MediaStore.Video.Media.VOLUME_NAME + " is ?"
            selectionArgs = arrayOf(mVolumeName)
        } else {
            // The two ? placeholders take the arguments in order; for bucketId 42 they become the
            // volume name and "42".
            selection = MediaStore.Video.Media.VOLUME_NAME + " is ?" + " and " +
                    MediaStore.Video.Media.BUCKET_ID + "  = ?"
            selectionArgs = arrayOf(mVolumeName, bucketId.toString())
        }

        val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val cursor = mContext.contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs,
                sortOrder,
        )


        val videoList: ArrayList<VideoClip> = ArrayList(128)
        cursor?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indices are looked up again on every row rather than cached as in
                // fetchVideoBuckets.
                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                val bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                val displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                val relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RELATIVE_PATH))
                val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
                val duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                val width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH))
                val height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))
                val dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED))
                val dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED))
                val data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))

                // 由 id 构造该视频的 content Uri
                val videoUri : Uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)


                // Arguments are positional and follow VideoClip's constructor order, with the
                // content Uri last.
                val video = VideoClip(
                    id, bucketName, displayName, relativePath, size, duration, width, height, dateAdded, dateModified, data,
                    videoUri
                )
                videoList.add(video)
            }
        }


        return videoList
    }

}
