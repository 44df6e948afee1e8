// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry does not serve:
// only the members this app calls. It keeps the data it is given and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Draws only plain bars, value texts and x labels. The legend, description, right axis, grid
 * lines, touch and pinch zoom are kept but ignored, whereas the library draws them or acts on
 * them.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean touchEnabled = true;
    private boolean pinchZoom;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        float density = getResources().getDisplayMetrics().density;
        float labelSize = 12f * density;
        float valueSize = set.getValueTextSize() * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + valueSize * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? labelSize * 2f : 0f);
        // The minimum is 0 unless set, while the library works it out from the data when none is
        // set.
        float min = axisLeft.getAxisMinimum();
        float max = min + 1f;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        float slot = (right - left) / entries.size();
        float halfBar = slot * data.getBarWidth() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarEntry entry : entries) {
            // Each x value is taken as a slot index from 0 to the entry count minus 1. X labels
            // always go below the bars, whatever position the axis holds.
            float center = left + slot * (entry.getX() + 0.5f);
            float barTop = bottom - (entry.getY() - min) / (max - min) * (bottom - top);
            paint.setColor(set.getColor());
            canvas.drawRect(center - halfBar, barTop, center + halfBar, bottom, paint);
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(valueSize);
                canvas.drawText(format(set.getValueFormatter(), entry.getY()), center, barTop - 4f * density, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(labelSize);
                canvas.drawText(format(xAxis.getValueFormatter(), entry.getX()), center, bottom + labelSize * 1.5f, paint);
            }
        }
    }

    private static String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }
}
