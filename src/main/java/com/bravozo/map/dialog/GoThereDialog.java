/*
 * setPoi must be called before the dialog is confirmed, because openMapApp reads the stored poi
 * and dereferences it directly. setPoi also fills the title and message, so it decides what the
 * user sees.
 */
package com.bravozo.map.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bravozo.map.bean.PoiBean;

import java.util.Locale;

/**
 * Shows a POI's name and address and, on confirm, hands it to an installed map app via a geo: URI.
 */
public class GoThereDialog extends ConfirmDialog {

    private PoiBean poi;

    public GoThereDialog(Context context) {
        super(context);
        setConfirmText("去这里");
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                openMapApp();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void setPoi(PoiBean poi) {
        this.poi = poi;
        setTitleText(poi.getName());
        setMessageText(poi.getAddress());
    }

    private void openMapApp() {
        // Locale.US keeps a dot as the decimal separator. With %f, latitude 39.9 and longitude
        // 116.4 give "39.900000,116.400000", so the URI becomes
        // geo:39.900000,116.400000?q=39.900000,116.400000(name), with the name URI-encoded.
        String point = String.format(Locale.US, "%f,%f", poi.getLatitude(), poi.getLongitude());
        Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(poi.getName()) + ")");
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "未找到可用的地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
