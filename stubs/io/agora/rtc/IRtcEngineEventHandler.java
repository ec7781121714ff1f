package io.agora.rtc;

/**
 * Stand-in for Agora RTC ({@code io.agora.rtc:full-sdk:3.7.0}, not served) {@code IRtcEngineEventHandler}: an
 * abstract class whose callbacks all have empty bodies, so overrides may call {@code super}. The stand-in
 * {@link RtcEngine} calls them on the main thread.
 */
public abstract class IRtcEngineEventHandler {

    /** Call statistics; the stand-in fills in the duration and the user count. */
    public static class RtcStats {
        /**
         * The SDK's RtcStats has many more fields, such as per-media byte counts and delay
         * figures.
         */
        public int totalDuration;
        public int txBytes;
        public int rxBytes;
        public int txKBitRate;
        public int rxKBitRate;
        public int users;
        public double cpuTotalUsage;
        public double cpuAppUsage;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onError(int err) {
    }

    public void onRtcStats(RtcStats stats) {
    }
}
