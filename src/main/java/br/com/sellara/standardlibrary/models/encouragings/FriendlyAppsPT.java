/*
 * Portuguese rules for filling the suggested-package list: love adds two packages, funny adds
 * three, health adds none, and the priority list adds six in a fixed order.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import br.com.sellara.standardlibrary.SellaraConstants;

import java.util.ArrayList;
import java.util.List;

public class FriendlyAppsPT implements IFriendlyApps {

    /**
     * Skips packages already present, so later calls never move an earlier entry; after
     * fillFunnyFriendlyApps, the priority list adds only love messages, image messages and
     * messages.
     */
    private void addFriendly(List<String> friendlyApps ,String theApp){
        if(friendlyApps == null) friendlyApps = new ArrayList<String>();
        if(!friendlyApps.contains(theApp)){
            friendlyApps.add(theApp);
        }
    }

    @Override
    public void fillLoveFriendlyApps(List<String> friendlyApps) {
        addFriendly(friendlyApps, SellaraConstants.LOVE_MESSAGES_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.IMAGE_MESSAGES_WAPP_PACKAGE);
    }

    @Override
    public void fillFunnyFriendlyApps(List<String> friendlyApps) {
        addFriendly(friendlyApps, SellaraConstants.VIDEOS_FUNNY_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.SOUNDS_MEME_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.JOKE_WAPP_PACKAGE);
    }

    @Override
    public void fillHealthFriendlyApps(List<String> friendlyApps) {

    }

    @Override
    public void fillPrioritySellaraFriendlyApps(List<String> friendlyApps) {
        // This order is the whole fallback order when no category matched, and it fixes where
        // non-category apps land after the category entries otherwise.
        addFriendly(friendlyApps, SellaraConstants.VIDEOS_FUNNY_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.SOUNDS_MEME_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.LOVE_MESSAGES_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.IMAGE_MESSAGES_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.MESSAGES_WAPP_PACKAGE);
        addFriendly(friendlyApps, SellaraConstants.JOKE_WAPP_PACKAGE);
    }
}
