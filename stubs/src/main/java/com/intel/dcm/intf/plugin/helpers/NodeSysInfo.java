/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

public class NodeSysInfo {
    public String nodeDesc;
    public String deviceType;
    public String deviceModel;
    public String nodePlatformId;
    public String assetTag;
    public String mngFirmwareType;
    public String nodeFirmwareVer;
    public String mngConsoleURL;
}
