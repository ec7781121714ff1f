package io.agora.rtm;

/**
 * Stand-in for Agora RTM ({@code io.agora.rtm:rtm-sdk:1.4.10}, not served) {@code ResultCallback}: the outcome of
 * an asynchronous call, reported on the SDK's own thread.
 */
public interface ResultCallback<T> {

    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
