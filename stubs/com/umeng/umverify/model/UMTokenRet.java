// Stand-in for the one-key login SDK's result model (code and token).
package com.umeng.umverify.model;

public class UMTokenRet {
    private String code, token;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }
}
