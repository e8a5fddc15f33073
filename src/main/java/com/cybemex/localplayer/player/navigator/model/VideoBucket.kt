package com.cybemex.localplayer.player.navigator.model

/**
 * bucketId is the MediaStore BUCKET_ID read as an Int; fetchVideos takes it back as bucketId.
 */
data class VideoBucket(val bucketName: String, val bucketId: Int)
