package app.remote.protocol;

/**
 * Unbinds the connector from its service once a reply has come, so the next call binds anew.
 */
public final class UnbindTask extends AbstractTask {
    public final ServiceConnector<?> connector;

    public UnbindTask(ServiceConnector<?> connector) {
        this.connector = connector;
    }

    @Override
    public final void execute() {
        if (connector.binder != null) {
            connector.controller.log(3, "Unbind from service.", new Object[0]);
            connector.context.unbindService(connector.connection);
            connector.bound = false;
            connector.binder = null;
            connector.connection = null;
        }
    }
}
