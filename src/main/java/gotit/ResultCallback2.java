package gotit;

/**
 * Callback that receives a TaskResult together with its TaskRequest.
 */
public interface ResultCallback2 {
    void onResult(TaskRequest taskRequest, TaskResult taskResult);
}
