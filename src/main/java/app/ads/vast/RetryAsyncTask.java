/*
 * Base for these background tasks: subclasses compute a result in doInBackground, and
 * onPostExecute forwards it with the refresh flag to an optional callback.
 */
package app.ads.vast;

import android.os.AsyncTask;

/**
 * 支持重试逻辑的异步任务抽象类
 * Retry Async Task
 */
public abstract class RetryAsyncTask<K, V extends Object, T extends Object> extends AsyncTask<K, V, T> {
    // 最大重试次数
    // Max retries
    public int maxRetries=3;
    public Callback<T> callback;
    /**
     * Defaults to false and is echoed back to the callback with the result.
     */
    public boolean refresh;

    public RetryAsyncTask() {
    }

    public RetryAsyncTask(boolean refresh) {
        this.refresh=refresh;
    }

    public RetryAsyncTask(Callback<T> callback) {
        this.callback=callback;
    }

    public RetryAsyncTask(Callback<T> callback, boolean refresh) {
        this.callback=callback;
        this.refresh=refresh;
    }

    @Override
    public void onPostExecute(T t) {
        if (callback != null) {
            callback.onResult(t, refresh);
        }
    }

    public interface Callback<T> {
        void onResult(T t, boolean refresh);
    }
}
