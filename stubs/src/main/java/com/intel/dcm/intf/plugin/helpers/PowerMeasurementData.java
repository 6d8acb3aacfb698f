/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

public class PowerMeasurementData {
    public int maxValue;
    public int minValue;
    public int currentValue;
    public int avgValue;
}
