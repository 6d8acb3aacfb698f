/* Stand-in for the console's SSH library (ni.ssh2lib); the SSH work is done by JSch. */
package ni.ssh2lib;

public class SSH2TransmitCtx {
    public Object userObj;
    public Throwable error;
}
