/*
 * Reacts to RongIMClient connection state changes by switching on the reported status. Every
 * listed state (connected, disconnected, connecting, network unavailable, kicked offline by
 * another client) ends in a bare break, so no branch takes any action.
 */
package com.privito.acerp4fengxinBusiness.count.apply.listener;

import io.rong.imlib.RongIMClient;

/**
 * Description:要监听连接状态，要实现RongIMClient.ConnectionStatusListener监听
 */

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case CONNECTED:// 连接成功。
                break;
            case DISCONNECTED:// 断开连接。
                break;
            case CONNECTING://连接中。
                break;
            case NETWORK_UNAVAILABLE:// 网络不可用。
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT: // 用户账户在其他设备登录。

                break;
        }
    }
}
