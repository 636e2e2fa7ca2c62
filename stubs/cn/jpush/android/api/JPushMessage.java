// Stand-in for the JPush SDK's result of a tag, alias or mobile-number operation, plain data.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private int sequence;
    private int errorCode;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private String alias;
    private String mobileNumber;

    public int getSequence() { return sequence; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public Set<String> getTags() { return tags; }
    public String getCheckTag() { return checkTag; }
    public boolean getTagCheckStateResult() { return tagCheckStateResult; }
    public String getAlias() { return alias; }
    public String getMobileNumber() { return mobileNumber; }
}
