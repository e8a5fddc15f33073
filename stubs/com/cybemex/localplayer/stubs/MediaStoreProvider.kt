/*
 * Stand-in for the device's MediaStore video index, on the host side only (Robolectric has none).
 * Registered for MediaStore's authority by Device.install, it indexes the video files under a folder
 * into an SQLite table with MediaStore's video columns, runs the app's own queries on it and opens
 * the rows' files for content://media/external/video/media/<id>.
 */
package com.cybemex.localplayer.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Video.Media
import java.io.File
import java.io.FileNotFoundException

private val VIDEO_EXTENSIONS = setOf("mp4", "m4v", "mkv", "webm", "3gp", "mov", "avi", "ts")

class MediaStoreProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null)

    override fun onCreate(): Boolean {
        // duration, width and height stay unknown (NULL): nothing here reads them from the files
        db.execSQL(
            "CREATE TABLE video (${Media._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "${Media.BUCKET_DISPLAY_NAME} TEXT, ${Media.BUCKET_ID} INTEGER, " +
                    "${Media.DISPLAY_NAME} TEXT, ${Media.RELATIVE_PATH} TEXT, ${Media.SIZE} INTEGER, " +
                    "${Media.DURATION} INTEGER, ${Media.WIDTH} INTEGER, ${Media.HEIGHT} INTEGER, " +
                    "${Media.DATE_ADDED} INTEGER, ${Media.DATE_MODIFIED} INTEGER, ${Media.DATA} TEXT, " +
                    "${Media.VOLUME_NAME} TEXT)"
        )
        return true
    }

    /** Adds each video file under [root] to the index, as a file of the volume [volumeName]. */
    fun index(root: File, volumeName: String) {
        root.walkTopDown().filter { it.isFile && it.extension.lowercase() in VIDEO_EXTENSIONS }.forEach {
            val folder = it.absoluteFile.parentFile
            db.insert("video", null, ContentValues().apply {
                put(Media.BUCKET_DISPLAY_NAME, folder.name)
                put(Media.BUCKET_ID, folder.path.lowercase().hashCode())
                put(Media.DISPLAY_NAME, it.name)
                put(Media.RELATIVE_PATH, folder.relativeTo(root.absoluteFile).path + "/")
                put(Media.SIZE, it.length())
                put(Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                put(Media.DATE_MODIFIED, it.lastModified() / 1000)
                put(Media.DATA, it.absolutePath)
                put(Media.VOLUME_NAME, volumeName)
            })
        }
    }

    // Every uri reaches the same table here, so the uri's volume and media type are ignored,
    // unlike MediaStore, which limits the rows to them.
    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?,
        selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor = db.query("video", projection, selection, selectionArgs, null, null, sortOrder)

    // mode is ignored and the file is always opened read-only, unlike MediaStore, which can open a
    // file for writing.
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        db.rawQuery("SELECT ${Media.DATA} FROM video WHERE ${Media._ID} = ?", arrayOf(uri.lastPathSegment)).use {
            if (!it.moveToFirst()) throw FileNotFoundException(uri.toString())
            return ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }
    }

    // No MIME type is given, and insert, delete and update below change nothing, unlike
    // MediaStore, which reports the item's type and changes its rows.
    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
