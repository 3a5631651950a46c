/*
 * Adds a fixed pixel margin on the left, right and bottom of each RecyclerView item, and gives
 * only adapter position 0 a top margin. Neighbouring items are therefore separated by one space,
 * not two.
 */
package com.obledor.hiqu.ui.record;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置item之间的间距（等同于设置item四周的间距）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = mSpace;
        outRect.left = mSpace;
        outRect.bottom = mSpace;
        // 只有是第一个，才设置top
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = mSpace;
        }else{
            outRect.top = 0;
        }
    }

    public SpaceItemDecoration(int space){
        this.mSpace = space;
    }
}
