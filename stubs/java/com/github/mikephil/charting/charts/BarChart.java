// Stand-in for MPAndroidChart's BarChart (the library is not served here): a View that draws one bar
// per entry, scaled to the largest value, and can grow the bars in from zero with animateY.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

/**
 * Draws bars by entry index, ignoring entry x, and scales each set to its own largest y rather
 * than to one shared axis as MPAndroidChart does; axis and description settings are stored but
 * never drawn.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Grows the bars from zero to full height over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = bottom - getPaddingTop();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            int count = set.getEntryCount();
            float maxY = 0f;
            for (int i = 0; i < count; i++) {
                maxY = Math.max(maxY, set.getEntryForIndex(i).getY());
            }
            // A set whose values are all zero or below draws nothing, where MPAndroidChart draws
            // negative bars below the zero line.
            if (count == 0 || maxY <= 0f) {
                continue;
            }
            float slot = width / count;
            float barWidth = slot * data.getBarWidth();
            for (int i = 0; i < count; i++) {
                float barHeight = set.getEntryForIndex(i).getY() / maxY * phaseY * height;
                float barLeft = left + slot * i + (slot - barWidth) / 2f;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(barLeft, bottom - barHeight, barLeft + barWidth, bottom, barPaint);
            }
        }
    }
}
