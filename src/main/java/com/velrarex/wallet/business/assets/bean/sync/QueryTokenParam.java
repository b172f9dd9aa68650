package com.velrarex.wallet.business.assets.bean.sync;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The accounts whose synced token lists are asked for.
 */
@Data
public class QueryTokenParam {
    private List<String> addresses = new ArrayList<>();
}
