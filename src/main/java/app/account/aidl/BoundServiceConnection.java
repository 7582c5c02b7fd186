/*
 * Tracks one service binding for a connection key. attemptBind asks manager.binder to bind the
 * key's intent with this object as the callback. The connection callbacks record the binder and
 * component name and forward the event to every listener. state moves from 2 to 3 when binding
 * starts, back to 2 on failure or disconnect, and to 1 on connect. A message with what 1 and the
 * key is posted after manager.retryDelay when binding succeeds, and either callback removes it. It
 * therefore stays queued only when no callback has arrived by then.
 */
package app.account.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 *  绑定连接
 */
public final class BoundServiceConnection implements ServiceConnection {
    /**
     * 连接管理器
     */
    public final ConnectionManager manager;
    /**
     * 连接键
     */
    public final PlayerManager.ConnectionKey key;
    /**
     * 连接监听者
     */
    public final Set<ServiceConnection> listeners;

    /**
     * Only this class assigns it, and only the values 1, 2 and 3 described in the inline comments.
     */
    public int state;

    public BoundServiceConnection(
            ConnectionManager manager, PlayerManager.ConnectionKey key) {
        this.manager = manager;
        this.key = key;
        this.listeners = new HashSet<>();
        // 2: 未绑定
        this.state = 2;
    }

    /**
     * Holds the result of the last bindServiceSafely call and stays false after a failed attempt.
     */
    public boolean bound;

    public final void attemptBind(String tag) {
        // 3: 已开始绑定
        state = 3;
        bound = manager.binder.bindServiceSafely(manager.context, key.getIntent(), this, key.flags);
        if (bound) {
            // 如果 bind 是true的
            Message msg = manager.handler.obtainMessage(1, key);

            manager.handler.sendMessageDelayed(msg, manager.retryDelay);
        } else {
            // 把状态退回 未绑定 然后解除绑定
            state = 2;
            try {
                // unbindService throws IllegalArgumentException for a connection that was never
                // registered, and the catch swallows that case.
                manager.context.unbindService(this);
            } catch (IllegalArgumentException ignored) {

            }
        }
    }

    /**
     * 服务连接成功
     * @param name 服务组件名
     * @param service 服务的 Binder
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The lock covers the removal of the delayed message, the field updates and the listener
        // loop as one step.
        synchronized (manager.lock) {
            manager.handler.removeMessages(1, key);
            this.service = service;
            componentName = name;

            // 通知连接的 receiver
            for (ServiceConnection item : listeners) {
                // Listeners run while the lock is held, and state becomes 1 only after every
                // listener has returned.
                item.onServiceConnected(name, service);
            }
            // 1: 已连接
            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (manager.lock) {
            manager.handler.removeMessages(1, key);

            // service is cleared, but componentName keeps the name of the disconnected component.
            this.service = null;
            this.componentName = name;

            for (ServiceConnection item : listeners) {
                item.onServiceDisconnected(name);
            }

            state = 2;
        }
    }

    public IBinder service;
    public ComponentName componentName;
}
