/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

import java.util.ArrayList;
import java.util.List;

public class NodeCapabilities {
    public final List<NodeCapabilityType> capabilities = new ArrayList<>();

    public void addCapability(NodeCapabilityType capability) {
        capabilities.add(capability);
    }
}
