/*
 * Holds the message text, selected filter, rendered bitmap and favorite flag pushed in by its
 * host, and turns button taps into shares, copies and favorite changes. onFinishInflate gives each
 * button a ShareBarClickListener and shows a direct-share button only when the target package is
 * installed and its icon loads. share sends plain text for filters without the image flag. For
 * image filters it first makes sure storage permission is available, then writes a watermarked
 * JPEG through MediaStore and shares its content URI. Direct-package shares report through
 * notifyShared at once, while chooser shares pass a ShareCallbackAdapter instead.
 */
package com.sellara.lovemessages.ui.message.share;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.lifecycle.h1_2;

import com.sellara.lovemessages.R;
import com.google.android.gms.internal.ads.sk1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import p.Flags;

import u2.MessageFilter;

import w2.CopyListener;
import w2.FavoriteListener;
import w2.ShareBarClickListener;
import w2.ShareCallbackAdapter;
import w2.ShareListener;

import x7.IconProvider;

import y.PermissionCompat;

public class ShareBarView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Set by the host. share checks its kind, saveBitmapToGallery reads its watermark resource and
     * position, and notifyShared passes it on.
     */
    public MessageFilter filter;
    public boolean favorite;
    /**
     * Sent by the text paths; it starts empty rather than null.
     */
    public String text = "";
    public FavoriteListener favoriteListener;
    public CopyListener copyListener;
    public ShareListener shareListener;
    /**
     * notifyShared calls this listener for each share it reports, whatever package is passed.
     */
    public ShareListener wppShareListener;
    /**
     * Image from the host; saveBitmapToGallery watermarks a copy and leaves this bitmap unchanged.
     */
    public Bitmap bitmap;

    public ShareBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(getContext(), R.layout.bar_share, this);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        Context context = getContext();
        PackageInfo packageInfo;
        try {
            // A NameNotFoundException means the package is missing; it is logged and treated as
            // null.
            packageInfo = context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(h1_2.class.getSimpleName(), e.getLocalizedMessage(), e);
            packageInfo = null;
        }
        boolean wppIsInstalled = packageInfo != null;
        // The package is looked up again to load its icon. Only a non-null icon gives the button
        // its listener and makes its container visible; otherwise the container keeps its layout
        // visibility.
        if (wppIsInstalled) {
            Context iconContext = getContext();
            PackageInfo wppInfo;
            try {
                wppInfo = iconContext.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(h1_2.class.getSimpleName(), e.getLocalizedMessage(), e);
                wppInfo = null;
            }
            Drawable drawable = null;
            if (wppInfo != null) {
                drawable = wppInfo.applicationInfo.loadIcon(iconContext.getPackageManager());
            }
            if (drawable != null) {
                ((ImageView) findViewById(R.id.wpp_icon)).setImageDrawable(drawable);
                findViewById(R.id.share_to_wpp).setOnClickListener(new ShareBarClickListener(this, 1));
                findViewById(R.id.share_to_wpp_container).setVisibility(View.VISIBLE);
            }
        }

        // Each button gets its own index: 3 for share, 2 for copy, 0 for favorite, and 1 for the
        // direct-share button above.
        findViewById(R.id.share).setOnClickListener(new ShareBarClickListener(this, 3));
        findViewById(R.id.copy).setOnClickListener(new ShareBarClickListener(this, 2));
        findViewById(R.id.favorite).setOnClickListener(new ShareBarClickListener(this, 0));
    }

    public void setFavoriteListener(FavoriteListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setWppShareListener(ShareListener listener) {
        this.wppShareListener = listener;
    }

    public void setCopyListener(CopyListener copyListener) {
        this.copyListener = copyListener;
    }

    /**
     * Stores the flag and swaps the button image; IconProvider.instance is created on first use if
     * it is still null.
     */
    public void setFavorite(boolean isFavorite) {
        this.favorite = isFavorite;
        ImageButton favoriteBtn = findViewById(R.id.favorite);
        if (IconProvider.instance == null) {
            IconProvider.instance = new IconProvider(12, null);
        }
        // Drawables for the favorite and not-favorite states
        favoriteBtn.setImageResource(this.favorite ? 2131230902 : 2131230903);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() { return this.text; }

    public void setFilter(MessageFilter filter) {
        this.filter = filter;
    }

    public MessageFilter getFilter() {
        return this.filter;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Picks one of four paths from two checks. The first is the image flag on the filter, with a
     * null filter counting as text. The second is whether packageName is the direct-share package;
     * any other value, null included, goes through the chooser.
     */
    public final void share(String packageName) {
        boolean supportImage = this.filter != null && Flags.has(2, this.filter.kind);
        if (supportImage) {
            // The runtime check runs only on API 23 to 28. Below 23, storage permission is granted
            // at install, and from 29, inserting into MediaStore with a relative path does not
            // need it.
            boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                    PermissionCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED;

            if (hasPermission) {
                if ("com.whatsapp".equals(packageName)) {
                    Context context = getContext();
                    // The saved image's content URI goes out as EXTRA_STREAM. notifyShared fires
                    // right after startActivity returns, without waiting for the target app.
                    Uri uri = saveBitmapToGallery();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setPackage("com.whatsapp");
                    context.startActivity(intent);
                    notifyShared(this, "com.whatsapp");
                } else {
                    Context context = getContext();
                    String chooserTitle = getContext().getString(R.string.sharer_chooser_title);
                    Uri uri = saveBitmapToGallery();
                    // Chooser shares hand a ShareCallbackAdapter to sk1.k instead of calling
                    // notifyShared here; the index is 1 on this path and 3 on the text path.
                    ShareCallbackAdapter callback = new ShareCallbackAdapter(this, 1);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    sk1.k(context, chooserTitle, intent, callback);
                }
            } else {
                int requestCode;
                // 556 marks the direct-share target and 555 the chooser, so
                // MessageActivity.onRequestPermissionsResult can repeat the same share once
                // granted. The context must be an Activity for this cast.
                if ("com.whatsapp".equals(packageName)) {
                    requestCode = 556;
                } else {
                    requestCode = 555;
                }
                PermissionCompat.requestPermissions(
                        (Activity) getContext(),
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        requestCode
                );
            }
        } else {
            // Text filters need no storage access and send this.text as EXTRA_TEXT.
            if ("com.whatsapp".equals(packageName)) {
                Context context = getContext();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, this.text);
                intent.setPackage("com.whatsapp");
                context.startActivity(intent);
                notifyShared(this, "com.whatsapp");
            } else {
                Context context = getContext();
                String chooserTitle = getContext().getString(R.string.sharer_chooser_title);
                ShareCallbackAdapter callback = new ShareCallbackAdapter(this, 3);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, this.text);
                sk1.k(context, chooserTitle, intent, callback);
            }

        }
    }

    /**
     * Reports a share with the package, the current time in milliseconds and the filter; it does
     * nothing while wppShareListener is null.
     */
    public static void notifyShared(ShareBarView shareBarView, String packageName) {
        if (shareBarView.wppShareListener != null) {
            shareBarView.wppShareListener.onShare(
                    packageName,
                    System.currentTimeMillis(),
                    shareBarView.filter
            );
        }
    }

    /**
     * Needs filter and bitmap set. The watermark is centered on watermarkPosition: a 200 by 80
     * watermark at (540, 980) is drawn from (440, 940).
     */
    public final Uri saveBitmapToGallery() {
        int watermarkRes = this.filter.watermarkRes;
        Bitmap watermark = null;
        try (InputStream watermarkStream = getContext().getResources().openRawResource(watermarkRes)) {
            watermark = BitmapFactory.decodeStream(watermarkStream);
        } catch (IOException e) {
            Log.e(h1_2.class.getSimpleName(), e.getLocalizedMessage(), e);
        }
        Bitmap watermarkedBitmap = this.bitmap.copy(this.bitmap.getConfig(), true);
        Point watermarkPosition = this.filter.watermarkPosition;

        int leftOffset = watermarkPosition.x - watermark.getWidth() / 2;
        int topOffset = watermarkPosition.y - watermark.getHeight() / 2;

        Canvas watermarkCanvas = new Canvas(watermarkedBitmap);
        watermarkCanvas.drawBitmap(watermark, leftOffset, topOffset, null);
        watermarkCanvas.save();

        Context context = getContext();
        // Naming by the current millisecond gives each save its own file name unless two saves
        // happen within the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        String appFolder = Environment.DIRECTORY_DCIM + File.separator + context.getString(R.string.app_name);
        Uri uri = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");

            // From API 29 the image is placed by RELATIVE_PATH under DCIM and the app name.
            // Earlier, its absolute path goes in the DATA column, but only if the folder exists or
            // one mkdir call creates it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, appFolder);
            } else {
                File file = new File(Environment.getExternalStoragePublicDirectory(appFolder), fileName);
                if (file.getParentFile().exists() || file.getParentFile().mkdir()) {
                    contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                }
            }

            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // Written as JPEG at quality 100 into the inserted row. An IOException is logged and
            // the URI from insert is still returned.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            }
        } catch (IOException e) {
            Log.e(h1_2.class.getSimpleName(), e.getLocalizedMessage(), e);
        }
        return uri;
    }
}
