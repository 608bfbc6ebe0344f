/*
 * Logs error details sent by model objects under the tag ERROR_SERVICES, choosing the error path
 * or the success path by whether an error number is present.
 */
package com.lanrazo.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ErrorServices {

    /**
     * A null error_no logs only "success::". Any non-null value logs the class label and all five
     * fields, and any null part prints as "null".
     */
    public static void getErrorServices(String error_no, String error_msg, String error_file, String error_line, String error_type, String class_app) {
        if (error_no != null) {
            typeClassApp(class_app);
            Log.d("ERROR_SERVICES", "errorNo: " + error_no);
            Log.d("ERROR_SERVICES", "errorMsg: " + error_msg);
            Log.d("ERROR_SERVICES", "errorFile: " + error_file);
            Log.d("ERROR_SERVICES", "errorLine: " + error_line);
            Log.d("ERROR_SERVICES", "errorType: " + error_type);
        } else {
            Log.d("ERROR_SERVICES", "success::");
        }
    }

    public static void getErrorServices(String error_no, String error_msg, String error_file, String error_line, String error_type, String class_app, Context context) {
        if (error_no != null) {
            typeClassApp(class_app);
            Log.d("ERROR_SERVICES", "errorNo: " + error_no);
            Log.d("ERROR_SERVICES", "errorMsg: " + error_msg);
            Log.d("ERROR_SERVICES", "errorFile: " + error_file);
            Log.d("ERROR_SERVICES", "errorLine: " + error_line);
            Log.d("ERROR_SERVICES", "errorType: " + error_type);
            // Shows the error number and message on two lines; for example "E1" and "Bad input"
            // give "E1\nBad input". Toast needs a thread with a Looper, so call this overload from
            // the UI thread.
            Toast.makeText(context, (error_no + "\n" + error_msg), Toast.LENGTH_LONG).show();
        } else {
            Log.d("ERROR_SERVICES", "success::");
        }
    }

    private static void typeClassApp(String class_app) {
        Log.d("ERROR_SERVICES", "typeClassApp: " + class_app);
    }
}
