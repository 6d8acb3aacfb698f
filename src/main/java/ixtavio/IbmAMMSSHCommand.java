package ixtavio;

import java.io.IOException;

import ni.ssh2lib.SSH2Client;
import ni.ssh2lib.SSH2ResponseListener;

/**
 * One node's SSH link to the AMM: its login settings, the state of the session, and the AMM
 * command lines, sent asynchronously through the SSH library.
 */
public class IbmAMMSSHCommand {

    /**
     * SET_POWER_PERIOD has no case of its own. It and any command not listed fall to the default
     * branch, which appends param.
     */
    enum AllCmd { INFO, PORT_INFO, GET_MT_TEMP, GET_HEALTH, GET_AVG_POWER, SET_POWER_PERIOD }

    // ALL is the whole system; MM, MT and BLADE take the index as the bay.
    enum AllTargetType { ALL, MM, MT, BLADE }

    /**
     * Read once per object, when its fields are set up. A later change affects only objects built
     * afterwards.
     */
    static boolean defaultAuth = false;

    private static final int KEEP_ALIVE_MILLIS = 30000;

    String address = "";
    String port = "22";
    String user = "";
    String password = "";
    boolean enableAuth = defaultAuth;
    /**
     * Seconds. setAuth passes it in milliseconds: 50 gives 50000.
     */
    int timeout = 50;
    String deviceModel = "";
    String serviceTag = "";
    boolean httpsEnabled = false;
    String httpPort = "80";

    private final SSH2Client client = new SSH2Client();
    /**
     * Volatile so a change made on one thread is seen by the others.
     */
    private volatile boolean connected;

    /** With enableAuth the AMM's host key must already be in the user's known-hosts file. */
    void setAuth() throws IOException {
        // null is passed when enableAuth is off.
        String knownHosts = enableAuth ? System.getProperty("user.home") + "/.ssh/known_hosts" : null;
        // A port that is not a decimal number throws NumberFormatException here.
        client.setLogin(address, Integer.parseInt(port), user, password, timeout * 1000, knownHosts);
    }

    void asynConnect(SSH2ResponseListener listener, Object userObj) {
        client.asynConnect(listener, userObj);
    }

    void asynDisconnect(SSH2ResponseListener listener, Object userObj) {
        client.asynDisconnect(listener, userObj);
    }

    void asynExec(AllCmd cmd, AllTargetType target, int index, Integer param,
            SSH2ResponseListener listener, Object userObj, int tries) throws IOException {
        client.asynExec(commandLine(cmd, target, index, param), tries, listener, userObj);
    }

    static String commandLine(AllCmd cmd, AllTargetType target, int index, Integer param) {
        String t = "system";
        if (target != AllTargetType.ALL) {
            // BLADE with index 5 gives "system:blade[5]". For ALL the index is ignored.
            t += ":" + target.name().toLowerCase() + "[" + index + "]";
        }
        switch (cmd) {
            case INFO:
                return "info -T " + t;
            case PORT_INFO:
                return "ports -T " + t;
            case GET_MT_TEMP:
                return "temps -T " + t;
            case GET_HEALTH:
                return "health -T " + t + " -l all";
            case GET_AVG_POWER:
                // The same command as the setter, without the period. The default branch gives
                // "fuelg -T system -pt 900".
                return "fuelg -T " + t + " -pt";
            default:
                return "fuelg -T " + t + " -pt " + param;
        }
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }

    boolean isConnected() {
        return connected;
    }

    void beginKeepAlive() {
        client.setKeepAlive(KEEP_ALIVE_MILLIS);
    }

    void endKeepAlive() {
        client.setKeepAlive(0);
    }
}
