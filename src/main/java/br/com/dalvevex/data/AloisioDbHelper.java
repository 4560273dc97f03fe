/*
 * Creates and versions the local SQLite database loja.db holding the product, address and order
 * tables named in AloisioContract. SQLiteOpenHelper calls onCreate when the database file does not
 * yet exist and onUpgrade when the stored version is lower than DATABASE_VERSION. onUpgrade drops
 * all three tables and rebuilds them through onCreate, so every local row is lost whenever the
 * version number is raised.
 */
package br.com.dalvevex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AloisioDbHelper extends SQLiteOpenHelper {

    /* Versão do banco de dados. */
    private static final int DATABASE_VERSION = 16;

    /* Nome do banco de dados. */
    static final String DATABASE_NAME = "loja.db";

    /**
     * Passes a null CursorFactory so default cursors are used; the database itself is only opened
     * on the first getReadableDatabase or getWritableDatabase call.
     */
    public AloisioDbHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        /* Criação da tabela produtos */
        final String SQL_CRIA_TABELA_PRODUTOS = "CREATE TABLE " + AloisioContract.ProdutosEntry.TABLE_NAME + " ("+
                AloisioContract.ProdutosEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AloisioContract.ProdutosEntry.COLUMN_ID_PRODUTO + " INTEGER UNIQUE NOT NULL, " +
                AloisioContract.ProdutosEntry.COLUMN_NOME + " TEXT NOT NULL, " +
                AloisioContract.ProdutosEntry.COLUMN_SIGLA + " TEXT NOT NULL, " +
                AloisioContract.ProdutosEntry.COLUMN_VALOR + " REAL NOT NULL, " +
                AloisioContract.ProdutosEntry.COLUMN_VALOR_VENDA + " TEXT NOT NULL, " +
                AloisioContract.ProdutosEntry.COLUMN_QUANTIDADE + " INTEGER NOT NULL " +
                " );";
        // id_produto is UNIQUE NOT NULL, so inserting a second row with the same server id fails
        // unless the insert uses a conflict strategy such as replace.
        sqLiteDatabase.execSQL(SQL_CRIA_TABELA_PRODUTOS);

        /* Criação da tabela enderecos */
        final String SQL_CRIA_TABELA_ENDERECOS = "CREATE TABLE " + AloisioContract.EnderecosEntry.TABLE_NAME + " ("+
                AloisioContract.EnderecosEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AloisioContract.EnderecosEntry.COLUMN_NOME + " TEXT NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_TELEFONE + " TEXT NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_ENDERECO + " INTEGER NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_NUMERO + " TEXT NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_COMPLEMENTO + " TEXT NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_BAIRRO + " TEXT NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_CIDADE + " TEXT NULL, " +
                AloisioContract.EnderecosEntry.COLUMN_PADRAO + " INTEGER NOT NULL " +
                " );";
        // Every address column except padrao accepts NULL, so a partly filled address can be
        // stored, but padrao must always be supplied.
        sqLiteDatabase.execSQL(SQL_CRIA_TABELA_ENDERECOS);

        /* Criação da tabela pedidos */
        final String SQL_CRIA_TABELA_PEDIDOS = "CREATE TABLE " + AloisioContract.PedidosEntry.TABLE_NAME + " ("+
                AloisioContract.PedidosEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AloisioContract.PedidosEntry.COLUMN_ID_VENDA + " INTEGER NOT NULL, " +
                AloisioContract.PedidosEntry.COLUMN_VALOR + " TEXT NOT NULL, " +
                AloisioContract.PedidosEntry.COLUMN_STATUS + " INTEGER NOT NULL, " +
                AloisioContract.PedidosEntry.COLUMN_DATA + " TEXT NOT NULL " +
                " );";
        // Unlike id_produto, id_venda has no UNIQUE constraint, so several local rows may share
        // the same value.
        sqLiteDatabase.execSQL(SQL_CRIA_TABELA_PEDIDOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The drops ignore oldVersion and newVersion, so an upgrade from any earlier version ends
        // with empty tables; IF EXISTS keeps a drop from failing when the table is absent.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AloisioContract.ProdutosEntry.TABLE_NAME);

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AloisioContract.PedidosEntry.TABLE_NAME);

        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + AloisioContract.EnderecosEntry.TABLE_NAME);

        // Rebuilds the tables with the current definitions from onCreate.
        onCreate(sqLiteDatabase);
    }
}
