/*
 * Stand-in for react-native-image-picker's permission callback (npm; native part not served for a JVM).
 */
package com.imagepicker.permissions;

import com.facebook.react.modules.core.PermissionListener;

public interface OnImagePickerPermissionsCallback {
    void setPermissionListener(PermissionListener listener);
}
