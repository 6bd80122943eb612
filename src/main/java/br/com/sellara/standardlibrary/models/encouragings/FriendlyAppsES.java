/*
 * Spanish rules for filling the suggested-package list, the same as the English ones: funny and
 * priority each add the funny-videos package, while love and health add nothing.
 */
package br.com.sellara.standardlibrary.models.encouragings;

import br.com.sellara.standardlibrary.SellaraConstants;

import java.util.ArrayList;
import java.util.List;

public class FriendlyAppsES implements IFriendlyApps {

    /**
     * Skips a package already in the list, so calling both funny and priority yields a single
     * entry.
     */
    private void addFriendly(List<String> friendlyApps ,String theApp){
        if(friendlyApps == null) friendlyApps = new ArrayList<String>();
        if(!friendlyApps.contains(theApp)){
            friendlyApps.add(theApp);
        }
    }

    @Override
    public void fillLoveFriendlyApps(List<String> friendlyApps) {

    }

    @Override
    public void fillFunnyFriendlyApps(List<String> friendlyApps) {
        addFriendly(friendlyApps, SellaraConstants.VIDEOS_FUNNY_WAPP_PACKAGE);
    }

    @Override
    public void fillHealthFriendlyApps(List<String> friendlyApps) {

    }

    @Override
    public void fillPrioritySellaraFriendlyApps(List<String> friendlyApps) {
        addFriendly(friendlyApps, SellaraConstants.VIDEOS_FUNNY_WAPP_PACKAGE);
    }
}
