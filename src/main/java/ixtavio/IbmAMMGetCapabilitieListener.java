/*
 * Builds a node's capability set with two chained SSH queries. start seeds GROUP and POWER and
 * asks for the MT temperature; onResponse parses that reply, asks for health of all targets, and
 * after the health reply hands the finished NodeCapabilities to the caller. THERMAL is added only
 * when a temperature parses, and MONITORING_HEALTH_CAPABILITY only when health data is non-empty;
 * a missing or unparsable temperature just logs a warning.
 */
package ixtavio;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;

import java.io.IOException;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMGetCapabilitieListener implements SSH2ResponseListener {

    private enum Phase { THERMAL, HEALTH }

    private IbmAMMCallbackCtx context;
    private IbmAMMSSHCommand ibmAMMSSHCmd;

    /**
     * Filled across both phases and passed to the caller only after the HEALTH reply.
     */
    NodeCapabilities capabilities;
    /**
     * Which reply onResponse expects next; set by start, so start must run before any response
     * arrives.
     */
    private Phase phase;

    public IbmAMMGetCapabilitieListener(IbmAMMCallbackCtx context, IbmAMMSSHCommand command) {
        this.context = context;
        this.ibmAMMSSHCmd = command;
    }

    public void start() {
        NodeCommEventHandler nceh = context.callerCallback;
        capabilities = new NodeCapabilities();
        capabilities.addCapability(NodeCapabilityType.GROUP);
        capabilities.addCapability(NodeCapabilityType.POWER);
        try {
            phase = Phase.THERMAL;
            ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.GET_MT_TEMP, IbmAMMSSHCommand.AllTargetType.MT, 1, null, this, context, 1);
        } catch (IOException e) {
            PluginLogger.error("communication error:" + e.getMessage());
            nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
        }
    }

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        NodeCommEventHandler nceh = context.callerCallback;

        // A transport error ends the query at once; capabilities gathered so far are not reported.
        if (ctx.error != null) {
            nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }

        PluginLogger.info("IbmAMMGetCapabilitiesListener phase: " + phase.name() + " response: " + response);

        try {
            switch (phase) {
                case THERMAL:
                    handleThermalResponse(response);
                    // The thermal outcome never blocks: the health query is sent next either way.
                    phase = Phase.HEALTH;
                    ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.GET_HEALTH, IbmAMMSSHCommand.AllTargetType.ALL, 1, null, this, context, 1);
                    break;

                case HEALTH:
                    handleHealthResponse(response);
                    nceh.handleEvent(capabilities, null);
                    break;

                default:
                    break;
            }

        } catch (IOException e) {
            // Only IOException from asynExec is caught here.
            PluginLogger.error("communication error:" + e.getMessage());
            nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
        }
    }

    /**
     * Takes the temperature string from IbmAMMResult.getBladeThermal; a value that parses as a
     * float, such as "27.5", adds THERMAL, while an empty result or a parse exception only logs a
     * warning.
     */
    private void handleThermalResponse(String response) {
        try {
            String ret = IbmAMMResult.getBladeThermal(response);
            if(ret.length() > 0) {
                ThermalMeasurementData thermal = new ThermalMeasurementData();
                thermal.currentValue = (int) Float.parseFloat(ret);
                capabilities.addCapability(NodeCapabilityType.THERMAL);
            } else {
                PluginLogger.warn("Can not get enclosure thermal data, unknow reason");
            }
        } catch (Exception e) {
            PluginLogger.warn("get amm thermal exception:" + e.getMessage());
        }
    }

    /**
     * Health monitoring is added only when getHealth returns a non-null, non-empty array.
     */
    private void handleHealthResponse(String response) {
        EntityHealthData[] ret = IbmAMMResult.getHealth(response);
        if (ret != null && ret.length != 0)
            capabilities.addCapability(NodeCapabilityType.MONITORING_HEALTH_CAPABILITY);
    }
}
