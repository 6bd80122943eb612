/*
 * Shows one message, chosen by the MESSAGE_ID intent extra, either as plain text or drawn over a
 * filter's background image, and keeps the share bar in step with it. onCreate wires the view
 * model's LiveData observers, the horizontal filter list, the share bar's click callbacks, a
 * banner ad and the ad consent step. Picking a filter stores it in filter and calls updateContent,
 * which renders into shareBitmap. updateShareBar copies the text, filter, favorite flag and bitmap
 * into the bar. The edit menu item opens a dialog prefilled with messageText, and storage
 * permission results for the bar's shares return through onRequestPermissionsResult.
 */
package com.sellara.lovemessages.ui.message;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.e1_2;
import androidx.lifecycle.g1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.ui.message.share.ShareBarView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.pm0;

import d2.ViewModelProvider;

import da.Drawables;

import e.AdConfig;
import e.AdsManager;
import e.DialogParams;
import e.ThemedActivity;

import i2.DailyInterest;

import l3.AdRequest;

import n2.DialogClickListener;

import p.Flags;

import p2.DismissListener;

import p6.AnalyticsTracker;

import t2.EditConfirmListener;
import t2.MessageObserver;
import t2.MessageViewModel;

import u2.FilterAdapter;
import u2.MessageFilter;

import v3.ConsentForm;

public class MessageActivity extends ThemedActivity {

    public MessageViewModel viewModel;
    public String messageText;
    public String messageFooter;
    public int messageId;
    public boolean isFavorite;
    public static final int DEFAULT_INDEX = 0;
    public Bitmap shareBitmap;
    /**
     * Selected filter, read by updateContent and updateShareBar; it is MessageFilter.TEXT until a
     * filter is picked.
     */
    public MessageFilter filter = MessageFilter.TEXT;
    public boolean hasPendingShare = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        viewModel = new ViewModelProvider((g1_2) this).get(MessageViewModel.class);
        // Set right away because the notification and edit events below log through
        // viewModel.analyticsTracker.
        viewModel.analyticsTracker = new AnalyticsTracker(this);
        viewModel.messageLiveData.observe(this, new MessageObserver(this, 0));
        // A launch without MESSAGE_ID uses 0.
        viewModel.messageIdLiveData.setValue(getIntent().getIntExtra("MESSAGE_ID", 0));
        viewModel.favoriteLiveData.observe(this, new MessageObserver(this, 1));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hideTitle();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().showHome();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        // Makes the preview square at the display width in pixels, e.g. a display 1080 wide gives
        // a 1080 by 1080 box.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width, width);
        findViewById(R.id.content_box).setLayoutParams(parms);

        // The share bar gets the new filter before the preview is redrawn, and the bitmap drawn
        // for it afterwards, so a share started then uses the filter and image shown on screen.
        FilterAdapter filterAdapter = new FilterAdapter((filter, view) -> {
            ((ShareBarView) findViewById(R.id.share_bar)).setFilter(filter);
            // Assigned before updateContent, which reads this.filter to choose how to render.
            this.filter = filter;
            updateContent();
            ((ShareBarView) findViewById(R.id.share_bar)).setBitmap(this.shareBitmap);
        });

        RecyclerView filtersView = findViewById(R.id.content_filters);
        filtersView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filtersView.setAdapter(filterAdapter);

        ShareBarView shareBarView = findViewById(R.id.share_bar);
        shareBarView.setFavoriteListener(viewModel::onFavoriteClicked);
        shareBarView.setShareListener(viewModel::onShareClicked);
        shareBarView.setWppShareListener(viewModel::onSharedToWppClicked);
        shareBarView.setCopyListener(viewModel::onTextCoppied);

        AdView mAdView = findViewById(R.id.admob_banner);
        AdRequest adRequest = new AdRequest(new AdConfig(15));
        mAdView.loadAd(adRequest);

        // APP_NOTIFICATION_OPEN is logged only for launches with FROM_DAILY_NOTIFICATION true.
        // DAILY_INTEREST is added only when a DailyInterest extra is present; otherwise the bundle
        // stays empty.
        if (getIntent() != null && getIntent().getBooleanExtra("FROM_DAILY_NOTIFICATION", false)) {
            DailyInterest dailyInterest = (DailyInterest) getIntent().getSerializableExtra("DAILY");
            Bundle params = new Bundle();
            if (dailyInterest != null) {
                params.putString("DAILY_INTEREST", dailyInterest.name());
            }
            viewModel.analyticsTracker.logEvent(params, "APP_NOTIFICATION_OPEN");
        }

