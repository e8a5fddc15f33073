/*
 * Stand-in for what a device gives and Robolectric doesn't, on the host side only: a mass-storage
 * volume with a uuid in StorageManager, and MediaStore's video index of a folder on it
 * (MediaStoreProvider).
 */
package com.cybemex.localplayer.stubs

import android.os.Environment
import android.os.UserHandle
import android.os.storage.StorageManager
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File

object Device {
    const val VOLUME_UUID = "1A2B-3C4D"

    /** Mounts [videos] as the mass-storage volume and indexes its videos; returns the index. */
    fun install(videos: File): MediaStoreProvider {
        val volume = StorageVolumeBuilder(
            "public:$VOLUME_UUID", videos, "USB storage", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED
        ).setIsRemovable(true).setFsUuid(VOLUME_UUID).build()
        val storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)
        shadowOf(storageManager).addStorageVolume(volume)
        val provider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        provider.index(videos, VOLUME_UUID.lowercase())
        return provider
    }
}
