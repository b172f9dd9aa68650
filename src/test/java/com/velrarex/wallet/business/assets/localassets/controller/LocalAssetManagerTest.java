/*
 * Tests the local token catalogue search. Each search test clears the assets database, loads the
 * catalogue with loadTokens and reads the first list that requestSearchAssets emits. Followed
 * tokens stored through AssetsHomeDataDaoManager or SyncCloudTokenManager also appear in the
 * results and set the per-wallet held mark. The last test downloads a token list, checks that its
 * MD5 gates the download, and deletes the saved file.
 */
package com.velrarex.wallet.business.assets.localassets.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.velrarex.stubs.server.StandIns;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.business.assets.synccloud.SyncCloudTokenManager;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalAssetManagerTest {
  static final String WALLET = "TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP";
  final LocalAssetManager manager = LocalAssetManager.getInstance(AppContextUtil.getContext());

  /**
   * Blocks on the first emission and keeps only short names, so assertions compare ordered symbol
   * lists; the third argument is always 0 here.
   */
  List<String> search(String key, int filterType) {
    return manager.requestSearchAssets(WALLET, key, 0, filterType).blockingFirst().stream()
        .map(TokenBean::getShortName).collect(Collectors.toList());
  }

  @Test
  public void searchesTheCatalogue() {
    AssetsHomeDataDaoManager.clearDb();
    manager.loadTokens();
    // A full contract address as key returns only the token at that address.
    assertEquals(Arrays.asList("USDT"), search("TFgbA2cTwJRxnfS9tkTdfuCbeAyUCHZQK7", 0));
    assertEquals(Arrays.asList("VLC"), search("0001002000", 0));
    // official first, then match rate; the -5 token is left out, as is the tokenStatus 1 one
    assertEquals(Arrays.asList("TRX", "WTRX", "TRK"), search("tron", 0));
    // The key is matched against the full name too, since "tether" does not occur in the symbol
    // USDT.
    assertEquals(Arrays.asList("USDT"), search("tether", 0));
    // Filter 2 keeps WTRX and TRK from the filter-0 result for "tron", drops TRX and keeps their
    // order.
    assertEquals(Arrays.asList("WTRX", "TRK"), search("tron", 2));
    assertEquals(Arrays.asList("VPUNK"), search("velra", 5));
    // The same query with 2 instead of 0 as the third argument emits an empty list.
    assertTrue(manager.requestSearchAssets(WALLET, "tron", 2, 0).blockingFirst().isEmpty());

    // followed tokens the catalogue lacks are searched too, and results stop at 100
    List<TokenBean> coins = new ArrayList<>();
    // All 150 followed tokens match "coin" by name, so the count of 100 comes from the cap.
    for (int i = 0; i < 150; i++) {
      TokenBean coin = new TokenBean();
      coin.setType(2);
      coin.setName("Coin " + i);
      coin.setShortName("C" + i);
      coin.setContractAddress("c" + i);
      coins.add(coin);
    }
    AssetsHomeDataDaoManager.addFollowedTokens(coins, WALLET);
    assertEquals(100, search("coin", 0).size());
  }

  @Test
  public void heldMarksFollowTheSearchingWalletAndHeldTokensMayLackAName() {
    AssetsHomeDataDaoManager.clearDb();
    manager.loadTokens();
    String other = "TJRabPrwbZy45sbavfcjinPJC18kjpRTv8";
    TokenBean nft = manager.searchToken("TLkbpAebpb3U3iFrzT81oo2aeshAUH5Ebm");
    SyncCloudTokenManager.getInstance().addFollowedToken(WALLET, Arrays.asList(manager.searchToken("TSmNwWoay2BFXH9YnnVWXJX4zaCXMkUJvB"), nft));
    SyncCloudTokenManager.getInstance().addFollowedToken(other, Arrays.asList(manager.searchToken("TQMDFvGKcAbweBpZ4Fib9om1qqGY3pHoUU"), nft));
    // Both wallets follow the same NFT but different tokens, so the first "wtrx" hit is marked
    // isSelected for WALLET and not for other.
    assertTrue(manager.requestSearchAssets(WALLET, "wtrx", 0, 0).blockingFirst().get(0).isSelected);
    assertFalse(manager.requestSearchAssets(other, "wtrx", 0, 0).blockingFirst().get(0).isSelected);

    TokenBean nameOnly = new TokenBean();
    nameOnly.setType(2);
    nameOnly.setName("Nameless");
    nameOnly.setContractAddress("n1");
    TokenBean symbolOnly = new TokenBean();
    symbolOnly.setType(2);
    symbolOnly.setShortName("NAMELESS");
    symbolOnly.setContractAddress("n2");
    // One token lacks a short name and the other a name; both must still be found for "nameless".
    AssetsHomeDataDaoManager.addFollowedTokens(Arrays.asList(nameOnly, symbolOnly), WALLET);
    assertEquals(2, search("nameless", 0).size());
  }

  @Test
  public void downloadedListIsReadOnlyWhenItsMd5Matches() throws Exception {
    StandIns.start();
    URL index = new URL(System.getProperty("wallet.backend.url") + "/RELEASE/tokens/list");
    Map<String, String> urlToMd5 = new Gson().fromJson(new InputStreamReader(index.openStream()), Map.class);
    manager.getRemoteTokenList(urlToMd5);
    // loadTokens returns true and the address resolves to "Velra Gold", a name from the downloaded
    // list.
    assertTrue(manager.loadTokens());
    assertEquals("Velra Gold", manager.searchToken("TRsNspYZVE84hufJhmJPKKkURCp4ZaNB91").getName());

    // a wrong MD5 drops the new download and keeps the good list
    urlToMd5.replaceAll((url, md5) -> "0" + md5.substring(1));
    // Downloading again with the altered digests must leave the first list readable, which the
    // unchanged name below checks.
    manager.getRemoteTokenList(urlToMd5);
    manager.loadTokens();
    assertEquals("Velra Gold", manager.searchToken("TRsNspYZVE84hufJhmJPKKkURCp4ZaNB91").getName());

    // the other tests read the bundled catalogue
    Field folder = LocalAssetManager.class.getDeclaredField("LocalFilePath");
    folder.setAccessible(true);
    assertTrue(new File((String) folder.get(manager), "RELEASE_assets.json").delete());
  }
}
