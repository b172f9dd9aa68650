/*
 * Checks the search history manager against the database it shares with the controller. fill
 * clears the database and inserts rows of two kinds directly through the controller's DAO. The
 * tests then read those rows back through the manager, which sees only its own kind, newest first.
 */
package com.velrarex.wallet.business.assets.localassets.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrarex.wallet.business.assets.localassets.AssetsSearchBean;
import com.velrarex.wallet.business.assets.repository.DbManager;
import com.velrarex.wallet.db.greendao.AssetsSearchBeanDao;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsOfflineSearchHistoryManagerTest {
  private final AssetsOfflineSearchHistoryManager manager = AssetsOfflineSearchHistoryManager.getInstance();

  /** Keys a1..a5 of this history (type 2) at times 1..5, and b1..b5 of another kind. */
  @Before
  public void fill() {
    // Clearing first keeps rows from earlier tests out of the results and counts.
    new DbManager("dbTron.db").clearDb();
    for (int i = 1; i <= 5; i++) {
      AssetsOfflineSearchHistoryController.getInstance().beanDao.insert(new AssetsSearchBean(null, "a" + i, 2, i));
      AssetsOfflineSearchHistoryController.getInstance().beanDao.insert(new AssetsSearchBean(null, "b" + i, 1, i + 10));
    }
  }

  private static String keys(List<AssetsSearchBean> beans) {
    return beans.stream().map(AssetsSearchBean::getKey).collect(Collectors.joining(","));
  }

  @Test
  public void onlyThisKindNewestFirstInPages() {
    assertEquals("a5,a4,a3,a2,a1", keys(manager.queryHistory()));
    // The arguments act as count then offset: skipping two of a5..a1 and taking two gives a3,a2,
    // while offset 4 leaves only a1.
    assertEquals("a3,a2", keys(manager.queryHistory(2, 2)));
    assertEquals("a1", keys(manager.queryHistory(2, 4)));
  }

  @Test
  public void addedEntryComesFirst() {
    assertTrue(manager.addNewBean("usdt"));
    assertEquals("usdt,a5", keys(manager.queryHistory(2, 0)));
  }

  @Test
  public void removeAllLeavesOtherKinds() {
    assertTrue(manager.removeAll());
    assertTrue(manager.queryHistory().isEmpty());
    // The five type 1 rows survive removeAll.
    assertEquals(5, AssetsOfflineSearchHistoryController.getInstance().beanDao.queryBuilder()
        .where(AssetsSearchBeanDao.Properties.Type.eq(1)).count());
  }
}
