/* Stand-in for the console's SSH library (ni.ssh2lib); the SSH work is done by JSch. */
package ni.ssh2lib;

public interface SSH2ResponseListener {
    /** The reply text of one request, with the caller's userObj and, on failure, the error in ctx. */
    void onResponse(String response, SSH2TransmitCtx ctx);
}
