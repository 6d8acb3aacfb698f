/*
 * Turns one temperature reply into a ThermalMeasurementData for the caller, with current, average,
 * minimum and maximum all set to the same reading from IbmAMMResult.getBladeThermal.
 */
package ixtavio;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMGetThermalListener implements SSH2ResponseListener {

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;

        // Transport errors are reported before any parsing is tried.
        if (ctx.error != null) {
            nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }

        try {
            String ret = IbmAMMResult.getBladeThermal(response);
            if (ret.length() > 0) {
                ThermalMeasurementData thermal = new ThermalMeasurementData();
                // Parsed as a float and rounded to the nearest int: "27.5" gives 28, "27.4" gives
                // 27.
                thermal.currentValue = Math.round(Float.parseFloat(ret));
                thermal.avgValue = thermal.currentValue;
                thermal.minValue = thermal.currentValue;
                thermal.maxValue = thermal.currentValue;
                nceh.handleEvent(thermal, null);
            } else {
                // An empty reading fails with PluginOperationFailedException; a non-numeric one
                // throws NumberFormatException, forwarded unchanged by the catch after a warning.
                nceh.handleEvent(null, new PluginOperationFailedException("Can not get enclosure thermal data, unknow reason"));
            }
        } catch (Exception e) {
            PluginLogger.warn("get amm thermal exception:" + e.getMessage());
            nceh.handleEvent(null, e);
        }
    }
}
