/*
 * Binds a list of TextMessage items to rows holding a text view and a favorite button, and passes
 * taps back through a MessageActionListener. Rows are recycled through a ViewHolder. Click
 * handlers are attached once when a row is inflated, and each bind stores the current position in
 * both views' tags, so the handlers look up the right message. The list is kept as given by the
 * constructor or setMessages, and updateFavorite edits its items in place, so the caller notifies
 * the adapter afterwards, as MessagesListActivity does.
 */
package com.sellara.lovemessages.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;

import java.util.List;

public class TextMessageAdapter extends BaseAdapter {

    private List<TextMessage> messages;
    private Context context;
    private MessageActionListener listener;
    /**
     * True shows each message's toString(); false shows only its text.
     */
    private boolean showRank = true;

    public TextMessageAdapter(List<TextMessage> messages, Context context, MessageActionListener listener) {
        this.messages = messages;
        this.context = context;
        this.listener = listener;
    }

    public void setMessages(List<TextMessage> messages) {
        this.messages = messages;
    }

    /**
     * Copies the favorite flag onto every item whose rank uuid matches, so repeated entries of one
     * message stay in step.
     */
    public void updateFavorite(TextMessage msg) {
        for (TextMessage message : messages) {
            if (message.getRank().getUuid().equals(msg.getRank().getUuid()))
                message.setFavorite(msg.isFavorite());
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setShowRank(boolean show) {
        this.showRank = show;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            // The Context must be an Activity, because its layout inflater is used here.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.messages_list_item, viewGroup, false);

            holder = new ViewHolder(
                    (TextView) view.findViewById(R.id.message_text_view),
                    (ImageView) view.findViewById(R.id.favorite_btn));

            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the position from the last bind, so a recycled row reports its
                    // current message and not the one it was inflated for.
                    listener.onFavoriteClicked((TextMessage) getItem((Integer) view.getTag()));
                }
            });

            holder.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onMessageClicked((TextMessage) getItem((Integer) view.getTag()));
                }
            });

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        TextMessage text = messages.get(position);

        if (showRank)
            holder.messageView.setText(text.toString());
        else
            holder.messageView.setText(text.getText());

        // Opened messages use the regular small style; unopened ones use the bold style plus
        // Roboto Medium. From API 23 the call without a context is used.
        if (text.wasOpened()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.messageView.setTextAppearance(R.style.TextFontSmall);
            else
                //noinspection deprecation
                holder.messageView.setTextAppearance(context, R.style.TextFontSmall);
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                holder.messageView.setTextAppearance(R.style.TextFontSmallBold);
            else
                //noinspection deprecation
                holder.messageView.setTextAppearance(context, R.style.TextFontSmallBold);

            // The typeface is created from assets on every bind of an unopened row.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            holder.messageView.setTypeface(tf);
        }

        if (text.isFavorite())
            holder.favoriteButton.setImageResource(R.drawable.favorited);
        else holder.favoriteButton.setImageResource(R.drawable.not_favorited);

        // Tags are reset on every bind, because a recycled view may now show a different position.
        holder.favoriteButton.setTag(position);
        holder.messageView.setTag(position);

        return view;
    }

    /**
     * Caches the row's two views, so findViewById runs only when a row is inflated.
     */
    private static class ViewHolder {
        public final TextView messageView;
        public final ImageView favoriteButton;

        public ViewHolder(TextView messageView, ImageView favoriteButton) {
            this.messageView = messageView;
            this.favoriteButton = favoriteButton;
        }
    }
}
