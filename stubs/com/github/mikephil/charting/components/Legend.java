package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend (not served by any registry): holds whether a LineChart's
 * legend is on; the stand-in draws no legend.
 */
public class Legend extends ComponentBase {
}
