package app.measurement.internal;

public abstract class MessageLiteBuilder<MessageType extends Lists<MessageType, BuilderType>, BuilderType extends MessageLiteBuilder<MessageType, BuilderType>> implements Copyable {

    /** Adds all values to a repeated field; a null value throws and leaves no partial add. */
    public static <T> void addAll(Iterable<T> values, java.util.List<? super T> list) {
        java.util.List<T> copy = new java.util.ArrayList<>();
        for (T value : values) {
            if (value == null) {
                throw new NullPointerException("Element at index " + copy.size() + " is null.");
            }
            copy.add(value);
        }
        list.addAll(copy);
    }
}
