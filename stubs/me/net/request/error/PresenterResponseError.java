// Stand-in for the HTTP request library's error: a response status of 400 or more, with its body.
package me.net.request.error;

public class PresenterResponseError extends Error {
    private final int code;
    private final byte[] error;

    public PresenterResponseError(int code, byte[] error) {
        super("HTTP " + code);
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public byte[] getError() {
        return error;
    }
}
