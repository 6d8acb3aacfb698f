/*
 * Completes a disconnect: whatever the outcome, it removes the node from IbmPluginImplMap, stops
 * keep-alive, marks the command not connected and reports true to the caller; a transport error is
 * only logged.
 */
package ixtavio;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMDisconnectListener implements SSH2ResponseListener {
    protected IbmAMMSSHCommand aMMCmd;

    public IbmAMMDisconnectListener(IbmAMMSSHCommand aMMCmd) {
        this.aMMCmd = aMMCmd;
    }

    public void onResponse(String response, SSH2TransmitCtx ctx) {
        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;
        IxtaVioImpl node = (IxtaVioImpl) context.node;

        // Cleanup runs before the error check, so a failed disconnect still leaves no registered
        // node.
        IbmPluginImplMap.removeNodeMgmtInstance(node.getNodeAddress(), node);
        aMMCmd.endKeepAlive();
        aMMCmd.setConnected(false);
        if (ctx.error != null) {
            PluginLogger.info("IBM AMM disconnect error:" + ctx.error.getMessage());
        }
        nceh.handleEvent(true, null);
    }
}
