/*
 * Stand-in for the maker's library (sapokit) image view, which no registry serves: loads the
 * image of an http(s) URI on a background thread and shows it; other URIs load as ImageView does.
 * With the system property economia.server set, the request goes to that server, keeping the
 * URI's path and query.
 */
package pt.sapo.mobile.android.sapokit.ui.widget;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    /** The URI last asked for; a load that finishes after another was asked for is dropped. */
    private volatile Uri mUri;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(Uri uri, boolean fade) {
        setImageURI(uri);
    }

    @Override
    public void setImageURI(final Uri uri) {
        mUri = uri;
        if (uri == null || !String.valueOf(uri.getScheme()).startsWith("http")) {
            super.setImageURI(uri);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(mUri)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private static Bitmap load(Uri uri) {
        try {
            URL url = new URL(uri.toString());
            String server = System.getProperty("economia.server");
            if (server != null && server.length() > 0) {
                url = new URL(server + url.getFile());
            }
            InputStream in = url.openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            android.util.Log.w("AsyncImageView", "image not loaded: " + uri, e);
            return null;
        }
    }
}
