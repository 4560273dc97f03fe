package br.com.dalvevex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dalvevex.data.AloisioContract;
import br.com.dalvevex.utilities.NetworkUtils;

/**
 * {@link ForecastAdapter} exposes the produtos to the RecyclerView of MainActivity. A tap on a
 * row adds one unit of that produto to the order.
 */
class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastAdapterViewHolder> {

    private Cursor mCursor;

    /* Context used to inflate the item layout and to reach the ContentProvider */
    private final Context mContext;

    /* Receives the id_produto of each produto added to the order */
    private final ForecastAdapterOnClickHandler mClickHandler;

    /**
     * The interface that receives onClick messages.
     */
    public interface ForecastAdapterOnClickHandler {
        void onClick(long id);
    }

    /**
     * Cache of the children views for a produto.
     */
    class ForecastAdapterViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        final TextView nomeView;
        final TextView siglaView;
        final TextView valorView;
        final TextView quantidadeView;

        ForecastAdapterViewHolder(View view) {
            super(view);

            nomeView = view.findViewById(R.id.nome);
            siglaView = view.findViewById(R.id.sigla);
            valorView = view.findViewById(R.id.valor);
            quantidadeView = view.findViewById(R.id.quantidade);

            view.setOnClickListener(this);
        }

        /**
         * Adds one unit of the clicked produto to the order and shows the new total.
         *
         * @param v The View that was clicked
         */
        @Override
        public void onClick(View v) {
            mCursor.moveToPosition(getAdapterPosition());
            long idProduto = mCursor.getLong(MainActivity.INDEX_ID_PRODUTO);
            Uri produtoUri = AloisioContract.ProdutosEntry.buildProdutosUriId(
                    mCursor.getLong(MainActivity.INDEX_ID));

            // The quantity is read again, since the list may not have reloaded after a
            // previous tap.
            Cursor produto = mContext.getContentResolver().query(produtoUri,
                    new String[]{AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE}, null, null, null);
            produto.moveToFirst();
            ContentValues cv = new ContentValues();
            cv.put(AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE, produto.getInt(0) + 1);
            produto.close();
            mContext.getContentResolver().update(produtoUri, cv, null, null);

            MainActivity.mValorPedidoView.setText(NetworkUtils.getValorTotalPedido(mContext));
            mClickHandler.onClick(idProduto);
        }
    }

    /**
     * Constructor using the context and the click handler
     * @param context the calling context/activity
     * @param clickHandler the handler that gets the id_produto of a clicked row
     */
    public ForecastAdapter(@NonNull Context context, ForecastAdapterOnClickHandler clickHandler) {
        mContext = context;
        mClickHandler = clickHandler;
    }

    @Override
    public ForecastAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.forecast_list_item, viewGroup, false);

        view.setFocusable(true);

        return new ForecastAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ForecastAdapterViewHolder holder, int position) {
        mCursor.moveToPosition(position);

        holder.nomeView.setText(mCursor.getString(MainActivity.INDEX_NOME));
        holder.siglaView.setText(mCursor.getString(MainActivity.INDEX_SIGLA));
        holder.valorView.setText(mCursor.getString(MainActivity.INDEX_VALOR_VENDA));
        holder.quantidadeView.setText(mCursor.getString(MainActivity.INDEX_QUANTIDADE));
    }

    /**
     * Swaps the cursor used by the ForecastAdapter. Called by MainActivity after a load has
     * finished, and with null when the Loader is reset.
     *
     * @param newCursor the new cursor to use as ForecastAdapter's data source
     */
    void swapCursor(Cursor newCursor) {
        mCursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mCursor == null) {
            return 0;
        }
        return mCursor.getCount();
    }
}
