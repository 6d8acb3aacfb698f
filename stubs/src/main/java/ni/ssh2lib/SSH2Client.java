/* Stand-in for the console's SSH library (ni.ssh2lib); the SSH work is done by JSch. */
package ni.ssh2lib;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One SSH session to one host. Each request runs on the client's own worker thread, in the order
 * asked, and answers its listener there.
 */
public class SSH2Client {
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ssh2lib-worker");
        t.setDaemon(true);
        return t;
    });
    private final JSch jsch = new JSch();
    private String host;
    private int port;
    private String user;
    private String password;
    private int timeoutMillis;
    private boolean checkHostKey;
    private volatile Session session;

    /** knownHostsFile: the host key must be listed there; null takes any host key. */
    public void setLogin(String host, int port, String user, String password, int timeoutMillis,
            String knownHostsFile) throws IOException {
        try {
            if (knownHostsFile != null) {
                jsch.setKnownHosts(knownHostsFile);
            }
        } catch (JSchException e) {
            throw new IOException(e.getMessage(), e);
        }
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
        this.timeoutMillis = timeoutMillis;
        this.checkHostKey = knownHostsFile != null;
    }

    public void asynConnect(SSH2ResponseListener listener, Object userObj) {
        submit(() -> {
            Session s = jsch.getSession(user, host, port);
            s.setPassword(password);
            s.setConfig("StrictHostKeyChecking", checkHostKey ? "yes" : "no");
            s.connect(timeoutMillis);
            session = s;
            return "";
        }, listener, userObj);
    }

    /** Runs one command line and answers its output; it is tried up to tries times. */
    public void asynExec(String commandLine, int tries, SSH2ResponseListener listener, Object userObj)
            throws IOException {
        if (session == null) {
            throw new IOException("no SSH session is open");
        }
        submit(() -> {
            for (int i = 1;; i++) {
                try {
                    return exec(commandLine);
                } catch (Exception e) {
                    if (i >= tries) {
                        throw e;
                    }
                }
            }
        }, listener, userObj);
    }

    /** Closes the session; answers also when none is open. */
    public void asynDisconnect(SSH2ResponseListener listener, Object userObj) {
        submit(() -> {
            Session s = session;
            session = null;
            if (s != null) {
                s.disconnect();
            }
            return "";
        }, listener, userObj);
    }

    /** Sends a keep-alive on the open session every intervalMillis; 0 stops it. */
    public void setKeepAlive(int intervalMillis) {
        Session s = session;
        try {
            if (s != null) {
                s.setServerAliveInterval(intervalMillis);
            }
        } catch (JSchException e) {
            // the session is closing and needs no keep-alive
        }
    }

    private String exec(String commandLine) throws Exception {
        Session s = session;
        if (s == null) {
            throw new IOException("no SSH session is open");
        }
        ChannelExec channel = (ChannelExec) s.openChannel("exec");
        try {
            channel.setCommand(commandLine);
            InputStream in = channel.getInputStream();
            channel.connect(timeoutMillis);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            channel.disconnect();
        }
    }

    private void submit(Callable<String> job, SSH2ResponseListener listener, Object userObj) {
        worker.execute(() -> {
            SSH2TransmitCtx ctx = new SSH2TransmitCtx();
            ctx.userObj = userObj;
            String response = "";
            try {
                response = job.call();
            } catch (Exception e) {
                ctx.error = e;
            }
            listener.onResponse(response, ctx);
        });
    }
}
