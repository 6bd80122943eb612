/*
 * Shows a single love message supplied by the host activity and lets the user share it, copy it or
 * toggle it as a favorite. onAttach takes the host as the MessageFragmentCallback, and
 * onCreateView then builds the MessageSharer, reads the message from the callback, fills the views
 * and starts their entry animations. Up to two direct share buttons are filled from the sharer's
 * slots, and a chooser dialog lists the apps from its list for 2. Each share or copy is reported
 * both to the MessageSharer and back to the host through the callback. When the host is
 * CupidArrowActivity, colors, the call-to-action text and the animation timing switch to a
 * variant.
 */
package com.sellara.lovemessages.views.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.com.sellara.standardlibrary.models.sharing.sharersContent.SharerManagerContent;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.controllers.MessageSharer;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.views.CupidArrowActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

    private View rootView = null;
    /**
     * The host activity, cast in onAttach; it supplies the message and is told of every share,
     * copy and favorite toggle.
     */
    private MessageFragmentCallback callback = null;
    /**
     * Set in setupMessageText and read by every click listener, so it must be loaded before
     * setupShareOptions runs.
     */
    private TextMessage message = null;
    private boolean shareOptionsHidden = false;
    private MessageSharer shareHelper = null;
    /**
     * Taken from the activity in setupViews and used to load the app icons and labels for the
     * share buttons and the chooser.
     */
    private PackageManager packageManager = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MessageFragmentCallback, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        callback = (MessageFragmentCallback) context;
    }

    /**
     * The flag is read only once, in setupViews during onCreateView, so it must be set before the
     * view is created to have any effect.
     */
    public void setShareOptionsHidden(boolean shareOptionsHidden){
        this.shareOptionsHidden = shareOptionsHidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // The share helper is built first because setupViews wires the share buttons to it; the
        // animations run last, on the filled views.
        initShareHelper();
        setupViews();
        animateViews();
        return rootView;
    }

    private void initShareHelper() {
        List<String> supportedMessagingPackages = getMessagingPackages(getActivity());
        List<String> excludedPackages = getFacebookPackages();
        shareHelper = new MessageSharer(getActivity(), supportedMessagingPackages, excludedPackages, "text");
    }

    private void setupViews() {
        // The package manager must be set before setupShareOptions, since setupSharer loads icons
        // through it.
        this.packageManager = getActivity().getPackageManager();
        setupToolbar();
        // The message is loaded here, ahead of the share options, because the share listeners read
        // the message field.
        setupMessageText();
        if(!shareOptionsHidden) {
            setupShareOptions();
        } else {
            hideShareOptions();
        }
    }

    public void animateViews(){
        // The host is detected by comparing simple class names. On CupidArrowActivity the
        // call-to-action and share row use the delayed share animation, elsewhere the plain one,
        // while the message text always uses message_delay.
        if(getActivity().getClass().getSimpleName().equals(CupidArrowActivity.class.getSimpleName())){
            rootView.findViewById(R.id.message).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.message_delay));
            rootView.findViewById(R.id.callActionFragmentMessage).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.items_share_delay));
            rootView.findViewById(R.id.shareItems).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.items_share_delay));
        } else {
            rootView.findViewById(R.id.message).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.message_delay));
            rootView.findViewById(R.id.callActionFragmentMessage).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.items_share));
            rootView.findViewById(R.id.shareItems).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.items_share));
        }
    }

    private void setupShareOptions() {
        setupCallAction();
        setupFavoriteButton();
        setupCopyButton();
        setupShareChooser();
        // Slots 0 and 1 of the sharer fill the two direct buttons; a slot with no app leaves its
        // button as the layout defines it.
        setupSharer(R.id.firstSharer, 0, message);
        setupSharer(R.id.secondSharer, 1, message);
    }

    private void hideShareOptions() {
        // INVISIBLE keeps the call-to-action's space in the layout, while GONE removes the share
        // row entirely.
        rootView.findViewById(R.id.callActionFragmentMessage).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.shareItems).setVisibility(View.GONE);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private List<String> getMessagingPackages(Context context) {
        List<String> packages = new ArrayList<>();
        // Eight entries in this order, each passed through MessageSharer.getPackage with the given
        // context.
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.WHATSAPP_PACKAGE));

        packages.add(MessageSharer.getPackage(context, SharerManagerContent.SMS_PACKAGE));
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.FACEBOOK_MESSENGER_PACKAGE));
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.TELEGRAM_PACKAGE));
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.VIBER_PACKAGE));
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.SKYPE_PACKAGE));
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.IMO_PACKAGE));
        packages.add(MessageSharer.getPackage(context, SharerManagerContent.EMAIL_PACKAGE));
        return packages;
    }

    private List<String> getFacebookPackages() {
        List<String> packages = new ArrayList<>();
        packages.add(MessageSharer.getPackage(getActivity(), SharerManagerContent.FACEBOOK_APP_PACKAGE));
        return packages;
    }

    private void setupSharer(int buttonResId, int index, final TextMessage message) {
        // getSharer gives null when this slot has no app, and the button is then neither shown nor
        // given a listener.
        final ResolveInfo info = shareHelper.getSharer(index);
        if (info != null) {
            ImageView imageView = (ImageView) rootView.findViewById(buttonResId);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(getAppIcon(info));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share is reported to the helper and the host before the sharer is asked
                    // to launch the app.
                    shareMessageText(getAppLabel(info));
                    shareHelper.share(info, message, 333);
                }
            });
        }
    }

    private void setupShareChooser() {
        // The chooser button only gets a listener when the sharer has a list for 2; the list is
        // fetched again when the button is clicked.
        if (shareHelper.getSharers(2) != null) {
            ImageView button = (ImageView) rootView.findViewById(R.id.shareChooser);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShareChooser();
                }
            });
        }
    }

    private void setupMessageText() {
        message = callback.getMessage();
        TextView messageView = (TextView) rootView.findViewById(R.id.message);

        // Ranked messages are shown as plain text, the others are parsed as HTML
        if (message.getRank() != null){
            messageView.setText(message.getText());
        } else {
            messageView.setText(Html.fromHtml(message.getText()));
        }

        // The font is loaded from the assets on every view creation; in CupidArrowActivity the
        // text color is switched as well.
        messageView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        if(getActivity().getClass().getSimpleName().equals(CupidArrowActivity.class.getSimpleName())){
            messageView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextMessageCupid));
        }

    }

    private void setupCallAction(){
        TextView callActionText = (TextView) rootView.findViewById(R.id.callActionFragmentMessage);
        // The prompt and its color depend on the host: the drag prompt in CupidArrowActivity, the
        // share prompt elsewhere.
        if(getActivity().getClass().getSimpleName().equals(CupidArrowActivity.class.getSimpleName())){
            callActionText.setText(getContext().getString(R.string.call_action_draggable));
            callActionText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextCallActionDraggable));
        } else {
            callActionText.setText(getContext().getString(R.string.call_action_share));
            callActionText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextCallActionShare));

        }
    }

    private void setupFavoriteButton() {
        updateFavoriteIcon();
        (rootView.findViewById(R.id.favorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    private void updateFavoriteIcon() {
        ImageView buttonImage = (ImageView) rootView.findViewById(R.id.favorite);
        // The icon follows message.isFavorite(), so it is redrawn after each toggle.
        if (message.isFavorite())
            buttonImage.setImageResource(R.drawable.favorited);
        else
            buttonImage.setImageResource(R.drawable.not_favorited);
    }

    private void setupCopyButton() {
        (rootView.findViewById(R.id.copy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyMessage();
            }
        });
    }

    private void shareMessageText(String label) {
        // Both the sharer and the host are told of the share; label is the app's display name.
        shareHelper.onMessageShared(message);
        callback.onMessageShared(label);
    }

    private void copyMessage() {
        // The toast appears first; copying is then reported to the helper as a share and to the
        // host as a copy.
        Toast.makeText(getActivity(), getString(R.string.copied_clipboard), Toast.LENGTH_LONG).show();
        shareHelper.copyMessage(message);
        shareHelper.onMessageShared(message);
        callback.onMessageCopied();
    }

    private void toggleFavorite() {
        // The current favorite state picks add or remove; the icon is then redrawn from the
        // message and the host is notified.
        if (!message.isFavorite())
            shareHelper.addFavorite(message);
        else
            shareHelper.removeFavorite(message);

        updateFavoriteIcon();
        callback.onFavoriteToggled();
    }

    private void showShareChooser() {
        // Items are built in list order, so the dialog position passed to the listener indexes
        // straight into items.
        List<ResolveInfo> sharers = shareHelper.getSharers(2);
        final ShareItem[] items = buildShareItems(sharers);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                shareHelper.share(items[position].resolveInfo, message, 333);
                shareMessageText(getAppLabel(items[position].resolveInfo));
            }
        };
        ListAdapter adapter = createShareAdapter(items);
        AlertDialog dialog = createChooserDialog(adapter, listener);
        dialog.show();
    }

    private ListAdapter createShareAdapter(final ShareItem[] items) {
        return new ArrayAdapter<ShareItem>(getActivity(),
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                //Use super class to create the View
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);

                //Put the image on the TextView
                int iconSize = (int) (32 * getResources().getDisplayMetrics().density + 0.5f);
                // setCompoundDrawables uses the bounds already set on the drawable, so they must
                // be set here before it is attached.
                items[position].icon.setBounds(0, 0, iconSize, iconSize);
                tv.setCompoundDrawables(items[position].icon, null, null, null);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);

                return v;
            }
        };
    }

    private ShareItem[] buildShareItems(List<ResolveInfo> sharers) {
        int index = 0;
        // The array is sized to the list, and index keeps each item at its list position.
        ShareItem[] items = new ShareItem[sharers.size()];
        for (ResolveInfo app : sharers) {
            CharSequence label = getAppLabel(app);
            Drawable icon = getAppIcon(app);
            items[index] = new ShareItem(label.toString(), icon, app);
            index++;
        }
        return items;
    }

    private AlertDialog createChooserDialog(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getText(R.string.android_chooser_share));
        // The listener receives the position of the clicked row in the adapter.
        builder.setAdapter(adapter, listener);
        return builder.create();
    }

    private Drawable getAppIcon(ResolveInfo info) {
        return info.loadIcon(packageManager);
    }

    private String getAppLabel(ResolveInfo info) {
        return (String) info.loadLabel(packageManager);
    }

    /**
     * Pairs a resolved app with its label and icon for the chooser; toString returns the label
     * because ArrayAdapter shows each item's toString in text1.
     */
    class ShareItem {
        public final String label;
        public final Drawable icon;
        public final ResolveInfo resolveInfo;

        public ShareItem(String label, Drawable icon, ResolveInfo info) {
            this.label = label;
            this.icon = icon;
            this.resolveInfo = info;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
