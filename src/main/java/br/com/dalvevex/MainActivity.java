package br.com.dalvevex;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dalvevex.data.AloisioContract;
import br.com.dalvevex.utilities.NetworkUtils;
import br.com.dalvevex.utilities.Utils;
import br.com.dalvevex.utilities.sync.AloisioSyncUtils;

public class MainActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        ForecastAdapter.ForecastAdapterOnClickHandler {

    private final String TAG = MainActivity.class.getSimpleName();

    private ForecastAdapter mForecastAdapter;

    //TextView used to show the order total
    public static TextView mValorPedidoView;

    /*
     * The ProgressBar that will indicate to the user that we are loading data. It will be
     * hidden when no data is loading.
     */
    private ProgressBar mLoadingIndicator;

    //Variables supporting RecyclerView
    private RecyclerView mRecyclerView;
    /**
     * NO_POSITION means no scroll target has been chosen yet. onLoadFinished turns it into 0, the
     * top of the list.
     */
    private int mPosition = RecyclerView.NO_POSITION;

    /*
     * This number will uniquely identify our Loader.
     */
    private static final int ID_FORECAST_LOADER = 44;

    /*
     * The columns of data that we are interested in displaying within our MainActivity's list of
     * produtos.
     */
    public static final String[] MAIN_FORECAST_PROJECTION = {
            "id_produto",
            "sigla",
            "nome",
            "valor",
            "valor_venda",
            "quantidade",
            "_id",
    };

    /*
     * We store the indices of the values in the array of Strings above to more quickly be able to
     * access the data from our query. If the order of the Strings above changes, these indices
     * must be adjusted to match the order of the Strings.
     */
    public static final int INDEX_ID_PRODUTO = 0;
    /**
     * PagamentoActivity and PagamentoAdapter also use these indices with MAIN_FORECAST_PROJECTION.
     * Reordering the projection changes what those classes read, for example INDEX_VALOR_VENDA =
     * 4.
     */
    public static final int INDEX_SIGLA = 1;
    public static final int INDEX_NOME = 2;
    public static final int INDEX_VALOR= 3;
    public static final int INDEX_VALOR_VENDA = 4;
    public static final int INDEX_QUANTIDADE = 5;
    public static final int INDEX_ID = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Remove a sombra do ActionBar
        getSupportActionBar().setElevation(0);

        // The field is static so PagamentoActivity can write the new total after a successful
        // sale. It points at the view of the instance whose onCreate ran last.
        mValorPedidoView = findViewById(R.id.valor_pedido);

        /*
         * The ProgressBar that will indicate to the user that we are loading data. It will be
         * hidden when no data is loading.
         */
        mLoadingIndicator = findViewById(R.id.pb_loading_indicator);


        mRecyclerView = findViewById(R.id.recyclerview_forecast);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);

        /*
         * Use this setting to improve performance if you know that changes in content do not
         * change the child layout size in the RecyclerView
         */
        mRecyclerView.setHasFixedSize(true);

        // The activity is passed both as the context and as the ForecastAdapterOnClickHandler
        // whose onClick(long) receives item clicks.
        mForecastAdapter = new ForecastAdapter(this, this);
        mRecyclerView.setAdapter(mForecastAdapter);

        /*
         * This ID will uniquely identify the Loader. We can use it, for example, to get a handle to
         * our Loader at a later point in time through the support LoaderManager.
         */
        showLoading();
        // showLoading runs first, so the list stays hidden until a non-empty result arrives. The
        // loader callbacks come back to this activity.
        getSupportLoaderManager().initLoader(ID_FORECAST_LOADER, null, this);

        /* Starts the data synchronization. */
        AloisioSyncUtils.initialize(this);

        /*
         * Checks the necessary permissions.
         */
        Utils.verificaPermissoes(MainActivity.this,this);

        /* Obtain the order total */
        String valor_pedido = NetworkUtils.getValorTotalPedido(this);

        /* Show the order total on main screen */
        mValorPedidoView.setText(valor_pedido);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        // Only ID_FORECAST_LOADER is handled here. Any other ID throws.
        switch (loaderId) {

            case ID_FORECAST_LOADER:
                /* URI for all rows of the produtos table */
                Uri forecastQueryUri = AloisioContract.ProdutosEntry.CONTENT_URI;
                /*
                 * All produtos are loaded, so there is no selection clause.
                 */
                return new CursorLoader(this,
                        forecastQueryUri,
                        MAIN_FORECAST_PROJECTION,
                        null,
                        null,
                        null);

            default:
                throw new RuntimeException("Loader Not Implemented: " + loaderId);

        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // The new cursor is handed over before scrolling, so the scroll target exists in the
        // adapter.
        mForecastAdapter.swapCursor(data);
        if (mPosition == RecyclerView.NO_POSITION) mPosition = 0;
        mRecyclerView.smoothScrollToPosition(mPosition);
        // An empty result leaves the loading indicator visible and the list hidden.
        if (data.getCount() != 0) showProdutosDataView();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        /*
         * Since this Loader's data is now invalid, we need to clear the Adapter that is
         * displaying the data.
         */
        mForecastAdapter.swapCursor(null);

    }

    @Override
    public void onClick(long id) {
        // Shows the id that the adapter passes for the clicked row.
        String mensagem = "ID do produto escolhido = [" + id + "] - version 2";
        int tempo = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this,mensagem,tempo);
        toast.show();
    }

    /**
     * This method will make the View for the data visible and hide the loading indicator.
     * <p>
     * Since it is okay to redundantly set the visibility of a View, we don't need to check whether
     * each view is currently visible or invisible.
     */
    private void showProdutosDataView() {
        /* First, hide the loading indicator */
        mLoadingIndicator.setVisibility(View.INVISIBLE);
        /* Finally, make sure the produtos data is visible */
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * This method will make the loading indicator visible and hide the produtos View.
     * <p>
     * Since it is okay to redundantly set the visibility of a View, we don't need to check whether
     * each view is currently visible or invisible.
     */
    private void showLoading() {
        /* Then, hide the produtos data */
        mRecyclerView.setVisibility(View.INVISIBLE);
        /* Finally, show the loading indicator */
        mLoadingIndicator.setVisibility(View.VISIBLE);
    }


    /**
     * This method onClickPagamento is used to proceed to Payment
     *
     * @param view
     */
    public void onClickPagamento(View view) {

        /*
         * Para ir para a tela de Pagamentos
         */
        Intent intent = new Intent(this, PagamentoActivity.class);
        startActivity(intent);

    }

    /**
     * This method onClickLimparPedido is used to clear orders
     *
     * @param view
     */
    public void onClickLimparPedido(View view) {


        /*
         * Limpa o pedido
         */
        ContentValues cv = new ContentValues();
        cv.put("quantidade", 0);

        ContentResolver produtosContentResolver = getContentResolver();

        // A null selection updates every row of produtos, setting each quantidade to 0. This
        // empties the whole order, and the total is then read again for display.
        produtosContentResolver.update(AloisioContract.ProdutosEntry.CONTENT_URI,
                cv,
                null,
                null);

        //Obtem o valor total do pedido
        String valor_pedido = NetworkUtils.getValorTotalPedido(this);
        //Altera o valor do pedido
        mValorPedidoView.setText(valor_pedido);
    }
}
