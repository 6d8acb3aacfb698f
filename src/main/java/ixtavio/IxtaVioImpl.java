/*
 * Adapts an enclosure management module reached over SSH to the plugin's node-management, group
 * and monitoring interfaces. Each request reports its outcome by calling the caller's handler's
 * handleEvent with a result or an exception. Supported queries first check that the shared SSH
 * executor is connected. They then fill a callback context with this node and the caller's
 * handler, and queue a command with a listener on that executor; results arrive later through the
 * listener. setNodeProperties must supply an address and port before connect, which rejects empty
 * ones. Power measurement is refused while currentSamplingPeriod is -1, and most other operations
 * are reported as unsupported.
 */
package ixtavio;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.GroupMgmt;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.Loadfactors;
import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.net.InetAddress;
import java.util.Properties;

public class IxtaVioImpl implements NodeMgmt, GroupMgmt, NodeMonitoring {

    /**
     * One executor shared by every operation; it holds the connection settings (address, port,
     * user, password, timeout, auth flag) that setNodeProperties edits and that connect and the
     * queries rely on.
     */
    protected IbmAMMSSHCommand ibmAMMSSHCmd;
    protected String serialNumber;
    protected String ammVersion;
    /**
     * The single accepted power sampling range, 600 to 3600. It is handed to callers as is and
     * used to validate setPowerSamplingPeriod.
     */
    protected SamplingPeriod[] samplingPeriod;
    /**
     * -1 means no power sampling period is in effect. In this class only setCurrentSamplingPeriod
     * moves it away from -1, while a rejected period or removePowerSamplingPeriod puts it back.
     */
    protected int currentSamplingPeriod;
    /**
     * Spacing of accepted power periods above the minimum: with 600 to 3600 the valid values are
     * 600, 900, 1200, …, 3600, eleven in all.
     */
    protected final int samplingStep = 300;
    protected boolean   enableAuth;
    /**
     * Stays empty until getNodeSysInfo first runs and fills in a fixed default vendor name, which
     * is then kept.
     */
    protected String manufacturer;

    /**
     * Starts disconnected, with empty identity strings, the 600–3600 power range and no active
     * sampling period.
     */
    public IxtaVioImpl() {
        ibmAMMSSHCmd  = new IbmAMMSSHCommand();
        serialNumber = "";
        ammVersion = "";
        enableAuth = false;
        samplingPeriod = new SamplingPeriod[1];
        samplingPeriod[0] = new SamplingPeriod(); 
        samplingPeriod[0].minVal = 600;
        samplingPeriod[0].maxVal = 3600;
        currentSamplingPeriod = -1;
        manufacturer = "";
    }

