// Stand-in for the JPush SDK's CmdMessage, plain data handed to the message service.
package cn.jpush.android.api;

public class CmdMessage {
}
