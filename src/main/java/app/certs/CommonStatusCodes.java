/*
 * Holds one integer resource identifier, assigned in a static initializer.
 */
package app.certs;

public final class CommonStatusCodes {

    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 2131689518;
    }

}
