/*
 * Shows the buckets that fetchVideoBuckets returns. The query runs during onViewCreated on the
 * main thread, and the fragment logs how long it took and how many buckets came back before
 * setting a BucketListViewAdapter on the list.
 */
package com.cybemex.localplayer.player.navigator

import android.os.Bundle
import android.util.Log
import android.view.View
import com.cybemex.localplayer.player.getTAG

class BucketListFragment : AbsListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val t0 = System.currentTimeMillis()
        val buckets = videoMediaStoreDao.fetchVideoBuckets()
        val elapsed = System.currentTimeMillis() - t0
        Log.d(getTAG(), "fetchVideoBuckets() consumes + $elapsed ms, buckets.size = ${buckets.size}")
        val bucketListViewAdapter = BucketListViewAdapter(requireContext(), buckets)
        listView.adapter = bucketListViewAdapter
    }

}
