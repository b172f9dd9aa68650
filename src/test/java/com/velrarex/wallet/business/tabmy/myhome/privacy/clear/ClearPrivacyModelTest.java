/*
 * Checks that each of ClearPrivacyModel's clear operations empties its target: dApp
 * authorizations, all three browser history tables, and the WebView cookie store. Rows are
 * inserted with raw SQL into the real SQLite helpers. Each clear Observable is then subscribed
 * with a TestObserver, and the test waits for a single true before counting what is left.
 */
package com.velrarex.wallet.business.tabmy.myhome.privacy.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.webkit.CookieManager;

import com.velrarex.wallet.business.tabdapp.browser.controller.BrowserHistoryController;
import com.velrarex.wallet.business.tabdapp.browser.controller.BrowserSearchHistoryManager;
import com.velrarex.wallet.business.tabdapp.browser.controller.DAppVisitHistoryController;
import com.velrarex.wallet.db.Controller.DappAuthorizedController;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearPrivacyModelTest {
  private static final String URL = "https://dapp.example/";
  private final ClearPrivacyModel model = new ClearPrivacyModel();

  private static void put(SQLiteOpenHelper db, String table, Object... values) {
    // Builds one placeholder per value, so three values give VALUES (?, ?, ?), and at least one
    // value is needed because repeat(-1) throws. The values must match the table's column count
    // and order. INSERT OR REPLACE overwrites a row whose key already exists instead of failing.
    db.getWritableDatabase().execSQL("INSERT OR REPLACE INTO " + table + " VALUES (?" + ", ?".repeat(values.length - 1) + ")", values);
  }

  private static long count(SQLiteOpenHelper db, String table) {
    return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
  }

  /** Waits for the io thread's result, delivered on the main thread. */
  private static void assertTrueResult(Observable<Boolean> clear) throws InterruptedException {
    TestObserver<Boolean> result = clear.test();
    // Polls up to 100 times at 20 ms, about two seconds in all, and idles the paused main looper
    // each round so a result posted there gets delivered. assertResult then fails if nothing
    // arrived, or if the stream was anything other than one true followed by completion.
    for (int i = 0; i < 100 && result.valueCount() == 0; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    result.assertResult(true);
  }

  @Test
  public void clearDAppConnections() throws Exception {
    put(DappAuthorizedController.db(), "dapp_authorized", URL, "TJRabPrwbZy45sbavfcjinPJC18kjpRTv8");
    assertTrueResult(model.clearDAppConnections());
    assertEquals(0, count(DappAuthorizedController.db(), "dapp_authorized"));
  }

  @Test
  public void clearDAppHistoricalRecordsEmptiesAllThree() throws Exception {
    // Each table takes its own number of columns, so each of these rows has a different shape.
    put(BrowserHistoryController.getInstance(), "browser_history", URL, "DApp", 1);
    put(DAppVisitHistoryController.getInstance(), "dapp_visit_history", URL, "DApp", 1);
    put(BrowserSearchHistoryManager.getInstance(), "browser_search_history", "swap", 1);
    assertTrueResult(model.clearDAppHistoricalRecords());
    assertEquals(0, count(BrowserHistoryController.getInstance(), "browser_history"));
    assertEquals(0, count(DAppVisitHistoryController.getInstance(), "dapp_visit_history"));
    assertEquals(0, count(BrowserSearchHistoryManager.getInstance(), "browser_search_history"));
  }

  @Test
  public void clearBrowserCookie() throws Exception {
    CookieManager.getInstance().setCookie(URL, "session=1");
    assertTrueResult(model.clearBrowserCookie());
    // Once cleared, the manager holds no cookie for the URL, so getCookie returns null rather than
    // an empty string.
    assertNull(CookieManager.getInstance().getCookie(URL));
  }
}
