/*
 * A bottom sheet lists gas-free tokens and lets the user pick one. The static show builds it with
 * outside-touch dismissal and dragging turned off. The constructor finds the starting selection by
 * matching contract addresses, and onCreate wires up the close button and the list adapter.
 * Tapping a different row moves the check mark through the adapter, hands the chosen bean to the
 * callback, and then closes the sheet; tapping the row that is already selected only closes it.
 * Each row shows the token's balance and its value in USD or CNY, picked by a stored preference.
 */
package com.velrarex.wallet.business.assets.selecttoken;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.gasfree.bean.GasFreeTokenBean;
import com.velrarex.wallet.common.components.TokenLogoDraweeView;
import com.velrarex.wallet.common.components.WrapContentLinearLayoutManager;
import com.velrarex.wallet.common.utils.BigDecimalUtils;
import com.velrarex.wallet.common.utils.NoDoubleClickListener2;
import com.velrarex.wallet.common.utils.StringTronUtil;
import com.velrarex.wallet.common.utils.UIUtils;
import com.velrarex.wallet.databinding.ItemAssetsListBinding;
import com.velrarex.wallet.databinding.PopupGasFreeSelectTokenBinding;
import com.velrarex.wallet.db.SpAPI;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;

public class GasFreeSelectTokenBottomPopup extends BottomPopupView {

    private PopupGasFreeSelectTokenBinding bind;
    /**
     * Index into tokenList of the chosen token. It stays 0 when the list is null or no address
     * matches, so the first row is marked by default.
     */
    private int selectedTokenPosition = 0;

    private final List<GasFreeTokenBean> tokenList;
    private GasFreeTokenAdapter tokenAdapter;
    private final Consumer<GasFreeTokenBean> onSelectedChangeCallback;

    public GasFreeSelectTokenBottomPopup(Context context,
                                         String selectedContractAddress,
                                         List<GasFreeTokenBean> tokenList,
                                         Consumer<GasFreeTokenBean> onSelectedChangeCallback) {
        super(context);
        this.tokenList = tokenList;
        // findToken reads tokenList, so the list has to be assigned before this call.
        findToken(selectedContractAddress);
        this.onSelectedChangeCallback = onSelectedChangeCallback;
    }

    public static void show(Context context,
                            String selectedContractAddress,
                            List<GasFreeTokenBean> tokenList,
                            Consumer<GasFreeTokenBean> onSelectedChangeCallback) {
        new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .asCustom(new GasFreeSelectTokenBottomPopup(context, selectedContractAddress, tokenList, onSelectedChangeCallback))
                .show();
    }

    /**
     * A linear scan where the first match wins, so with duplicate addresses the earliest bean is
     * selected. TextUtils.equals treats two nulls as equal, so a null address selects the first
     * bean whose address is also null.
     */
    private void findToken(String contractAddress) {
        if (tokenList == null) {
            return;
        }
        for (int i = 0; i < tokenList.size(); i++) {
            if (TextUtils.equals(contractAddress, tokenList.get(i).getContractAddress())) {
                this.selectedTokenPosition = i;
                return;
            }
        }
    }

