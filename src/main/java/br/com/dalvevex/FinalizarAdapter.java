package br.com.dalvevex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link FinalizarAdapter} is a placeholder adapter: it creates no views and shows no items.
 */

class FinalizarAdapter extends RecyclerView.Adapter<FinalizarAdapter.FinalizarAdapterViewHolder> {

    Integer mPedidos;

    private final Context mContext;

    /**
     * Holder for an item view; clicks are ignored.
     */
    class FinalizarAdapterViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        FinalizarAdapterViewHolder(View view) {
            super(view);

            // The holder is its own click listener, and its onClick is empty, so a click has no
            // effect.
            view.setOnClickListener(this);
        }

        /**
         * This method will get called by the ViewHolder when it is clicked
         *
         * @param v The View that was clicked
         */
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Constructor using the context
     * @param context the calling context/activity
     */
    public FinalizarAdapter(@NonNull Context context) {
        mContext = context;
    }

    /**
     * No item layout is inflated, so no ViewHolder is created.
     *
     * @param viewGroup The ViewGroup that these ViewHolders are contained within.
     * @param viewType  The view type of the new View.
     * @return always null
     */
    @Override
    public FinalizarAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Returning null is harmless only because getItemCount is always 0, so the RecyclerView
        // never asks this adapter for a holder.
        return null;
    }

    /**
     * Nothing is bound.
     *
     * @param holder   The ViewHolder which should be updated.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(FinalizarAdapterViewHolder holder, int position) {

    }

    /**
     * Returns the number of items to display, which is always 0.
     *
     * @return The number of items available
     */
    @Override
    public int getItemCount() {

        // Fixed at zero, so onCreateViewHolder and onBindViewHolder are never reached and the list
        // stays empty.
        return 0;
    }

}