    /**
     * Records the active power sampling period; any value other than -1 lets
     * getNodePowerMeasurement proceed.
     */
    public void setCurrentSamplingPeriod(int newValue) {
        currentSamplingPeriod = newValue;
    }
    public IbmAMMSSHCommand getSSHCommandExecutor() {
        return ibmAMMSSHCmd;
    }
    /**
     * Shared body of every unsupported operation. A null handler is thrown back as an illegal
     * argument; otherwise the handler gets a null result with an unsupported-operation exception,
     * and the method returns normally so callers can simply delegate.
     */
    private void unSupportFunction(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null)
            throw new PluginIllegalArgumentException();
        nceh.handleEvent(null, new PluginUnsupportedOperationException());
        return;
    }

    @Override
    public void getNodesInGroup(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        // When there is no connection, the failure is reported through the handler and no command
        // is queued.
        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }

        // The listener receives the executor, and the context carries this node and the caller's
        // handler, so the parsed reply can be delivered back to the caller after the asynchronous
        // INFO command completes.
        IbmAMMGetEnclosureBladeInfoLisener listener = new IbmAMMGetEnclosureBladeInfoLisener(ibmAMMSSHCmd);
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        try {
            context.node = this;
            context.callerCallback = nceh;
            ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.INFO, IbmAMMSSHCommand.AllTargetType.ALL, 0, null, listener, context, 1);

		
	} catch (Exception e) {
            // A failure while queuing is both logged and reported. The message is the exception's
            // simple class name and its message, e.g. "IOException:timed out".
            PluginLogger.error( "fail to get blades info with "+
  					  e.getClass().getSimpleName() + ":" + e.getMessage());
            nceh.handleEvent(null, new PluginCommunicationException(e.getClass().getSimpleName()
  											+ ":" + e.getMessage())
  						 			);
            return;
        }
     
    }

    @Override
    public String getGroupedNodePropertyNameForID() {
        // Returns null, so no node property is named as the grouped-node ID.
        return null;
    }

    @Override
    public void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        // Checks run in this order: a null handler throws, an empty address or port throws, and an
        // existing connection is reported through the handler as a failed operation.
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");
        if((ibmAMMSSHCmd.address.length() == 0) || (ibmAMMSSHCmd.port.length() == 0)) {
            throw new PluginInitializationException("Invalid server configuration");
        }
        if (ibmAMMSSHCmd.isConnected()) { 
            nceh.handleEvent(null, new PluginOperationFailedException("node is already in connect state"));
            return;
        }
        // The connect work is begun by the listener's start(); the outcome is delivered later
        // through nceh rather than by this method.
        IbmAMMConnectListener listener = new IbmAMMConnectListener(this, nceh);

        listener.start();
        return;

    }

    @Override
    public void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");

        // The connection state is not checked here; the asynchronous disconnect is requested
        // whatever the current state.
        IbmAMMDisconnectListener listener = new IbmAMMDisconnectListener(ibmAMMSSHCmd);
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        try {
            context.node = this;
            context.callerCallback = nceh;
            // A failure while requesting the disconnect is reported with only the exception
            // message, without the class name the other methods add.
            ibmAMMSSHCmd.asynDisconnect(listener, context);
        } catch (Exception e) {
            nceh.handleEvent(null, new PluginCommunicationException(e.getMessage()));
            return;
        }
        return;
    }

    @Override
    public void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");

        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }
        // Defaulting happens once; later calls see the stored name and skip it.
        if (manufacturer.length() == 0) {
            manufacturer = "IBM";
        }

        // The result is built at once from cached values, with no SSH command sent. serialNumber
        // and ammVersion are empty strings unless something else assigned them.
        NodeSysInfo sysInfo = new NodeSysInfo();
        sysInfo.nodeDesc = manufacturer + " AMM";
        sysInfo.deviceType = "Enclosure";
        sysInfo.deviceModel = manufacturer + " AMM " + ibmAMMSSHCmd.deviceModel;
        sysInfo.nodePlatformId = ibmAMMSSHCmd.serviceTag;
        sysInfo.assetTag = serialNumber;
        sysInfo.mngFirmwareType = "AMM";
        sysInfo.nodeFirmwareVer = ammVersion;
        if (ibmAMMSSHCmd.httpsEnabled)
            sysInfo.mngConsoleURL = "https://" + ibmAMMSSHCmd.address + ":" + ibmAMMSSHCmd.httpPort;
        else
            sysInfo.mngConsoleURL = "http://" + ibmAMMSSHCmd.address + ":" + ibmAMMSSHCmd.httpPort;

        nceh.handleEvent(sysInfo, null);
        return;
    }

    @Override
    public void getNodeSysInfoBottomHalf(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException();
        // There is no second stage of system info, so the handler gets both a null result and a
        // null error, which signals completion without data.
        nceh.handleEvent(null, null);
        return;
    }

    @Override
    public void setNodeEventsDestinationAddress(
            NodeCommEventHandler nceh, InetAddress address)
            throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void clearNodeEventsDestinationAddress(
            NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void sendTestPlatformEvent(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void registerOnEvents(NodeCommEventHandler nceh,
            NodeCapabilityType[] eventTypes)
            throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void deregisterOnEvents(NodeCommEventHandler nceh,
            NodeCapabilityType[] eventTypes)
            throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeSelState(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodePowerOnOffState(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void setNodePowerOnOffState(NodeCommEventHandler nceh,
            SystemOnStatusData systemStatus, boolean isGraceful)
            throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public PlatformEventData parsePlatformEvent(byte[] rawEvent)
            throws PluginIllegalArgumentException {
     	// No raw event format is parsed; every input yields null.
     	return null;
    }

    @Override
    public byte[] getNodeSNMPEngineID() {
        // Returns null, so no SNMP engine ID is reported.
        return null;
    }

    @Override
    public boolean setNodeProperties(Properties nodeProperties) throws PluginIllegalArgumentException, PluginInitializationException {
        // A null or empty set changes nothing and returns false. Otherwise each setting is
        // compared and the result is true if any one changed.
        if ((nodeProperties == null) || (nodeProperties.size() == 0))
            return false;
        // Every absent key resets its setting to a default: empty for address, user and password,
        // "22" for port, defaultAuth for authentication, and 50 for timeout. So a set holding only
        // SSH_ADDRESS also clears a stored user and password.
        boolean ret = false;
	if (nodeProperties.containsKey(EntityProperty.SSH_ADDRESS.toString())) {
	    String newAddress = nodeProperties.getProperty(EntityProperty.SSH_ADDRESS.toString());
            // Surrounding whitespace is removed, so " amm1 " matches a stored "amm1" and counts as
            // no change. User, password and port are compared untrimmed.
            newAddress = newAddress.trim();
	    if (newAddress != null && !ibmAMMSSHCmd.address.equals(newAddress)) {
                ibmAMMSSHCmd.address = newAddress;
                ret = true;
            }
        } else if (!ibmAMMSSHCmd.address.isEmpty()) {
            ibmAMMSSHCmd.address = "";
            ret = true;
        }

	if (nodeProperties.containsKey(EntityProperty.SSH_USER.toString()))	{
	    String newUserName = nodeProperties.getProperty(EntityProperty.SSH_USER.toString());
	    if (newUserName != null && !ibmAMMSSHCmd.user.equals(newUserName)) {
                ibmAMMSSHCmd.user = newUserName;
                ret = true;
            }
        } else if (!ibmAMMSSHCmd.user.isEmpty()) {
            ibmAMMSSHCmd.user = "";
            ret = true;
        }

	if (nodeProperties.containsKey(EntityProperty.SSH_PASSWORD.toString())) {
	    String newPassWord = nodeProperties.getProperty(EntityProperty.SSH_PASSWORD.toString());
	    if (newPassWord != null && !ibmAMMSSHCmd.password.equals(newPassWord)) {
                ibmAMMSSHCmd.password = newPassWord;
                ret = true;
            }
        } else if (!ibmAMMSSHCmd.password.isEmpty()) {
            ibmAMMSSHCmd.password = "";
            ret = true;
        }

	if (nodeProperties.containsKey(EntityProperty.SSH_PORT.toString())) {  
	    String newPort = nodeProperties.getProperty(EntityProperty.SSH_PORT.toString());  
	    if (newPort != null && !ibmAMMSSHCmd.port.equals(newPort)) {
                ibmAMMSSHCmd.port = newPort;
                ret = true;
            }
        } else if (!ibmAMMSSHCmd.port.equals("22")) {
            ibmAMMSSHCmd.port = "22";
            ret = true;
        }

	if (nodeProperties.containsKey(EntityProperty.AUTHENTICATE_ENTITY.toString())) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "yes" or "1"
            // turn authentication off.
            boolean toAuth = Boolean.parseBoolean(nodeProperties.getProperty(EntityProperty.AUTHENTICATE_ENTITY.toString()));
            if (ibmAMMSSHCmd.enableAuth != toAuth) {
                 ibmAMMSSHCmd.enableAuth = toAuth;
                 ret = true;
            }
	} else {
            if (ibmAMMSSHCmd.enableAuth != IbmAMMSSHCommand.defaultAuth) {
                ibmAMMSSHCmd.enableAuth = IbmAMMSSHCommand.defaultAuth;
                ret = true;
            }
        }

        if (nodeProperties.containsKey(EntityProperty.REQUESTED_TIMEOUT.toString())) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException out of this
            // method, and the settings changed above stay changed.
            int newTimeout = Integer.parseInt(nodeProperties.getProperty(EntityProperty.REQUESTED_TIMEOUT.toString()));

            // Zero or negative timeouts are ignored, leaving the current value in place and not
            // counting as a change.
            if ((ibmAMMSSHCmd.timeout != newTimeout) && (newTimeout > 0)) {
                ibmAMMSSHCmd.timeout = newTimeout;
                ret = true;
            }
        } else if (ibmAMMSSHCmd.timeout != 50) {
            ibmAMMSSHCmd.timeout = 50;
            ret = true;
        }

        return ret;
    }

    @Override
    public void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException();

        // Same connection guard as the other queries; with a null handler the method has already
        // thrown above.
        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }

        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        context.node = this;
        context.callerCallback = nceh;
        // The capability query runs through the listener's start() with this context, so its
        // result reaches nceh later.
        IbmAMMGetCapabilitieListener listener = new IbmAMMGetCapabilitieListener(context, ibmAMMSSHCmd);
        listener.start();
    }

    @Override
    public void recycleNodeEventResource(
            NodeCommEventHandler nceh, String pefResource)
            throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void verifyEventRoute(NodeCommEventHandler nceh,
            InetAddress localAddress) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public String getNodeAddress() {
        // Returns the SSH address as last stored, trimmed by setNodeProperties, or empty if none
        // is set.
        return ibmAMMSSHCmd.address;
    }

    @Override
    public void setNodeLocationInfo(NodeCommEventHandler nceh,
            LocationInfo info) throws PluginIllegalArgumentException {
      	unSupportFunction(nceh);
    }

    @Override
    public String disableGroupPolicyMgmt(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
        // Returns null after reporting the operation as unsupported through the handler.
        return null;
    }

    @Override
    public void getNodePowerMeasurement(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {

        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }

        // Reading power needs an active sampling period. Until one is recorded, the request is
        // rejected through the handler as an illegal argument rather than thrown.
        if (currentSamplingPeriod == -1) {
            nceh.handleEvent(null, new PluginIllegalArgumentException("sampling period is not supported"));
            return;
        }

        IbmAMMGetPowerListener listener = new IbmAMMGetPowerListener();
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        try {
            context.node = this;
            context.callerCallback = nceh;
            // Asks for the average power of the whole chassis; the listener turns the reply into
            // the result sent to nceh.
            ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.GET_AVG_POWER, IbmAMMSSHCommand.AllTargetType.ALL, 0, null, listener, context, 1);   
        } catch (Exception e) {
            nceh.handleEvent(null, new PluginCommunicationException(e.getClass().getSimpleName()+":"+e.getMessage()));
            return;
        }
    }
 
    @Override
    public void getNodeThermalMeasurement(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {

        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }

        IbmAMMGetThermalListener listener = new IbmAMMGetThermalListener();
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        try {
            context.node = this;
            context.callerCallback = nceh;
            // Unlike the power and health queries, this one targets MT with index 1 instead of ALL
            // with 0.
            ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.GET_MT_TEMP, IbmAMMSSHCommand.AllTargetType.MT, 1, null, listener, context, 1);
        } catch (Exception e) {
            nceh.handleEvent(null, new PluginCommunicationException(e.getClass().getSimpleName()+":"+e.getMessage()));
            return;
        }
    }

    @Override
    public void getNodeInstantaneousPowerData(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getAvailablePowerSamplingPeriods(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");
        // The caller receives this object's own range array, the same one setPowerSamplingPeriod
        // validates against.
        nceh.handleEvent(samplingPeriod, null);
        return;

    }

    @Override
    public void getAvailableThermalSamplingPeriods(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");

        // The thermal range, 1 to 32767, is rebuilt on each call; setThermalSamplingPeriod does
        // not check values against it.
        SamplingPeriod[] period = new SamplingPeriod[1];
        period[0] = new SamplingPeriod();
        period[0].minVal = 1;
        period[0].maxVal = 32767;
	nceh.handleEvent(period, null);
    }

    @Override
    public void setPowerSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod)
            throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");

        // Example with the check on: 900 gives (900−600)%300=0 and is accepted. 750 leaves 150 and
        // is rejected, as is 4000, which is above 3600; a rejection also resets
        // currentSamplingPeriod to -1.
        if (IbmAmmConfig.EnforceAveragePeriodCheck) {
            if ((samplingPeriod < this.samplingPeriod[0].minVal) || (samplingPeriod > this.samplingPeriod[0].maxVal) || 
                (samplingPeriod - this.samplingPeriod[0].minVal) % samplingStep != 0) {
                 currentSamplingPeriod = -1;
                nceh.handleEvent(null, new PluginIllegalArgumentException("The sampling period "+ samplingPeriod + " is not supported!"));
                return;
	    }
        } else {
            // With the check off, whatever value was passed is replaced by 600 before being sent.
            samplingPeriod = 600;
        }

        // Validation comes first, so an invalid period is rejected even when there is no
        // connection.
        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }

        // The listener is given the period being set; this method itself does not change
        // currentSamplingPeriod on the success path.
        IbmAMMSetPowerSamplingPeriodListener listener = new IbmAMMSetPowerSamplingPeriodListener(samplingPeriod);
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        try {
            context.node = this;
            context.callerCallback = nceh;
            ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.SET_POWER_PERIOD, IbmAMMSSHCommand.AllTargetType.ALL, 0, samplingPeriod, listener, context, 1);
        } catch (Exception e) {
            nceh.handleEvent(null, new PluginCommunicationException(e.getClass().getSimpleName()+":"+e.getMessage()));
            return;
        }
    }

    @Override
    public void removePowerSamplingPeriod(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");

        // Dropping the period returns getNodePowerMeasurement to rejecting requests. Success is
        // reported at once, with nothing sent to the device.
        currentSamplingPeriod = -1;
	nceh.handleEvent(null, null);
        return;
    }

    @Override
    public void setThermalSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod)
            throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");

	// Reports success at once; the requested thermal period is neither stored nor sent.
	nceh.handleEvent(null, null);
        return;
    }

    @Override
    public void removeThermalSamplingPeriod(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        if(nceh == null)
            throw new PluginIllegalArgumentException("event handler is null");
	// Reports success with nothing to undo, since thermal periods are never stored.
	nceh.handleEvent(null, null);
        return;
    }

    @Override
    public void getNodePowerMeasurementInCorrectionTime(
            NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getNodePowerMeasurementEx(NodeCommEventHandler nceh,
            StatisticsDomainId domainId) throws PluginIllegalArgumentException {

        // Each Ex variant serves only the entire-platform domain, by delegating to its plain
        // counterpart; any other domain, including null, is reported as unsupported.
        if (domainId == StatisticsDomainId.ENTIRE_PLATFORM) 
            getNodePowerMeasurement(nceh);
        else 
	  unSupportFunction(nceh);
 
    }

    @Override
    public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh,
            StatisticsDomainId domainId) throws PluginIllegalArgumentException {

        // The entire-platform domain returns the same 600–3600 range as the plain method.
        if (domainId == StatisticsDomainId.ENTIRE_PLATFORM) 
            getAvailablePowerSamplingPeriods(nceh);
        else 
	    unSupportFunction(nceh);
    }

    @Override
    public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh,
            int samplingPeriod, StatisticsDomainId domainId) throws PluginIllegalArgumentException {

        // The same validation and fallback to 600 apply as in setPowerSamplingPeriod.
        if (domainId == StatisticsDomainId.ENTIRE_PLATFORM) 
            setPowerSamplingPeriod(nceh, samplingPeriod);
        else
	    unSupportFunction(nceh);
    }

    @Override
    public void removePowerSamplingPeriodEx(NodeCommEventHandler nceh,
            StatisticsDomainId domainId) throws PluginIllegalArgumentException {

        // For the entire platform this resets currentSamplingPeriod to -1, just as the plain call
        // does.
        if (domainId == StatisticsDomainId.ENTIRE_PLATFORM)
            removePowerSamplingPeriod(nceh);
        else
	    unSupportFunction(nceh);
    }

 
    @Override
    public void getStaticCUPSData(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeOutletThermalMeasurement(
            NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
 	unSupportFunction(nceh);
    }

    @Override
    public void getNodeAirflowMeasurement(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {

      	unSupportFunction(nceh);
    }

    @Override
    public void getLoadfactors(NodeCommEventHandler nceh)
            throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void setLoadfactors(NodeCommEventHandler nceh, Loadfactors loadfactors)
            throws PluginIllegalArgumentException {

	unSupportFunction(nceh);
    }   

    @Override
    public void getNodeSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getEnclosuresInGroup(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getPSUPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void executeNodePowerControl(NodeCommEventHandler nceh, PowerControlOption option) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getNodeTempHealthSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getFanFailureMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
	unSupportFunction(nceh);
    }

    @Override
    public void getHealthData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {

        // Health follows the same pattern as the other queries: connection check, then an
        // asynchronous GET_HEALTH on all targets whose listener reports to nceh.
        if (!ibmAMMSSHCmd.isConnected()) {
            nceh.handleEvent(null, new PluginCommunicationException("Connection is still not established!"));
            return;
        }
        IbmAMMGetHealthListener listener = new IbmAMMGetHealthListener();
        IbmAMMCallbackCtx context = new IbmAMMCallbackCtx();
        try {
            context.node = this;
            context.callerCallback = nceh;
            ibmAMMSSHCmd.asynExec(IbmAMMSSHCommand.AllCmd.GET_HEALTH, IbmAMMSSHCommand.AllTargetType.ALL, 0, null, listener, context, 1);
        } catch (Exception e) {
            // A failure while queuing is reported as a communication error named by exception
            // class and message, and no result follows.
            nceh.handleEvent(null, new PluginCommunicationException(e.getClass().getSimpleName()+":"+e.getMessage()));
            return;
        }

    }

}
