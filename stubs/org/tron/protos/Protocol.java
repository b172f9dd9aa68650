package org.tron.protos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TRON's protobuf classes (org.tron.protos.Protocol): only the Account members the
 * wallet reads. Filled from the node's JSON reply by Gson.
 */
public final class Protocol {

  public static final class Account {
    private long balance;
    private Map<String, Long> assetV2 = new HashMap<>();
    private List<FreezeV2> frozenV2 = new ArrayList<>();

    /** Balance in sun. */
    public long getBalance() {
      return balance;
    }

    /** TRC10 amounts by token id. */
    public Map<String, Long> getAssetV2Map() {
      return assetV2;
    }

    public List<FreezeV2> getFrozenV2List() {
      return frozenV2;
    }

    /** As protobuf's text form: empty for an account with no fields set. */
    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      if (balance != 0) sb.append("balance: ").append(balance).append('\n');
      assetV2.forEach((k, v) -> sb.append("assetV2 { key: \"").append(k).append("\" value: ").append(v).append(" }\n"));
      frozenV2.forEach(f -> sb.append("frozenV2 { amount: ").append(f.amount).append(" }\n"));
      return sb.toString();
    }
  }

  /** TRX staked (Stake 2.0), in sun. */
  public static final class FreezeV2 {
    private long amount;

    public long getAmount() {
      return amount;
    }
  }
}
