package br.com.sellara.standardlibrary.models.encouragings;

import java.util.List;

/**
 * One language's companion apps, added in order of preference to the given list.
 */
public interface IFriendlyApps {
    void fillLoveFriendlyApps(List<String> friendlyApps);

    void fillFunnyFriendlyApps(List<String> friendlyApps);

    void fillHealthFriendlyApps(List<String> friendlyApps);

    void fillPrioritySellaraFriendlyApps(List<String> friendlyApps);
}
