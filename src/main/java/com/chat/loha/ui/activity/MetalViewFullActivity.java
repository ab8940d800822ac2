/*
 * Reuses NotificationFullActivity with a Metal Price title and METAL_ keys, all assigned before
 * super.onCreate runs.
 */
package com.chat.loha.ui.activity;

import android.os.Bundle;

public class MetalViewFullActivity extends NotificationFullActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = "Metal Price";
        titleKey = "METAL_TITLE";
        imageKey = "METAL_IMAGE";
        messageKey = "METAL_DESCRIPTION";
        super.onCreate(savedInstanceState);
    }
}
