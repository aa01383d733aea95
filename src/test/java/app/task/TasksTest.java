/*
 * Casts what Tasks.call returns to TaskImpl to reach await and its accessors, then checks one
 * callable that returns its thread's name and one that throws.
 */
package app.task;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.IOException;

/** A callable run on the background executor completes its task with its result or its exception. */
public class TasksTest {
    @Test
    public void completesWithResultOrThrownException() throws Exception {
        TaskImpl<String> ok = (TaskImpl<String>) Tasks.call(() -> Thread.currentThread().getName());
        assertTrue(ok.await(5000));
        // A name other than the test thread's shows the callable ran elsewhere; the assertion
        // message shows that name on failure.
        assertTrue(ok.getResult(), !ok.getResult().equals(Thread.currentThread().getName()));
        assertNull(ok.getException());

        IOException failure = new IOException("read failed");
        TaskImpl<String> failed = (TaskImpl<String>) Tasks.<String>call(() -> { throw failure; });
        assertTrue(failed.await(5000));
        // assertSame demands the very IOException that was thrown, not a wrapper around it.
        assertSame(failure, failed.getException());
        assertNull(failed.getResult());
    }
}
