package br.com.dalvevex.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * ContentProvider for {@link AloisioContract}: the tables produtos, enderecos and pedidos, each by
 * its CONTENT_URI and by the item URIs that the build*UriId methods make.
 */
public class AloisioProvider extends ContentProvider {

    /* The paths of AloisioContract; each one is also the name of its table. */
    private static final String[] TABELAS = {
            AloisioContract.PATH_PRODUTOS,
            AloisioContract.PATH_ENDERECOS,
            AloisioContract.PATH_PEDIDOS,
    };

    /* The code of a table's URI is twice its index in TABELAS; its item URIs add one. */
    private static final int CODE_PRODUTOS = 0;

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private AloisioDbHelper mOpenHelper;

    static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        for (int i = 0; i < TABELAS.length; i++) {
            matcher.addURI(AloisioContract.CONTENT_AUTHORITY, TABELAS[i], i * 2);
            matcher.addURI(AloisioContract.CONTENT_AUTHORITY, TABELAS[i] + "/#", i * 2 + 1);
        }
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new AloisioDbHelper(getContext());
        return true;
    }

    private static String tabela(Uri uri) {
        int code = sUriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
        return TABELAS[code / 2];
    }

    /* An item URI narrows the selection to the row whose _id it ends with. */
    private static String selecao(Uri uri, String selection) {
        if (sUriMatcher.match(uri) % 2 == 0) {
            return selection;
        }
        return DatabaseUtils.concatenateWhere(selection, "_id = ?");
    }

    private static String[] argumentos(Uri uri, String[] selectionArgs) {
        if (sUriMatcher.match(uri) % 2 == 0) {
            return selectionArgs;
        }
        return DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{uri.getLastPathSegment()});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = mOpenHelper.getReadableDatabase().query(tabela(uri), projection,
                selecao(uri, selection), argumentos(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(tabela(uri), null, values);
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Stores the produtos of a sync in one transaction. A product that is already there, by its
     * UNIQUE id_produto, gets the new values but keeps its quantidade, so an order in progress
     * stays as it was.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (sUriMatcher.match(uri) != CODE_PRODUTOS) {
            return super.bulkInsert(uri, values);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int gravados = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                ContentValues semQuantidade = new ContentValues(value);
                semQuantidade.remove(AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE);
                int atualizados = db.update(AloisioContract.ProdutosEntry.TABLE_NAME, semQuantidade,
                        AloisioContract.ProdutosEntry.COLUMN_ID_PRODUTO + " = ?",
                        new String[]{value.getAsString(AloisioContract.ProdutosEntry.COLUMN_ID_PRODUTO)});
                if (atualizados > 0
                        || db.insert(AloisioContract.ProdutosEntry.TABLE_NAME, null, value) != -1) {
                    gravados++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return gravados;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int atualizados = mOpenHelper.getWritableDatabase().update(tabela(uri), values,
                selecao(uri, selection), argumentos(uri, selectionArgs));
        if (atualizados > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return atualizados;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int apagados = mOpenHelper.getWritableDatabase().delete(tabela(uri),
                selecao(uri, selection), argumentos(uri, selectionArgs));
        if (apagados > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return apagados;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
