package co.taldevex.client.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space, in pixels, to the left of every item of a RecyclerView.
 */
public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public LeftSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
    }
}
