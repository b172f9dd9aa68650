package com.velrarex.wallet.common.utils;

import com.velrarex.tron_base.frame.utils.LogUtils;

/**
 * Records user events. There is no analytics service here: events go to the log.
 */
public class AnalyticsHelper {

    public static void logEvent(String event) {
        LogUtils.i("Analytics", event);
    }

    public static class ClearPrivacyPage {
        /**
         * The clear-data confirm popup: PopKey names the action shown, and Ok or Cancel is appended
         * for the button pressed (confirm _1, cancel _2, as the other popups' events).
         */
        public static class Pop {
            public static String PopKey = "";
            public static final String Ok = "_1";
            public static final String Cancel = "_2";
        }
    }
}
