/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.core;

import java.util.logging.Logger;

public class PluginLogger {
    private static final Logger LOG = Logger.getLogger("com.intel.dcm.plugin");

    public static void debug(String msg) {
        LOG.fine(msg);
    }

    public static void info(String msg) {
        LOG.info(msg);
    }

    public static void warn(String msg) {
        LOG.warning(msg);
    }

    public static void error(String msg) {
        LOG.severe(msg);
    }
}
