/*
 * Binds the web page screen. It holds a title bar with back and title, favorite controls, an
 * introduction panel with its open and close controls and text, a banner container and a web
 * container, all resolved once in the constructor.
 */
package com.bravozo.map.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.xiweijiaoyu.worldpano.R;

/** Binding for layout/activity_web.xml. */
public class ActivityWebBinding extends BaseBinding {
    /**
     * A ViewGroup, so banner views can be attached to it as children.
     */
    public final ViewGroup bannerContainer;
    public final View ivBack;
    public final View ivCloseIntroduce;
    public final View ivFavorite;
    public final View ivIntroduce;
    public final View llIntroduce;
    public final View rlFavorite;
    public final View rlTitleBar;
    public final TextView tvIntroduce;
    public final TextView tvTitle;
    /**
     * Only a container is bound here; this binding exposes no web view of its own.
     */
    public final ViewGroup webContainer;

    public ActivityWebBinding(DataBindingComponent component, View root) {
        super(component, root);
        bannerContainer = root.findViewById(R.id.bannerContainer);
        ivBack = root.findViewById(R.id.ivBack);
        ivCloseIntroduce = root.findViewById(R.id.ivCloseIntroduce);
        ivFavorite = root.findViewById(R.id.ivFavorite);
        ivIntroduce = root.findViewById(R.id.ivIntroduce);
        llIntroduce = root.findViewById(R.id.llIntroduce);
        rlFavorite = root.findViewById(R.id.rlFavorite);
        rlTitleBar = root.findViewById(R.id.rlTitleBar);
        tvIntroduce = root.findViewById(R.id.tvIntroduce);
        tvTitle = root.findViewById(R.id.tvTitle);
        webContainer = root.findViewById(R.id.webContainer);
    }
}
