package br.com.dalvevex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import vendas.WebServicesStub;

/** Test helper: points the app at the stand-in of stubs/ (or at nothing) and waits for it. */
public class Loja {

    /** Starts the stand-in and points the app's http URLs at it. */
    public static WebServicesStub servico() throws Exception {
        WebServicesStub stub = new WebServicesStub();
        proxy(stub.getPort());
        return stub;
    }

    /** Points the app at a port where nothing answers: the service is down. */
    public static void semServico() throws Exception {
        try (ServerSocket fechado = new ServerSocket(0)) {
            proxy(fechado.getLocalPort());
        }
    }

    private static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public static JSONArray catalogo() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/produtos.json")), "UTF-8"));
    }

    /** Starts MainActivity as the launcher does and waits for the product sync to end. */
    public static MainActivity abrir() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AloisioSyncUtils")) thread.join();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }

    /** The product list of MainActivity, once it shows the whole catalogue. */
    public static RecyclerView listaCarregada(MainActivity activity) throws Exception {
        RecyclerView lista = activity.findViewById(R.id.recyclerview_forecast);
        int produtos = catalogo().length();
        esperar(() -> lista.getChildCount() == produtos);
        return lista;
    }

    /** Runs the main looper until the condition holds, as loaders and frames come in. */
    public static void esperar(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("timed out", condicao.getAsBoolean());
    }

    /** The text of the view with this id in row i of the list. */
    public static String texto(RecyclerView lista, int i, int id) {
        return ((TextView) lista.getChildAt(i).findViewById(id)).getText().toString();
    }
}
