/*
 * Holds one video's MediaStore row plus its content Uri, so it can be passed between Android
 * components in a Parcel. writeToParcel writes the fields in declaration order, and the nested
 * Creator reads them back in exactly that order, so the two lists must change together. CREATOR
 * exposes that Creator under the static field name Android looks up.
 */
package com.cybemex.localplayer.player.navigator.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class VideoClip(
    val _id: Long = 0,
    val bucketDisplayName: String = "",
    val _displayName: String = "",
    val relativePath: String = "",
    val _size: Long = -1,
    val duration: Int = -1,
    val width: Int = -1,
    val height: Int = -1,
    val _dateAdded: Long = -1,
    val _dateModified: Long = -1,
    val _data: String = "",

    val _videoUri: Uri
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(_id)
        dest.writeString(bucketDisplayName)
        dest.writeString(_displayName)
        dest.writeString(relativePath)
        dest.writeLong(_size)
        dest.writeInt(duration)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeLong(_dateAdded)
        dest.writeLong(_dateModified)
        dest.writeString(_data)

        // The Uri is written last, so createFromParcel must read it last, after the eleven plain
        // fields.
        dest.writeParcelable(_videoUri, flags)
    }

    class Creator : Parcelable.Creator<VideoClip> {
        override fun createFromParcel(parcel: Parcel): VideoClip {
            // The !! on each readString makes a null string in the parcel throw instead of
            // building a clip.
            return VideoClip(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readParcelable(VideoClip::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<VideoClip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoClip> = Creator()
    }
}
