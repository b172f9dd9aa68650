/*
 * Tests SyncCloudTokenManager, which keeps each wallet's followed tokens and NFTs in the local
 * stores, syncs them with the back end and fetches balances. Every test starts from empty
 * AssetsHomeDataDaoManager and NftTokenBeanController stores, so a wallet that follows nothing
 * gets the catalogue's top tokens. Balances come over HTTP unless
 * SecurityPrivacySetting.basicBusinessOpen() has been called, after which they come from the node.
 */
package com.velrarex.wallet.business.assets.synccloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velrarex.stubs.server.StandIns;
import com.velrarex.tron_base.frame.utils.AppContextUtil;
import com.velrarex.wallet.business.nft.dao.NftTokenBeanController;
import com.velrarex.wallet.business.tabmy.myhome.privacy.SecurityPrivacySetting;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.db.Controller.AssetsHomeDataDaoManager;
import com.velrarex.wallet.db.wallet.WalletUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tron.walletserver.Wallet;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SyncCloudTokenManagerTest {
  static final String A1 = "TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP", A2 = "TAQq83nvKZ9DsTk93g2eKo6bBtTTNk9fKk";
  static final String VGD = "TRsNspYZVE84hufJhmJPKKkURCp4ZaNB91", ART = "TSoBeCuqL2ayuRR59A3xBozxs8AZR2Zryt";
  final SyncCloudTokenManager manager = SyncCloudTokenManager.getInstance();

  @Before
  public void setUp() throws Exception {
    StandIns.start();
    // Both stores are cleared so follows from another test cannot replace the fallback lists.
    AssetsHomeDataDaoManager.clearDb();
    NftTokenBeanController.getInstance().clearDb();
  }

  static TokenBean token(int type, String shortName, String address) {
    TokenBean token = new TokenBean();
    token.setType(type);
    token.setShortName(shortName);
    token.setContractAddress(address);
    return token;
  }

  static List<String> names(List<TokenBean> tokens) {
    return tokens.stream().map(TokenBean::getShortName).collect(Collectors.toList());
  }

  List<TokenBean> stored(String address) {
    return AssetsHomeDataDaoManager.getTokenList(AppContextUtil.getContext(), address);
  }

  /**
   * Registers wallets in WalletUtils so the sync test covers both accounts.
   */
  static void addWallets(String... addresses) {
    for (String address : addresses) {
      Wallet wallet = new Wallet();
      wallet.setAddress(address);
      WalletUtils.addWallet(wallet);
    }
  }

  @Test
  public void syncThenQueryGivesBackEachAccountsLists() {
    addWallets(A1, A2);
    // A1 follows one token of type 2 and one of type 5 before OPEN sends them; A2 follows nothing.
    manager.addFollowedToken(A1, Arrays.asList(token(2, "VGD", VGD), token(5, "ART", ART)));
    assertTrue(manager.syncCloudTokenList(SyncCloudTokenAction.OPEN).blockingFirst().isSuccess());
    // A1's local rows are deleted so that only queryCloudToken can bring them back.
    manager.deleteWalletTokens(A1);
    assertTrue(manager.queryCloudToken().blockingFirst());
    // the back end's catalogue names the synced ids; A2 had nothing, so its top tokens were synced
    assertEquals("Velra Gold", stored(A1).get(0).getName());
    assertEquals(Arrays.asList("TRX", "VLC", "USDT"), names(stored(A2)));
    // The type 5 token comes back into the NFT store, not the token list.
    assertEquals(ART, NftTokenBeanController.getInstance().getTokenList(AppContextUtil.getContext(), A1).get(0).getContractAddress());

    // after CLOSE the back end has nothing for them, and the stored lists stay
    manager.syncCloudTokenList(SyncCloudTokenAction.CLOSE).blockingFirst();
    assertTrue(manager.queryCloudToken().blockingFirst());
    // A1 keeps the one token that queryCloudToken restored before CLOSE.
    assertEquals(1, stored(A1).size());
  }

  @Test
  public void followAndUnfollowWithCatalogueTopTokensAsFallback() {
    // Nothing is followed yet, so both lists fall back to top catalogue entries.
    assertEquals(Arrays.asList("TRX", "VLC", "USDT"), names(manager.getHomeTokenList(A1).blockingFirst()));
    assertEquals(Arrays.asList("VPUNK"), names(manager.getHomeNftTokenList(A1).blockingFirst()));
    assertTrue(manager.addFollowedToken(A1, Arrays.asList(token(2, "VGD", VGD), token(5, "ART", ART))));
    // Once anything is followed the fallback is replaced rather than merged, leaving only VGD.
    assertEquals(Arrays.asList("VGD"), names(manager.getHomeTokenList(A1).blockingFirst()));
    assertEquals(Arrays.asList("ART"), names(manager.getHomeNftTokenList(A1).blockingFirst()));
    assertTrue(manager.deleteFollowedToken(A1, Arrays.asList(token(2, "VGD", VGD))));
    // Unfollowing the only token empties the list, so the three fallback tokens return.
    assertEquals(3, manager.getHomeTokenList(A1).blockingFirst().size());
  }

  @Test
  public void customTokenLogosAreStored() {
    addWallets(A1);
    manager.addFollowedToken(A1, Arrays.asList(token(2, "VGD", VGD)));
    manager.requestCustomTokenLogo();
    // After A1 follows VGD, the logo request stores a URL naming the address under /RELEASE/logo/.
    assertTrue(stored(A1).get(0).getLogoUrl().endsWith("/RELEASE/logo/" + VGD + ".png"));
  }

  @Test
  public void balancesOverHttp() {
    // Balances are fetched for the fallback home list TRX, VLC, USDT, in that order.
    List<TokenBean> tokens = manager.getTokenListInfo(A1, manager.getHomeTokenList(A1).blockingFirst()).blockingFirst();
    assertEquals(Arrays.asList("12.5", "300", "100.25"), tokens.stream().map(TokenBean::getBalanceStr).collect(Collectors.toList()));
    // 12.5 * 0.1 + 300 * 0.01 + 100.25 * 1 dollars, over 0.1 a TRX
    assertEquals(104.5, Double.parseDouble(manager.requestFollowAssets(A1).blockingFirst().data.getTotalUsd()), 1e-9);
    // 104.5 dollars at 0.1 dollars a TRX is 1045 TRX.
    assertEquals(1045, manager.requestFollowAssets(A1).blockingFirst().data.getTotalTRX(), 1e-9);
    assertEquals("2", manager.requestUserCollections(A1).blockingFirst().getData().get(0).getCount() + "");
    // an account the back end does not know holds nothing
    assertEquals("0", manager.getTokenListInfo("TQMDFvGKcAbweBpZ4Fib9om1qqGY3pHoUU", tokens).blockingFirst().get(0).getBalanceStr());
  }

  @Test
  public void balancesOverTheNodeInBasicMode() {
    // Basic mode moves balance reads to the node, so the same home tokens read different balances.
    SecurityPrivacySetting.basicBusinessOpen();
    List<TokenBean> tokens = manager.getTokenListInfo(A1, manager.getHomeTokenList(A1).blockingFirst()).blockingFirst();
    assertEquals(Arrays.asList("2.5", "1.234567", "100.25"), tokens.stream().map(TokenBean::getBalanceStr).collect(Collectors.toList()));
    // 3.5 TRX staked counts as 3 whole TRX
    assertEquals(5.5, tokens.get(0).getTotalBalance(), 1e-9);
    assertEquals("2", manager.getNftTokenListInfo(A1, manager.getHomeNftTokenList(A1).blockingFirst()).blockingFirst().get(0).getBalanceStr());
  }

  @Test
  public void searchWithBalancesPutsOfficialTokensFirst() {
    // The "Tron" results end with TRK and include the type 0 token with its HTTP balance of 12.5.
    List<TokenBean> tokens = manager.requestSearchWithBalanceAssets(A1, "Tron", 1, 0, 20).blockingFirst();
    assertEquals("TRK", tokens.get(tokens.size() - 1).getShortName());
    assertEquals("12.5", tokens.stream().filter(t -> t.getType() == 0).findFirst().get().getBalanceStr());
    // An NFT collection is found by its name, with its held count as the balance.
    assertEquals("2", manager.requestSearchWithBalanceAssets(A1, "Velra Punks", 1, 0, 20).blockingFirst().get(0).getBalanceStr());
  }
}
