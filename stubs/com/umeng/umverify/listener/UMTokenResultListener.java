// Stand-in for the one-key login SDK's token listener: each answer is a UMTokenRet as JSON.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
