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
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dalvevex.data.AloisioContract;
import br.com.dalvevex.utilities.HttpClient;
import br.com.dalvevex.utilities.NetworkUtils;
import br.com.dalvevex.utilities.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payment screen. It lists the products with quantidade > 0 and fills the form from the default
 * address (padrao = 1). On confirmation it validates the form, saves it as the default address and
 * sends the order as JSON.
 */
public class PagamentoActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /*
     * This ID will be used to identify the Loader responsible for loading the produtos of the
     * order.
     */
    private static final int ID_PAGAMENTO_LOADER = 54;

    /*
     * The columns of the enderecos table used to fill the address fields.
     */
    public static final String[] ENDERECO_PROJECTION = {
            "endereco", //0
            "numero",   //1
            "complemento",  //2
            "bairro", //3
            "cidade", //4
            "nome", //5
            "telefone", //6
            "padrao", //7
            "_id", //8
    };

    private final String TAG = PagamentoActivity.class.getSimpleName();

    ContentResolver mContentResolver;

    /*
     * We store the indices of the values in the array of Strings above to more quickly be able to
     * access the data from our query. If the order of the Strings above changes, these indices
     * must be adjusted to match the order of the Strings.
     */
    public static final int INDEX_ENDERECO = 0;
    /**
     * This projection has "telefone" at 6, which moves padrao to 7 and _id to 8. These indices
     * therefore differ from FinalizarActivity's and must not be mixed with them.
     */
    public static final int INDEX_NUMERO = 1;
    public static final int INDEX_COMPLEMENTO = 2;
    public static final int INDEX_BAIRRO = 3;
    public static final int INDEX_CIDADE = 4;
    public static final int INDEX_NOME = 5;
    public static final int INDEX_TELEFONE = 6;
    public static final int INDEX_PADRAO = 7;
    public static final int INDEX_ID = 8;

    /* This is the Adapter being used to display the list's data */
    private PagamentoAdapter mPagamentoAdapter;

    /* The RecyclerView which displays the produtos of the order */
    private RecyclerView mPagamentoRecyclerView;

    /* Spinner to select the payment option */
    private Spinner spPagamentos;

    public TextView mValorPedidoPagamentoView;
    private EditText nomePagamentoView;
    private EditText telefonePagamentoView;
    private EditText enderecoPagamentoView;
    private EditText numeroPagamentoView;
    private EditText complementoPagamentoView;
    private EditText bairroPagamentoView;
    private EditText cidadePagamentoView;

    private int mPosition = RecyclerView.NO_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pagamento);

        //removendo a sombra do ActionBar
        getSupportActionBar().setElevation(0);

        // Kept for the insert and update calls on enderecos and produtos.
        mContentResolver = getContentResolver();

        /*
         * Using findViewById, we get a reference to our RecyclerView from xml. This allows us to
         * do things like set the adapter of the RecyclerView and toggle the visibility.
         */
        mPagamentoRecyclerView = findViewById(R.id.recyclerview_pagamento);

        /*
         * A LinearLayoutManager is responsible for measuring and positioning item views within a
         * RecyclerView into a linear list. This means that it can produce either a horizontal or
         * vertical list depending on which parameter you pass in to the LinearLayoutManager
         * constructor.
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);


        mPagamentoRecyclerView.setLayoutManager(layoutManager);

        /*
         * Use this setting to improve performance if you know that changes in content do not
         * change the child layout size in the RecyclerView
         */
        mPagamentoRecyclerView.setHasFixedSize(true);

        /*
         * The PagamentoAdapter is responsible for linking the produtos of the order with the
         * Views that will end up displaying them.
         */
        mPagamentoAdapter = new PagamentoAdapter(this);



        mPagamentoRecyclerView.setAdapter(mPagamentoAdapter);


        // The list is shown at once, because this screen has no loading indicator.
        mPagamentoRecyclerView.setVisibility(View.VISIBLE);

        /*
         * This ID will uniquely identify the Loader. We can use it, for example, to get a handle to
         * our Loader at a later point in time through the support LoaderManager.
         */
        getSupportLoaderManager().initLoader(ID_PAGAMENTO_LOADER, null, this);

        //Para exibir a combobox com os pagamentos
        spPagamentos = findViewById(R.id.pagamento_spinner);
        // The spinner entries come from R.array.pagamento_array. The selected text is sent as
        // "pagamento".
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.pagamento_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPagamentos.setAdapter(adapter);

        //Para exibir o valor total do pedido
        mValorPedidoPagamentoView = findViewById(R.id.valor_pedido_pagamento);

        //Obtem o valor total do pedido
        String valor_pedido = NetworkUtils.getValorTotalPedido(this);

        //Altera o valor do pedido
        mValorPedidoPagamentoView.setText(valor_pedido);

        //Para exibir o endereço default para Pagamento
        nomePagamentoView = findViewById(R.id.nome);
        telefonePagamentoView = findViewById(R.id.telefone);
        enderecoPagamentoView = findViewById(R.id.endereco);
        numeroPagamentoView = findViewById(R.id.numero);
        complementoPagamentoView = findViewById(R.id.complemento);
        bairroPagamentoView = findViewById(R.id.bairro);
        cidadePagamentoView = findViewById(R.id.cidade);

        //Fazendo a consulta na tabela Enderecos
        Uri enderecosQueryUri = AloisioContract.EnderecosEntry.CONTENT_URI;
        //Cláusula para filtrar o endereço default
        String selectionEndereco = "padrao = 1 ";


        // Queried directly rather than through a loader, so the form is filled before onCreate
        // returns.
        Cursor mCursorEndereco = getContentResolver().query(enderecosQueryUri,
                ENDERECO_PROJECTION,
                selectionEndereco,
                null,
                null);

        //Verifica se já existe um endereço default
        if (mCursorEndereco != null && mCursorEndereco.getCount() > 0) {

            // If several rows have padrao = 1, only the first is used.
            mCursorEndereco.moveToFirst();

            String nome = mCursorEndereco.getString(INDEX_NOME);
            String telefone = mCursorEndereco.getString(INDEX_TELEFONE);
            String endereco = mCursorEndereco.getString(INDEX_ENDERECO);
            String numero = mCursorEndereco.getString(INDEX_NUMERO);
            String complemento = mCursorEndereco.getString(INDEX_COMPLEMENTO);
            String bairro = mCursorEndereco.getString(INDEX_BAIRRO);
            String cidade = mCursorEndereco.getString(INDEX_CIDADE);


            //Se o telefone do endreço gravado estiver vazio, tenta obter o número do proprio celular se possivel
            if ("".equals(telefone)) {
                // An empty stored phone falls back to the number that Utils.getNumeroTelefone
                // returns.
                telefone = Utils.getNumeroTelefone(this);
            }

            //Atualizando
            nomePagamentoView.setText(nome);
            telefonePagamentoView.setText(telefone);
            enderecoPagamentoView.setText(endereco);
            numeroPagamentoView.setText(numero);
            complementoPagamentoView.setText(complemento);
            bairroPagamentoView.setText(bairro);
            cidadePagamentoView.setText(cidade);


            // The cursor is closed in both branches once its values are read.
            mCursorEndereco.close();

        } else {

            // A cursor that is non-null but empty is still closed.
            if (mCursorEndereco != null) {
                mCursorEndereco.close();
            }

            //Obter o número do chip do celular
            String telefone = Utils.getNumeroTelefone(this);

            // Only the phone field is prefilled. The other fields start empty.
            telefonePagamentoView.setText(telefone);

            //Criando o endereço default
            ContentValues cv = new ContentValues();
            cv.put("padrao", 1);
            cv.put("telefone", telefone);


            // Creates a default row holding only padrao and telefone. The next visit then takes
            // the first branch, and the update in onFinalizarPagamento finds a row to fill.
            mContentResolver.insert(AloisioContract.EnderecosEntry.CONTENT_URI,
                    cv);

        }

    }


    /**
     * This method onBackButtonClick is used to return to the previous screen
     *
     * @param view
     */
    public void onBackButtonClick(View view) {
        this.finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        switch (loaderId) {

            case ID_PAGAMENTO_LOADER:
                /* URI for all rows of the produtos table */
                Uri forecastQueryUri = AloisioContract.ProdutosEntry.CONTENT_URI;

                /*
                 * Only the produtos with a quantity above zero are part of the order.
                 */

                String selectionStatus = "quantidade > 0 ";
                // Uses MainActivity's projection, so PagamentoAdapter reads the rows with
                // MainActivity's INDEX_* constants.
                return new CursorLoader(this,
                        forecastQueryUri,
                        MainActivity.MAIN_FORECAST_PROJECTION,
                        selectionStatus,
                        null,
                        null);

            default:
                throw new RuntimeException("Loader Not Implemented: " + loaderId);

        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        mPagamentoAdapter.swapCursor(data);


        // On the first load the list scrolls to the top.
        if (mPosition == RecyclerView.NO_POSITION) mPosition = 0;
        mPagamentoRecyclerView.smoothScrollToPosition(mPosition);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
         /*
             * Since this Loader's data is now invalid, we need to clear the Adapter that is
             * displaying the data.
             */
        mPagamentoAdapter.swapCursor(null);
    }


    /**
     * This method onFinalizarPagamento has some validations and do the payment
     *
     * @param view
     */
    public void onFinalizarPagamento(View view) {

        //Fazendo a consulta para obter os produtos do pedido
        Uri produtosQueryUri = AloisioContract.ProdutosEntry.CONTENT_URI;

        String selectionProdutos = "quantidade > 0 ";

        // Opened before validation. The finally block closes it, including on the early returns
        // inside try.
        Cursor mCursorProdutos = getContentResolver().query(produtosQueryUri,
                MainActivity.MAIN_FORECAST_PROJECTION,
                selectionProdutos,
                null,
                null);

        // Para enviar o json ao back-end e finalizar a compra

        JSONObject objVenda = new JSONObject();
        JSONArray arrProdutos = new JSONArray();

        try {

            // Fields are checked in screen order. The first empty one gets the error and focus,
            // and the sale stops. "complemento" is the only field allowed to be empty.
            String nome = nomePagamentoView.getText().toString();
            if ("".equals(nome)) {
                nomePagamentoView.setError(getString(R.string.erro_nome));
                nomePagamentoView.requestFocus();
                return;
            }

            String telefone = telefonePagamentoView.getText().toString();
            if ("".equals(telefone)) {
                telefonePagamentoView.setError(getString(R.string.erro_telefone));
                telefonePagamentoView.requestFocus();
                return;
            }

            String endereco = enderecoPagamentoView.getText().toString();
            if ("".equals(endereco)) {
                enderecoPagamentoView.setError(getString(R.string.erro_endereco));
                enderecoPagamentoView.requestFocus();
                return;
            }

            String numero = numeroPagamentoView.getText().toString();
            if ("".equals(numero)) {
                numeroPagamentoView.setError(getString(R.string.erro_numero));
                numeroPagamentoView.requestFocus();
                return;
            }

            String complemento = complementoPagamentoView.getText().toString();

            String bairro = bairroPagamentoView.getText().toString();
            if ("".equals(bairro)) {
                bairroPagamentoView.setError(getString(R.string.erro_bairro));
                bairroPagamentoView.requestFocus();
                return;
            }

            String cidade = cidadePagamentoView.getText().toString();
            if ("".equals(cidade)) {
                cidadePagamentoView.setError(getString(R.string.erro_cidade));
                cidadePagamentoView.requestFocus();
                return;
            }

            //Atualizando o endereço default
            ContentValues cvEnderecos = new ContentValues();
            cvEnderecos.put("nome", nome);
            cvEnderecos.put("endereco", endereco);
            cvEnderecos.put("telefone", telefone);
            cvEnderecos.put("numero", numero);
            cvEnderecos.put("complemento", complemento);
            cvEnderecos.put("bairro", bairro);
            cvEnderecos.put("cidade", cidade);

            //Cláusula para filtrar o endereço default
            String selectionEndereco = "padrao = 1";


            // The default address is saved before the products are checked and before the request.
            // It is kept even when the order is empty or the sale fails.
            mContentResolver.update(AloisioContract.EnderecosEntry.CONTENT_URI,
                    cvEnderecos,
                    selectionEndereco,
                    null);

            // cont counts the products with quantidade > 0. It goes to Utils.validaInteiro below,
            // and a true result ends the method before anything is sent.
            int cont = 0;

            while (mCursorProdutos.moveToNext()) {

                cont = cont + 1;

                String id_produto = mCursorProdutos.getString(MainActivity.INDEX_ID_PRODUTO);
                // The base "valor" is sent, not "valor_venda", which is what the list shows. All
                // three values are sent as the strings read from the cursor.
                String valor = mCursorProdutos.getString(MainActivity.INDEX_VALOR);
                String quantidade = mCursorProdutos.getString(MainActivity.INDEX_QUANTIDADE);

                JSONObject objProduto = new JSONObject();

                objProduto.put("id_produto", id_produto);
                objProduto.put("valor", valor);
                objProduto.put("quantidade", quantidade);

                arrProdutos.put(objProduto);

            }

            //Para verificar se o inteiro foi preenchido
            if (Utils.validaInteiro(this, cont, getString(R.string.erro_produtos))) {
                return;
            }

            String pagamento = spPagamentos.getSelectedItem().toString();
            // Timestamp from Utils.getDataMysql, sent as "datahora".
            String datahora = Utils.getDataMysql();

            //Adicionando os dados ao JSON de pedidos
            objVenda.put("produtos", arrProdutos);
            objVenda.put("nome", nome);
            objVenda.put("telefone", telefone);
            objVenda.put("endereco", endereco);
            objVenda.put("numero", numero);
            objVenda.put("complemento", complemento);
            objVenda.put("bairro", bairro);
            objVenda.put("cidade", cidade);
            objVenda.put("pagamento", pagamento);
            objVenda.put("datahora", datahora);

            HttpClient httpCliente = new HttpClient(this);
            httpCliente.execute(objVenda);

            // get() is called right after execute, and this method waits for its result. A missing
            // "id_venda" makes getString throw JSONException, which skips clearing the order and
            // goes to the catch below.
            JSONObject objRetorno = httpCliente.get();

            //A resposta precisa conter o id da venda
            objRetorno.getString("id_venda");
            // Only id_status 1 counts as success. Any other value opens ErroActivity and leaves
            // the order unchanged.
            int id_status = objRetorno.getInt("id_status");

            //Para ir para a tela Finalizar

            if (id_status == 1) {
                //Limpa os produtos
                ContentValues cv = new ContentValues();
                cv.put("quantidade", 0);

                // The quantities are cleared only after a successful sale. A null selection resets
                // every product.
                mContentResolver.update(AloisioContract.ProdutosEntry.CONTENT_URI,
                        cv,
                        null,
                        null);

                //Obtem o valor total do pedido
                String valor_pedido = NetworkUtils.getValorTotalPedido(this);
                // Writes to MainActivity's static total view, so the main screen shows the emptied
                // order on return.
                MainActivity.mValorPedidoView.setText(valor_pedido);

                Intent intent = new Intent(this, FinalizarActivity.class);
                startActivity(intent);

            } else {
                //Para ir para a tela de ErroActivity
                Intent intent = new Intent(this, ErroActivity.class);
                startActivity(intent);
            }


        } catch (Exception ex) {

            // Any failure, including JSON errors and errors from get(), is logged and opens
            // ErroActivity, as a refused sale does. The order is left unchanged.
            Log.i(TAG, ex.toString());
            Intent intent = new Intent(this, ErroActivity.class);
            startActivity(intent);

        } finally {
            // Runs on every return from the try block, including the validation returns.
            mCursorProdutos.close();
        }


    }

}
