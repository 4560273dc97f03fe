/*
 * Robolectric tests of MainActivity's start, product list, row taps and order clearing. Each test
 * first points the app's HTTP traffic through Loja, either at a WebServicesStub or at a closed
 * port, and then opens MainActivity with Loja.abrir, which joins the sync thread. Because rows
 * only change after the provider notifies and the loader reloads, every check on row text goes
 * through Loja.esperar, which runs the main looper until the condition holds. The proxy system
 * properties persist across tests, so each test sets them before opening the activity.
 */
package br.com.dalvevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.dalvevex.utilities.NetworkUtils;
import vendas.WebServicesStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private WebServicesStub stub;

    @After
    public void tearDown() {
        // The stub stays null in the test that uses semServico, so only a service that was started
        // gets stopped.
        if (stub != null) stub.stop();
    }

    /**
     * ForecastAdapter rewrites this TextView through MainActivity.mValorPedidoView after each tap,
     * so it holds the running order total.
     */
    private static String total(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.valor_pedido)).getText().toString();
    }

    @Test
    public void startAsksPermissionShowsTotalAndKeepsLoadingWhileServiceIsDown() throws Exception {
        // With the proxy on a port where nothing answers, the sync only logs its failure and the
        // store stays empty.
        Loja.semServico();
        MainActivity activity = Loja.abrir();

        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No quantidade has been raised, so the total is the formatted zero.
        assertEquals(NetworkUtils.formatarMoeda(0.0), total(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_loading_indicator).getVisibility());
        RecyclerView lista = activity.findViewById(R.id.recyclerview_forecast);
        // The loading indicator stays visible and the list hidden because no load ever returned
        // products.
        assertEquals(View.INVISIBLE, lista.getVisibility());
        assertEquals(0, lista.getAdapter().getItemCount());
    }

    @Test
    public void syncListsTheCatalogueAndHidesTheLoadingIndicator() throws Exception {
        stub = Loja.servico();
        MainActivity activity = Loja.abrir();
        // listaCarregada waits until the RecyclerView has one child per catalogue entry, which
        // requires every row to be laid out at once.
        RecyclerView lista = Loja.listaCarregada(activity);
        JSONArray catalogo = Loja.catalogo();

        for (int i = 0; i < catalogo.length(); i++) {
            assertEquals(catalogo.getJSONObject(i).getString("descricao"), Loja.texto(lista, i, R.id.nome));
            // On a fresh store each synced row shows quantidade 0.
            assertEquals("0", Loja.texto(lista, i, R.id.quantidade));
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, lista.getVisibility());
    }

    @Test
    public void tappingRowsAddsToTheOrder() throws Exception {
        stub = Loja.servico();
        MainActivity activity = Loja.abrir();
        RecyclerView lista = Loja.listaCarregada(activity);
        JSONArray catalogo = Loja.catalogo();

        // Each tap re-reads the stored quantidade and writes it plus one, so two quick taps on row
        // 0 reach 2 even before the list reloads.
        lista.getChildAt(0).performClick();
        lista.getChildAt(0).performClick();
        lista.getChildAt(1).performClick();
        Loja.esperar(() -> Loja.texto(lista, 0, R.id.quantidade).equals("2")
                && Loja.texto(lista, 1, R.id.quantidade).equals("1"));

        // The first product's price has cents, which the total keeps.
        double esperado = 2 * catalogo.getJSONObject(0).getDouble("valor")
                + catalogo.getJSONObject(1).getDouble("valor");
        // For example, prices of 2.50 and 4.00 give an expected total of 2 × 2.50 + 4.00 = 9.00,
        // formatted the same way the screen formats it.
        assertEquals(NetworkUtils.formatarMoeda(esperado), total(activity));
        assertEquals("0", Loja.texto(lista, 2, R.id.quantidade));
        // The latest toast comes from the click handler for the last tap, which was on row 1.
        assertEquals("ID do produto escolhido = [" + catalogo.getJSONObject(1).getLong("id")
                + "] - version 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void limparPedidoResetsEveryQuantityAndTheTotal() throws Exception {
        stub = Loja.servico();
        MainActivity activity = Loja.abrir();
        RecyclerView lista = Loja.listaCarregada(activity);
        lista.getChildAt(0).performClick();
        lista.getChildAt(1).performClick();
        Loja.esperar(() -> Loja.texto(lista, 1, R.id.quantidade).equals("1"));

        // After clearing, both tapped rows must return to 0 and the total to the formatted zero.
        activity.findViewById(R.id.limpar_pedido).performClick();
        Loja.esperar(() -> Loja.texto(lista, 0, R.id.quantidade).equals("0")
                && Loja.texto(lista, 1, R.id.quantidade).equals("0"));
        assertEquals(NetworkUtils.formatarMoeda(0.0), total(activity));
    }
}
