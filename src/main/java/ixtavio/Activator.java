/*
 * OSGi bundle activator: start keeps the bundle context in a static field, registers the
 * IxtaVioMgmt singleton as the PluginMgmt service, then calls IbmAmmConfig.readConfig. stop clears
 * the context and unregisters the service saved by start, so it must follow start.
 */
package ixtavio;

import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {
    private static BundleContext context;
    private ServiceRegistration reg;

    static BundleContext getContext() {
        return context;
    }

    public void start(BundleContext bundleContext) throws Exception {
        Activator.context = bundleContext;
        reg = Activator.context.registerService(PluginMgmt.class.getName(), IxtaVioMgmt.getInstance(), null);
        IbmAmmConfig.readConfig();
    }

    public void stop(BundleContext bundleContext) throws Exception {
        Activator.context = null;
        reg.unregister();
    }
}
