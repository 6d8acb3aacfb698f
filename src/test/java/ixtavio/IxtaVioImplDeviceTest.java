/*
 * Drives IxtaVioImpl operations over real SSH against the server from StandInAmm, which answers a
 * command line with the file of exactly that name under stubs/amm-sample and with its
 * unknown-command text otherwise. One server serves the whole class, each test makes its own node
 * through connected(), and every result comes through an Answer that waits up to 30 seconds.
 */
package ixtavio;

import amm.StandInAmm;

import com.intel.dcm.intf.plugin.helpers.BladeInfo;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.GroupedNode;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PowerMeasurementData;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Every node operation through IxtaVioImpl, against the stand-in AMM with the sample enclosure. */
class IxtaVioImplDeviceTest {
    /**
     * Started once for the class on a free port; node() reads the bound port back with getPort.
     */
    static SshServer amm;

    @BeforeAll
    static void startAmm() throws Exception {
        // Read before any node exists, since the power tests behave differently depending on this
        // static flag.
        IbmAmmConfig.readConfig();
        amm = StandInAmm.start(0, "USERID", "PASSW0RD", Paths.get("stubs/amm-sample"));
    }

    @AfterAll
    static void stopAmm() throws Exception {
        amm.stop();
    }

    /**
     * Builds an unconnected node aimed at the local server; only address, port, user and password
     * are set, so every other setting keeps its default.
     */
    static IxtaVioImpl node(String password) throws Exception {
        Properties p = new Properties();
        p.setProperty(EntityProperty.SSH_ADDRESS.toString(), "127.0.0.1");
        p.setProperty(EntityProperty.SSH_PORT.toString(), String.valueOf(amm.getPort()));
        p.setProperty(EntityProperty.SSH_USER.toString(), "USERID");
        p.setProperty(EntityProperty.SSH_PASSWORD.toString(), password);
        IxtaVioImpl node = new IxtaVioImpl();
        node.setNodeProperties(p);
        return node;
    }

    /**
     * Connects with the password the server was started with and fails the calling test unless the
     * answer is true.
     */
    static IxtaVioImpl connected() throws Exception {
        IxtaVioImpl node = node("PASSW0RD");
        Answer answer = new Answer();
        node.connect(answer);
        assertEquals(true, answer.result());
        return node;
    }

    /**
     * A second connect on a live node must answer PluginOperationFailedException through the
     * handler, not throw it.
     */
    @Test
    void connectOnceOnly() throws Exception {
        IxtaVioImpl node = connected();
        Answer again = new Answer();
        node.connect(again);
        again.error(PluginOperationFailedException.class);
    }

    @Test
    void sysInfo() throws Exception {
        Answer answer = new Answer();
        connected().getNodeSysInfo(answer);
        NodeSysInfo info = answer.result();
        assertEquals("IBM AMM", info.nodeDesc);
        assertEquals("IBM AMM 8852HC1", info.deviceModel);
        assertEquals("8E3C 2A1F 4B5D 11E0 9C7A 00A0 D1E2 F3A4", info.nodePlatformId);
        assertEquals("KQ7B3X1", info.assetTag);
        assertEquals("BPET64G", info.nodeFirmwareVer);
        // Expects https on 443, unlike the httpsEnabled false and httpPort 80 that
        // IbmAMMSSHCommand starts with.
        assertEquals("https://127.0.0.1:443", info.mngConsoleURL);
    }

    @Test
    void capabilities() throws Exception {
        Answer answer = new Answer();
        connected().getNodeCapabilities(answer);
        NodeCapabilities capabilities = answer.result();
        // List.equals also compares order, so the capabilities must come back in exactly this
        // order.
        assertEquals(List.of(NodeCapabilityType.GROUP, NodeCapabilityType.POWER, NodeCapabilityType.THERMAL,
                NodeCapabilityType.MONITORING_HEALTH_CAPABILITY), capabilities.capabilities);
    }

