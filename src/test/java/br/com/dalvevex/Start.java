/*
 * Launches whatever activity the manifest marks for the launcher, rather than naming one, so this
 * run follows the app's real entry point. It sets up permission, line number and stub first, waits
 * for the list to show rows, and prints the title, the total and each row's fields. It then draws
 * the window's decor view into a bitmap for the PNG. The finally block stops the stub whether or
 * not the run succeeds.
 */
package br.com.dalvevex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import vendas.WebServicesStub;

/**
 * The start, not part of the test run: `mvn -B -q test -Dtest=Start`. A phone set to pt-BR,
 * with READ_PHONE_STATE granted and a line number, launches the app as its launcher does,
 * against the stand-in of stubs/. Prints what the main screen shows and saves it as
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and line number are set on the application before launch, so the launched
        // screens see them from their first onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("11987654321");
        WebServicesStub stub = Loja.servico();
        try {
            // The launch intent is taken from the package manager, so the class that is started is
            // whatever the manifest declares.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                    launch).setup().get();
            RecyclerView lista = activity.findViewById(R.id.recyclerview_forecast);
            // Waits only until at least one row is shown, then prints whatever rows exist at that
            // moment.
            Loja.esperar(() -> lista.getChildCount() > 0);

            System.out.println("== " + activity.getTitle() + " ("
                    + activity.getClass().getSimpleName() + ")");
            System.out.println("Total do pedido: "
                    + ((TextView) activity.findViewById(R.id.valor_pedido)).getText());
            for (int i = 0; i < lista.getChildCount(); i++) {
                System.out.println("  " + Loja.texto(lista, i, R.id.nome) + " | "
                        + Loja.texto(lista, i, R.id.sigla) + " | " + Loja.texto(lista, i, R.id.valor)
                        + " | quantidade " + Loja.texto(lista, i, R.id.quantidade));
            }

            View tela = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
            // produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
            tela.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the quality argument has no
            // effect on PNG output.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Tela salva em target/main-screen.png");
        } finally {
            // Stopping the stub in finally frees its port even when launching or drawing throws.
            stub.stop();
        }
    }
}
