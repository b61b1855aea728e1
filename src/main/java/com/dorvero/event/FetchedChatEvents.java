/*
 * Carries a list of chat list items together with an integer type code chosen by whoever builds
 * it; both are stored as given and returned unchanged.
 */
package com.dorvero.event;

import com.dorvero.object.ChatListItemObject;

import java.util.ArrayList;

public class FetchedChatEvents {
    ArrayList<ChatListItemObject> chat_objects;
    int type;
    public FetchedChatEvents(ArrayList<ChatListItemObject> mchat_objects, int mtype) {
        chat_objects=mchat_objects;
        type=mtype;
    }

    public ArrayList<ChatListItemObject> getChats(){
        return chat_objects;
    }
    public int getType(){
        return type;
    }
}
