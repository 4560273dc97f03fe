package br.com.dalvevex;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * {@link PagamentoAdapter} exposes the produtos of the order to a RecyclerView
 */

class PagamentoAdapter extends RecyclerView.Adapter<PagamentoAdapter.PagamentoAdapterViewHolder> {

    /**
     * Null until the first swapCursor. getItemCount then returns 0, so onBindViewHolder never
     * reads a null cursor.
     */
    private Cursor mCursor;

    Integer mPedidos;

    /* Context used to inflate the item layout */
    private final Context mContext;

    /**
     * Cache of the children views for an order item.
     */
    class PagamentoAdapterViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        final TextView nomePagamentoView;
        final TextView valorPagamentoView;
        final TextView quantidadePagamentoView;

        PagamentoAdapterViewHolder(View view) {
            super(view);

            nomePagamentoView = view.findViewById(R.id.nome);
            valorPagamentoView = view.findViewById(R.id.valor);
            quantidadePagamentoView = view.findViewById(R.id.quantidade);

            // The click listener does nothing, so clicking a row has no effect.
            view.setOnClickListener(this);
        }

        /**
         * This method will get called by the ViewHolder when it is clicked; it does nothing.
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
    public PagamentoAdapter(@NonNull Context context) {
        mContext = context;
    }

    /**
     * This gets called when each new ViewHolder is created. This happens when the RecyclerView
     * is laid out. Enough ViewHolders will be created to fill the screen and allow for scrolling.
     *
     * @param viewGroup The ViewGroup that these ViewHolders are contained within.
     * @param viewType  If your RecyclerView has more than one type of item (which ours doesn't) you
     *                  can use this viewType integer to provide a different layout. See
     *                  {@link android.support.v7.widget.RecyclerView.Adapter#getItemViewType(int)}
     *                  for more details.
     * @return A new PagamentoAdapterViewHolder that holds the View for each list item
     */
    @Override
    public PagamentoAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the layout params from the XML apply. attachToRoot is false
        // because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_pagamento_list, viewGroup, false);

        view.setFocusable(true);

        return new PagamentoAdapterViewHolder(view);
    }

    /**
     * OnBindViewHolder is called by the RecyclerView to display the data at the specified
     * position. In this method, we update the contents of the ViewHolder to display the produto
     * details for this particular position, using the "position" argument that is conveniently
     * passed into us.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(PagamentoAdapterViewHolder holder, int position) {

        // position is below getItemCount, so the move lands on an existing row.
        mCursor.moveToPosition(position);

        final int nomeIndex = MainActivity.INDEX_NOME;
        final String nome = mCursor.getString(nomeIndex);

        final int valorVendaIndex = MainActivity.INDEX_VALOR_VENDA;
        // Shows "valor_venda", while PagamentoActivity sends "valor" for the same product.
        final String valor_venda = mCursor.getString(valorVendaIndex);

        final int qtdeIndex = MainActivity.INDEX_QUANTIDADE;
        final String quantidade = mCursor.getString(qtdeIndex);

        holder.nomePagamentoView.setText(nome);
        holder.valorPagamentoView.setText(valor_venda);
        holder.quantidadePagamentoView.setText(quantidade);

    }

    /**
     * Swaps the cursor used by the PagamentoAdapter for its produtos data. This method is called
     * by PagamentoActivity after a load has finished, as well as when the Loader responsible for
     * loading the data is reset. When this method is called, we assume we need to completely
     * redraw our views.
     *
     * @param newCursor the new cursor to use as PagamentoAdapter's data source
     */
    void swapCursor(Cursor newCursor) {
        // The previous cursor is not closed here. Cursors from the CursorLoader stay owned by the
        // loader.
        mCursor = newCursor;
        // A full refresh, because the new cursor may differ in every row and in its count.
        notifyDataSetChanged();
    }



    /**
     * Returns the number of items to display. This is handled easily by the cursor.
     * If there is no cursor, this method will return 0.
     *
     * @return The number of items available
     */
    @Override
    public int getItemCount() {
        // Covers the time before the first load and after onLoaderReset passes null.
        if (mCursor == null) {
            return 0;
        }
        return mCursor.getCount();
    }


}
