package com.telderix.bolt.rn.RNPackages.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class LocalImageView extends SimpleDraweeView {
    public LocalImageView(Context context) {
        super(context);
    }

    public LocalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUrlPath(String path){
     if (TextUtils.isEmpty(path)){
         return;
     }
     if (path.startsWith("image://")){
         // replaceAll strips every occurrence of the prefix, not only the leading one.
         this.setImageURI(Uri.parse("asset:///"+path.replaceAll("image://","")));
     }
    }
}
