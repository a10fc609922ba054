package com.soltarex.android.CISK.SchoolApp;

/**
 * Dashboard of the principal (user type PRN): the same screen as CiskDashboard; the principal
 * reaches the other screens through the drawer.
 */
public class DashBoard extends CiskDashboard {
}
