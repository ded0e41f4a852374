// Draws the swipe background colour and icon behind a swiped journal row.
package swipe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints the strip a swiped row uncovers. Its Builder takes the same arguments as
 * ItemTouchHelper.Callback.onChildDraw and sets the optional icon and colour.
 */
public class SwipeDecorator {
    private final Canvas canvas;
    private final RecyclerView recyclerView;
    private final RecyclerView.ViewHolder viewHolder;
    private final float dX;
    private final int actionState;
    /**
     * Holds a drawable resource id, where 0 means no icon and skips the drawable lookup.
     */
    private int iconId;
    /**
     * 0 counts as unset, so a fully transparent colour draws no fill.
     */
    private int backgroundColor;

    private SwipeDecorator(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, int actionState) {
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.actionState = actionState;
    }

    public void decorate() {
        // There is nothing to draw for drags or for a row at rest.
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE || dX == 0) {
            return;
        }
        View item = viewHolder.itemView;
        // For a row spanning 0..1080, dX = -300 uncovers 780..1080 and dX = 300 uncovers 0..300.
        int left = dX > 0 ? item.getLeft() : item.getRight() + (int) dX;
        int right = dX > 0 ? item.getLeft() + (int) dX : item.getRight();
        // save and restore keep this clip from reaching later drawing on the shared canvas.
        canvas.save();
        canvas.clipRect(left, item.getTop(), right, item.getBottom());
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }
        Drawable icon = iconId == 0 ? null : ContextCompat.getDrawable(recyclerView.getContext(), iconId);
        if (icon != null) {
            int w = icon.getIntrinsicWidth();
            int h = icon.getIntrinsicHeight();
            // Converts 16dp to pixels, so at density 2.0 the icon sits 32px in from the row's
            // edge.
            int margin = (int) (16 * recyclerView.getResources().getDisplayMetrics().density);
            int x = dX > 0 ? item.getLeft() + margin : item.getRight() - margin - w;
            // Centres the icon vertically: a 200px row and a 48px icon give y = top + 76.
            int y = item.getTop() + (item.getHeight() - h) / 2;
            icon.setBounds(x, y, x + w, y + h);
            // The clip is still active, so the icon shows only in part until |dX| passes the
            // margin plus the icon width.
            icon.draw(canvas);
        }
        canvas.restore();
    }

    public static class Builder {
        private final SwipeDecorator decorator;

        public Builder(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            decorator = new SwipeDecorator(canvas, recyclerView, viewHolder, dX, actionState);
        }

        public Builder addIcon(int drawableId) {
            decorator.iconId = drawableId;
            return this;
        }

        public Builder addBackgroundColor(int color) {
            decorator.backgroundColor = color;
            return this;
        }

        /**
         * Returns the same decorator each time, so add calls made later still change it.
         */
        public SwipeDecorator create() {
            return decorator;
        }
    }
}
