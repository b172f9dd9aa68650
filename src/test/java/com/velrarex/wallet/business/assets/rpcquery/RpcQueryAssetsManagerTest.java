/*
 * Checks that RpcQueryAssetsManager, built for one account, takes balances and NFT counts from the
 * node and keeps the caller's values where the node has none to give.
 */
package com.velrarex.wallet.business.assets.rpcquery;

import static org.junit.Assert.assertEquals;

import com.velrarex.stubs.server.StandIns;
import com.velrarex.wallet.business.assets.bean.nft.NftTokenBean;
import com.velrarex.wallet.common.bean.token.TokenBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RpcQueryAssetsManagerTest {
  static final String A1 = "TWodEdEAz1JFr5YqQrdZ1BPyCUC6HTAoCP";
  static final String VPUNK = "TLkbpAebpb3U3iFrzT81oo2aeshAUH5Ebm", ART = "TSoBeCuqL2ayuRR59A3xBozxs8AZR2Zryt";
  /** No token contract on the node: the balance contract flags it as an error. */
  static final String VGD = "TRsNspYZVE84hufJhmJPKKkURCp4ZaNB91";

  /**
   * Builds an NFT bean with just the contract address and a starting count.
   */
  static NftTokenBean nft(String address, long count) {
    NftTokenBean nft = new NftTokenBean();
    nft.setContractAddress(address);
    nft.setCount(count);
    return nft;
  }

  @Test
  public void query721CountsFromTheNodeAndKeepsFlaggedOnes() throws Exception {
    StandIns.start();
    List<NftTokenBean> nfts = new RpcQueryAssetsManager(A1).query721(Arrays.asList(nft(VPUNK, 0), nft(ART, 5), nft(VGD, 7))).blockingFirst();
    // VPUNK goes from 0 to 2 and ART from 5 to 0 with node values, while the flagged VGD keeps its
    // 7; results stay in input order.
    assertEquals(Arrays.asList(2L, 0L, 7L), Arrays.asList(nfts.get(0).getCount(), nfts.get(1).getCount(), nfts.get(2).getCount()));
  }

  @Test
  public void queryKeepsBalancesTheNodeCannotGive() throws Exception {
    StandIns.start();
    TokenBean trx = new TokenBean();
    trx.setBalanceStr("4");
    TokenBean gold = new TokenBean();
    gold.setType(2);
    gold.setContractAddress(VGD);
    gold.setBalanceStr("9");
    // an account the chain does not hold leaves TRX as it was
    new RpcQueryAssetsManager("TAdcNHXG97GSReVD32BMWPfmqjwUHNSCyT").query(Arrays.asList(trx, gold)).blockingFirst();
    assertEquals(Arrays.asList("4", "9"), Arrays.asList(trx.getBalanceStr(), gold.getBalanceStr()));
  }
}
