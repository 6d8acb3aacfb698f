/* Stand-in for the management console's plug-in API (the console provides the real one). */
package com.intel.dcm.intf.plugin.helpers;

/** Keys of the node properties that the console hands to setNodeProperties. */
public enum EntityProperty {
    SSH_ADDRESS,
    SSH_USER,
    SSH_PASSWORD,
    SSH_PORT,
    AUTHENTICATE_ENTITY,
    REQUESTED_TIMEOUT
}
