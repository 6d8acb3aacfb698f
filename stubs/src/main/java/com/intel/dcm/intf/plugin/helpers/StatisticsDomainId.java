/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

public enum StatisticsDomainId {
    ENTIRE_PLATFORM
}
