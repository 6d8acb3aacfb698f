/*
 * Turns one power reply into a PowerMeasurementData for the caller, using the string from
 * IbmAMMResult.getBladePower as current, average, minimum and maximum alike, since a single
 * reading is all that is parsed.
 */
package ixtavio;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PowerMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMGetPowerListener implements SSH2ResponseListener {

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;

        if (ctx.error != null) {
            nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }

        try {
            String ret = IbmAMMResult.getBladePower(response);
            // An empty string means no reading and becomes PluginOperationFailedException; a
            // non-integer such as "120.5" makes parseInt throw NumberFormatException, which the
            // catch forwards unchanged.
            if(ret.length() > 0) {
                PowerMeasurementData power = new PowerMeasurementData();
                // A reading of "350" gives 350 in all four fields.
                power.maxValue = Integer.parseInt(ret);
                power.minValue = Integer.parseInt(ret);
                power.currentValue = Integer.parseInt(ret);
                power.avgValue = Integer.parseInt(ret);
                nceh.handleEvent(power, null);
            } else {
                nceh.handleEvent(null, new PluginOperationFailedException("Can not get enclosure power data, unknow reason"));
            }
        } catch (Exception e) {
            PluginLogger.warn("get amm power exception:" + e.getMessage());
            nceh.handleEvent(null, e);
        }
    }
}
