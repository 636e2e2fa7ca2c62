// Stand-in for the JPush SDK's UPSTurnCallBack.
package cn.jpush.android.ups;

public interface UPSTurnCallBack {
    void onResult(TokenResult result);
}
