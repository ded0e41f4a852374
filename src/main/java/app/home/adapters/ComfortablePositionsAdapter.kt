/*
 * Shows a list of ComfortablePosition entries, each as an image, a bullet line, a body text and an
 * optional tag button. While the adapter is constructed it works out the usable item width from
 * the screen width and then measures a throwaway copy of the item layout. That copy is filled with
 * the longest body text, and its height is published as maxItemHeight so callers can size the list
 * to fit its tallest entry. Measuring and ordinary row binding share ViewHolder.bind, so both fill
 * the layout in the same way.
 */
package app.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launch.ComfortablePosition
import com.zalverix.lumenateaa.R

class ComfortablePositionsAdapter(
    private val comfortablePositions: List<ComfortablePosition>,
    private val context: Context
) : RecyclerView.Adapter<ComfortablePositionsAdapter.ComfortablePositionViewHolder>() {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this line must
     * stay above the init block that reads it; moved below, the init block would see 0.
     */
    private val availableWidth: Int = computeAvailableWidth()
    val maxItemHeight: Int

    init {
        maxItemHeight = measureItemHeight(availableWidth)
    }

    /**
     * maxBy throws NoSuchElementException when comfortablePositions is empty, so the adapter
     * cannot be built from an empty list. "Longest" here means the most characters in bodyText,
     * not the most wrapped lines.
     */
    private fun measureItemHeight(availableWidth: Int): Int {
        // Inflate a temporary instance of the item layout
        val inflater = LayoutInflater.from(context)
        val tempView =
            inflater.inflate(R.layout.dialog_comfortable_position_item, null, false)
        val viewHolder = ComfortablePositionViewHolder(tempView)

        // Get the position with the longest text
        val longestPosition =
            comfortablePositions.maxBy { it.bodyText.length }
        // The fixed image and the non-null tag make the measured item show both the image and a
        // visible tag button.
        viewHolder.bind(
            ComfortablePosition(
                imageResId = R.drawable.comfortable_position,
                bulletText = longestPosition.bulletText,
                bodyText = longestPosition.bodyText,
                tagText = "Great For Creating Darkness" // Simulate with a tag if applicable
            )
        )

        // Measure the view
        val widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
        // EXACTLY makes the text wrap at availableWidth, and UNSPECIFIED lets the height grow to
        // whatever the wrapped text needs.
        val heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) // No height constraint
        tempView.rootView.measure(widthMeasureSpec, heightMeasureSpec)

        // The result is in pixels, the same unit as availableWidth.
        return tempView.rootView.measuredHeight
    }

    /**
     * Passing parent with attachToRoot false gives the view the parent's layout params and leaves
     * attaching to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComfortablePositionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_comfortable_position_item, parent, false)
        return ComfortablePositionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ComfortablePositionViewHolder, position: Int) {
        holder.bind(comfortablePositions[position])
    }

    override fun getItemCount(): Int = comfortablePositions.size

    inner class ComfortablePositionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val positionImage: ImageView = itemView.findViewById(R.id.positionImage)
        private val bulletText: TextView = itemView.findViewById(R.id.bulletText)
        private val bodyText: TextView = itemView.findViewById(R.id.bodyText)
        private val tagButton: Button = itemView.findViewById(R.id.tagButton)

        fun bind(position: ComfortablePosition) {
            positionImage.setImageResource(position.imageResId)
            bulletText.text = position.bulletText
            bodyText.text = position.bodyText

            // Handle the tagText logic
            if (position.tagText != null) {
                tagButton.visibility = View.VISIBLE
                tagButton.text = position.tagText
            } else {
                // INVISIBLE keeps the button's space, so rows with and without a tag keep the same
                // layout as the measured item.
                tagButton.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * For example, a 1080 px screen with peek 48, padding 16 and spacing 8 gives 1080 − 72 = 1008
     * px.
     */
    private fun computeAvailableWidth(): Int {
        // Total screen width
        val screenWidth = context.resources.displayMetrics.widthPixels

        // Subtract peek, padding, spacing, etc.
        val totalPadding = context.resources.getDimensionPixelSize(R.dimen.comfortable_positions_peek) +
                context.resources.getDimensionPixelSize(R.dimen.comfortable_positions_padding) +
                context.resources.getDimensionPixelSize(R.dimen.comfortable_positions_spacing)

        return screenWidth - totalPadding
    }
}
