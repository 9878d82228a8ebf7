/*
 * Keeps an error code and message and appends each value set to a running trail in
 * errorDetailInfo. Each entry is followed by " ==> ".
 */
package org.cocos2dx.entity;

public class ErrorInfo {
    public static final int TYPE_ERROR_UNKNOWN = 7;

    private int mErrorCode = TYPE_ERROR_UNKNOWN;

    private String errorInfo;

    /**
     * After setErrorCode(3) and then setErrorInfo("x"), this holds " ==> 3 ==> x ==> ".
     */
    public StringBuffer errorDetailInfo = new StringBuffer(" ==> ");

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
        errorDetailInfo.append(mErrorCode).append(" ==> ");
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
        errorDetailInfo.append(errorInfo).append(" ==> ");
    }

    /**
     * Only appends the wrapped exception to the trail, so getErrorInfo still returns the last
     * string set.
     */
    public void setErrorInfo(Exception e) {
        errorDetailInfo.append(new Throwable(e).toString()).append(" ==> ");
    }
}
