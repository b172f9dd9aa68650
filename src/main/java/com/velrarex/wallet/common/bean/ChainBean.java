package com.velrarex.wallet.common.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A chain the wallet talks to: its environment name and the node it queries.
 */
@Data
@AllArgsConstructor
public class ChainBean implements Serializable {
  private String chainName;
  private String fullNode;
}
