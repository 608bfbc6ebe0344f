/*
 * Lists payment plans from a caller-owned list of Payment objects, one item_plans row per entry.
 * Binding shows the title, price and button-price texts when they are set and hides each missing
 * one, so rows without a field collapse. Row clicks are forwarded with the current adapter
 * position to a PlansInterface registered through setPlansInterface.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrazo.R;
import com.lanrazo.interfaces.PlansInterface;
import com.lanrazo.model.Payment;

import java.util.List;

public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflate;
    private PlansInterface mPlansInterface;
    /**
     * Shared with the caller; the add and remove methods change it in place and notify only the
     * affected row.
     */
    private List<Payment> mList;

    public PlansAdapter(Context c, List<Payment> l) {
        this.mContext = c;
        // The inflater is fetched once here and reused for every row instead of being looked up
        // per row.
        mLayoutInflate = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = l;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = mLayoutInflate.inflate(R.layout.item_plans, viewGroup, false);
        // Every freshly inflated row starts in the selected state, before any binding.
        v.setSelected(true);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final String image = mList.get(position).getPayment_image();

        // Each field is checked separately; a null title, price or button price sets GONE, so a
        // plan with only a price shows a single line.
        if(mList.get(position).getPayment_title() != null) {

            holder.titlePlans.setVisibility(View.VISIBLE);
            holder.titlePlans.setText(mList.get(position).getPayment_title());
        } else {
            // The field is hidden explicitly because recycled rows may still hold the visibility
            // and text of an earlier plan.
            holder.titlePlans.setVisibility(View.GONE);
        }

        if(mList.get(position).getPayment_price() != null) {

            holder.pricePlans.setVisibility(View.VISIBLE);
            holder.pricePlans.setText(mList.get(position).getPayment_price());
        } else {
            holder.pricePlans.setVisibility(View.GONE);
        }

        if(mList.get(position).getPayment_price_button() != null ) {

            holder.priceButtonPlans.setVisibility(View.VISIBLE);
            holder.priceButtonPlans.setText(mList.get(position).getPayment_price_button());
        } else {
            holder.priceButtonPlans.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * idx must be between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void addListItem(Payment object, int idx) {
        mList.add(idx, object);
        notifyItemInserted(idx);
    }

    public void removeListItem(int idx) {
        mList.remove(idx);
        notifyItemRemoved(idx);
    }

    public void setPlansInterface (PlansInterface mRecyclerViewOnClickListenerHack) {
        this.mPlansInterface = mRecyclerViewOnClickListenerHack;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView imagePlans;
        protected TextView titlePlans;
        protected TextView pricePlans;
        protected TextView priceButtonPlans;
        protected TextView featuredPlans;

        public MyViewHolder(View itemView) {
            super(itemView);

            imagePlans = (ImageView) itemView.findViewById(R.id.pl_image);
            titlePlans = (TextView) itemView.findViewById(R.id.pl_title);
            pricePlans = (TextView) itemView.findViewById(R.id.pl_price_title);
            // The view is a Button, stored in a TextView field, which works because Button extends
            // TextView.
            priceButtonPlans = (Button) itemView.findViewById(R.id.pl_price_button);
            featuredPlans = (TextView) itemView.findViewById(R.id.pl_featured);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mPlansInterface != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, when the row
                // is no longer bound to an adapter position, so listeners may receive -1.
                mPlansInterface.onClickListener(v, getAdapterPosition());
            }
        }
    }

}
