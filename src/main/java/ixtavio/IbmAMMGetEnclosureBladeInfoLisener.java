/*
 * Collects an enclosure's blade inventory through sequential SSH info queries. The first reply
 * gives the chassis blade slot count; the listener then queries bays 1, 2 and on up to that count,
 * one at a time, turning each reply with a UUID into a BladeInfo, and after the last bay sends the
 * caller a GroupedNode wrapping the EnclosureBladeInfo. The phase, currentBay and blades fields
 * carry progress between callbacks, so one instance serves one discovery, and it sends no command
 * until the first reply arrives.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.helpers.BladeInfo;
import com.intel.dcm.intf.plugin.helpers.EnclosureBladeInfo;
import com.intel.dcm.intf.plugin.helpers.GroupedNode;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.ArrayList;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMGetEnclosureBladeInfoLisener implements SSH2ResponseListener {

    /**
     * Starts at enclosure info, so the first reply handled must carry "Blade slots:".
     */
    protected GetEnclosureBladeInfoPhase phase = GetEnclosureBladeInfoPhase.GET_ENCLOSURE_INFO;
    protected EnclosureBladeInfo enclosureBladeInfo = new EnclosureBladeInfo();

    protected IbmAMMSSHCommand aMMCmd;
    protected ArrayList<BladeInfo> blades;
    /**
     * 1-based bay of the blade query in flight; also stored as each blade's slot number.
     */
    protected int currentBay;

    public IbmAMMGetEnclosureBladeInfoLisener(IbmAMMSSHCommand aMMCmd) {
        this.aMMCmd = aMMCmd;
    }

    public EnclosureBladeInfo getEnclosureBladeInfo() {
        return enclosureBladeInfo;
    }

    @Override
    public void onResponse(String response, SSH2TransmitCtx ctx) {
        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;

        if (ctx.error != null) {
            nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
            return;
        }

        try {
            String ret = "";
            switch (phase) {
                case GET_ENCLOSURE_INFO:
                    ret = IbmAMMResult.getResult(response, "Blade slots:");
                    // An empty slot count, or a non-numeric one that makes parseInt throw, ends in
                    // PluginOperationFailedException through the catch.
                    if (ret.equalsIgnoreCase(""))
                        throw new Exception("Failed to get information");

                    enclosureBladeInfo.slotNumberinChassis = Integer.parseInt(ret);
                    // A zero or negative count is clamped to 0 and reported at once as a
                    // GroupedNode, with no bay queried.
                    if (enclosureBladeInfo.slotNumberinChassis <= 0) {
                        enclosureBladeInfo.slotNumberinChassis = 0;

                        GroupedNode groupedNode = new GroupedNode();
                        groupedNode.enclosureBladeInfo = enclosureBladeInfo;
                        nceh.handleEvent(groupedNode, null);
                        return;
                    }

                    currentBay = 1;
                    // Capacity is only a hint: bays without a UUID add nothing, so 14 slots with 3
                    // UUID replies give 3 entries.
                    blades = new ArrayList<>(enclosureBladeInfo.slotNumberinChassis);
                    phase = GetEnclosureBladeInfoPhase.GET_BLADE_INFO;
                    aMMCmd.asynExec(IbmAMMSSHCommand.AllCmd.INFO, IbmAMMSSHCommand.AllTargetType.BLADE, currentBay, null, this, context, 1);
                    break;

                case GET_BLADE_INFO:
                    // An empty reply for any bay aborts the whole scan with an operation failure.
                    if (response.equalsIgnoreCase(""))
                        throw new Exception("Failed to get information");

                    ret = IbmAMMResult.getResult(response, "UUID:");
                    // A bay whose reply has no UUID is skipped but still counts toward the end of
                    // the scan.
                    if (!ret.equalsIgnoreCase("")){
                        BladeInfo bladeInfo = new BladeInfo();
                        bladeInfo.serviceTag = ret;
                        ret = IbmAMMResult.getResult(response, "Name: ");
                        bladeInfo.slotName = ret;
                        bladeInfo.slotNumber = new Integer[1];
                        bladeInfo.slotNumber[0] = currentBay;
                        ret = IbmAMMResult.getResult(response, "Mach serial number:");
                        bladeInfo.serialNumber = ret;
                        blades.add(bladeInfo);
                    }

                    // The scan ends when currentBay equals the slot count: with 14 slots, bays 1
                    // to 14 are queried and the reply for bay 14 sends the result.
                    if (currentBay == enclosureBladeInfo.slotNumberinChassis) {
                        enclosureBladeInfo.blades = blades.toArray(new BladeInfo[0]);
                        GroupedNode groupedNode = new GroupedNode();
                        groupedNode.enclosureBladeInfo = enclosureBladeInfo;
                        nceh.handleEvent(groupedNode, null);
                    } else {
                        phase = GetEnclosureBladeInfoPhase.GET_BLADE_INFO;
                        currentBay++;
                        aMMCmd.asynExec(IbmAMMSSHCommand.AllCmd.INFO, IbmAMMSSHCommand.AllTargetType.BLADE, currentBay, null, this, context, 1);
                    }

                // The blade case falls through to here, which only breaks.
                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse or send failure reaches the caller as PluginOperationFailedException.
            nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }
    }
}
