package app.task;

public class TaskCompletionSource<TResult> {

    /**
     * getTask always returns this same instance, so every holder sees the result set here.
     */
    public final p3.b_2<TResult> task = new p3.b_2<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.b(result);
    }

    public void setException(Exception e) {
        task.a(e);
    }
}
