// Stand-in for the one-key login SDK's page-acceleration listener: each answer is a UMTokenRet as JSON.
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String vendor, String ret);
}
