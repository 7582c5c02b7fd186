/*
 * Immutable holder of a value string and a name. flags is fixed at 129 and the boolean argument is
 * not stored.
 */
package app.account.aidl;

public final class SignatureInfo {
    public final String value;
    public final String name;
    /**
     * 标记
     */
    public final int flags;

    /**
     * @param flag 未使用
     */
    public SignatureInfo(String value, String name, boolean flag) {
        this.value = value;
        this.name = name;
        this.flags = 129;
    }

}
