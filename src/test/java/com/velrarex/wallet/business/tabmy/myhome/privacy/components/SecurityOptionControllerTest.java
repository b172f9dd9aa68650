package com.velrarex.wallet.business.tabmy.myhome.privacy.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velrarex.stubs.server.StandIns;
import com.velrarex.tron_base.frame.utils.RxManager;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting.BusinessType;
import com.velrarex.wallet.business.tabmy.myhome.privacy.bean.SecurityOptionEvent;
import com.velrarex.wallet.business.welcome.WelcomeActivity;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SecurityOptionControllerTest {
  private final SecurityOptionController controller = SecurityOptionController.getInstance();
  private final List<Object[]> results = new ArrayList<>();
  private WelcomeActivity activity;

  @Before
  public void setUp() throws Exception {
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    StandIns.start();
    activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
  }

  /** Rows take the stored states, which decide what links. */
  private void init() {
    controller.initOptions(activity, (type, ok, linked) -> results.add(new Object[] {type, ok, linked}));
  }

  @After
  public void tearDown() throws Exception {
    RxJavaPlugins.reset();
    StandIns.start();
  }

  private static void confirm() {
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  private void switchTo(BusinessType type, boolean on) {
    controller.findItem(type).getOnButtonCheckedChangeListener().onCheckedChanged(null, on);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void setAll(boolean open) {
    SecurityPrivacySetting.setAntiCheatStatus(open);
    SecurityPrivacySetting.setAccountsBalanceStatus(open);
    SecurityPrivacySetting.setAllowNotificationOpen(open);
    SecurityPrivacySetting.setTokenCloudSyncStatus(open);
  }

  @Test
  public void closeBasicBusinessOpensTheLinkedOptionsAndRestarts() {
    List<SecurityOptionEvent> events = new ArrayList<>();
    RxManager bus = new RxManager();
    bus.<SecurityOptionEvent>on("security_option_state_changed", events::add);
    SecurityPrivacySetting.basicBusinessOpen();
    setAll(false);
    SecurityOptionController.closeBasicBusiness(activity);
    confirm();
    bus.clear();
    assertFalse(SecurityPrivacySetting.isBasicBusinessOpen());
    assertTrue(SecurityPrivacySetting.isAntiCheatOpen() && SecurityPrivacySetting.isAccountsBalanceOpen()
        && SecurityPrivacySetting.isAllowNotificationOpen() && SecurityPrivacySetting.isTokenCloudSyncOpen());
    assertEquals(new SecurityOptionEvent(BusinessType.BASIC_MODE.ordinal(), false), events.get(0));
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("WelcomeActivity"));
  }

  @Test
  public void onlyBasicModeOrSwitchingOnInBasicModeLinks() {
    SecurityPrivacySetting.basicBusinessOpen();
    init();
    switchTo(BusinessType.BALANCE, false);
    SecurityPrivacySetting.basicBusinessClose();
    switchTo(BusinessType.ANTI_CHEAT, true);
    assertArrayEquals(new Object[] {BusinessType.BALANCE, true, false}, results.get(0));
    assertArrayEquals(new Object[] {BusinessType.ANTI_CHEAT, true, false}, results.get(1));
    assertFalse(SecurityPrivacySetting.isBasicBusinessOpen());
  }

  @Test
  public void aFailedLinkedSyncRestoresEverySetting() {
    System.setProperty("wallet.backend.url", "http://127.0.0.1:1");
    init();
    switchTo(BusinessType.BASIC_MODE, true);
    confirm();
    assertArrayEquals(new Object[] {BusinessType.BASIC_MODE, false, true}, results.get(0));
    assertFalse(SecurityPrivacySetting.isBasicBusinessOpen());
    assertTrue(SecurityPrivacySetting.isAntiCheatOpen() && SecurityPrivacySetting.isTokenCloudSyncOpen());
  }

  @Test
  public void aLinkedErrorRestoresTheSettings() {
    SecurityPrivacySetting.basicBusinessOpen();
    SecurityPrivacySetting.setAccountsBalanceStatus(false);
    init();
    controller.findItem(BusinessType.BASIC_MODE).setOptionCheckAction((a, t, open) -> Observable.error(new IOException()));
    switchTo(BusinessType.BALANCE, true);
    confirm();
    assertArrayEquals(new Object[] {BusinessType.BALANCE, false, true}, results.get(0));
    assertFalse(SecurityPrivacySetting.isAccountsBalanceOpen());
    assertTrue(SecurityPrivacySetting.isBasicBusinessOpen());
  }
}
