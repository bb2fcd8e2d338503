/*
 * Holds one chat message: its text, the sender's name, the sender's uid and a send time in epoch
 * milliseconds. The public fields and the empty constructor let Firebase build it from a stored
 * child. The three-argument constructor stamps messageTime with the current clock.
 */
package com.garmedor.italian5000wordswithpictures.Class;

import java.util.Date;

/**
 * One chat message as it is stored under the database root.
 */
public class cChatMessage {
    public String messageText;
    public String messageUser;
    public String messageUid;
    public long messageTime;

    public cChatMessage(String messageText, String messageUser, String messageUid) {
        this.messageText = messageText;
        this.messageUser = messageUser;
        this.messageUid = messageUid;
        messageTime = new Date().getTime();
    }

    public cChatMessage() {
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
