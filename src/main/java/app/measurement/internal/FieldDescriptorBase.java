/*
 * Empty generic base typed by containing message type and field value type.
 */
package app.measurement.internal;

public class FieldDescriptorBase<ContainingType extends MessageType, Type> {
}