        AdsManager.getInstance().init(this);
        ViewModelProvider viewModelProvider = (ViewModelProvider) AdsManager.getInstance().helper;
        // The helper's activity is set to this activity before either branch runs: an existing
        // consent form is shown, otherwise load is called.
        viewModelProvider.activity = this;
        ConsentForm consentForm = (ConsentForm) viewModelProvider.consentForm;
        if (consentForm != null) {
            consentForm.show(this);
        } else {
            viewModelProvider.load();
        }
    }

    /**
     * Renders messageText with the current filter. When Flags.has(filter.kind, 2) holds, the
     * message is drawn into a bitmap that is shown in image_content and kept in shareBitmap.
     * Otherwise text_content is shown and shareBitmap keeps its last value.
     */
    public final void updateContent() {
        if (Flags.has(this.filter.kind, 2)) {
            String message = this.messageText;
            TextView textView = findViewById(R.id.text_content);
            textView.setVisibility(View.GONE);

            ImageView imageView = findViewById(R.id.image_content);
            imageView.setVisibility(View.VISIBLE);

            int textSize = filter.textSize;
            String footer = this.messageFooter;

            int width = filter.imageSize.getWidth();
            int height = filter.imageSize.getHeight();

            Drawable image = Drawables.load(this, filter.imageRes);
            // The background is stretched to the filter's image size; if no drawable loads, the
            // bitmap stays transparent.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (image != null) {
                Canvas canvas = new Canvas(bitmap);
                image.setBounds(0, 0, width, height);
                image.draw(canvas);
            }

            // Shrink the text until it fits the filter's text bounds, falling back to size 1
            Layout textLayout = null;
            // Each pass lowers the size by 5 until the layout's height fits textBounds. A start of
            // 23 tries 23, 18, 13, 8 and 3; if 3 still overflows, the size becomes -2, the loop
            // ends and size 1 is used. A start of 1 or less goes straight to size 1.
            while (textSize > 1) {
                textLayout = e1_2.e(message, footer, filter, textSize, this);
                if (textLayout.getHeight() <= filter.textBounds.height()) {
                    break;
                }
                textSize -= 5;
            }
            if (textSize <= 1) {
                textLayout = e1_2.e(message, footer, filter, 1, this);
            }

            Bitmap.Config config = bitmap.getConfig();
            // Draws on a mutable copy, using ARGB_8888 when the source reports no config.
            Bitmap result = bitmap.copy(config == null ? Bitmap.Config.ARGB_8888 : config, true);
            // Centers the layout in textBounds: bounds of 600 by 400 with a 500 by 300 layout give
            // offsets of 50 and 50, added to the bounds' left and top. A layout larger than the
            // bounds gets negative offsets and overflows evenly on both sides.
            int xTranslation = (filter.textBounds.width() - textLayout.getWidth()) / 2;
            int yTranslation = (filter.textBounds.height() - textLayout.getHeight()) / 2;
            Canvas canvas1 = new Canvas(result);

            canvas1.save();
            canvas1.translate(filter.textBounds.left + xTranslation, filter.textBounds.top + yTranslation);
            textLayout.draw(canvas1);
            canvas1.restore();

            shareBitmap = result;
            imageView.setImageBitmap(result);
        } else {
            String message = this.messageText;
            TextView textView = findViewById(R.id.text_content);
            ImageView imageView = findViewById(R.id.image_content);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // The text and animation change only when the message differs, so switching between
            // text filters does not replay the fade.
            if (!textView.getText().equals(message)) {
                Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.message_text);
                findViewById(R.id.text_content).startAnimation(fadeIn);
                textView.setText(message);
            }
        }
    }

    /**
     * Sets text, filter and favorite on the bar only where they differ from what it holds. The
     * bitmap is always passed; it is the last image rendered, or null before any.
     */
    public final void updateShareBar() {
        ShareBarView shareBarView = findViewById(R.id.share_bar);
        if (!this.messageText.equals(shareBarView.getText())) {
            shareBarView.setText(this.messageText);
        }
        if (!this.filter.equals(shareBarView.getFilter())) {
            shareBarView.setFilter(this.filter);
        }
        if (shareBarView.favorite != this.isFavorite) {
            shareBarView.setFavorite(this.isFavorite);
        }
        shareBarView.setBitmap(this.shareBitmap);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_edit) {
            // The edit dialog's field starts with the current message. The positive button passes
            // that field to EditConfirmListener and the negative one uses DismissListener(1).
            pm0 builder = new pm0(this, R.style.Theme_Dialog);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_edit_message, null);
            EditText messageEdit = view.findViewById(R.id.edit_message);
            // Use the inflated layout as the dialog's custom view
            DialogParams params = (DialogParams) builder.t;
            params.view = view;
            params.viewLayoutResId = 0;
            builder.k(R.string.edit_dialog_positive_btn, new EditConfirmListener(this, messageEdit));
            builder.j(R.string.edit_dialog_negative_btn, new DismissListener(1));
            messageEdit.setText(this.messageText);
            Dialog dialog = builder.i();
            // The keyboard is asked to stay visible and the field takes focus after show, so
            // typing can start at once; each opening logs EDIT.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.show();
            messageEdit.requestFocus();
            viewModel.analyticsTracker.logEvent(new Bundle(), "EDIT");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ShareBarView shareBarView = findViewById(R.id.share_bar);
        // 555 and 556 are the codes ShareBarView.share uses for the chooser and the direct
        // package. Once granted, the same share runs again and the method returns before super;
        // other granted codes reach super.
        if (grantResults[DEFAULT_INDEX] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 556:
                    shareBarView.share("com.whatsapp");
                    return;
                case 555:
                    shareBarView.share(null);
                    return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !shouldShowRequestPermissionRationale(permissions[DEFAULT_INDEX])) {
            pm0 builder = new pm0(this, R.style.Theme_Dialog);
            DialogParams params = (DialogParams) builder.t;
            params.message = params.context.getText(R.string.permission_write_text);
            builder.j(R.string.permission_write_negative_btn, null);
            builder.k(R.string.permission_write_position_btn, new DialogClickListener(1, shareBarView));
            builder.i().show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
