/*
 * Posts one JSON object to the sales web service on a background thread and parses the reply as
 * JSON, showing a progress dialog while the request runs. AsyncTask fixes the order: onPreExecute
 * shows the dialog on the UI thread, doInBackground makes the blocking OkHttp call, and
 * onPostExecute receives the parsed object and dismisses the dialog. Callers read the result
 * through the AsyncTask result, for example get() or an overriding onPostExecute.
 */
package br.com.dalvevex.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dalvevex.R;

import java.net.URL;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient extends AsyncTask<JSONObject, JSONObject, JSONObject> {

    private static final String
            TAG = HttpClient.class.getSimpleName(),
            URL_TESTE = "http://192.168.0.245/loja/webservices/vendas.php",
            URL_VENDAS = "http://sistema.vendas.example/webservices/vendas.php";

    /**
     * One OkHttp client per task; an AsyncTask instance can be executed only once, so each
     * instance sends a single request.
     */
    private OkHttpClient mClient = new OkHttpClient();
    private Context mContext;
    public static boolean mRetorno;
    private ProgressDialog pDialog = null;

    /**
     * The Activity is kept as the context for the progress dialog and for reading its message
     * resource.
     */
    public HttpClient(Activity activity) {
        this.mContext = activity;
    }

        /**
         * Only the first JSON argument is sent, as the form field json; any failure, such as a
         * network error, a reply that is not a JSON object or a call with no argument, is logged
         * and leaves result null, so onPostExecute gets null instead of an exception.
         */
        @Override
        protected JSONObject doInBackground(JSONObject ... mJSON) {

            JSONObject result = null;

            try {
                 // Obtém o JSON
                String mStringJSON = mJSON[0].toString();

                // Monta o corpo do formulário com o JSON
                RequestBody formBody = new FormBody.Builder()
                        .add("json", mStringJSON)
                        .build();

                // Cria a URL de vendas
                URL url = new URL(URL_VENDAS);

                // Cria uma request passando a url e o json
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();

                // Executa a requisição
                Response response = mClient.newCall(request).execute();

                // Transforma em string a resposta
                String retorno = response.body().string();

                // Log da resposta
                Log.d(TAG, retorno);

                // Gera o JSON a partir da string
                result = new JSONObject(retorno);

                } catch (Exception e) {
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
            return result;
        }

 // DIALOG  de progress

         @Override
         protected void onPreExecute() {
             super.onPreExecute();
             pDialog = new ProgressDialog(mContext);
             pDialog.setMessage(mContext.getString(R.string.erro_produtos));
             pDialog.show();

         }

         @Override
         protected void onPostExecute(JSONObject response) {
             super.onPostExecute(response);
             // The check keeps dismiss from running when the dialog was never created or is no
             // longer showing.
             if ((pDialog != null) && pDialog.isShowing()) {
                 pDialog.dismiss();
             }
         }

}
