package br.com.dalvevex.utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import br.com.dalvevex.data.AloisioContract;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Scanner;

public final class NetworkUtils {

    private static final String
            TAG = NetworkUtils.class.getSimpleName(),
            // URL a ser usada para consulta de produtos
            PRODUTOS_URL = "http://sistema.vendas.example/webservices/produtos.php";


    public static URL buildUrlProdutos() {
        Uri produtosQueryUri = Uri.parse(PRODUTOS_URL).buildUpon().build();
        URL url = null;
        try {
            url = new URL(produtosQueryUri.toString());
            Log.e(TAG, "URL: " + url);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
        return url;
    }

    /**
     * Método que retorna o conteúdo da resposta HTTP da URL
     * @param url A URL para consultar
     * @return The contents of the HTTP response
     * @throws IOException Related to network and stream reading
     */
    public static String getWebServicesURL(URL url) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = urlConnection.getInputStream();
            Scanner scanner = new Scanner(in);
            scanner.useDelimiter("\\A");
            boolean hasInput = scanner.hasNext();
            String response = null;
            if (hasInput) {
                response = scanner.next();
            }
            scanner.close();
            return response;
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Método para formatar um valor como moeda
     * @param valor Double Valor para converter para string
     * @return String<br>
     */
    public static String formatarMoeda(Double valor) {
        String result = null;
        try {
            result = NumberFormat.getCurrencyInstance().format(valor);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Método que retorna o cálculo do pedido total
     * @param context Context Contexto usado para consultar o ContentProvider
     * @return String formatado
     */
    public static String getValorTotalPedido(Context context) {
        String result;
        try {
            result = "R$0,00";
            // DEFINE a URI dos produtos
            Uri produtosQueryUri = AloisioContract.ProdutosEntry.CONTENT_URI;
            // Soma do valor dos produtos multiplicado pela quantidade
            String[] VALOR_PEDIDO_PROJECTION = {"SUM(" + AloisioContract.ProdutosEntry.COLUMN_VALOR + " * " +
                    AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE + ")"};
            // Seleciona apenas produtos com quantidade
            String selection = AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE + " > 0 ";
            // Cursor para consultar o contentProvider
            Cursor mCursorValorPedido = context.getContentResolver().query(
                    produtosQueryUri,
                    VALOR_PEDIDO_PROJECTION,
                    selection,
                    null,
                    null);
            if ((mCursorValorPedido != null) &&
                    (mCursorValorPedido.getCount() > 0)) {
                mCursorValorPedido.moveToFirst();
                Double valor_pedido = mCursorValorPedido.getDouble(0);
                // Formata o valor como moeda
                result = NetworkUtils.formatarMoeda(valor_pedido);
                mCursorValorPedido.close();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
