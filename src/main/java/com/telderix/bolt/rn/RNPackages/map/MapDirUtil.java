/*
 * Launches driving directions to a coordinate. direction checks three map apps in a fixed order by
 * package name and uses the first one installed, passing the coordinate strings unchanged. When
 * none is installed it opens a web navigation URL, and falls back to the in-app WebViewActivity
 * when no activity can show that URL. The double overloads convert with String.valueOf, and the
 * two-argument one supplies a default title.
 */
package com.telderix.bolt.rn.RNPackages.map;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telderix.ares.utils.L;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.viewController.webview.WebViewActivity;

public class MapDirUtil {

    public void direction(Context context, double baiduLat, double baiduLng, String title) {
        direction(context, String.valueOf(baiduLat), String.valueOf(baiduLng), title);
    }

    public void direction(Context context, double baiduLat, double baiduLng) {
        direction(context, String.valueOf(baiduLat), String.valueOf(baiduLng), "目的地");
    }

    public void direction(Context context, String baiduLat, String baiduLng, String title) {
        // This first scheme carries only the location; the later ones also pass the title, encoded
        // with Uri.encode.
        if (AppUtils.isInstalled(context, "com.baidu.BaiduMap")) {
            // 百度地图
            Intent intent2 = new Intent("android.intent.action.VIEW", android.net.Uri.parse(
                    "baidumap://map/geocoder?location=" + baiduLat + "," + baiduLng));
            context.startActivity(intent2);
        } else if (AppUtils.isInstalled(context, "com.autonavi.minimap")) {
            // 高德地图
            Intent intent4 = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://route?sourceApplication=appName&" + "slat=&slon=&sname=我的位置&dlat="
                            + baiduLat + "&dlon=" + baiduLng + "&dname=" + Uri.encode(title) + "&dev=0&t=2"));
            context.startActivity(intent4);
        } else if (AppUtils.isInstalled(context, "com.tencent.map")) {
            Intent intent5 = new Intent("android.intent.action.VIEW", Uri.parse("qqmap://map/routeplan?type=drive"
                    + "&from=&fromcoord=&to=" + Uri.encode(title) + "&tocoord=" + baiduLat + "," + baiduLng + "&policy=0&referer=appName"));
            context.startActivity(intent5);
        } else {
            // The web URL lists longitude before latitude and then the encoded title: lat 30.5 and
            // lng 114.3 give to=114.3,30.5,<title>.
            String addr = "http://uri.amap.com/navigation?from=" + "我的位置&to=" + baiduLng + "," + baiduLat + "," + Uri.encode(title)
                    + "&via=&mode=car&policy=1&src=&coordinate=gaode&callnative=0";
            Uri uri = Uri.parse(addr);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(it);
            } catch (ActivityNotFoundException e) {
                // 解决app没浏览器或者浏览器组件未开启的问题
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("intent_url", addr);
                context.startActivity(intent);
                L.e("no brower");
            }
        }
    }

}
