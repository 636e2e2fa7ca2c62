// Stand-in for the JPush SDK's local notification, plain data.
package cn.jpush.android.data;

import java.util.Calendar;

public class JPushLocalNotification {
    private String category;
    private int priority;
    private String title;
    private String content;
    private String extras;
    private long notificationId;
    private long broadcastTime;

    public void setCategory(String category) { this.category = category; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
    public long getNotificationId() { return notificationId; }
    public void setNotificationId(long notificationId) { this.notificationId = notificationId; }

    /** month is 1 to 12. */
    public void setBroadcastTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day, hour, minute, second);
        broadcastTime = calendar.getTimeInMillis();
    }
}
