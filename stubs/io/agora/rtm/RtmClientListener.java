package io.agora.rtm;

import java.util.Map;

/**
 * Stand-in for Agora RTM ({@code io.agora.rtm:rtm-sdk:1.4.10}, not served) {@code RtmClientListener}. Its three
 * abstract methods are the ones the app implements; the SDK's other callback is a default no-op. Called on the
 * client's own background thread, as the SDK does.
 */
public interface RtmClientListener {

    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    default void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus) {
    }
}
