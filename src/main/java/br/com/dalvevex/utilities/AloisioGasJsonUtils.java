/*
 * Turns the product list sent by the server, a JSON array of objects, into one ContentValues row
 * per element, keyed by the produtos column names. Each element must carry descricao, sigla,
 * valor, valor_venda and id; a missing or mistyped key makes the getter throw JSONException, which
 * aborts the whole conversion and returns no rows.
 */
package br.com.dalvevex.utilities;

import android.content.ContentValues;
import android.content.Context;

import br.com.dalvevex.data.AloisioContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AloisioGasJsonUtils {
    // TODO: Transferir para o Arquivo strings
    public static ContentValues[] getContentValuesProdutos
            (Context context, String forecastJsonStr) throws JSONException {

        // An empty array yields an empty result array; text that is not a JSON array throws
        // JSONException here.
        JSONArray forecastJson = new JSONArray(forecastJsonStr);

        ContentValues[] produtosContentValues = new ContentValues[forecastJson.length()];

        for (int i = 0; i < forecastJson.length(); ++i) {

            String nome;
            String sigla;
            Double valor;
            String valor_venda;
            // Every parsed product starts with quantity 0, so none of them counts toward the order
            // total, which only sums rows with quantidade above 0.
            int quantidade = 0;
            int id_produto;

            /* Objeto JSON que representa o produto */
            JSONObject produto = forecastJson.getJSONObject(i);

            nome = produto.getString("descricao");
            sigla = produto.getString("sigla");
            valor = produto.getDouble("valor");
            valor_venda = produto.getString("valor_venda");
            id_produto = produto.getInt("id");

            ContentValues cv = new ContentValues();
            cv.put(AloisioContract.ProdutosEntry.COLUMN_ID_PRODUTO, id_produto);
            cv.put(AloisioContract.ProdutosEntry.COLUMN_NOME, nome);
            cv.put(AloisioContract.ProdutosEntry.COLUMN_SIGLA, sigla);
            cv.put(AloisioContract.ProdutosEntry.COLUMN_VALOR, valor);
            cv.put(AloisioContract.ProdutosEntry.COLUMN_VALOR_VENDA, valor_venda);
            cv.put(AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE, quantidade);

            produtosContentValues[i] = cv;
        }

        return produtosContentValues;
    }
}
