/*
 * Records a task's string result in the debug log with a fixed prefix. The cast throws for any
 * result that is not a String or null.
 */
package app.ui.actions;

import com.evneza.freeplayer.activities.PlayerActivity;

import app.ads.vast.RetryAsyncTask;
import app.crypto.DebugLog;

public class ResultTraceCallback implements RetryAsyncTask.Callback {
    public ResultTraceCallback(PlayerActivity playerActivity) {
    }

    @Override
    public void onResult(Object obj, boolean z) {
        DebugLog.log("operation result: " + ((String) obj));
    }
}
