/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin;

/** The service a plug-in registers; the console asks it for one node object per managed node. */
public interface PluginMgmt {
    NodeMgmt createNodeMgmtInstance();
}
