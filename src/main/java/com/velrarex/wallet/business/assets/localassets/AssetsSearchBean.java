package com.velrarex.wallet.business.assets.localassets;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One entry of a search history (greenDAO entity in dbTron.db); type tells the histories apart.
 */
@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AssetsSearchBean {
    @Id(autoincrement = true)
    public Long id;
    /** What was searched for. */
    public String key;
    public int type;
    public long timestamp;
}
