/*
 * Stores the on/off flags of the privacy options as one JSON record in SpAPI, with values "OPEN"
 * or "CLOSE". A write reads the whole record, changes one field, serializes the record again and
 * saves it, so the other flags are kept. A read parses the record and counts a flag as on only
 * when it equals OPEN. A missing, empty or unparsable record becomes a new default
 * SecurityPrivacySwitchData. The notification and token sync setters also push the new state to
 * MessagePermissionUtil.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy;

import com.alibaba.fastjson.JSON;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityPrivacySwitchData;
import com.velrarex.wallet.common.utils.MessagePermissionUtil;
import com.velrarex.wallet.common.utils.StringTronUtil;
import com.velrarex.wallet.db.SpAPI;

public class SecurityPrivacySetting {
  /**
   * NODE has no stored flag: writes for it change nothing and reads return false.
   */
  public enum BusinessType {
    BASIC_MODE,
    ANTI_CHEAT,
    BALANCE,
    SYNC_TOKEN,
    NOTIFICATION,
    NODE
  }

  public static final String CLOSE = "CLOSE";
  public static final String OPEN = "OPEN";

  public static boolean isBasicBusinessOpen() {
    return isSecurityOptionOpen( BusinessType.BASIC_MODE );
  }

  public static void basicBusinessClose(){
    setSecurityOptionStatus(BusinessType.BASIC_MODE, false);
  }
  public static void basicBusinessOpen(){
    setSecurityOptionStatus(BusinessType.BASIC_MODE, true);
  }

  /**
   * Static synchronized, so this read-modify-write and isSecurityOptionOpen share the class lock
   * and cannot interleave with each other. A NODE call saves the record back unchanged.
   */
  private static synchronized void setSecurityOptionStatus(BusinessType type, boolean isOpen) {
    SecurityPrivacySwitchData securityPrivacySwitchData = getSecurityPrivacySwitchData();
    String open = isOpen ? OPEN : CLOSE;
    if (type == BusinessType.ANTI_CHEAT) {
        securityPrivacySwitchData.setAntiCheatOpen( open );
    } else if (type == BusinessType.BALANCE) {
      securityPrivacySwitchData.setAccountsBalanceOpen(open);
    } else if( type == BusinessType.SYNC_TOKEN ){
      securityPrivacySwitchData.setTokenCloudSyncOpen( open );
    }else if( type == BusinessType.NOTIFICATION ){
      securityPrivacySwitchData.setAllowNotifyOpen(open);
    }else if( type == BusinessType.BASIC_MODE ){
      securityPrivacySwitchData.setBasicModeOpen(open);
    }
    String securityPrivacySetting = SecurityPrivacySwitchData.toJson(securityPrivacySwitchData);
    SpAPI.THIS.setSecurityPrivacySetting(securityPrivacySetting);
  }

  public static void setAntiCheatStatus(boolean open){
    setSecurityOptionStatus(BusinessType.ANTI_CHEAT, open);
  }

  public static void setAllowNotificationOpen(boolean open){
    setSecurityOptionStatus(BusinessType.NOTIFICATION, open);
    // The saved flag and the MessagePermissionUtil state are both set from the same value.
    MessagePermissionUtil.setAccountActivityStatus(open);
  }
  public static void setTokenCloudSyncStatus(boolean open) {
    setSecurityOptionStatus(BusinessType.SYNC_TOKEN, open);
    MessagePermissionUtil.setNewAssetsStatus(open);
  }

  public static void setAccountsBalanceStatus(boolean open) {
    setSecurityOptionStatus(BusinessType.BALANCE, open);
  }


  /**
   * Writes the caller's object as given instead of re-reading storage, so fields changed elsewhere
   * since that object was read are overwritten; null data writes nothing.
   */
  @Deprecated
  public static void setAccountsBalanceStatus(SecurityPrivacySwitchData securityPrivacySwitchData, boolean isShow) {
    if (null == securityPrivacySwitchData) {
      return;
    }
    securityPrivacySwitchData.setAccountsBalanceOpen(isShow ? OPEN : CLOSE);
    String securityPrivacySetting = SecurityPrivacySwitchData.toJson(securityPrivacySwitchData);
    SpAPI.THIS.setSecurityPrivacySetting(securityPrivacySetting);
  }

  @Deprecated
  public static void setTokenCloudSyncStatus(SecurityPrivacySwitchData securityPrivacySwitchData, boolean isSynch) {
    if (null == securityPrivacySwitchData) {
      return;
    }
    securityPrivacySwitchData.setTokenCloudSyncOpen(isSynch ? OPEN : CLOSE);
    String securityPrivacySetting = SecurityPrivacySwitchData.toJson(securityPrivacySwitchData);
    SpAPI.THIS.setSecurityPrivacySetting(securityPrivacySetting);
    MessagePermissionUtil.setNewAssetsStatus(isSynch);
  }

  public static boolean isAntiCheatOpen() {
    return isSecurityOptionOpen(BusinessType.ANTI_CHEAT);
  }

  public static boolean isAllowNotificationOpen() {
    return isSecurityOptionOpen(BusinessType.NOTIFICATION);
  }

  /**
   * NODE matches no case, so status stays empty and the result is false.
   */
  private static synchronized boolean isSecurityOptionOpen(BusinessType type) {
    SecurityPrivacySwitchData securityPrivacySwitchData = getSecurityPrivacySwitchData();
    String status = "";
    switch (type) {
      case ANTI_CHEAT:
        status = securityPrivacySwitchData.getAntiCheatOpen();
        break;
      case BALANCE:
        status = securityPrivacySwitchData.getAccountsBalanceOpen();
        break;
      case SYNC_TOKEN:
        status = securityPrivacySwitchData.getTokenCloudSyncOpen();
        break;
      case NOTIFICATION:
        status = securityPrivacySwitchData.getAllowNotifyOpen();
        break;
      case BASIC_MODE:
        status = securityPrivacySwitchData.getBasicModeOpen();
        break;
    }
    // A null field also fails OPEN.equals, so a field missing from the record reads as closed.
    return OPEN.equals( status );
  }

  public static boolean isTokenCloudSyncOpen() {
    return isSecurityOptionOpen( BusinessType.SYNC_TOKEN);
  }

  @Deprecated
  public static boolean isTokenCloudSyncOpen(SecurityPrivacySwitchData securityPrivacySwitchData) {
    if (null != securityPrivacySwitchData) {
      return OPEN.equals(securityPrivacySwitchData.getTokenCloudSyncOpen());
    }

    // These deprecated reads treat null data as open, while the non-deprecated forms never get
    // null data and return false for a missing field.
    return true;
  }

  public static boolean isAccountsBalanceOpen() {
    return isSecurityOptionOpen(BusinessType.BALANCE);
  }

  @Deprecated
  public static boolean isAccountsBalanceOpen(SecurityPrivacySwitchData securityPrivacySwitchData) {
    if (null != securityPrivacySwitchData) {
      return OPEN.equals(securityPrivacySwitchData.getAccountsBalanceOpen());
    }
    return true;
  }

  /**
   * Each call parses storage again and returns a new object, so changes to it last only if saved
   * through a setter.
   */
  public static SecurityPrivacySwitchData getSecurityPrivacySwitchData() {
    String allData = SpAPI.THIS.getSecurityPrivacySetting();
    try {
      if (!StringTronUtil.isEmpty(allData)) {
        SecurityPrivacySwitchData securityPrivacySwitchData = SecurityPrivacySwitchData.jsonToBean(allData);
        if (null != securityPrivacySwitchData) {
          return securityPrivacySwitchData;
        }
      }
    } catch (Exception e) {
      LogUtils.e(e);
    }

    // An empty string, a null parse result and a parse exception (logged first) all end here.
    return init();
  }

  /**
   * Null data is ignored; otherwise the object is serialized with fastjson and replaces the whole
   * stored record.
   */
  public static void setSecurityPrivacyData( SecurityPrivacySwitchData data ){
    if( null == data ){
      return;
    }
    SpAPI.THIS.setSecurityPrivacySetting( JSON.toJSONString(data) );
  }

  private static SecurityPrivacySwitchData init() {
    return new SecurityPrivacySwitchData();
  }


}
