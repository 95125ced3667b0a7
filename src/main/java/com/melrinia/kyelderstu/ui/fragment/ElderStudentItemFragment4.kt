/*
 * Shows a fixed decorative background and nothing else. It has no ViewModel and no data source, so
 * its view never changes after creation.
 */
package com.melrinia.kyelderstu.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.melrinia.kyelderstu.R

class ElderStudentItemFragment4 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_item_layout5_2, container, false);
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ElderStudentItemFragment4()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide.with(this) ties the image request to this fragment's lifecycle, so Glide pauses or
        // clears the load along with the fragment.
        Glide.with(this).load(R.mipmap.ic_senior_1v1_bg).into(requireView().findViewById<ImageView>(R.id.ivBackground))
    }
}
