package com.velrarex.wallet.business.assets.repository;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A token a wallet follows (greenDAO entity in the environment's dbTron.db).
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MyAssetsBean {
    @Id(autoincrement = true)
    private Long id;
    private String walletAddress;
    /** See AssetsHomeDataDaoManager.tokenKey. */
    private String tokenKey;
}
