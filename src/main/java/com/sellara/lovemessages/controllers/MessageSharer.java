/*
 * Handles what happens around sharing a message. Listing share targets, copying and sending are
 * delegated to a SharingController built from the caller's package preferences. After a share,
 * onMessageShared stores the message in the sent history and submits a one-point rank increment
 * labelled with this app's package. Favorite changes are forwarded to the shared message storage.
 */
package com.sellara.lovemessages.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;

import br.com.sellara.standardlibrary.controllers.SharingController;
import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;
import br.com.sellara.standardlibrary.models.ranked_content.RankedContentBO;
import br.com.sellara.standardlibrary.models.sharing.DataSharing;

import com.sellara.lovemessages.models.beans.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageSharer {
    private com.sellara.lovemessages.models.messages.MessageRepository messageStorage;
    private Context context;

    private SharingController sharingController;
    private RankedContentBO rankedContent;

    public MessageSharer(Activity activity, List<String> priorityPackages, List<String> excludedPackages, String type) {
        this.context = activity;
        messageStorage = com.sellara.lovemessages.models.messages.MessageRepository.getInstance(activity);

        // The priority and excluded package lists and the type are passed unchanged to
        // SharingController.
        sharingController = new SharingController(activity, priorityPackages, excludedPackages, type);
        rankedContent = new RankedContentBO(activity);
    }

    public void removeFavorite(TextMessage message) {
        messageStorage.removeFavorite(message);
    }

    public void addFavorite(TextMessage message) {
        messageStorage.addFavorite(message);
    }

    public void onMessageShared(TextMessage message) {
        // Recording comes before ranking, and it is the sent history that the two repositories
        // read timestamps from.
        messageStorage.addSentMessage(message);
        rankMessage(message);
    }

    private void rankMessage(TextMessage message) {
        List<RankedContent> rankedList = new ArrayList<>();

        // The RankedContent returned by getRank is modified in place. Each share adds one point
        // under this app's package name as the label.
        RankedContent ranked = message.getRank();
        ranked.setPointsToAdd(1);
        ranked.setLabel(context.getPackageName());

        rankedList.add(ranked);

        // The single entry is wrapped in a list because toRankContents takes a list.
        rankedContent.toRankContents(rankedList);
    }

    public boolean copyMessage(TextMessage message) {
        return sharingController.copy(message);
    }

    public ResolveInfo getSharer(int index) {
        return sharingController.getSharerContent(index);
    }

    public static String getPackage(Context context, String packageName) {
        return SharingController.getPackage(context, packageName);
    }

    public List<ResolveInfo> getSharers(int fromIndex) {
        return sharingController.getSharersContents(fromIndex);
    }

    public void share(ResolveInfo sharer, DataSharing data, int index) {
        sharingController.share(sharer, data, index);
    }
}
