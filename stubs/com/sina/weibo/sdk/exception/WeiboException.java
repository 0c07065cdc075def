// Stand-in for Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (Weibo's SDK is not served).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
