package com.cybemex.localplayer.player.progress

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [PlaybackProgress::class], version = 1)
abstract class PlaybackProgressDb : RoomDatabase() {
    companion object {
        @Synchronized
        fun getInstance(context: Context): PlaybackProgressDb {
            val appContext = context.applicationContext
            // Each call builds a new database object from the application context, so a passed
            // activity is not retained.
            return Room.databaseBuilder(
                appContext,
                PlaybackProgressDb::class.java,
                "playback_progress.db"
            )
                .build()
        }
    }

    abstract fun playbackProgressDao(): PlaybackProgressDao
}
