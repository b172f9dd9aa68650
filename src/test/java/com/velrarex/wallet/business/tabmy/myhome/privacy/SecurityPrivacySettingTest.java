/*
 * Checks under Robolectric how SecurityPrivacySetting reads and writes its five privacy switches
 * through the JSON string kept by SpAPI. It covers the defaults when nothing is stored, setting
 * one switch without touching the others, stored values that are not the open constant, text that
 * is not JSON, and the overloads that take a SecurityPrivacySwitchData.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityPrivacySwitchData;
import com.velrarex.wallet.db.SpAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityPrivacySettingTest {

  @Test
  public void defaultsWhenNothingStored() {
    // With nothing stored, basic business mode reads closed and the other four switches read open;
    // the fallback checks further down expect these same values.
    assertFalse(SecurityPrivacySetting.isBasicBusinessOpen());
    assertTrue(SecurityPrivacySetting.isAntiCheatOpen());
    assertTrue(SecurityPrivacySetting.isAccountsBalanceOpen());
    assertTrue(SecurityPrivacySetting.isTokenCloudSyncOpen());
    assertTrue(SecurityPrivacySetting.isAllowNotificationOpen());
  }

  @Test
  public void eachSwitchIsStoredOnItsOwn() {
    // Switches change in two batches, and each batch is checked against switches it did not touch,
    // so a setter that reset the others would fail here; token cloud sync must still read open
    // after three other setters.
    SecurityPrivacySetting.basicBusinessOpen();
    SecurityPrivacySetting.setAntiCheatStatus(false);
    SecurityPrivacySetting.setAccountsBalanceStatus(false);
    assertTrue(SecurityPrivacySetting.isBasicBusinessOpen());
    assertFalse(SecurityPrivacySetting.isAntiCheatOpen());
    assertFalse(SecurityPrivacySetting.isAccountsBalanceOpen());
    assertTrue(SecurityPrivacySetting.isTokenCloudSyncOpen());

    SecurityPrivacySetting.setTokenCloudSyncStatus(false);
    SecurityPrivacySetting.setAllowNotificationOpen(false);
    SecurityPrivacySetting.basicBusinessClose();
    assertFalse(SecurityPrivacySetting.isTokenCloudSyncOpen());
    assertFalse(SecurityPrivacySetting.isAllowNotificationOpen());
    assertFalse(SecurityPrivacySetting.isBasicBusinessOpen());
    // The notification switch is stored under the key allowNotifyOpen as the string CLOSE, not as
    // a boolean.
    assertTrue(SpAPI.THIS.getSecurityPrivacySetting().contains("\"allowNotifyOpen\":\"CLOSE\""));
  }

  @Test
  public void valueOtherThanOpenReadsClosedAndBadJsonFallsBack() {
    // The check is case-sensitive: a lowercase open reads as closed, and so does a JSON null,
    // while a key left out entirely, tokenCloudSync here, keeps its default of open.
    SpAPI.THIS.setSecurityPrivacySetting("{\"antiCheatOpen\":\"open\",\"accountsBalanceOpen\":null}");
    assertFalse(SecurityPrivacySetting.isAntiCheatOpen());
    assertFalse(SecurityPrivacySetting.isAccountsBalanceOpen());
    assertTrue(SecurityPrivacySetting.isTokenCloudSyncOpen());

    // Text that cannot be parsed gives the default data, so anti-cheat reads open again and basic
    // mode comes back as the string CLOSE.
    SpAPI.THIS.setSecurityPrivacySetting("not json");
    assertTrue(SecurityPrivacySetting.isAntiCheatOpen());
    assertEquals("CLOSE", SecurityPrivacySetting.getSecurityPrivacySwitchData().getBasicModeOpen());
  }

  @Test
  public void deprecatedOverloads() {
    // A null data object answers open for both getters, and a setter given null writes nothing, so
    // the stored string is still empty afterwards.
    assertTrue(SecurityPrivacySetting.isTokenCloudSyncOpen(null));
    assertTrue(SecurityPrivacySetting.isAccountsBalanceOpen(null));
    SecurityPrivacySetting.setAccountsBalanceStatus(null, false);
    assertEquals("", SpAPI.THIS.getSecurityPrivacySetting());

    SecurityPrivacySwitchData data = new SecurityPrivacySwitchData();
    // Setting through a fresh data object also writes to storage, since the no-argument getter on
    // the next lines reads closed as well.
    SecurityPrivacySetting.setTokenCloudSyncStatus(data, false);
    assertFalse(SecurityPrivacySetting.isTokenCloudSyncOpen(data));
    assertFalse(SecurityPrivacySetting.isTokenCloudSyncOpen());
    SecurityPrivacySetting.setAccountsBalanceStatus(data, false);
    assertFalse(SecurityPrivacySetting.isAccountsBalanceOpen());

    // setSecurityPrivacyData stores the whole object, so a field changed directly on the bean is
    // read back by the no-argument getter.
    data.setAntiCheatOpen(SecurityPrivacySetting.CLOSE);
    SecurityPrivacySetting.setSecurityPrivacyData(data);
    assertFalse(SecurityPrivacySetting.isAntiCheatOpen());
  }
}
