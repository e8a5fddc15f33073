/*
 * Adapts a list of VideoClip objects to rows that show each clip's display name; tapping a row
 * starts PlayerActivity with that clip as an intent extra. The adapter holds the caller's list by
 * reference, so later changes to it appear only after a notify call.
 */
package com.cybemex.localplayer.player.navigator

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.localplayer.player.PlayerActivity
import com.cybemex.localplayer.player.R
import com.cybemex.localplayer.player.navigator.model.VideoClip

class BucketDetailViewAdapter(
    context: Context,
    videoClips: ArrayList<VideoClip>
) : RecyclerView.Adapter<BucketDetailViewAdapter.ViewHolder>()  {

    private val mContext = context
    private val mInflater = LayoutInflater.from(context)
    private val mVideoClips: ArrayList<VideoClip> = videoClips

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.itemview_bucket_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes positions below getItemCount, which is the list size, so the index
        // stays in range.
        val videoClip = mVideoClips[position]
        holder.videoTitle.text = videoClip._displayName
        // The listener is set on every bind and replaces the one a recycled holder carried, so a
        // tap opens the clip bound at that moment.
        holder.rootView.setOnClickListener {
            val intent = Intent()
            intent.setClass(mContext, PlayerActivity::class.java)
            // putExtra accepts the clip only because VideoClip is Parcelable or Serializable.
            intent.putExtra(PlayerActivity.ACTIVITY_PARAM_VIDEO_CLIP_MODEL, videoClip)
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return mVideoClips.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoTitle: TextView = itemView.findViewById(R.id.bucketName)
        val rootView = itemView
    }

}
