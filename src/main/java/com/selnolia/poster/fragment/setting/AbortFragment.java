/*
 * Fills an about screen with the installed package's version name and a QR code of an http address
 * built from this device's network address. The version is read directly in onCreateView.
 * loadQRCode resolves the address and draws the QR bitmap on a worker thread, then hands the url
 * and bitmap to QRCodeSet on the main looper. QRCodeSet writes them into the views only if the
 * fragment's view still exists.
 */
package com.selnolia.poster.fragment.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.net.NetUtils;

import com.selnolia.poster.R;
import com.selnolia.poster.tool.PosterUtils;

/**
 * 关于页面
 */
public class AbortFragment extends Fragment {

    public AbortFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_abort, container, false);
        try {
            // A missing package entry is only logged, leaving version_text with whatever text the
            // layout gives it.
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            TextView versionText = view.findViewById(R.id.version_text);
            versionText.setText(getString(R.string.about_version, pi.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        loadQRCode();

        return view;
    }

    /**
     * 加载本机地址二维码
     */
    private void loadQRCode() {
        new Thread(() -> {
            try {
                String address = NetUtils.getSelfAddress(getActivity());
                // An empty address makes url null, so no bitmap is made and QRCodeSet later sets
                // null as the url text and leaves the image untouched.
                String url = TextUtils.isEmpty(address) ? null : loadUrl(getActivity());
                float den = Resources.getSystem().getDisplayMetrics().density;
                // Side length in pixels is 235 density-independent units scaled by the system
                // density, e.g. density 2.0 gives a 470 by 470 bitmap.
                int size = (int)(235.0F * den);
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(url)) {
                    bitmap = PosterUtils.createQRImage(url, size, size);
                }
                // Views may only be touched on the main thread, so the result is posted to a
                // handler on the main looper instead of being applied here.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new QRCodeSet(url, bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * The host comes from NetUtils.getSelfAddress, and the port is always 9528.
     */
    public String loadUrl(Context context) {
        return String.format("http://%s:9528", NetUtils.getSelfAddress(context));
    }

    private class QRCodeSet implements Runnable {
        private String url;
        private Bitmap bitmap;

        private QRCodeSet(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            // getView is null once the view has been destroyed, e.g. when the page is left before
            // the worker thread finishes.
            View view = getView();
            if (view != null) {
                TextView urlText = view.findViewById(R.id.qr_url);
                urlText.setText(url);
                if (bitmap != null) {
                    ImageView qrCode = view.findViewById(R.id.qrCode);
                    qrCode.setImageBitmap(bitmap);
                }
            }
        }
    }
}
