/*
 * Carried as ctx.userObj through SSH callbacks: target node plus the caller's result handler.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class IbmAMMCallbackCtx {
    public Object node;
    public NodeCommEventHandler callerCallback;
}
