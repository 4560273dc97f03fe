/*
 * Stand-in for the shop's web service (http://sistema.vendas.example/webservices/), which can't
 * be reached from here. GET produtos.php answers the catalogue of stubs/produtos.json; POST
 * vendas.php takes the field json of a form-encoded body, checks the sale against the catalogue
 * and keeps the accepted ones in memory. The app reaches it through http.proxyHost and
 * http.proxyPort.
 */
package vendas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WebServicesStub {

    /* The sales that were accepted, in the order they came. */
    public final List<JSONObject> vendas = new ArrayList<>();

    private final String catalogo;
    private final Set<String> idsProdutos = new HashSet<>();
    private final HttpServer server;

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public WebServicesStub() throws Exception {
        catalogo = new String(Files.readAllBytes(Paths.get("stubs/produtos.json")), StandardCharsets.UTF_8);
        JSONArray produtos = new JSONArray(catalogo);
        for (int i = 0; i < produtos.length(); i++) {
            idsProdutos.add(produtos.getJSONObject(i).getString("id"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/webservices/produtos.php", exchange -> responder(exchange, catalogo));
        server.createContext("/webservices/vendas.php", this::venda);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void venda(HttpExchange exchange) throws IOException {
        // As PHP's $_POST, the form is read only from a form-encoded body.
        String tipo = exchange.getRequestHeaders().getFirst("Content-Type");
        String corpo = tipo != null && tipo.startsWith("application/x-www-form-urlencoded")
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
        // A sale that is missing, malformed or not in the catalogue is refused.
        JSONObject resposta = new JSONObject();
        try {
            resposta.put("id_venda", 0);
            resposta.put("id_status", 2);
            JSONObject venda = null;
            for (String campo : corpo.split("&")) {
                if (campo.startsWith("json=")) {
                    venda = new JSONObject(URLDecoder.decode(campo.substring(5), "UTF-8"));
                }
            }
            synchronized (vendas) {
                if (venda != null && aceita(venda)) {
                    vendas.add(venda);
                    resposta.put("id_venda", vendas.size());
                    resposta.put("id_status", 1);
                }
            }
        } catch (Exception e) {
            // refused, as put above
        }
        responder(exchange, resposta.toString());
    }

    /* At least one produto, each one in the catalogue, each quantidade 1 or more. */
    private boolean aceita(JSONObject venda) throws Exception {
        JSONArray produtos = venda.getJSONArray("produtos");
        for (int i = 0; i < produtos.length(); i++) {
            JSONObject produto = produtos.getJSONObject(i);
            if (!idsProdutos.contains(produto.getString("id_produto"))
                    || produto.getInt("quantidade") < 1) {
                return false;
            }
        }
        return produtos.length() > 0;
    }

    private static void responder(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
