// Stand-in for JMessage's MessageEvent (cn.jpush.im.android.api.event): a message that reached the
// user logged in; JMessageClient hands it to the registered receivers.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {
    /**
     * No getMessage is given here, unlike JMessage's MessageEvent, which hands the message out.
     */
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }
}
