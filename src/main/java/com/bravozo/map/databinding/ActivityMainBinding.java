/*
 * Binds the main map screen: the constructor runs one findViewById per field against the given
 * root, after the base class has tagged that root, and stores each result in a final field. The
 * fields cover map controls (compass, locate, map type, zoom), three tab containers, five menu
 * items, a search card, ad and content layouts, a Baidu MapView, and texts for accuracy,
 * coordinates, satellite count, notice and app name.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_main.xml. */
public class ActivityMainBinding extends BaseBinding {
    public final View ivCompass;
    public final View ivLocation;
    public final View ivMapType;
    public final View ivMenuSetting;
    public final View ivScaleIn;
    public final View ivScaleOut;
    public final View layoutAd;
    public final View layoutContent;
    public final View llTab1;
    public final View llTab2;
    public final View llTab3;
    /**
     * The Baidu MapView instance; nothing in this binding calls its lifecycle methods, so the
     * holder of the binding must.
     */
    public final MapView mapView;
    public final View menuItem1;
    public final View menuItem2;
    public final View menuItem3;
    public final View menuItem4;
    public final View menuItem5;
    public final View searchCard;
    public final TextView tvAccuracy;
    public final TextView tvAppName;
    public final TextView tvLatitude;
    public final TextView tvLongitude;
    public final TextView tvNotice;
    public final TextView tvSatelliteCount;

    /**
     * Fields are typed only as far as callers need: plain View for controls and TextView where
     * text is set. If a view's type does not match its layout, the assignment fails here with a
     * ClassCastException.
     */
    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivCompass = root.findViewById(R.id.ivCompass);
        ivLocation = root.findViewById(R.id.ivLocation);
        ivMapType = root.findViewById(R.id.ivMapType);
        ivMenuSetting = root.findViewById(R.id.ivMenuSetting);
        ivScaleIn = root.findViewById(R.id.ivScaleIn);
        ivScaleOut = root.findViewById(R.id.ivScaleOut);
        layoutAd = root.findViewById(R.id.layoutAd);
        layoutContent = root.findViewById(R.id.layoutContent);
        llTab1 = root.findViewById(R.id.llTab1);
        llTab2 = root.findViewById(R.id.llTab2);
        llTab3 = root.findViewById(R.id.llTab3);
        mapView = root.findViewById(R.id.mapView);
        menuItem1 = root.findViewById(R.id.menuItem1);
        menuItem2 = root.findViewById(R.id.menuItem2);
        menuItem3 = root.findViewById(R.id.menuItem3);
        menuItem4 = root.findViewById(R.id.menuItem4);
        menuItem5 = root.findViewById(R.id.menuItem5);
        searchCard = root.findViewById(R.id.searchCard);
        tvAccuracy = root.findViewById(R.id.tvAccuracy);
        tvAppName = root.findViewById(R.id.tvAppName);
        tvLatitude = root.findViewById(R.id.tvLatitude);
        tvLongitude = root.findViewById(R.id.tvLongitude);
        tvNotice = root.findViewById(R.id.tvNotice);
        tvSatelliteCount = root.findViewById(R.id.tvSatelliteCount);
    }
}
