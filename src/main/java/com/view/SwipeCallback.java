/*
 * Drives swipe-to-delete and reordering of a RecyclerView through ItemTouchHelper, reporting both
 * to NoticeActivity.MessageAdapter. A swipe fades and slides the item in onChildDraw, and a
 * finished left swipe asks the adapter to remove the item. A drag passes the two positions to
 * onItemMove. Both calls use adapter positions minus one.
 */
package com.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.example.foxconniqdemo.NoticeActivity;

public class SwipeCallback extends ItemTouchHelper.Callback {
    private NoticeActivity.MessageAdapter listener;
    private double swipeThreshold = 50;
    private int animDuration = 150;

    public SwipeCallback(NoticeActivity.MessageAdapter listener) {
        this.listener = listener;
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Reset here because onChildDraw sets alpha and translation directly, and the view may be
        // reused for another row.
        viewHolder.itemView.setAlpha(1.0F);
        viewHolder.itemView.setTranslationX(0.0F);
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is allowed up and down; swipe is allowed only to the left.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
    }

    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public boolean isLongPressDragEnabled() {
        // With long-press drag off, a drag starts only when the app starts one through
        // ItemTouchHelper itself.
        return false;
    }

    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade the item out as it is swiped away
            float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Both positions are shifted down by one before the listener is called. Returning
        // false tells ItemTouchHelper no move took place.
        this.listener.onItemMove(fromPosition - 1, toPosition - 1);
        return false;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();

        // Adapter position 3, for example, removes item 2 in the listener's indexing.
        this.listener.removeItem(position - 1);
    }

}
