/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;

public interface GroupMgmt {
    void getNodesInGroup(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

    String getGroupedNodePropertyNameForID();

    void getEnclosuresInGroup(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

    String disableGroupPolicyMgmt(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;
}
