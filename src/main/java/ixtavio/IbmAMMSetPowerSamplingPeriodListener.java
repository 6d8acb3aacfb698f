package ixtavio;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

/**
 * Handles the AMM's reply to a new power period; the node keeps the period once the AMM accepts it.
 */
public class IbmAMMSetPowerSamplingPeriodListener implements SSH2ResponseListener {
    private final int samplingPeriod;

    public IbmAMMSetPowerSamplingPeriodListener(int samplingPeriod) {
        this.samplingPeriod = samplingPeriod;
    }

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        // userObj must be an IbmAMMCallbackCtx; anything else throws ClassCastException.
        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;

        // A transport error leaves the stored period unchanged.
        if (ctx.error != null) {
            nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }
        // The AMM answers "OK" to a setting it takes.
        if (response.trim().equals("OK")) {
            ((IxtaVioImpl) context.node).setCurrentSamplingPeriod(samplingPeriod);
            // Runs after the period is stored, so the caller already sees the new value.
            nceh.handleEvent(null, null);
        } else {
            // Any other reply, empty included, fails with the AMM's own text.
            nceh.handleEvent(null, new PluginOperationFailedException(response.trim()));
        }
    }
}
