/*
 * Bean holding the five privacy switch states as "OPEN" or "CLOSE" strings, with basic mode
 * defaulting to "CLOSE" and the other four to "OPEN", plus JSON conversion helpers that log any
 * exception and swallow it.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.bean;

import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.common.utils.GsonUtils;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString for these fields.
 */
@Data
public class SecurityPrivacySwitchData {

    /**
     * 是否开启基础功能模块
     */
    private String basicModeOpen = "CLOSE";

    /**
     * 防诈骗功能开关
     */
    private String antiCheatOpen = "OPEN";

    /**
     * Token 云同步开关
     */
    private String tokenCloudSyncOpen = "OPEN";

    /**
     * 账户余额开关
     */
    private String accountsBalanceOpen = "OPEN";

    /**
     * 允许通知开关
     */
    private String allowNotifyOpen = "OPEN";

    /**
     * Returns null, not a bean with defaults, when parsing throws, so callers must check for null.
     */
    public static SecurityPrivacySwitchData jsonToBean(String json) {
        try {
            return GsonUtils.gsonToBean(json, SecurityPrivacySwitchData.class);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * Returns an empty string if serialization throws.
     */
    public static String toJson(SecurityPrivacySwitchData bean) {
        try {
            return GsonUtils.toGsonString(bean);
        } catch (Exception e) {
            LogUtils.e(e);
            return "";
        }
    }
}
