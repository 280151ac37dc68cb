/*
 * Shows toasts through one shared Toast created lazily from the application context. Each call
 * changes the text and duration of that same toast and shows it again, instead of creating a new
 * one.
 */
package com.company.project.common.utils;

import android.widget.Toast;

import com.company.project.ApplicationContext;

public class Tt {

    private static Toast sToast;

    private static void init(){
        if(sToast==null){
            sToast = Toast.makeText(ApplicationContext.appContext,"toast",Toast.LENGTH_SHORT);
        }
    }

    public static void showShort(String msg){
        if(sToast==null){
            init();
        }
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setText(msg);
        sToast.show();
    }

    public static void showLong(String msg){
        if(sToast==null){
            init();
        }
        sToast.setDuration(Toast.LENGTH_LONG);
        sToast.setText(msg);
        sToast.show();
    }
}
