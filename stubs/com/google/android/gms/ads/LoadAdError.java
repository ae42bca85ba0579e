// Stand-in for play-services-ads (not served here): the error an ad load fails with.
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The code the real SDK gives when the server has no ad to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The answer to every load here: there is no ad server, so nothing fills. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
