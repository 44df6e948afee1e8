// Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry does not serve:
// only the members this app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceBottom = 10f;

    /**
     * The value is stored but never used.
     */
    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }
}
