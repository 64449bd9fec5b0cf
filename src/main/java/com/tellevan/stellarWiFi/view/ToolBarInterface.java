package com.tellevan.stellarWiFi.view;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

/**
 * What MyToolBar shares with a Toolbar: the navigation icon.
 */
public interface ToolBarInterface {
    void setNavigationIcon(@Nullable Drawable icon);
}
