/*
 * Drives GasFreeSelectTokenBottomPopup in a Robolectric activity. show opens it with "B" as the
 * selected address, drains the main looper so the RecyclerView lays out, and binds each attached
 * row. The picked list records every token handed to the selection callback, and the usd_price
 * preference switches values to yuan.
 */
package com.velrarex.wallet.business.assets.selecttoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.gasfree.bean.GasFreeTokenBean;
import com.velrarex.wallet.databinding.ItemAssetsListBinding;
import com.velrarex.wallet.db.SpAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GasFreeSelectTokenBottomPopupTest {
    final List<GasFreeTokenBean> picked = new ArrayList<>();
    Dialog dialog;

    /**
     * Gson reads this lenient JSON, so the unquoted address parses as a string, and amounts and
     * prices arrive as strings.
     */
    static GasFreeTokenBean token(String address, String balance, String usd, String cny) {
        return new Gson().fromJson("{contractAddress:" + address + ",balanceStr:'" + balance + "',usdPrice:'" + usd
                + "',cnyPrice:'" + cny + "'}", GasFreeTokenBean.class);
    }

    /** Shows the popup with B selected and gives the rows' bindings. */
    ItemAssetsListBinding[] show(GasFreeTokenBean... tokens) {
        GasFreeSelectTokenBottomPopup.show(Robolectric.buildActivity(Activity.class).setup().get(), "B", Arrays.asList(tokens), picked::add);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_token_list);
        // Only rows attached to the RecyclerView are bound, so a token laid out off screen would
        // get no binding.
        ItemAssetsListBinding[] rows = new ItemAssetsListBinding[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = ItemAssetsListBinding.bind(list.getChildAt(i));
        }
        return rows;
    }

    static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    @Test
    public void listsTokensAndPicksAnother() {
        ItemAssetsListBinding[] rows = show(token("A", "20.1234567", "1", "7"), token("B", "0.0000001", "2", "14"));
        // 20.1234567 is cut to six decimals as 20.123456, not rounded to 20.123457.
        assertEquals("20.123456", text(rows[0].assetsCount));
        // The value is balance times usdPrice, 20.1234567 × 1, shown to three decimals.
        assertEquals("($ 20.123)", text(rows[0].assetsValue));
        // 0.0000001 is under the smallest shown amount, so a "<" floor appears; its value,
        // 0.0000001 × 2, likewise shows as under $0.001.
        assertEquals("<0.000001", text(rows[1].assetsCount));
        assertEquals("(<$0.001)", text(rows[1].assetsValue));
        // The switch mark shows only on the row whose address equals the selected "B".
        assertEquals(View.GONE, rows[0].ivSwitch.getVisibility());
        assertEquals(View.VISIBLE, rows[1].ivSwitch.getVisibility());
        // Tapping another token passes it to the callback and dismisses the dialog.
        rows[0].getRoot().performClick();
        assertEquals("A", picked.get(0).getContractAddress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void valuesInYuanAndTapOnSelectedOnlyCloses() {
        // Setting usd_price to false in the SpAPI preference file before show makes rows price in
        // cnyPrice.
        RuntimeEnvironment.getApplication().getSharedPreferences(SpAPI.FILE, 0).edit().putBoolean("usd_price", false).commit();
        ItemAssetsListBinding[] rows = show(token("A", "5", "1", "0"), token("B", "0", "1", "7"), token("C", "10", "1", "7.2"));
        // A has cny price 0 and shows "--"; B's zero balance shows 0; C is 10 × 7.2 = 72.
        assertEquals("(\u00a5 --)", text(rows[0].assetsValue));
        assertEquals("(\u00a5 0)", text(rows[1].assetsValue));
        assertEquals("(\u00a5 72)", text(rows[2].assetsValue));
        assertTrue(dialog.isShowing());
        // Tapping the row that is already selected closes the popup without a callback.
        rows[1].getRoot().performClick();
        assertTrue(picked.isEmpty());
        assertFalse(dialog.isShowing());
    }
}
