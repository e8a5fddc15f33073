/*
 * Stand-in for what a device gives and Robolectric doesn't, on the host side only: a mass-storage
 * volume with a uuid in StorageManager, or the primary storage alone, and MediaStore's video index of
 * a folder on it (MediaStoreProvider).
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

    /**
     * Mounts [videos] as the mass-storage volume, or with a null [uuid] as the primary storage that
     * has none, and indexes its videos under that volume's MediaStore name; returns the index.
     */
    fun install(videos: File, uuid: String? = VOLUME_UUID): MediaStoreProvider {
        val volume = StorageVolumeBuilder(
            "public:$uuid", videos, "USB storage", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED
        ).setIsRemovable(uuid != null).setIsPrimary(uuid == null).setFsUuid(uuid).build()
        val storageManager = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)
        shadowOf(storageManager).addStorageVolume(volume)
        val provider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        provider.index(videos, uuid?.lowercase() ?: MediaStore.VOLUME_EXTERNAL_PRIMARY)
        return provider
    }
}
