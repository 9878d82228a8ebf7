package org.cocos2dx.event;

public class MessageEvent<T> {
    public String eventTag;
    public T data;

    public MessageEvent(String eventTag, T data) {
        this.eventTag = eventTag;
        this.data = data;
    }

    public interface EventTag {
        /**
         * MyApplication matches this tag to decide how to cast data.
         */
        String BLE = "BLE";
    }
}
