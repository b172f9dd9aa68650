package com.velrarex.wallet.common.bean.token;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Body of a balance request: the account and the token ids ("_" for TRX, TRC10 id, or contract
 * address).
 */
@Data
public class TokenBalanceInput {
  private String accountAddress;
  private List<String> tokenList = new ArrayList<>();

  public void addToken(String token) {
    tokenList.add(token);
  }

  public void addTrx() {
    tokenList.add("_");
  }
}
