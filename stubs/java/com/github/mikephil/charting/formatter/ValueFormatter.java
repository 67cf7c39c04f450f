// Stand-in for MPAndroidChart's ValueFormatter (the library is not served here): turns an axis value
// into its label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Label for a value on the given axis; by default the same as getFormattedValue(value). */
    @Deprecated
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
