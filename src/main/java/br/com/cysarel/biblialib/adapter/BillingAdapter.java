package br.com.cysarel.biblialib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.jsm.publicdomainbible.bso.R;

import java.util.List;

/**
 * Rows of purchasable products. Each row carries its SkuDetails as its tag, and a tap goes to the listener.
 */
public class BillingAdapter extends RecyclerView.Adapter<BillingAdapter.ProductViewHolder> {
    private final Context context;
    private final List<SkuDetails> products;
    private final ProductClickListener listener;

    public interface ProductClickListener {
        void onClick(View view);
    }

    public BillingAdapter(Context context, List<SkuDetails> products, ProductClickListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linha_billing, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        SkuDetails product = products.get(position);
        holder.itemView.setTag(product);
        holder.titleView.setText(product.getSku());
        holder.infoView.setText(product.getType());
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView infoView;

        ProductViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        }
    }
}
