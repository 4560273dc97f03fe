/*
 * Defines the shared names for the app's content provider and its three SQLite tables: the
 * authority and base URI, one path segment per table, and a nested BaseColumns class per table
 * with its content URI, table name, column names and two URI builders. The database helper builds
 * its CREATE statements from these names, the JSON parser uses them as ContentValues keys, and
 * queries address tables through the content URIs, so renaming a constant changes the schema and
 * every query that uses it together.
 */
package br.com.dalvevex.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class AloisioContract {

    /**
     * Authority part of every content URI built here; a ContentResolver routes a URI by this
     * authority, so it must match the one the provider is registered under.
     */
    public static final String CONTENT_AUTHORITY = "br.com.dalvevex";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String PATH_PRODUTOS = "produtos";

    public static final String PATH_PEDIDOS = "pedidos";

    public static final String PATH_ENDERECOS = "enderecos";

    /* Constantes para as tabelas */
    public static final class ProdutosEntry implements BaseColumns {

        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRODUTOS).build();

        public static final String TABLE_NAME = "produtos";

        /**
         * Product id as sent by the server, kept apart from the local _ID row key inherited from
         * BaseColumns.
         */
        public static final String COLUMN_ID_PRODUTO = "id_produto";
        public static final String COLUMN_NOME = "nome";

        public static final String COLUMN_SIGLA = "sigla";
        public static final String COLUMN_VALOR = "valor";
        public static final String COLUMN_VALOR_VENDA = "valor_venda";
        public static final String COLUMN_QUANTIDADE = "quantidade";

        public static Uri buildProdutosUriId(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }

        /**
         * Returns a new Uri equal to CONTENT_URI with nothing appended.
         */
        public static Uri buildProdutosUri(){
            return CONTENT_URI.buildUpon().build();
        }
    }

    public static final class PedidosEntry implements BaseColumns{
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_PEDIDOS).build();

        public static final String TABLE_NAME = "pedidos";

        public static final String COLUMN_ID_VENDA = "id_venda";
        public static final String COLUMN_VALOR = "valor";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_DATA = "data";

        public static Uri buildPedidosUriId(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }

        public static Uri buildPedidosUri(){
            return CONTENT_URI.buildUpon().build();
        }
    }

    public static final class EnderecosEntry implements BaseColumns{
        public static final Uri CONTENT_URI =
                BASE_CONTENT_URI.buildUpon().appendPath(PATH_ENDERECOS).build();

        public static final String TABLE_NAME = "enderecos";

        public static final String COLUMN_NOME = "nome";
        public static final String COLUMN_TELEFONE = "telefone";
        public static final String COLUMN_ENDERECO = "endereco";
        public static final String COLUMN_NUMERO = "numero";
        public static final String COLUMN_COMPLEMENTO = "complemento";
        public static final String COLUMN_BAIRRO = "bairro";
        public static final String COLUMN_CIDADE = "cidade";
        public static final String COLUMN_PADRAO = "padrao";

        public static Uri buildEnderecosUriId(long id){
            return ContentUris.withAppendedId(CONTENT_URI,id);
        }

        public static Uri buildEnderecosUri(){
            return CONTENT_URI.buildUpon().build();
        }
    }
}
