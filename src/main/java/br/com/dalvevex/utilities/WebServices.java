package br.com.dalvevex.utilities;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WebServices extends AsyncTask<JSONObject, JSONObject, JSONObject> {

    private static final String
            TAG = WebServices.class.getSimpleName(),
            // URL a ser usada para envio de vendas
            VENDAS_URL = "http://sistema.vendas.example/webservices/vendas.php";

    @Override
    protected JSONObject doInBackground(JSONObject... mJSON) {
        JSONObject result = null;
        HttpURLConnection HttpConn = null;
        try {
            String mStringJSON = mJSON[0].toString();
            //Cria uma URL com a String
            URL url = new URL(VENDAS_URL);
            // Abre a conexão
            HttpConn = (HttpURLConnection) url.openConnection();
            // Habilita o envio de dados
            HttpConn.setDoOutput(true);
            // Habilita a entrada de dados
            HttpConn.setDoInput(true);
            // Define o tipo de chamada como (POST)
            HttpConn.setRequestMethod("POST");
            // Define o tipo de codificação enviada
            HttpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Codificação aceita como resposta
            HttpConn.setRequestProperty("Accept", "application/json");
            // Define o JSON
            HttpConn.setRequestProperty("json", mStringJSON);

            // Obtém a stream de saída
            OutputStream streamWriter = HttpConn.getOutputStream();

            // Codifica o JSON
            String s = "json=" + URLEncoder.encode(mStringJSON, "UTF-8");
            // Passa o array de bytes para o OutputStream
            streamWriter.write(s.getBytes());
            // Salva o conteúdo byte e limpa o BUFFER
            streamWriter.flush();
            // Fecha a stream
            streamWriter.close();

            // Cria uma String
            StringBuilder stringBuilder = new StringBuilder();
            // Se a conexão for 200 OK
            if (HttpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Recebe os Stream
                InputStreamReader streamReader = new InputStreamReader(HttpConn.getInputStream());
                // Transforma em Reader
                BufferedReader bufferedReader = new BufferedReader(streamReader);
                // Cria uma String para receber a resposta
                String response = null;
                // Enquando existir dados na String de resposta
                while ((response = bufferedReader.readLine()) != null) {
                    // Salva os dados na String Builder
                    stringBuilder.append(response + "\n");
                }
                // Fecha o Reader
                bufferedReader.close();
                // Log da resposta
                Log.d(TAG, stringBuilder.toString());
                // Gera o JSON a partir da string
                result = new JSONObject(stringBuilder.toString());
            } else {
                Log.e(TAG, HttpConn.getResponseMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        } finally {
            if (HttpConn != null) {
                HttpConn.disconnect();
            }
        }
        return result;
    }
}
