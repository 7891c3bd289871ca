/*
 * Supplies each pager page as a plain image view that fills its parent. Subclasses still implement
 * the item count and binding, and they reach the image through the holder's itemView because its
 * field is private.
 */
package ru.evtatia.sdk.gui.widgetV2.pager.image

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

abstract class ImageViewPagerAdapterBase :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(AppCompatImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        })
    }

    class ItemViewHolder(
        private val imageView: AppCompatImageView
    ) : RecyclerView.ViewHolder(imageView)
}
