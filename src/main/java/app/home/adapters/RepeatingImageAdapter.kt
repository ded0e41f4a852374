/*
 * Fills a RecyclerView with the same drawable in every row and reports Integer.MAX_VALUE items so
 * the list looks endless. Each row is an ImageView built in code rather than inflated from a
 * layout.
 */
package app.home.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class RepeatingImageAdapter(
    private val context: Context,
    private var imageResource: Int
) : RecyclerView.Adapter<RepeatingImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // FIT_XY stretches the drawable to the view's bounds without keeping its aspect ratio.
            scaleType = ImageView.ScaleType.FIT_XY
        }
        return ImageViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The position is ignored, so every row shows the same image.
        holder.imageView.setImageResource(imageResource)
    }

    override fun getItemCount(): Int {
        // Return a large number to simulate infinite scrolling
        return Integer.MAX_VALUE
    }

    inner class ImageViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
