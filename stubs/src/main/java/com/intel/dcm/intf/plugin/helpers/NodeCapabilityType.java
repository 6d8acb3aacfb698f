/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

public enum NodeCapabilityType {
    GROUP,
    POWER,
    THERMAL,
    MONITORING_HEALTH_CAPABILITY
}
