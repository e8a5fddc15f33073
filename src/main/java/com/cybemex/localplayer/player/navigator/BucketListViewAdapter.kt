/*
 * Adapts a list of VideoBucket entries to rows that show each bucket name. Tapping a row starts
 * BucketDetailActivity with the bucket's name and id as extras, and BucketDetailFragment reads
 * them back under the same keys. A separate deprecated helper shows focus highlighting done in
 * code by swapping background colors.
 */
package com.cybemex.localplayer.player.navigator

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.localplayer.player.R
import com.cybemex.localplayer.player.getTAG
import com.cybemex.localplayer.player.navigator.model.VideoBucket

class BucketListViewAdapter(
    context: Context,
    buckets: ArrayList<VideoBucket>
) : RecyclerView.Adapter<BucketListViewAdapter.ViewHolder>() {
    private val mContext = context
    private val mInflater = LayoutInflater.from(context)
    private val mBuckets: ArrayList<VideoBucket> = buckets

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.itemview_bucket, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bucket = mBuckets[position]
        holder.bucketTitle.text = bucket.bucketName
        // Rebinding replaces the recycled holder's listener, so a tap sends the bucket currently
        // bound at this position.
        holder.rootView.setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext, BucketDetailActivity::class.java)
            intent.putExtra(BucketDetailFragment.ACTIVITY_PARAM_BUCKET_NAME, bucket.bucketName)
            // The detail fragment casts this extra to Int, so bucketId must be an Int here.
            intent.putExtra(BucketDetailFragment.ACTIVITY_PARAM_BUCKET_ID, bucket.bucketId)
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return mBuckets.size
    }

    @Deprecated(message = "Education purpose. The focus changed shall be handled by drawable-selector. Not color-selector!")
    private fun assembleDumpFocusChangeHandler(holder: ViewHolder, position: Int) {
        holder.rootView.setOnFocusChangeListener { v, hasFocus ->
            val typedValue = TypedValue()
            // The theme's colorBackground is resolved again on every focus change and is restored
            // when focus leaves, so the row returns to the theme color rather than to any
            // background it had before.
            mContext.theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true)
            val defaultBgColor = typedValue.data
            // toHexString of an ARGB int gives eight digits for opaque colors; for example, opaque
            // white logs as 0xffffffff.
            Log.d(getTAG(), "focus changed! item# = $position, isFocused = $hasFocus, defaultBgColor = 0x${Integer.toHexString(defaultBgColor)}")
            if (hasFocus) {
                v.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_orange_light))
            } else {
                v.setBackgroundColor(defaultBgColor)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bucketTitle: TextView = itemView.findViewById(R.id.bucketName)
        val rootView = itemView
    }

}
