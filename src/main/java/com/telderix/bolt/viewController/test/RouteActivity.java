/*
 * Lists every route known to RouterManager, lets the user narrow the list by typing, and opens a
 * route when its row is tapped. onCreate turns each Router into a RouteItem, keeps a full copy in
 * mBackUp and shows mList through a CommonAdapter. Each text change in the search box calls
 * doFilter, which rebuilds mList from mBackUp and refreshes the adapter. Taps pass the item's uri
 * to Dispatcher. ButterKnife.bind must run after setContentView and before lv or inputSearch is
 * used.
 */
package com.telderix.bolt.viewController.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.bolt.R;
import com.telderix.bolt.adapter.CommonAdapter;
import com.telderix.bolt.adapter.ViewHolder;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.util.L;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.widget.CommonInputAccount;

import java.util.ArrayList;
import java.util.List;

public class RouteActivity extends AppCompatActivity {

  @BindView(R.id.lv)
  ListView lv;
  @BindView(R.id.input_search)
  CommonInputAccount inputSearch;

  BaseAdapter mAdapter;
  /**
   * mList holds what the adapter shows, and doFilter edits it in place. mBackUp keeps every route,
   * so each filter starts again from the full set.
   */
  List<RouteItem> mList = new ArrayList<>();
  List<RouteItem> mBackUp = new ArrayList<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_route);
    ButterKnife.bind(this);

    List<Router> routers = RouterManager.getInstance().getRouters() ;
    for(Router router : routers){
      // Null entries are skipped so the lines below can call methods on each router.
      if(router == null){
        continue;
      }
      RouteItem item = new RouteItem() ;
      String uri = router.getUri();
      uri = uri.substring(uri.indexOf("://") + 3 , uri.length()) ;
      item.setUri(uri);
      item.setUrl(router.getRemote_file());
      // The scheme label is chosen from the original uri; any prefix other than rn, h5 or nt
      // leaves it unset.
      if(router.getUri().startsWith("rn://")){
        item.setScheme("React Native");
      } else if(router.getUri().startsWith("h5://")){
        item.setScheme("HTML5");
      } else if(router.getUri().startsWith("nt://")){
        item.setScheme("Native");
      }
      item.setProperty(router.getProperties());
      mList.add(item) ;
    }

    mBackUp.addAll(mList);

    mAdapter = new CommonAdapter<RouteItem>(this, mList,  R.layout.adapter_item_test_route) {
      @Override
      public void convert(ViewHolder holder, RouteItem routeItem, int position) {
        holder.setText(R.id.uri, routeItem.getUri());
        holder.setText(R.id.remote_file, routeItem.getUrl());
        holder.setText(R.id.scheme, routeItem.getScheme());
        // The property row appears only when the router has properties with lifecyclelock or
        // offline set. Inside that row, each flag either shows its own icon-font glyph or hides
        // it.
        if(routeItem.getProperty() != null && ( routeItem.getProperty().isLifecyclelock() || routeItem.getProperty().isOffline())){
          holder.setViewVisibility(R.id.property, View.VISIBLE);
          if(routeItem.getProperty().isOffline()){
            holder.setIconFontText(R.id.offline, IconFont.encode("e6f8"));
            holder.setViewVisibility(R.id.offline, View.VISIBLE);
          } else {
            holder.setViewVisibility(R.id.offline, View.GONE);
          }

          if(routeItem.getProperty().isLifecyclelock()){
            holder.setIconFontText(R.id.lifecyclelock, IconFont.encode("e777"));
            holder.setViewVisibility(R.id.lifecyclelock, View.VISIBLE);
          } else {
            holder.setViewVisibility(R.id.lifecyclelock, View.GONE);
          }

        } else {
          holder.setViewVisibility(R.id.property, View.GONE);
        }
      }
    };

    lv.setAdapter(mAdapter);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Reads the item through the adapter at the tapped position and dispatches its uri without
        // the scheme prefix.
        RouteItem item = (RouteItem) adapterView.getAdapter().getItem(position);
        Dispatcher.getInstance().dispatcher(RouteActivity.this, item.getUri());
      }
    });

    inputSearch.getInput().addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        L.d("beforeTextChanged : " + charSequence.toString());
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        L.d("onTextChanged : " + charSequence.toString());
      }

      @Override
      public void afterTextChanged(Editable editable) {
        L.d("afterTextChanged : " + editable.toString());
        doFilter(editable.toString());
      }
    });
  }

  public void onClick(View p0) {

  }

  /**
   * An empty query restores all routes. Otherwise it keeps only rows whose stripped uri contains
   * keys as an exact, case-sensitive substring; for example, "detail" keeps "home/detail" but
   * "Detail" does not.
   */
  private void doFilter(String keys){
    L.d(keys);
    if(TextUtils.isEmpty(keys)){
      mList.clear();
      mList.addAll(mBackUp);
      mAdapter.notifyDataSetChanged();
      return;
    }
    mList.clear();
    for(RouteItem item : mBackUp){
      if(item.getUri().contains(keys)){
        mList.add(item) ;
      }
    }
    mAdapter.notifyDataSetChanged();
  }

}
