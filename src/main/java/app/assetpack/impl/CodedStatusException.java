/*
 * Exception that carries, beside the status and message passed to Tag, an extra code and an expiry
 * value.
 */
package app.assetpack.impl;

public final class CodedStatusException extends Tag {
  public final int code;
  public final long expiresAt;

  public CodedStatusException(int status, String message, int code, long expiresAt) {
    super(status, message);
    this.code = code;
    this.expiresAt = expiresAt;
  }
}
