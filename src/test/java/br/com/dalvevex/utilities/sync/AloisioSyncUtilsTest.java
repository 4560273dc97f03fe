/*
 * Runs the product sync, sets the quantity of product 1 to 3 through the content resolver, then
 * syncs again. It then checks that the row count still equals the catalogue length and that
 * product 1 keeps the local quantity.
 */
package br.com.dalvevex.utilities.sync;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.dalvevex.Loja;
import br.com.dalvevex.data.AloisioContract.ProdutosEntry;
import vendas.WebServicesStub;

@RunWith(RobolectricTestRunner.class)
public class AloisioSyncUtilsTest {

    @Test
    public void secondSyncKeepsTheOrderAndAddsNoDuplicate() throws Exception {
        WebServicesStub stub = Loja.servico();
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        try {
            AloisioSyncUtils.syncProdutos(context);
            ContentValues cv = new ContentValues();
            cv.put(ProdutosEntry.COLUMN_QUANTIDADE, 3);
            // This local edit is what the second sync must not overwrite. The selection matches
            // only the row whose id_produto is 1.
            resolver.update(ProdutosEntry.CONTENT_URI, cv, "id_produto = ?", new String[]{"1"});

            AloisioSyncUtils.syncProdutos(context);

            Cursor cursor = resolver.query(ProdutosEntry.CONTENT_URI,
                    new String[]{"id_produto", "quantidade"}, null, null, "id_produto");
            // A count above the catalogue length would mean the second sync inserted duplicate
            // rows.
            assertEquals(Loja.catalogo().length(), cursor.getCount());
            cursor.moveToFirst();
            // The query sorts by id_produto, so product 1 is expected first.
            assertEquals(1, cursor.getInt(0));
            assertEquals(3, cursor.getInt(1));
            cursor.close();
        } finally {
            // Stopping in finally releases the server's port even when an assertion fails.
            stub.stop();
        }
    }
}
