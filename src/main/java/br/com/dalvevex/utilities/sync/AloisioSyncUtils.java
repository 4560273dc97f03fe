package br.com.dalvevex.utilities.sync;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import br.com.dalvevex.data.AloisioContract;
import br.com.dalvevex.utilities.AloisioGasJsonUtils;
import br.com.dalvevex.utilities.NetworkUtils;

public class AloisioSyncUtils {

    private static final String TAG = AloisioSyncUtils.class.getSimpleName();

    /* The Application that the sync ran for: there is one per app process. */
    private static Context sInitialized;

    /**
     * Syncs the produtos once per app process, off the main thread.
     *
     * @param context Context used to reach the ContentProvider
     */
    synchronized public static void initialize(Context context) {
        final Context application = context.getApplicationContext();
        if (sInitialized == application) return;
        sInitialized = application;

        new Thread(new Runnable() {
            @Override
            public void run() {
                syncProdutos(application);
            }
        }, TAG).start();
    }

    /**
     * Fetches the produtos from the web service and stores them. A failed fetch is only logged
     * and leaves the store as it was.
     *
     * @param context Context used to reach the ContentProvider
     */
    static void syncProdutos(Context context) {
        try {
            String json = NetworkUtils.getWebServicesURL(NetworkUtils.buildUrlProdutos());
            ContentValues[] produtos = AloisioGasJsonUtils.getContentValuesProdutos(context, json);
            context.getContentResolver().bulkInsert(AloisioContract.ProdutosEntry.CONTENT_URI,
                    produtos);
        } catch (Exception e) {
            Log.e(TAG, "Falha ao sincronizar os produtos", e);
        }
    }
}
