// Stand-in for JMessage's Message (cn.jpush.im.android.api.model): a text from one user.
package cn.jpush.im.android.api.model;

public class Message {
    /**
     * The sender and text have no getters here, unlike JMessage's Message.
     */
    private final String fromUserName;
    private final String text;

    public Message(String fromUserName, String text) {
        this.fromUserName = fromUserName;
        this.text = text;
    }
}
