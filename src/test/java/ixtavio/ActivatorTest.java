/*
 * Runs the bundle activator in an embedded Apache Felix framework: start must load the settings
 * and register a PluginMgmt service that makes IxtaVioImpl nodes, and stop must remove that
 * service again.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.PluginMgmt;

import java.nio.file.Path;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ActivatorTest {

    @Test
    void startRegistersThePluginServiceAndStopUnregistersIt(@TempDir Path cache) throws Exception {
        Framework felix = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, cache.toString()));
        felix.start();
        try {
            BundleContext context = felix.getBundleContext();
            Activator activator = new Activator();
            // Cleared first, so the true seen after start proves that start itself read
            // ixtavio.properties.
            IbmAmmConfig.EnforceAveragePeriodCheck = false;
            activator.start(context);
            assertTrue(IbmAmmConfig.EnforceAveragePeriodCheck);
            PluginMgmt plugin = context.getService(context.getServiceReference(PluginMgmt.class));
            assertInstanceOf(IxtaVioImpl.class, plugin.createNodeMgmtInstance());

            activator.stop(context);
            // OSGi answers null once no PluginMgmt service is registered any more.
            assertNull(context.getServiceReference(PluginMgmt.class));
        } finally {
            felix.stop();
            // Gives the framework up to 10 seconds to shut down before the temp folder is deleted.
            felix.waitForStop(10000);
        }
    }
}
