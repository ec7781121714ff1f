package io.agora.rtm;

import android.content.Context;

/**
 * Stand-in for Agora RTM ({@code io.agora.rtm:rtm-sdk:1.4.10}), a remote messaging service that is not served.
 * Same entry point and names as the SDK: {@link #createInstance} gives a client bound to one listener; peer
 * messages travel through the backend replacement instead of Agora's servers (see {@link RtmClientImpl} for the
 * HTTP exchange). Login succeeds for any user id; only peer messages exist (no channels).
 */
public abstract class RtmClient {

    /**
     * Makes a client that reports connection changes and incoming peer messages to {@code listener}. Throws, as
     * the SDK does, when the context or app id is missing.
     */
    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("RtmClient.createInstance: context and appId are required");
        }
        return new RtmClientImpl(appId, listener);
    }

    /** Logs {@code userId} in (the token is ignored), then starts receiving its peer messages. */
    public abstract void login(String token, String userId, ResultCallback<Void> resultCallback);

    /** Stops receiving messages and logs out. */
    public abstract void logout(ResultCallback<Void> resultCallback);

    public abstract RtmMessage createMessage();

    public abstract RtmMessage createMessage(String text);

    /** Sends a text message to {@code peerId}; the callback says whether the backend accepted it for the peer. */
    public abstract void sendMessageToPeer(String peerId, RtmMessage message, ResultCallback<Void> resultCallback);

    /** Logs out if needed and frees the client. */
    public abstract void release();
}
