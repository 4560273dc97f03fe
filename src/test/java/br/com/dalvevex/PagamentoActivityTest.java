/*
 * Tests of the payment flow, which starts at MainActivity's pagamento button and passes through
 * PagamentoActivity to FinalizarActivity or ErroActivity. setUp grants the phone permission,
 * starts the stub and opens MainActivity with its full list. tocar taps rows and pagar builds the
 * PagamentoActivity that the button asked for. preencher and finalizar fill the address form and
 * submit it. stub.vendas records the sales the stub accepted, and the quantidades on the main list
 * show whether the order was kept or cleared.
 */
package br.com.dalvevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.dalvevex.data.AloisioContract.ProdutosEntry;
import br.com.dalvevex.utilities.NetworkUtils;
import br.com.dalvevex.utilities.WebServices;
import vendas.WebServicesStub;

@RunWith(RobolectricTestRunner.class)
public class PagamentoActivityTest {

    private static final int[] CAMPOS = {R.id.nome, R.id.endereco, R.id.numero, R.id.complemento,
            R.id.bairro, R.id.cidade};

    private WebServicesStub stub;
    private MainActivity main;
    private RecyclerView lista;
    private JSONArray catalogo;

    @Before
    public void setUp() throws Exception {
        // The permission is granted before MainActivity starts, so PagamentoActivity can read the
        // phone's line number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The stub must be running before abrir, because abrir waits for the sync that fetches the
        // catalogue from it.
        stub = Loja.servico();
        catalogo = Loja.catalogo();
        main = Loja.abrir();
        lista = Loja.listaCarregada(main);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void tocar(int... linhas) throws Exception {
        for (int linha : linhas) lista.getChildAt(linha).performClick();
        // Waits until the first tapped row shows a nonzero quantidade, which means the reload
        // after the taps has reached the list.
        Loja.esperar(() -> !Loja.texto(lista, linhas[0], R.id.quantidade).equals("0"));
    }

    private PagamentoActivity pagar() {
        main.findViewById(R.id.pagamento).performClick();
        // Robolectric records the started intent but does not launch it, so PagamentoActivity is
        // built here from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PagamentoActivity.class, intent).setup().get();
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A field of the address form, which shares its ids with the list's rows. */
    private static EditText campo(PagamentoActivity pagamento, int id) {
        // The form's fields share ids such as R.id.nome with the list rows, so the search starts
        // from the spinner's parent and stays inside the form.
        return ((View) pagamento.findViewById(R.id.pagamento_spinner).getParent()).findViewById(id);
    }

    /** Fills the address form, the phone too, with the given bairro. */
    private static void preencher(PagamentoActivity pagamento, String bairro) {
        // Each field gets "x" plus its own id, so every field holds a different value and a
        // swapped field on the second visit fails the comparison.
        for (int id : CAMPOS) campo(pagamento, id).setText("x" + id);
        campo(pagamento, R.id.telefone).setText("1133334444");
        campo(pagamento, R.id.bairro).setText(bairro);
    }

    private static void finalizar(PagamentoActivity pagamento) {
        pagamento.findViewById(R.id.finalizar).performClick();
    }

    @Test
    public void paymentScreenListsTheOrderAndASecondVisitShowsTheSavedAddress() throws Exception {
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("11987654321");
        // Row 0 is tapped twice and row 2 once, leaving row 1 at 0, so the payment list must show
        // exactly two items.
        tocar(0, 0, 2);
        PagamentoActivity pagamento = pagar();
        RecyclerView itens = pagamento.findViewById(R.id.recyclerview_pagamento);
        Loja.esperar(() -> itens.getChildCount() == 2);

        assertEquals(catalogo.getJSONObject(0).getString("descricao"), Loja.texto(itens, 0, R.id.nome));
        assertEquals(catalogo.getJSONObject(0).getString("valor_venda"), Loja.texto(itens, 0, R.id.valor));
        assertEquals("2", Loja.texto(itens, 0, R.id.quantidade));
        assertEquals(catalogo.getJSONObject(2).getString("descricao"), Loja.texto(itens, 1, R.id.nome));
        assertEquals("1", Loja.texto(itens, 1, R.id.quantidade));
        // The payment screen must show the same formatted total as the main screen.
        assertEquals(texto(main, R.id.valor_pedido), texto(pagamento, R.id.valor_pedido_pagamento));
        assertEquals(3, ((Spinner) pagamento.findViewById(R.id.pagamento_spinner)).getCount());
        // With no saved address, the telefone field is filled from the TelephonyManager line
        // number.
        assertEquals("11987654321", texto(pagamento, R.id.telefone));

        preencher(pagamento, "Centro");
        finalizar(pagamento);
        // The second visit must show the address saved by the first finalizar, and the typed phone
        // instead of the line number.
        PagamentoActivity segunda = pagar();
        for (int id : CAMPOS) {
            assertEquals(campo(pagamento, id).getText().toString(), campo(segunda, id).getText().toString());
        }
        assertEquals("1133334444", texto(segunda, R.id.telefone));
    }

    @Test
    public void emptyRequiredFieldGetsItsErrorAndFocusAndNothingIsSent() throws Exception {
        tocar(0);
        PagamentoActivity pagamento = pagar();
        // Every field is filled except bairro, so bairro alone must get the error and the focus,
        // and no sale may reach the stub.
        preencher(pagamento, "");
        finalizar(pagamento);

        EditText bairro = campo(pagamento, R.id.bairro);
        assertEquals(pagamento.getString(R.string.erro_bairro), bairro.getError().toString());
        assertTrue(bairro.hasFocus());
        assertNull(shadowOf(pagamento).getNextStartedActivity());
        assertTrue(stub.vendas.isEmpty());
    }

    @Test
    public void emptyOrderShowsErroProdutosAndNothingIsSent() throws Exception {
        // No row was tapped, so the order is empty and submitting only shows the erro_produtos
        // toast.
        PagamentoActivity pagamento = pagar();
        preencher(pagamento, "Centro");
        finalizar(pagamento);

        assertEquals(pagamento.getString(R.string.erro_produtos), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pagamento).getNextStartedActivity());
    }

    @Test
    public void acceptedSaleClearsTheOrderAndOpensFinalizar() throws Exception {
        // Row 0 is tapped twice and row 1 once, so the sent items are in catalogue order with
        // quantidade 2 - i, which gives 2 and then 1.
        tocar(0, 0, 1);
        PagamentoActivity pagamento = pagar();
        preencher(pagamento, "Centro");
        finalizar(pagamento);

        assertEquals(FinalizarActivity.class.getName(),
                shadowOf(pagamento).getNextStartedActivity().getComponent().getClassName());
        JSONArray enviados = stub.vendas.get(0).getJSONArray("produtos");
        assertEquals(2, enviados.length());
        for (int i = 0; i < 2; i++) {
            JSONObject enviado = enviados.getJSONObject(i);
            // The id_produto that is sent is the catalogue's "id" field.
            assertEquals(catalogo.getJSONObject(i).getString("id"), enviado.getString("id_produto"));
            assertEquals(2 - i, enviado.getInt("quantidade"));
        }
        // The main total drops to zero at once, but the rows only reset after the loader reloads,
        // so the test waits for them.
        assertEquals(NetworkUtils.formatarMoeda(0.0), texto(main, R.id.valor_pedido));
        Loja.esperar(() -> Loja.texto(lista, 0, R.id.quantidade).equals("0")
                && Loja.texto(lista, 1, R.id.quantidade).equals("0"));
    }

    @Test
    public void refusedSaleOpensErroAndKeepsTheOrder() throws Exception {
        // This row is inserted straight through the provider and does not come from
        // stubs/produtos.json, so the stub refuses the sale that contains it.
        ContentValues desconhecido = new ContentValues();
        desconhecido.put("id_produto", 999);
        desconhecido.put("nome", "Fora do catálogo");
        desconhecido.put("sigla", "FC");
        desconhecido.put("valor", 10);
        desconhecido.put("valor_venda", "R$ 10,00");
        desconhecido.put("quantidade", 0);
        main.getContentResolver().insert(ProdutosEntry.CONTENT_URI, desconhecido);
        int linha = catalogo.length();
        // The insert notifies the loader, and the test expects the new row to appear at index
        // catalogo.length().
        Loja.esperar(() -> lista.getChildCount() == linha + 1);
        tocar(linha);
        PagamentoActivity pagamento = pagar();
        preencher(pagamento, "Centro");
        finalizar(pagamento);

        assertEquals(ErroActivity.class.getName(),
                shadowOf(pagamento).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stub.vendas.isEmpty());
        // The order is kept, so its one unit at valor 10 still totals 10.0.
        assertEquals(NetworkUtils.formatarMoeda(10.0), NetworkUtils.getValorTotalPedido(main));
    }

    @Test
    public void saleThatCannotBeSentOpensErroAndKeepsTheOrder() throws Exception {
        tocar(0);
        PagamentoActivity pagamento = pagar();
        preencher(pagamento, "Centro");
        // The proxy moves to a closed port only after the form is filled, so the send alone fails.
        Loja.semServico();
        finalizar(pagamento);

        assertEquals(ErroActivity.class.getName(),
                shadowOf(pagamento).getNextStartedActivity().getComponent().getClassName());
        // After the failed send, the main list still shows the tapped unit.
        assertEquals("1", Loja.texto(lista, 0, R.id.quantidade));
    }

    @Test
    public void webServicesPostsTheSaleAsAForm() throws Exception {
        JSONObject venda = new JSONObject().put("produtos", new JSONArray().put(new JSONObject()
                .put("id_produto", catalogo.getJSONObject(0).getString("id")).put("quantidade", 1)));

        // execute(...).get() blocks until the background call returns the reply's JSON.
        assertEquals(1, new WebServices().execute(venda).get().getInt("id_status"));
        // The stub decodes the form body back into JSON, so the recorded sale must equal the
        // object that was sent.
        assertEquals(venda.toString(), stub.vendas.get(0).toString());
    }

    @Test
    public void backButtonsCloseTheirScreens() throws Exception {
        PagamentoActivity pagamento = pagar();
        pagamento.findViewById(R.id.voltar).performClick();
        assertTrue(pagamento.isFinishing());
        // No line number on this phone: the second visit reads the null telefone of the first.
        assertEquals("", texto(pagar(), R.id.telefone));

        // These screens are built without an intent, and each voltar button must finish its own
        // screen.
        for (Class<? extends Activity> tela : new Class[]{FinalizarActivity.class, ErroActivity.class}) {
            Activity activity = Robolectric.buildActivity(tela).setup().get();
            activity.findViewById(R.id.voltar).performClick();
            assertTrue(activity.isFinishing());
        }
    }
}
