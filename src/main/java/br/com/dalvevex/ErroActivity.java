package br.com.dalvevex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Screen shown when the web service refuses a sale.
 */
public class ErroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_erro);

        //removendo a sombra do ActionBar
        getSupportActionBar().setElevation(0);
    }

    /**
     *  Método para voltar para a tela anterior
     */
    public void onBackButtonClick(View view) {
        this.finish();
    }

}
