/*
 * Draws cell dividers on top of a GridView: after the children are drawn, each visible cell gets a
 * line on its bottom edge and, unless it sits in the last column, one on its right edge. Every
 * constructor runs init, so the paint exists before the first draw.
 */
package com.company.project.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.company.project.R;

/**
 * 画出格子分隔线的 GridView：每格画底线，不是最后一列的格子再画右线
 */
public class GridViewWithLine extends GridView {

    private Paint linePaint;

    public GridViewWithLine(Context context) {
        super(context);
        init(context);
    }

    public GridViewWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridViewWithLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(ContextCompat.getColor(context, R.color.views_line));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int childCount = getChildCount();
        int columns = getNumColumns();
        // With no children or no positive column count there is nothing to draw, and the modulo
        // below would divide by zero.
        if (childCount == 0 || columns <= 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < childCount; i++) {
            View cell = getChildAt(i);
            // The column comes from the adapter position, not the child index; e.g. with 3 columns
            // and position 8 visible, (8+1) % 3 == 0, so that last-column cell gets no right line.
            if ((first + i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
        }
    }
}
