/*
 * Static flags and counters for the simulated calls, plus the sign-in record, shared across
 * screens without synchronization.
 */
package com.drarerix.chat.config;

import java.util.HashMap;
import java.util.Map;

/** 模拟通话的开关与权重；权重在 ChatApplication 启动时从 "SimulationWeight" 读出 */
public class ChatConfig {

    public static boolean isPaused;
    public static boolean simulationEnabled;
    public static int simulationWeight = 100;
    /** 已签到的日期 "yyyy-MM-dd" → "YES" */
    public static Map<String, String> signDates = new HashMap<>();
}
