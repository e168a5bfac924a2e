package com.privito.acerp4fengxinBusiness.count.apply.listener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * Description:发送消息监听器的实现，消息原样发送，发送结果只打印日志。
 */

public class MySendMessageListener implements RongIM.OnSendMessageListener {
    /**
     * 消息发送前执行此方法。
     * @param message 要发送的消息。
     * @return 要发送的消息，返回null则不发送。
     */
    @Override
    public Message onSend(Message message) {
        System.out.println("消息监听:onSend");
        return message;
    }

    /**
     * 消息发送后执行此方法。
     * @param message 已发送的消息。
     * @param sentMessageErrorCode 发送失败时的错误码，成功时为null。
     * @return true:不走默认处理，false：走默认处理。
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        System.out.println("消息监听:onSent " + sentMessageErrorCode);
        return false;
    }
}
