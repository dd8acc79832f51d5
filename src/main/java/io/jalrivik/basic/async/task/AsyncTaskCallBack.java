package io.jalrivik.basic.async.task;

/**
 * It calls when task has completed
 */
public interface AsyncTaskCallBack {
    /**
     * Receives the task result, which may be a response object of any type or null.
     */
    void onTaskCompleted(Object responseObject);
}
