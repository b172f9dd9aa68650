package com.velrarex.wallet.business.tabmy.myhome.privacy.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.os.Looper;
import android.webkit.CookieManager;

import com.velrarex.wallet.R;
import com.velrarex.wallet.business.tabdapp.browser.controller.BrowserHistoryController;
import com.velrarex.wallet.db.Controller.DappAuthorizedController;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClearPrivacyActivityTest {
  private static final String URL = "https://dapp.example/";

  @After
  public void tearDown() {
    RxJavaPlugins.reset();
  }

  private static long count(android.database.sqlite.SQLiteOpenHelper db, String table) {
    return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
  }

  @Test
  public void eachRowClearsAfterItsConfirmPopupAndToasts() {
    RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    DappAuthorizedController.db().getWritableDatabase().execSQL("INSERT OR REPLACE INTO dapp_authorized VALUES (?, ?)", new Object[] {URL, "T"});
    BrowserHistoryController.getInstance().getWritableDatabase().execSQL("INSERT OR REPLACE INTO browser_history VALUES (?, ?, ?)", new Object[] {URL, "DApp", 1});
    CookieManager.getInstance().setCookie(URL, "session=1");
    ClearPrivacyActivity activity = Robolectric.buildActivity(ClearPrivacyActivity.class).setup().get();

    activity.findViewById(R.id.tv_clear_connections).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
    assertEquals(1, count(DappAuthorizedController.db(), "dapp_authorized"));

    int[] rows = {R.id.tv_clear_connections, R.id.tv_clear_history, R.id.tv_clear_cookie};
    String[] toasts = {"DApp connections cleared", "Browsing history cleared", "Cookies cleared"};
    for (int i = 0; i < rows.length; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      activity.findViewById(rows[i]).performClick();
      ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
    }
    assertEquals(0, count(DappAuthorizedController.db(), "dapp_authorized"));
    assertEquals(0, count(BrowserHistoryController.getInstance(), "browser_history"));
    assertNull(CookieManager.getInstance().getCookie(URL));
  }
}
