/*
 * Room access to playback progress: getByUri reads at most one row for a video's uri, and upsert
 * replaces any row whose key clashes instead of failing.
 */
package com.cybemex.localplayer.player.progress

import android.net.Uri
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/**
 * Progress rows are looked up by the video's uri, which is stored as its string in `url`.
 */
@Dao
@TypeConverters(PlaybackProgressDao.UriConverter::class)
interface PlaybackProgressDao {
    @Query("SELECT * FROM PlaybackProgress WHERE url = :uri")
    fun getByUri(uri: Uri): PlaybackProgress?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(progress: PlaybackProgress)

    /**
     * Room applies fromUri to getByUri's argument, so the query compares uri.toString() with url.
     */
    class UriConverter {
        @TypeConverter
        fun fromUri(uri: Uri): String = uri.toString()
    }
}
