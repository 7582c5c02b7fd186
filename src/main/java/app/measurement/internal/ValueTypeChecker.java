/*
 * Accepts exactly the integers that map to a Value.Kind, 0 through 7.
 */
package app.measurement.internal;

public final class ValueTypeChecker implements TypeValidator {

  public static final TypeValidator INSTANCE = new ValueTypeChecker();

  @Override
  public final boolean isDefined(int at) {
    Value.Kind kind;
    // Each case only picks a kind to test for null: 7 picks STATEMENT and yields true, while 8 or
    // -1 fall to default and yield false.
    switch (at) {
      case 0:
        kind = Value.Kind.UNDEFINED;
        break;
      case 1:
        kind = Value.Kind.NULL;
        break;
      case 2:
        kind = Value.Kind.STRING;
        break;
      case 3:
        kind = Value.Kind.NUMBER;
        break;
      case 4:
        kind = Value.Kind.BOOLEAN;
        break;
      case 5:
        kind = Value.Kind.LIST;
        break;
      case 6:
        kind = Value.Kind.MAP;
        break;
      case 7:
        kind = Value.Kind.STATEMENT;
        break;
      default:
        kind = null;
        break;
    }
    return kind != null;
  }

}
