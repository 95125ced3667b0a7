/*
 * ViewHolder that looks up the im_ad ImageView once per holder and exposes it for binding.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.garrora.qz.courselistlibrary.R

class ImageHolder(view: View): RecyclerView.ViewHolder(view){

   var imageView = view.findViewById<ImageView>(R.id.im_ad)

}
