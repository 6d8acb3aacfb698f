/*
 * Single-reply handler for a health query: it passes the array parsed by IbmAMMResult.getHealth to
 * the caller, maps a transport error to PluginCommunicationException, and forwards any parse
 * exception unchanged after logging it.
 */
package ixtavio;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMGetHealthListener implements SSH2ResponseListener {

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {

        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;

        if (ctx.error != null) {
            nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }

        try {
            PluginLogger.debug("IbmAMMGetHealthListener response: " + response);
            EntityHealthData[] ret = IbmAMMResult.getHealth(response);
            // Whatever getHealth returns, including an empty array, goes to the caller as a
            // success value.
            nceh.handleEvent(ret, null);
        } catch (Exception e) {
            PluginLogger.warn("get health exception:" + e.getMessage());
            nceh.handleEvent(null, e);
        }

    }
}
