/* Stand-in for an AMM blade enclosure: an SSH server (Apache MINA SSHD) answering each command
 * line with the reply file of that name in a folder. */
package amm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class StandInAmm {
    static final String UNKNOWN_COMMAND = "Command not recognized. Type 'help' to see a list of commands.\n";

    /** Starts the server on port (0: a free one, see getPort) for the one user and password. */
    public static SshServer start(int port, String user, String password, Path folder) throws IOException {
        Path dir = folder.toAbsolutePath().normalize();
        SshServer server = SshServer.setUpDefaultServer();
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((u, p, session) -> user.equals(u) && password.equals(p));
        server.setCommandFactory((channel, commandLine) -> new AbstractCommandSupport(commandLine, null) {
            @Override
            public void run() {
                try {
                    Path reply = dir.resolve(getCommand()).normalize();
                    boolean known = dir.equals(reply.getParent()) && Files.isRegularFile(reply);
                    getOutputStream().write(known ? Files.readAllBytes(reply)
                            : UNKNOWN_COMMAND.getBytes(StandardCharsets.UTF_8));
                    getOutputStream().flush();
                    onExit(known ? 0 : 1);
                } catch (Exception e) {
                    onExit(1, e.getMessage());
                }
            }
        });
        server.start();
        return server;
    }

    /** Arguments: port user password folder. */
    public static void main(String[] args) throws Exception {
        SshServer server = start(Integer.parseInt(args[0]), args[1], args[2], Paths.get(args[3]));
        System.out.println("stand-in AMM listening on port " + server.getPort());
        Thread.currentThread().join();
    }
}
