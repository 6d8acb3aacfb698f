/* Stand-in for the management console: runs the built bundle in Apache Felix and drives one node
 * through the operations named on the command line. */
package console;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class ConsoleExample {
    static final String BUNDLE = "target/ixtavio-1.0.0.jar";
    // The console's API and SSH library, handed to the bundle from this class path.
    static final String CONSOLE_PACKAGES = "com.intel.dcm.core,com.intel.dcm.intf.plugin,"
            + "com.intel.dcm.intf.plugin.helpers,com.intel.dcm.intf.plugin.helpers.pluginexceptions,ni.ssh2lib";

    /**
     * Arguments: address port user password, then AUTHENTICATE_ENTITY=... or REQUESTED_TIMEOUT=...
     * if wanted, then node operations by method name, each with an int or enum argument after '='.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, CONSOLE_PACKAGES);
        config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Framework framework = new FrameworkFactory().newFramework(config);
        framework.start();
        BundleContext context = framework.getBundleContext();
        Bundle bundle = context.installBundle(Paths.get(BUNDLE).toUri().toString());
        bundle.start();

        NodeMgmt node = context.getService(context.getServiceReference(PluginMgmt.class)).createNodeMgmtInstance();
        Properties properties = new Properties();
        properties.setProperty(EntityProperty.SSH_ADDRESS.toString(), args[0]);
        properties.setProperty(EntityProperty.SSH_PORT.toString(), args[1]);
        properties.setProperty(EntityProperty.SSH_USER.toString(), args[2]);
        properties.setProperty(EntityProperty.SSH_PASSWORD.toString(), args[3]);
        List<String> operations = new ArrayList<>();
        for (int i = 4; i < args.length; i++) {
            String[] nameValue = args[i].split("=", 2);
            if (nameValue[0].equals(EntityProperty.AUTHENTICATE_ENTITY.name())
                    || nameValue[0].equals(EntityProperty.REQUESTED_TIMEOUT.name())) {
                properties.setProperty(EntityProperty.valueOf(nameValue[0]).toString(), nameValue[1]);
            } else {
                operations.add(args[i]);
            }
        }
        System.out.println("setNodeProperties: " + node.setNodeProperties(properties));
        for (String operation : operations) {
            System.out.println(operation + ": " + run(node, operation));
        }

        bundle.stop();
        framework.stop();
        framework.waitForStop(0);
    }

    /** Calls the operation and waits for the handler's answer. */
    static String run(Object node, String operation) throws Exception {
        String[] nameValue = operation.split("=", 2);
        for (Method method : node.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(nameValue[0]) || types.length != nameValue.length
                    || types[0] != NodeCommEventHandler.class) {
                continue;
            }
            CompletableFuture<String> answer = new CompletableFuture<>();
            NodeCommEventHandler handler = (result, error) -> answer.complete(
                    error != null ? error.getClass().getName() + ": " + error.getMessage() : show(result));
            Object[] arguments = {handler};
            if (types.length == 2) {
                arguments = new Object[] {handler, types[1] == int.class ? (Object) Integer.parseInt(nameValue[1])
                        : Enum.valueOf(types[1].asSubclass(Enum.class), nameValue[1])};
            }
            try {
                method.invoke(node, arguments);
            } catch (InvocationTargetException e) {
                return e.getCause().getClass().getName() + ": " + e.getCause().getMessage();
            }
            return answer.get(60, TimeUnit.SECONDS);
        }
        return "no such operation";
    }

    /** The public fields of a result, arrays and nested objects too. */
    static String show(Object value) {
        if (value == null) {
            return "null";
        }
        if (value.getClass().isArray()) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(show(Array.get(value, i)));
            }
            return items.toString();
        }
        List<String> fields = new ArrayList<>();
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    fields.add(field.getName() + "=" + show(field.get(value)));
                } catch (IllegalAccessException e) {
                    fields.add(field.getName() + "=?");
                }
            }
        }
        return fields.isEmpty() ? String.valueOf(value) : "{" + String.join(", ", fields) + "}";
    }
}
