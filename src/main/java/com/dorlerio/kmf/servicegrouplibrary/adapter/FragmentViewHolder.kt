/*
 * Wraps an empty full-size FrameLayout as a RecyclerView item so that a fragment can be placed
 * inside it; instances come only from create, because the constructor is private.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter

import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class FragmentViewHolder private constructor(
    container: FrameLayout,
) : RecyclerView.ViewHolder(container) {
    companion object {
        fun create(parent: ViewGroup): FragmentViewHolder {
            val container = FrameLayout(parent.context)
            container.apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Each container gets its own generated ID, so containers in different rows never
                // share an ID.
                id = ViewCompat.generateViewId()
                // Don't save view state for this recycled container
                isSaveEnabled = false
            }
            return FragmentViewHolder(container)
        }
    }

    fun getContainer(): FrameLayout {
        return itemView as FrameLayout
    }
}
