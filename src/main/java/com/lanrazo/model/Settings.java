package com.lanrazo.model;

import android.content.Context;

/**
 * Adds only error reporting, tagged "Users" like the base class.
 */
public class Settings extends Users {

    /**
     * Registra o erro no sistema ** SEM CONTEXT **
     * @param model
     */
    public static void executeErrorServices(Settings model){
        // Static overload. It is picked when the declared argument type is Settings.
        ErrorServices.getErrorServices(model.getErrorNo(), model.getErrorMsg(), model.getErrorFile(), model.getErrorLine(), model.getErrorType(), "Users");
    }

    /**
     * Registra o erro no sistema ** COM CONTEXT **
     * @param model
     * @param ctx
     */
    public static void executeErrorServices(Settings model, Context ctx){
        ErrorServices.getErrorServices(model.getErrorNo(), model.getErrorMsg(), model.getErrorFile(), model.getErrorLine(), model.getErrorType(), "Users", ctx);
    }

}
