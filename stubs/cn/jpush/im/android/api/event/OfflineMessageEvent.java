// Stand-in for JMessage's OfflineMessageEvent (cn.jpush.im.android.api.event): the messages that
// came while the user was logged out, handed over at the next login.
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {
    /**
     * No conversation is carried here, unlike JMessage's event, which also has getConversation.
     */
    private final List<Message> offlineMessageList;

    public OfflineMessageEvent(List<Message> offlineMessageList) {
        this.offlineMessageList = offlineMessageList;
    }

    public List<Message> getOfflineMessageList() {
        return offlineMessageList;
    }
}
