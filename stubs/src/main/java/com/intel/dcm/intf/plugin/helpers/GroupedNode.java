/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

public class GroupedNode {
    public EnclosureBladeInfo enclosureBladeInfo;
}
