/*
 * Room database holding the PlaybackProgress table. Callers reach it through one lazily built
 * instance for the whole process and use it only via the DAO it exposes.
 */
package com.cybemex.localplayer.player.progress

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [PlaybackProgress::class], version = 1)
abstract class PlaybackProgressDb : RoomDatabase() {
    companion object {
        /**
         * Holds the instance after the first build, so every later call returns the same object.
         */
        private var instance: PlaybackProgressDb? = null

        /**
         * The lock on the companion stops two threads from both finding instance null and building
         * two databases.
         */
        @Synchronized
        fun getInstance(context: Context): PlaybackProgressDb {
            val appContext = context.applicationContext
            // The database object is built once, from the application context, so a passed
            // activity is not retained.
            return instance ?: Room.databaseBuilder(
                appContext,
                PlaybackProgressDb::class.java,
                "playback_progress.db"
            )
                .build().also { instance = it }
        }
    }

    /**
     * Room generates the body of this method.
     */
    abstract fun playbackProgressDao(): PlaybackProgressDao
}
