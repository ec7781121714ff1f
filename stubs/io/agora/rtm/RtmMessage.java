/*
 * Carries text only, with no raw binary payload or message type, unlike the SDK's RtmMessage.
 */
package io.agora.rtm;

/**
 * Stand-in for Agora RTM ({@code io.agora.rtm:rtm-sdk:1.4.10}, not served) {@code RtmMessage}: a peer text
 * message, made by {@link RtmClient#createMessage()}.
 */
public class RtmMessage {

    private String text;
    private long serverReceivedTs;
    private boolean offlineMessage;

    RtmMessage() {
    }

    RtmMessage(String text, long serverReceivedTs, boolean offlineMessage) {
        this.text = text;
        this.serverReceivedTs = serverReceivedTs;
        this.offlineMessage = offlineMessage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    public boolean isOfflineMessage() {
        return offlineMessage;
    }

    @Override
    public String toString() {
        return "RtmMessage{text='" + text + "', serverReceivedTs=" + serverReceivedTs + ", offline=" + offlineMessage + "}";
    }
}
