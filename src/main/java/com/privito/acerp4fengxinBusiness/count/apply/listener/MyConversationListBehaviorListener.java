package com.privito.acerp4fengxinBusiness.count.apply.listener;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

/**
 * Description:会话列表界面行为监听器的实现，各事件只打印日志，均走默认处理方式。
 */

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {
    /**
     * 用户点击头像时执行此方法。
     * @param context           上下文。
     * @param conversationType  点击头像的会话的ConversationType。
     * @param targetId          头像对应的id。
     * @return true:不走默认点击的功能，false：走默认的点击的功能。
     */
    @Override
    public boolean onConversationPortraitClick(Context context,
                                               Conversation.ConversationType conversationType, String targetId) {
        System.out.println("消息监听:onConversationPortraitClick");
        return false;//走默认方式
    }

    /**
     * 当用户长按头像时执行此方法。
     * @param context 上下文。
     * @param conversationType 会话类型。
     * @param targetId 头像对应的id。
     * @return true:不走默认长按的功能，false：走默认的长按的功能。
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context,
                                               Conversation.ConversationType conversationType, String targetId) {
        System.out.println("消息监听:onConversationPortraitLongClick");

        return false;//走默认方式
    }


    /**
     * 当点击会话条目时执行此方法。
     * @param context 上下文。
     * @param view 触发点击事件的 View。
     * @param conversation 会话条目的实体对象，点击后的会话条目中包含的会话相关信息。
     * @return 如果用户自己处理了点击后的逻辑处理，则返回 true, 否则返回 false, false走融云默认处理方式。
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation conversation) {
        System.out.println("消息监听:onConversationClick");
        return false;
    }

    /**
     * 当长按会话条目时执行此方法。
     * @param context 上下文。
     * @param view 触发长按事件的 View。
     * @param conversation 会话条目的实体对象，点击后的会话条目中包含的会话相关信息。
     * @return 如果用户自己处理了点击后的逻辑处理，则返回 true, 否则返回 false, false走融云默认处理方式。
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
        System.out.println("消息监听:onConversationLongClick");

        return false;
    }
}
