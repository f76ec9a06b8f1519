// Stand-in for the Kakao SDK v1 (no Kakao service here): an API error.
package com.kakao.network;

public class ErrorResult {
    private final int errorCode;
    private final String errorMessage;

    public ErrorResult(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }

    @Override public String toString() { return "ErrorResult{" + errorCode + ", " + errorMessage + "}"; }
}
