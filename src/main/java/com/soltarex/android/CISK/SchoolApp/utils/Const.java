/*
 * Base URL of the school service; LoginScreen/SplashScreen replace it with the ApiLink of the school.
 */
package com.soltarex.android.CISK.SchoolApp.utils;

public class Const {

    public static String APPLICATION_HOST_URL = "http://schoolapp.example/api";
}
