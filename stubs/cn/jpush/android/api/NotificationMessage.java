// Stand-in for the JPush SDK's NotificationMessage, plain data handed to the message service.
package cn.jpush.android.api;

public class NotificationMessage {
}
