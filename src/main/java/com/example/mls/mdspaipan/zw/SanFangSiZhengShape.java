/*
 * Draws, over the 12-palace board, a triangle joining a palace to the palaces four and eight
 * branches on, plus a line to the palace six on. setSanFang turns a branch character into an index
 * and requests a redraw. onDraw maps each index to a cell through COLS and ROWS, and to a point
 * through anchor.
 */
package com.example.mls.mdspaipan.zw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the 4x4 board and draws the lines from a palace to its 三方 (±4 branches) and its
 * opposite palace, from the edge of each cell that faces the centre.
 */
public class SanFangSiZhengShape extends View
{
    /** Branches 子…亥 and the board column and row of each cell. */
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /**
     * The branches run round the border of the 4x4 grid: 子 at column 2, row 3 (bottom), 寅 at the
     * corner 0,3, 巳 at the corner 0,0 and 申 at the corner 3,0.
     */
    static final int[] COLS = {2, 1, 0, 0, 0, 0, 1, 2, 3, 3, 3, 3};
    static final int[] ROWS = {3, 3, 3, 2, 1, 0, 0, 0, 0, 1, 2, 3};

    public int palace = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SanFangSiZhengShape(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(Color.rgb(70, 130, 180));
        paint.setStrokeWidth(2);
    }

    /** Draws the lines for this branch; anything else clears them. */
    public void setSanFang(String branch)
    {
        // Null, empty or multi-character text gives -1, and so does a single character not found
        // in BRANCHES; onDraw then draws nothing.
        palace = branch==null || branch.length()!=1 ? -1 : BRANCHES.indexOf(branch);
        invalidate();
    }

    /** The point of the cell's edge nearest the centre of the board, in columns/rows. */
    float[] anchor(int b)
    {
        // Outer column 0 gives x = 1 (its right edge), column 3 gives x = 3 (its left edge), and
        // the inner columns give the cell's middle. 子 (column 2, row 3) becomes (2.5, 3) quarters
        // of the width and height.
        float x = COLS[b]==0 ? 1 : COLS[b]==3 ? 3 : COLS[b]+0.5F;
        float y = ROWS[b]==0 ? 1 : ROWS[b]==3 ? 3 : ROWS[b]+0.5F;
        return new float[]{x*getWidth()/4, y*getHeight()/4};
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(palace<0) return;

        float[] p = anchor(palace);
        // % 12 wraps round the circle: for 戌 (10), 14 becomes 2 (寅), 18 becomes 6 (午), and 16
        // becomes 4 (辰) for the opposite palace.
        float[] a = anchor((palace+4)%12);
        float[] b = anchor((palace+8)%12);
        float[] o = anchor((palace+6)%12);
        canvas.drawLine(p[0], p[1], a[0], a[1], paint);
        canvas.drawLine(p[0], p[1], b[0], b[1], paint);
        canvas.drawLine(a[0], a[1], b[0], b[1], paint);
        canvas.drawLine(p[0], p[1], o[0], o[1], paint);
    }
}
