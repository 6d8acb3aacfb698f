/*
 * Tests node rules that hold without a device: what setNodeProperties reports and fills in, the
 * range check on power periods, and the errors given before connect, without an address or
 * handler, and for operations the AMM lacks. The settings are read first so that the period check
 * is on.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The rules that need no device. */
class IxtaVioImplTest {

    @BeforeAll
    static void readSettings() throws Exception {
        IbmAmmConfig.readConfig();
    }

    /**
     * Only address and user are set, so port, timeout and the rest stay at the node's defaults.
     */
    static Properties properties(String address) {
        Properties p = new Properties();
        p.setProperty(EntityProperty.SSH_ADDRESS.toString(), address);
        p.setProperty(EntityProperty.SSH_USER.toString(), "USERID");
        return p;
    }

    @Test
    void setNodePropertiesAnswersWhetherSomethingChanged() throws Exception {
        IxtaVioImpl node = new IxtaVioImpl();
        // The address is trimmed, and port 22 and timeout 50 are IbmAMMSSHCommand's field
        // defaults.
        assertTrue(node.setNodeProperties(properties(" amm1 ")));
        assertEquals("amm1", node.getNodeAddress());
        assertEquals("22", node.ibmAMMSSHCmd.port);
        assertEquals(50, node.ibmAMMSSHCmd.timeout);
        // The same address again changes nothing, so the answer is false.
        assertFalse(node.setNodeProperties(properties("amm1")));

        Properties p = properties("amm1");
        p.setProperty(EntityProperty.REQUESTED_TIMEOUT.toString(), "0");
        assertFalse(node.setNodeProperties(p));
        p.setProperty(EntityProperty.AUTHENTICATE_ENTITY.toString(), "true");
        // Turning authentication on counts as a change; the empty Properties that follow are
        // expected to change nothing.
        assertTrue(node.setNodeProperties(p));
        assertFalse(node.setNodeProperties(new Properties()));
    }

    @Test
    void powerPeriodOutsideTheStepsIsRefused() throws Exception {
        // Precondition: readConfig must have turned the check on, and any test class that cleared
        // it must have restored it.
        assertTrue(IbmAmmConfig.EnforceAveragePeriodCheck);
        IxtaVioImpl node = new IxtaVioImpl();
        // Both periods are refused while the check is on, with no connection needed.
        for (int period : new int[] {700, 3900}) {
            Answer answer = new Answer();
            node.setPowerSamplingPeriod(answer, period);
            answer.error(PluginIllegalArgumentException.class);
        }
    }

    @Test
    void callsBeforeConnectAnswerCommunicationError() throws Exception {
        IxtaVioImpl node = new IxtaVioImpl();
        node.setNodeProperties(properties("amm1"));
        Answer answer = new Answer();
        node.getNodeSysInfo(answer);
        answer.error(PluginCommunicationException.class);
        answer = new Answer();
        node.setPowerSamplingPeriod(answer, 900);
        // 900 is accepted in the device tests, so this error comes only from the missing
        // connection.
        answer.error(PluginCommunicationException.class);
    }

    @Test
    void connectWithoutAddressThrows() {
        IxtaVioImpl node = new IxtaVioImpl();
        // Unlike the handler errors, a missing address or a null handler is thrown straight out of
        // connect.
        assertThrows(PluginInitializationException.class, () -> node.connect(new Answer()));
        assertThrows(PluginIllegalArgumentException.class, () -> node.connect(null));
    }

    @Test
    void operationTheAmmCannotDoAnswersUnsupported() throws Exception {
        Answer answer = new Answer();
        new IxtaVioImpl().getNodeSelState(answer);
        // Operations the AMM cannot do answer through the handler, even on a node that was never
        // configured.
        answer.error(PluginUnsupportedOperationException.class);
        answer = new Answer();
        new IxtaVioImpl().getNodePowerMeasurementEx(answer, null);
        answer.error(PluginUnsupportedOperationException.class);
    }
}
