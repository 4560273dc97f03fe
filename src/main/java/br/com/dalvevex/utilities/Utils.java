/*
 * Groups small helpers for screens: the current date and time as formatted strings, the device
 * phone number, the READ_PHONE_STATE permission request, empty-value checks that show a Toast, and
 * plain Toast and alert dialog displays. Each date method builds a new SimpleDateFormat per call
 * with the device's default locale and time zone, so month and weekday names follow the device
 * language. getLine1Number needs READ_PHONE_STATE, which verificaPermissoes requests.
 */
package br.com.dalvevex.utilities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Request code passed to requestPermissions; the activity's onRequestPermissionsResult gets it
     * back to recognise this request.
     */
    static private int REQUEST_READ_PHONE_STATE = 1001;
    /**
     * DATE_FORMAT_TEXTO puts the weekday name, a line break, then day, full month name and year,
     * so its output spans two lines.
     */
    static private String DATE_FORMAT_BR = "dd/MM/yyyy",
            DATE_FORMAT_MYSQL = "yyyy-MM-dd HH:mm",
            DATE_FORMAT_TEXTO = "EEEE, \ndd MMMM yyyy",
            HORA_FORMAT = "HH:mm";

    /**
     * Uses the default locale's medium date style rather than one of the fixed patterns below.
     */
    static String formatDate(long dateInMilliseconds) {
        Date date = new Date(dateInMilliseconds);
        return DateFormat.getDateInstance().format(date);
    }

    public static String getData() {
        Date agora = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat(DATE_FORMAT_BR);
        return dayFormat.format(agora);
    }

    public static String getDataTexto() {
        Date agora = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat(DATE_FORMAT_TEXTO);
        return dayFormat.format(agora);
    }

    /**
     * Year first with 24-hour time and no seconds, so strings in this form sort in time order.
     */
    public static String getDataMysql() {
        Date agora = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat(DATE_FORMAT_MYSQL);
        return dayFormat.format(agora);
    }

    public static String getHora() {
        Date agora = new Date();
        SimpleDateFormat dayFormat = new SimpleDateFormat(HORA_FORMAT);
        return dayFormat.format(agora);
    }

    /**
     * Método que obtém o número de telefone
     *
     * @param context Contexto
     * @return Retorna o número do aparelho
     */
    public static String getNumeroTelefone(Context context) {
        // getLine1Number can return null or an empty string when the number is not available, and
        // throws SecurityException if READ_PHONE_STATE is not granted.
        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getLine1Number();
    }

    /**
     * Método que verifica as permissões
     *
     * @param context Contexto
     * @param activity Activity
     */
    public static void verificaPermissoes(Context context, Activity activity){
        // Requests only when the permission is missing; the request is asynchronous, so the
        // permission is not yet held when this method returns.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permissão não concedida; solicita a permissão
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }

    /**
     * Returns true when validation fails, that is when the text is empty, after showing the
     * message; texto must not be null, since equals is called on it.
     */
    public static boolean validaString(Context context, String texto, String mensagem) {
        boolean resultado = false;
        if (texto.equals("")) {
            Toast toast = Toast.makeText(context, mensagem, Toast.LENGTH_SHORT);
            toast.show();
            resultado = true;
        }
        return resultado;
    }

    /**
     * Same convention: true means the value is 0 and the message was shown; negative values pass.
     */
    public static boolean validaInteiro(Context context, int inteiro, String mensagem) {
        boolean resultado = false;
        if (inteiro == 0) {
            Toast toast = Toast.makeText(context, mensagem, Toast.LENGTH_SHORT);
            toast.show();
            resultado = true;
        }
        return resultado;
    }

    public static void showMensagem(Context context, String mensagem) {
        Toast toast = Toast.makeText(context, mensagem, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Title and message are fixed English text rather than string resources.
     */
    public static void showAlertDialog(Context mcontext) {
        new AlertDialog.Builder(mcontext)
                .setTitle("No Internet")
                .setMessage("Please Connect To Internet then Press OK.")
                .show();
    }

}
