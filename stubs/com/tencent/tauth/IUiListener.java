// Stand-in for QQ Connect's com.tencent.tauth.IUiListener (QQ's SDK is not served).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
