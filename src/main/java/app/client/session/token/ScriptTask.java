package app.client.session.token;

import util.TextUtils2;

import java.util.concurrent.CyclicBarrier;

public class ScriptTask {

    public static int[] ints = null;

    public CyclicBarrier barrier;

    public String script;

    public String result;

    public ScriptTask() {
        barrier = new CyclicBarrier(ints[0]);
    }

    public static void initInts() {
        ints = new int[1];
        ints[0] = 2;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public String getScript() {
        return script;
    }

    // Called by the evaluator thread; keeps the first non-empty result and releases the waiting caller.
    public void setResult(final String result) {
        if (isNonZero(TextUtils2.isEmpty(this.result) ? 1 : 0)) {
            this.result = result;
        }
        try {
            barrier.await();
        }
        catch (Exception e) {
        }
    }

    // Hands the script to the evaluator thread and blocks until it has been evaluated.
    public String evaluate(final String script) {
        String result = null;
        if (isNonZero(TextUtils2.isEmpty(script) ? 1 : 0)) {
            return result;
        }
        this.script = script;
        try {
            ScriptEvaluator.queue.put(this);
        }
        catch (InterruptedException ie) {
            return result;
        }
        try {
            barrier.await();
            result = this.result;
        }
        catch (Exception e) {
        }
        return result;
    }

    static {
        initInts();
    }
}
