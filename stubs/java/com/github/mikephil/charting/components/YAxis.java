// Stand-in for MPAndroidChart's YAxis (the library is not served here): a value axis, with only the
// settings AxisBase keeps.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