    @Test
    void bladesInTheFilledBays() throws Exception {
        Answer answer = new Answer();
        connected().getNodesInGroup(answer);
        GroupedNode group = answer.result();
        // The chassis reports 14 bays but only 3 blades come back, so empty bays are left out; the
        // third blade sits in bay 5.
        assertEquals(14, group.enclosureBladeInfo.slotNumberinChassis);
        BladeInfo[] blades = group.enclosureBladeInfo.blades;
        assertEquals(3, blades.length);
        assertArrayEquals(new Integer[] {5}, blades[2].slotNumber);
        assertEquals("db01", blades[2].slotName);
        assertEquals("71C0 04E8 2D33 11E1 B6F0 5CF3 FC02 B2C5", blades[2].serviceTag);
        assertEquals("06DEF25", blades[2].serialNumber);
    }

    @Test
    void thermal() throws Exception {
        Answer answer = new Answer();
        connected().getNodeThermalMeasurement(answer);
        assertEquals(28, answer.<ThermalMeasurementData>result().currentValue);
    }

    @Test
    void health() throws Exception {
        Answer answer = new Answer();
        connected().getHealthData(answer);
        EntityHealthData[] health = answer.result();
        assertEquals(5, health.length);
        assertEquals("system", health[0].entity);
        assertEquals("Non-Critical", health[0].state);
        assertEquals("Warning", health[4].state);
    }

    /**
     * Power is refused with PluginIllegalArgumentException until a sampling period has been
     * accepted on this node.
     */
    @Test
    void powerNeedsAPeriodFirst() throws Exception {
        IxtaVioImpl node = connected();
        Answer answer = new Answer();
        node.getNodePowerMeasurement(answer);
        answer.error(PluginIllegalArgumentException.class);

        answer = new Answer();
        node.setPowerSamplingPeriod(answer, 900);
        answer.result();
        answer = new Answer();
        node.getNodePowerMeasurement(answer);
        assertEquals(2872, answer.<PowerMeasurementData>result().avgValue);
    }

    @Test
    void periodCheckOffSends600() throws Exception {
        IxtaVioImpl node = connected();
        // The flag is static and shared by every test class in the JVM, so finally puts it back to
        // true for the tests that assert it.
        IbmAmmConfig.EnforceAveragePeriodCheck = false;
        try {
            Answer answer = new Answer();
            node.setPowerSamplingPeriod(answer, 700);
            answer.result();
            // With the check off, the test expects the requested 700 to be kept as 600.
            assertEquals(600, node.currentSamplingPeriod);
        } finally {
            IbmAmmConfig.EnforceAveragePeriodCheck = true;
        }
    }

    @Test
    void disconnectEndsTheSession() throws Exception {
        IxtaVioImpl node = connected();
        Answer answer = new Answer();
        node.disconnect(answer);
        assertEquals(true, answer.result());
        answer = new Answer();
        node.getHealthData(answer);
        // After disconnect, later calls on the same node must answer PluginCommunicationException.
        answer.error(PluginCommunicationException.class);
    }

    @Test
    void deviceWithoutAmmSlotsIsRefused(@TempDir Path folder) throws Exception {
        // The only reply file is for "info -T system" and holds just a UUID and a Blade slots
        // line; every other command gets the unknown-command text.
        Files.writeString(folder.resolve("info -T system"), "UUID: 1234\nBlade slots: 14\n");
        SshServer other = StandInAmm.start(0, "USERID", "PASSW0RD", folder);
        try {
            IxtaVioImpl node = node("PASSW0RD");
            // Set after node(), which pointed the port at the shared server, so the same node now
            // reaches the second server.
            node.ibmAMMSSHCmd.port = String.valueOf(other.getPort());
            Answer answer = new Answer();
            node.connect(answer);
            answer.error(PluginOperationFailedException.class);
            assertFalse(node.ibmAMMSSHCmd.isConnected());
        } finally {
            other.stop();
        }
    }

    @Test
    void wrongPasswordReachesTheHandler() throws Exception {
        IxtaVioImpl node = node("wrong");
        Answer answer = new Answer();
        node.connect(answer);
        // Any exception type passes, because the failure comes from an SSH login that the server's
        // password check rejects.
        answer.error(Exception.class);
        assertFalse(node.ibmAMMSSHCmd.isConnected());
    }
}
