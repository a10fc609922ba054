// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no package registry serves
// (it is published only on JitPack). Only the members the app calls; written from the app's calls.
// The charts draw no description text; only the on/off switch is kept.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
