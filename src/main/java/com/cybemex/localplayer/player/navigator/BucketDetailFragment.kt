/*
 * Lists the videos of one bucket. It reads the bucket name and id from the host activity's intent
 * and uses the name as the activity title. It then fetches that bucket's clips and hands them to a
 * BucketDetailViewAdapter.
 */
package com.cybemex.localplayer.player.navigator

import android.os.Bundle
import android.view.View

class BucketDetailFragment : AbsListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both extras must be present with these types, or the casts throw.
        val bucketName: String = requireActivity().intent.extras?.get(ACTIVITY_PARAM_BUCKET_NAME) as String
        val bucketId: Int = requireActivity().intent.extras?.get(ACTIVITY_PARAM_BUCKET_ID) as Int
        requireActivity().title = bucketName
        val clips = videoMediaStoreDao.fetchVideos(bucketId)
        val bucketDetailViewAdapter = BucketDetailViewAdapter(requireContext(), clips)
        listView.adapter = bucketDetailViewAdapter
    }
     companion object {
        const val ACTIVITY_PARAM_BUCKET_ID = "activity_param_bucket_id"
        const val ACTIVITY_PARAM_BUCKET_NAME = "activity_param_bucket_name"
    }
}
