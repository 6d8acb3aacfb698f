/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

public interface NodeCommEventHandler {
    /** The answer to one call: its result, or the error that ended it. */
    void handleEvent(Object result, Throwable error);
}
