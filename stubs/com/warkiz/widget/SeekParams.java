// Stand-in for com.warkiz.widget IndicatorSeekBar (not on Maven Central): one progress change.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
