package com.velrarex.wallet.business.tabmy.myhome.privacy.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted as security_option_state_changed: the BusinessType ordinal and its state after the change.
 */
@Data
@AllArgsConstructor
public class SecurityOptionEvent {
  private int type;
  private boolean open;
}
