package ixtavio;

import com.intel.dcm.intf.plugin.NodeMgmt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connected nodes, by address.
 */
public class IbmPluginImplMap {
    /**
     * ConcurrentHashMap rejects a null address or node with NullPointerException.
     */
    private static final Map<String, NodeMgmt> nodes = new ConcurrentHashMap<>();

    public static void addNodeMgmtInstance(String address, NodeMgmt node) {
        // A later node for the same address replaces the earlier one.
        nodes.put(address, node);
    }

    /** Removes the entry only while it still holds this node. */
    public static void removeNodeMgmtInstance(String address, NodeMgmt node) {
        nodes.remove(address, node);
    }
}
