/*
 * Binds each TokenBean row through view binding. The token's extra data decides which single
 * field, if any, gets the keyword highlighted. A row tap goes to onItemSelected and an add button
 * tap goes to onItemClicked. After the caller changes a token's followed state,
 * notifyAssetAddState redraws that row. setLoadMoreText replaces the footer shown when paging
 * ends.
 */
package com.velrarex.wallet.business.assets.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.velrarex.wallet.R;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.databinding.ItemAssetsListBinding;

/**
 * Token search results: symbol, name and id or contract address, the part matching the keyword
 * (BeanExtraData) in blue, and an add button that shows whether the token is followed.
 */
public class SearchResultAdapter extends BaseQuickAdapter<TokenBean, BaseViewHolder> {

    private final AssetsListAdapter.ItemCallback callback;
    /**
     * When false, the count field is set to empty text.
     */
    private final boolean showBalance;

    public SearchResultAdapter(AssetsListAdapter.ItemCallback callback, boolean showBalance) {
        super(R.layout.item_assets_list);
        this.callback = callback;
        this.showBalance = showBalance;
        // The position comes from the click, so the item is read at tap time.
        setOnItemClickListener((adapter, view, position) -> callback.onItemSelected(getItem(position), position));
    }

    @Override
    protected void convert(BaseViewHolder helper, TokenBean item) {
        ItemAssetsListBinding binding = ItemAssetsListBinding.bind(helper.itemView);
        BeanExtraData extra = item.getExtraData();
        // A row without extra data highlights nothing.
        BeanExtraData.Type type = extra == null ? null : extra.getType();
        String keyword = extra == null ? null : extra.getKeyword();
        binding.ivLogo.setImageURI(item.getLogoUrl());
        binding.ivOfficialImage.setVisibility(item.isOfficial == 1 ? View.VISIBLE : View.GONE);
        // Each field receives the keyword only if its own match type was recorded; e.g. type NAME
        // with keyword "usd" highlights the subname only.
        highlight(binding.assetsName, item.getShortName(), type == BeanExtraData.Type.SYMBOL ? keyword : null);
        highlight(binding.assetsSubname, item.getName(), type == BeanExtraData.Type.NAME ? keyword : null);
        binding.assetsTag.setVisibility(View.GONE);
        // Type 1 shows its id; type 0 (TRX) shows an empty line; every other type shows its
        // contract address.
        if (item.getType() == 1) {
            highlight(binding.assetsId, item.getId(), type == BeanExtraData.Type.ID ? keyword : null);
        } else {
            highlight(binding.assetsId, item.getType() == 0 ? "" : item.getContractAddress(),
                    type == BeanExtraData.Type.ADDRESS ? keyword : null);
        }
        binding.assetsCount.setText(showBalance ? item.getBalanceStr() : null);
        binding.assetsValue.setVisibility(View.GONE);
        binding.ivSwitch.setImageResource(item.isSelected ? R.mipmap.iv_selected : android.R.drawable.ic_input_add);
        // The listener is set again on each bind because rows are reused; the position is read
        // when the tap happens, so it stays current after rows move.
        binding.ivSwitch.setOnClickListener(v -> callback.onItemClicked(item, helper.getBindingAdapterPosition()));
    }

    /** Shows text with its first case-insensitive match of keyword in blue. */
    private static void highlight(TextView view, String text, String keyword) {
        // Compares both strings lower-cased; e.g. text "TetherUSD" with keyword "usd" gives start
        // 6, and the span covers 6 to 9, the letters "USD".
        int start = text == null || keyword == null ? -1 : text.toLowerCase().indexOf(keyword.toLowerCase());
        // With no text, no keyword, or no match, the plain text is shown.
        if (start < 0) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(view.getResources().getColor(R.color.blue_3c)), start,
                start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    /** The text shown under the list once no more pages come. */
    public void setLoadMoreText(int resId) {
        setLoadMoreView(new SimpleLoadMoreView() {
            @Override
            public void convert(BaseViewHolder holder) {
                // super.convert first sets the footer's states, then the end view's text is
                // replaced with resId.
                super.convert(holder);
                ((TextView) holder.itemView.findViewById(getLoadEndViewId())).setText(resId);
            }
        });
    }

    /** Redraws the row of this token after its followed state changed. */
    public void notifyAssetAddState(TokenBean token, int position) {
        // Redraws by position only, so the caller must pass the row's current adapter position.
        notifyItemChanged(position);
    }
}
