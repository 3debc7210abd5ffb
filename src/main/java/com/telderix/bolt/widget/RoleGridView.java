/*
 * Grid for switching roles; it adds only the two constructors, so all layout behaviour comes from
 * FullGridView.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 角色切换的格子：所有角色全部显示
 */
public class RoleGridView extends FullGridView {

    public RoleGridView(Context context) {
        super(context);
    }

    public RoleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
