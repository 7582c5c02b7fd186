package app.client.session.token;

import util.TextUtils2;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Evaluates JavaScript on one background Rhino thread that callers reach through a shared queue.
 * The static block builds the tables, creates the queue with capacity 1 and starts the worker. run
 * enters a Rhino context limited to the safe standard objects, with a class shutter that refuses
 * every Java class, then loops forever. Each pass takes a ScriptTask, evaluates its script, and
 * passes the string form of the result, or null, to setResult, which releases the caller waiting
 * on that task.
 */
public class ScriptEvaluator implements Runnable {

    public static int[] ints = null;

    public static String[] strings = null;

    /**
     * A Rhino Context is bound to the thread that entered it, so it is created and used only
     * inside run.
     */
    public Context context;

    public Scriptable scope;

    public static final ArrayBlockingQueue<ScriptTask> queue;

    public ScriptEvaluator() {
    }

    static {
        initInts();
        initStrings();
        // Capacity ints[2] is 1, so a second put blocks until the worker has taken the waiting
        // task.
        queue = new ArrayBlockingQueue<ScriptTask>(ints[2]);
        // A single worker thread owns the Rhino context; tasks reach it through the queue.
        new Thread(new ScriptEvaluator()).start();
    }

    // Decrypts a Base64 string with DES, keyed by the truncated digest of the second argument.
    public static String decryptString(String e, String s) {
        String hmm = null;
        try {
            // Key cut to ints[3], which is 8 bytes, for DES; ints[4] below is 2,
            // Cipher.DECRYPT_MODE.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), ints[3]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[4], secretKeySpec);
            hmm = new String(cipher.doFinal(Base64.getDecoder().decode(e.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return hmm;
    }

    public static void initInts() {
        ints = new int[5];
        // ints[0] is -1, used as the optimization level.
        ints[0] = -1;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 8;
        ints[4] = 2;
    }

    public static void initStrings() {
        strings = new String[ints[2]];
        strings[ints[1]] = decryptString("", "");
    }

    public static boolean notSame(Object o, Object o1) {
        return o != o1;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    private void enterContext() {
        context = Context.enter();
        // Level -1 makes Rhino interpret scripts instead of compiling them to classes.
        context.setOptimizationLevel(ints[0]);
        context.setClassShutter(new ClassShutter() {
            @Override
            public boolean visibleToScripts(String className) {
                return false;
            }
        });
        // Safe standard objects leave out the Java package bridge that initStandardObjects would
        // add.
        scope = context.initSafeStandardObjects();
    }

    private void exitContext() {
        Context.exit();
    }

    @Override
    public void run() {
        enterContext();
        try {
            ScriptTask scriptTask;
            Object result;
            while (true) {
                scriptTask = queue.take();
                // A task with an empty script gets no setResult call; ScriptTask.evaluate never
                // queues one.
                if (notSame(null, scriptTask) && !(isNonZero(TextUtils2.isEmpty(scriptTask.getScript()) ? 1 : 0))) {
                    try {
                        result = context.evaluateString(scope, scriptTask.getScript(), strings[ints[1]], ints[2], null);
                    } catch (RuntimeException error) {
                        // A script that fails gives no result, and its caller is still released.
                        result = null;
                    }
                    // Context.toString gives the JavaScript string form; for example, a number
                    // result 3 becomes "3".
                    scriptTask.setResult(notSame(null, result) ? Context.toString(result) : null);
                }
            }
        }
        catch (InterruptedException interruptedException) {
            // Interruption exits the context and ends the worker with IllegalStateException, after
            // which queued tasks are no longer taken.
            exitContext();
            throw new IllegalStateException();
        }
    }

}
