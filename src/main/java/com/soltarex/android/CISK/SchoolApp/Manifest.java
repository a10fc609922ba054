package com.soltarex.android.CISK.SchoolApp;

@SuppressWarnings("unused")
public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive messages in your app
     */
    public final static String C2D_MESSAGE = "com.soltarex.android.CISK.SchoolApp.permission.C2D_MESSAGE";
  }
}
