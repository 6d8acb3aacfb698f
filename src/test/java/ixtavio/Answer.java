package ixtavio;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

/** Waits for the one answer of a call to the plug-in. */
class Answer implements NodeCommEventHandler {
    private final CompletableFuture<Object[]> answer = new CompletableFuture<>();

    @Override
    public void handleEvent(Object result, Throwable error) {
        // complete ignores later calls, so only the first answer counts.
        answer.complete(new Object[] {result, error});
    }

    /** The result of a call that succeeds. */
    @SuppressWarnings("unchecked")
    <T> T result() throws Exception {
        // Fails with TimeoutException when no answer comes within 30 s.
        Object[] got = answer.get(30, TimeUnit.SECONDS);
        assertNull(got[1], () -> "error: " + got[1]);
        // Unchecked: a wrong T fails only where the caller uses the result.
        return (T) got[0];
    }

    /** The error of a call that fails, of the given type. */
    <T extends Throwable> T error(Class<T> type) throws Exception {
        return assertInstanceOf(type, answer.get(30, TimeUnit.SECONDS)[1]);
    }
}
