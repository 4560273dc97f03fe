package br.com.dalvevex;

import android.content.ContentResolver;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class FinalizarActivity extends AppCompatActivity {

    /*
     * ID reserved for a Loader of this screen.
     */
    private static final int ID_FINALIZAR_LOADER = 64;

    /*
     * The columns of the enderecos table.
     */
    public static final String[] ENDERECO_PROJECTION = {
            "endereco", //0
            "numero",   //1
            "complemento",
            "bairro", //3
            "cidade", //4
            "nome", //5
            "padrao", //6
            "_id", //7
    };

    /*
     * We store the indices of the values in the array of Strings above to more quickly be able to
     * access the data from our query. If the order of the Strings above changes, these indices
     * must be adjusted to match the order of the Strings.
     */
    public static final int INDEX_ENDERECO = 0;
    /**
     * Each index must equal its column's position in ENDERECO_PROJECTION. "complemento" is at
     * position 2 even though its entry has no position comment.
     */
    public static final int INDEX_NUMERO = 1;
    public static final int INDEX_COMPLEMENTO = 2;
    public static final int INDEX_BAIRRO = 3;
    public static final int INDEX_CIDADE = 4;
    public static final int INDEX_NOME = 5;
    public static final int INDEX_PADRAO = 6;
    public static final int INDEX_ID = 7;

    ContentResolver mEnderecosContentResolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getSupportActionBar() returns null when the theme has no action bar, so the next line
        // depends on the activity theme providing one.
        setContentView(R.layout.activity_finalizar);

        //removendo a sombra do ActionBar
        getSupportActionBar().setElevation(0);
    }


    /**
     *  Método para voltar para a tela anterior
     */
    public void onBackButtonClick(View view) {
        // Closing this screen shows the previous activity in the back stack again.
        this.finish();
    }

}
