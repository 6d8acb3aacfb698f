package ixtavio;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;

/**
 * The plug-in's service: hands out one node object per managed AMM enclosure.
 */
public class IxtaVioMgmt implements PluginMgmt {
    /**
     * One shared service object.
     */
    private static final IxtaVioMgmt instance = new IxtaVioMgmt();

    public static IxtaVioMgmt getInstance() {
        return instance;
    }

    @Override
    public NodeMgmt createNodeMgmtInstance() {
        // Every call gives a new, separate node.
        return new IxtaVioImpl();
    }
}
