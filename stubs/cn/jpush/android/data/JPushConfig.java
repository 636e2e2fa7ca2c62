// Stand-in for the JPush SDK's init config.
package cn.jpush.android.data;

public class JPushConfig {
    private String jAppKey;

    public String getjAppKey() { return jAppKey; }
    public void setjAppKey(String jAppKey) { this.jAppKey = jAppKey; }
}
