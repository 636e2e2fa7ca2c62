// Stand-in for the JPush SDK's UPSRegisterCallBack.
package cn.jpush.android.ups;

public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