    @Override
    protected int getPopupHeight() {
        // The sheet takes 70% of the screen height, truncated by the int cast; for example, a 2001
        // px screen gives 1400 px.
        return (int) (UIUtils.getScreenHeight(getContext()) * 0.7);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        bind = PopupGasFreeSelectTokenBinding.bind(getPopupImplView());
        bind.ivCommonRight.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        // The adapter gets the starting index before any data arrives, so the first bind already
        // marks the right row.
        tokenAdapter = new GasFreeTokenAdapter(selectedTokenPosition);
        tokenAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Re-tapping the selected row skips the update and the callback, but the finally
                // block still closes the sheet.
                if (this.selectedTokenPosition == position) {
                    return;
                }
                this.selectedTokenPosition = position;
                // This local shadows the field; it is the same adapter, cast from the listener
                // argument.
                GasFreeTokenAdapter tokenAdapter = (GasFreeTokenAdapter) adapter;
                tokenAdapter.updateSelectedPosition(position);
                // The callback is optional; without one, a tap only moves the mark and closes the
                // sheet.
                if (onSelectedChangeCallback != null) {
                    GasFreeTokenBean bean = tokenAdapter.getData().get(position);
                    onSelectedChangeCallback.accept(bean);
                }
            } catch (Exception e) {
                // Consumer.accept may throw a checked exception. Any failure here is logged and
                // swallowed, and the sheet still closes through finally.
                LogUtils.e(e);
            } finally {
                dismiss();
            }
        });
        bind.rvTokenList.setAdapter(tokenAdapter);
        bind.rvTokenList.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The data is set only after the adapter and layout manager are attached, and the rows
        // bind against the index passed in above.
        tokenAdapter.setNewData(tokenList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding once the view is destroyed, so this popup no longer holds the view
        // hierarchy.
        bind = null;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_gas_free_select_token;
    }

    /**
     * The adapter keeps the selected index itself. convert passes it to every holder, and each
     * holder compares it with its own position.
     */
    private static class GasFreeTokenAdapter extends BaseQuickAdapter<GasFreeTokenBean, GasFreeTokenHolder> {

        private int selectedPosition;

        public GasFreeTokenAdapter(int selectedPosition) {
            super(R.layout.item_assets_list);
            this.selectedPosition = selectedPosition;
        }

        @Override
        protected void convert(GasFreeTokenHolder helper, GasFreeTokenBean item) {
            helper.onBind(item, this.selectedPosition);
        }

        /**
         * It notifies the old index first and then the new one, so both rows rebind: the old row
         * loses its check mark and the new row gains it.
         */
        void updateSelectedPosition(int position) {
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = position;
            notifyItemChanged(this.selectedPosition);
        }
    }

    private static class GasFreeTokenHolder extends BaseViewHolder {

        private final TextView assetsName;
        private final TextView assetsSubname;
        private final TextView assetsTag;
        private final TextView assetsCount;
        private final TextView assetsValue;
        private final TextView assetsId;
        private final ImageView ivSwitch;
        private final TokenLogoDraweeView ivLogo;
        private final ImageView ivOfficialImage;

        public GasFreeTokenHolder(View itemView) {
            super(itemView);
            ItemAssetsListBinding binding = ItemAssetsListBinding.bind(itemView);

            this.assetsName = binding.assetsName;
            this.assetsSubname = binding.assetsSubname;
            this.assetsTag = binding.assetsTag;
            this.assetsCount = binding.assetsCount;
            this.assetsValue = binding.assetsValue;
            this.assetsId = binding.assetsId;
            this.ivSwitch = binding.ivSwitch;
            this.ivLogo = binding.ivLogo;
            this.ivOfficialImage = binding.ivOfficialImage;
        }

        void onBind(GasFreeTokenBean item, int selectedPosition) {
            // The official badge shows only when isOfficial equals 1; any other value hides it.
            ivOfficialImage.setVisibility(item.getIsOfficial() == 1 ? View.VISIBLE : View.GONE);
            assetsName.setText(item.getShortName());
            assetsSubname.setText(String.format("(%s)", item.getName()));
            assetsTag.setText("TRC20");
            assetsTag.setTextColor(itemView.getContext().getResources().getColor(R.color.green_89));

            // Tiny balances that between places in the 0 to 0.000001 range show as "<0.000001",
            // because six-decimal truncation would otherwise print them as zero.
            if (BigDecimalUtils.between(item.getBalanceStr(), 0, 0.000001)) {
                this.assetsCount.setText("<0.000001");
            } else {
                this.assetsCount.setText(StringTronUtil.formatNumber6Truncate(BigDecimalUtils.toBigDecimal(item.getBalanceStr())));
            }

            // The stored preference chooses USD or CNY. Both branches follow the same ladder: a
            // non-positive price shows "--", a zero balance shows 0, a tiny product shows the
            // less-than label, and anything else is truncated to three decimals. For example, a
            // balance of 2.5 at price 0.4 gives 1.0.
            if (SpAPI.THIS.isUsdPrice()) {
                if (BigDecimalUtils.lessThanOrEqual(item.getUsdPrice(), 0)) {
                    this.assetsValue.setText("($ --)");
                } else {
                    if (BigDecimalUtils.equalsZero(item.getBalanceStr())) {
                        this.assetsValue.setText("($ 0)");
                    } else {
                        BigDecimal dollarPrice = BigDecimalUtils.mul_(item.getBalanceStr(), item.getUsdPrice());
                        // The product is compared with 0.001. When this check holds, the row shows
                        // the formatPriceLessThan(0.001) label instead of a figure; for example, a
                        // balance of 0.5 at price 0.001 gives 0.0005.
                        if (BigDecimalUtils.MoreThan("0.001", dollarPrice)) {
                            this.assetsValue.setText("(" + StringTronUtil.formatPriceLessThan(0.001) + ")");
                        } else {
                            this.assetsValue.setText(String.format("($ %s)", BigDecimalUtils.lessThanOrEqual(dollarPrice, 0) ? "--" : StringTronUtil.formatNumber3Truncate(dollarPrice)));
                        }
                    }
                }
            } else {
                // This mirrors the USD ladder, with the yen sign taken from the HTML entity in
                // place of "$".
                if (BigDecimalUtils.lessThanOrEqual(item.getCnyPrice(), 0)) {
                    // The &yen; entity produces the yen sign that prefixes the CNY value.
                    this.assetsValue.setText(String.format("(%s --)", Html.fromHtml("&yen;")));
                } else {
                    if (BigDecimalUtils.equalsZero(item.getBalanceStr())) {
                        this.assetsValue.setText(String.format("(%s 0)", Html.fromHtml("&yen;")));
                    } else {
                        BigDecimal rmbPrice = BigDecimalUtils.mul_(item.getBalanceStr(), item.getCnyPrice());
                        if (BigDecimalUtils.MoreThan("0.001", rmbPrice)) {
                            this.assetsValue.setText("(" + StringTronUtil.formatPriceLessThan(0.001) + ")");
                        } else {
                            this.assetsValue.setText(String.format("(%s %s)", Html.fromHtml("&yen;").toString(), BigDecimalUtils.lessThanOrEqual(rmbPrice, 0) ? "--" : StringTronUtil.formatNumber3Truncate(rmbPrice)));
                        }
                    }
                }
            }

            assetsId.setText(item.getContractAddress());
            ivLogo.setImageURI(item.getLogoUrl());

            // The holder's absolute adapter position is compared with the adapter's selected
            // index. Only the matching row shows ivSwitch with the selected icon, and every other
            // row hides it explicitly, so a recycled view never keeps a stale check mark.
            if (this.getAbsoluteAdapterPosition() != selectedPosition) {
                this.ivSwitch.setVisibility(View.GONE);
            } else {
                this.ivSwitch.setVisibility(View.VISIBLE);
                this.ivSwitch.setImageResource(R.mipmap.iv_selected);
            }
        }
    }
}
