/*
 * Callback whose execute method receives the Task it works for.
 */
package app.task;

public interface TaskBody<TResult> {
    void execute(Task<TResult> task);
}
