/*
 * Drives the asynchronous login to an AMM enclosure as a chain of SSH callbacks. start sets
 * credentials and connects, and each onResponse call parses the previous command's output, stores
 * it on the node or its ibmAMMSSHCmd, and sends the next command. The phase field, shared across
 * callbacks, tells which output is expected: connection, enclosure info, management-module port
 * info, then management-module info, after which the caller's handler gets true. A failed check
 * goes through DISCONNECT, which stores the cause in exp and closes the session, so the caller
 * hears of it only when the disconnect reply arrives.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.ssh2lib.SSH2ResponseListener;
import ni.ssh2lib.SSH2TransmitCtx;

public class IbmAMMConnectListener implements SSH2ResponseListener {
    /**
     * Current step; onResponse reads it to interpret a reply and advances it before sending the
     * next command.
     */
    ConnectPhase phase = ConnectPhase.GET_CONNECTION;
    IxtaVioImpl node;
    NodeCommEventHandler nceh;
    /**
     * Failure cause held while the disconnect runs, reported to the caller once the disconnect
     * reply comes back.
     */
    Throwable exp;

    public IbmAMMConnectListener(IxtaVioImpl node, NodeCommEventHandler nceh) {
        this.node = node;
        this.nceh = nceh;

    }

    /**
     * Resets phase so the sequence can be run again; a synchronous exception from setAuth or
     * asynConnect goes straight to the handler as a communication error.
     */
    void start() {
        phase = ConnectPhase.GET_CONNECTION;
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();

        try {
            context.node = node;
            context.callerCallback = nceh;
            node.ibmAMMSSHCmd.setAuth();
            node.ibmAMMSSHCmd.asynConnect(this, context);
        } catch (Exception e) {
            nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
        }
    }

    public void onResponse(String response, SSH2TransmitCtx ctx) {

        // Node and handler come from the context that start attached to the request.
        IbmAMMCallbackCtx context = (IbmAMMCallbackCtx) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;
        IxtaVioImpl node = (IxtaVioImpl) context.node;

        try {
            // On the first transport error the cause is kept, the node is removed from the map,
            // keep-alive stops and a disconnect is sent; an error during that disconnect reports
            // the kept cause, passing a PluginOperationFailedException as is and wrapping anything
            // else as a communication error.
            if (ctx.error != null) {
                node.ibmAMMSSHCmd.setConnected(false);
                if (phase != ConnectPhase.DISCONNECT) {
                    exp = ctx.error;
                    phase = ConnectPhase.DISCONNECT;
                    IbmPluginImplMap.removeNodeMgmtInstance(node.getNodeAddress(), node);
                    node.ibmAMMSSHCmd.endKeepAlive();
                    node.ibmAMMSSHCmd.asynDisconnect(this, context);
                } else if (exp != null) {
                    if (exp instanceof PluginOperationFailedException) {
                        nceh.handleEvent(null, exp);
                    } else {
                        nceh.handleEvent(null, new PluginCommunicationException(exp.getMessage()));
                    }
                } else {
                    // With no kept cause, the disconnect's own error is reported.
                    nceh.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
                }
                return;
            }
            switch (phase) {
                case GET_CONNECTION:
                    // Connected: ask for enclosure-wide info, whose reply is handled as
                    // GET_ENCLOSURE_INFO.
                    phase = ConnectPhase.GET_ENCLOSURE_INFO;
                    node.ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.INFO, IbmAMMSSHCommand.AllTargetType.ALL, 0, null, this, context, 1);
                    break;

                case GET_ENCLOSURE_INFO:
                    // Output without "AMM slots" means this is not an AMM enclosure: the session
                    // is closed and the caller later gets "not IBM AMM enclosure".
                    if (response.contains("AMM slots") == false) {
                        exp = new PluginOperationFailedException("not IBM AMM enclosure");
                        phase = ConnectPhase.DISCONNECT;
                        node.ibmAMMSSHCmd.asynDisconnect(this, context);
                    } else {
                        node.manufacturer = IbmAMMResult.getResult(response, "Manufacturer:");

                        String ret = IbmAMMResult.getResult(response, "Mach type/model:");
                        // deviceModel is overwritten only by a non-empty value, so an empty field
                        // keeps the previous model.
                        ret = ret.trim();
                        if (ret.length() > 0) {
                            node.ibmAMMSSHCmd.deviceModel = ret;
                        }

                        ret = IbmAMMResult.getResult(response, "Mach serial number:");
                        node.serialNumber = ret.trim();

                        // A non-empty UUID is required: it becomes the service tag, marks the
                        // session connected, starts keep-alive and registers the node under its
                        // address before port info is asked of management module 1.
                        ret = IbmAMMResult.getResult(response, "UUID:");
                        if (ret.length() > 0) {
                            node.ibmAMMSSHCmd.serviceTag = ret;
                            node.ibmAMMSSHCmd.setConnected(true);
                            node.ibmAMMSSHCmd.beginKeepAlive();
                            IbmPluginImplMap.addNodeMgmtInstance(node.getNodeAddress(), node);
                            phase = ConnectPhase.GET_PORT_INFO;
                            node.ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.PORT_INFO, IbmAMMSSHCommand.AllTargetType.MM, 1, null, this, context, 1);
                        } else {
                            exp = new PluginOperationFailedException("not IBM AMM enclosure");
                            phase = ConnectPhase.DISCONNECT;
                            node.ibmAMMSSHCmd.asynDisconnect(this, context);
                        }
                    }
                    break;

                case GET_PORT_INFO:
                    // A status of "off" sets httpsEnabled false and takes the -httpp port; any
                    // other non-empty status sets it true and takes -httpsp. An empty status
                    // leaves both settings as they were, and an empty port keeps the previous
                    // httpPort.
                    String httpsStatus = IbmAMMResult.getResult(response, "-httpse").trim();
                    if (httpsStatus.length() > 0) {
                        String portString = "";

                        if (httpsStatus.equalsIgnoreCase("off")) {
                            node.ibmAMMSSHCmd.httpsEnabled = false;
                            portString = IbmAMMResult.getResult(response, "-httpp").trim();
                            if (!portString.isEmpty()) {
                                node.ibmAMMSSHCmd.httpPort = portString;
                            }
                        } else {
                            node.ibmAMMSSHCmd.httpsEnabled = true;
                            portString = IbmAMMResult.getResult(response, "-httpsp").trim();
                            if (!portString.isEmpty()) {
                                node.ibmAMMSSHCmd.httpPort = portString;
                            }
                        }
                    }

                    // Port parsing never stops the sequence; management module 1 is always asked
                    // for its info next.
                    phase = ConnectPhase.GET_AMM_INFO;
                    node.ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.INFO, IbmAMMSSHCommand.AllTargetType.MM, 1, null, this, context, 1);
                    break;

                case GET_AMM_INFO:
                    // The Build ID becomes ammVersion and the caller gets true, ending the
                    // sequence.
                    node.ammVersion = IbmAMMResult.getResult(response, "Build ID:");
                    nceh.handleEvent(true, null);
                    break;

                // Reached when the disconnect started after a failed check succeeds; reports the
                // kept reason.
                case DISCONNECT:
                    nceh.handleEvent(null, new PluginOperationFailedException(exp.getMessage()));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or from sending the next command is reported as
            // PluginOperationFailedException.
            nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
        }

    }
}
