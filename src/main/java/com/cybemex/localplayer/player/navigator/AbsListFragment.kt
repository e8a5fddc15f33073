/*
 * Base fragment for the video lists. onCreate builds a VideoMediaStoreDao from the context, and
 * onCreateView inflates the shared list layout with its optional toolbar and stores the
 * RecyclerView. onViewCreated then gives that list a vertical linear layout with dividers.
 * Subclasses override onViewCreated, call super first and then set listView.adapter, because by
 * that point both lateinit fields have been set.
 */
package com.cybemex.localplayer.player.navigator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybemex.localplayer.player.R
import com.cybemex.localplayer.player.navigator.model.VideoMediaStoreDao

abstract class AbsListFragment : Fragment() {

    protected lateinit var videoMediaStoreDao: VideoMediaStoreDao
    protected lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoMediaStoreDao = VideoMediaStoreDao(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bucket_list, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar becomes the action bar only when the layout has one; the host must be an
        // AppCompatActivity or the cast throws.
        toolbar?.also { (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar) }
        listView = view.findViewById(R.id.recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.layoutManager = LinearLayoutManager(requireContext())
        listView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
    }
}
