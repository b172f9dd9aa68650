/*
 * Builds one list tab of an account's GasFree transfers of one token, filtered by the type in its
 * arguments. The factory stores type, account, token address and token bean in the arguments.
 * onCreateView copies the account and symbol into the adapter, then onRefresh starts the request,
 * which answers on the main thread and replaces the adapter's data. Only the latest request stays
 * alive: each refresh disposes the previous one, and destroying the view disposes the last.
 */
package com.velrarex.wallet.business.gasfree.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velrarex.tron_base.frame.net.IRequest;
import com.velrarex.tron_base.frame.net.RxSchedulers;
import com.velrarex.tron_base.frame.utils.LogUtils;
import com.velrarex.wallet.R;
import com.velrarex.wallet.business.gasfree.detail.bean.GasFreeTransferOutput.Transfer;
import com.velrarex.wallet.common.bean.token.TokenBean;
import com.velrarex.wallet.common.components.WrapContentLinearLayoutManager;
import com.velrarex.wallet.net.HttpAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * One tab of the GasFree token screen: the account's GasFree transfers of the token from the back
 * end, all (type 0), sent (1) or received (2), newest first.
 */
public class GasFreeTokenDetailFragment extends Fragment {
    private final TransferAdapter adapter = new TransferAdapter();
    private Disposable request;

    public static GasFreeTokenDetailFragment getInstance(int type, String accountAddress, String tokenAddress,
                                                         String upermitAddress, String gasFreeAddress, TokenBean tokenBean) {
        // Arguments go in a Bundle so they survive the system recreating the fragment.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("account", accountAddress);
        args.putString("token", tokenAddress);
        args.putParcelable("tokenBean", tokenBean);
        GasFreeTokenDetailFragment fragment = new GasFreeTokenDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new WrapContentLinearLayoutManager(inflater.getContext(), RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        // The account must be set before rows bind, since convert compares each sender with it.
        adapter.account = requireArguments().getString("account");
        TokenBean token = requireArguments().getParcelable("tokenBean");
        // Without a token bean, amounts carry no symbol, e.g. "+12.5 ".
        adapter.symbol = token == null ? "" : token.getShortName();
        // The first load starts with each new view, so coming back to the tab reloads it.
        onRefresh();
        return list;
    }

    /** Loads the list again. */
    public void onRefresh() {
        // Disposing the earlier request keeps a slow, older answer from overwriting a newer list.
        if (request != null) {
            request.dispose();
        }
        // io_main runs the call off the main thread and delivers on it, which setNewData needs
        // because it touches views. Errors are only logged, so the list stays as it was.
        request = IRequest.getAPI(HttpAPI.class).getGasFreeTransfers(adapter.account,
                        requireArguments().getString("token"), requireArguments().getInt("type"))
                .compose(RxSchedulers.io_main())
                .subscribe(output -> adapter.setNewData(output.getData()), LogUtils::e);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a late answer from filling the adapter after its list view is gone.
        request.dispose();
    }

    /** A row: the other address, the time, and the amount, "-" when sent and "+" when received. */
    private static class TransferAdapter extends BaseQuickAdapter<Transfer, BaseViewHolder> {
        String account, symbol;

        TransferAdapter() {
            super(R.layout.item_gas_free_transfer);
        }

        @Override
        protected void convert(BaseViewHolder helper, Transfer item) {
            // Exact, case-sensitive match. For a sent transfer the row shows the receiver,
            // otherwise the sender.
            boolean sent = item.getFrom().equals(account);
            View row = helper.itemView;
            ((TextView) row.findViewById(R.id.tv_address)).setText(sent ? item.getTo() : item.getFrom());
            ((TextView) row.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                    .format(new Date(item.getTimestamp())));
            TextView amount = row.findViewById(R.id.tv_amount);
            // Example: receiving 12.5 with symbol USDT reads "+12.5 USDT" in green; sending it
            // reads "-12.5 USDT" in red.
            amount.setText((sent ? "-" : "+") + item.getAmount() + " " + symbol);
            amount.setTextColor(row.getContext().getColor(sent ? R.color.red_e03b33 : R.color.green_89));
        }
    }
}
