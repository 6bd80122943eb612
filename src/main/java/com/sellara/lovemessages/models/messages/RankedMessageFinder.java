/*
 * Matches server rankings to locally loaded messages and supplies the app's ordered category list.
 * The category list is built once: five fixed special categories first, then a featured category
 * during the promotion period, then the remaining loaded categories. findRankedMessages walks the
 * non-special categories and attaches each matching ranking to its message by uuid. It returns the
 * matches sorted by score, highest first.
 */
package com.sellara.lovemessages.models.messages;

import android.content.Context;

import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.utils.DateUtils;
import com.sellara.lovemessages.utils.MessageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankedMessageFinder {


    private Context context = null;
    /**
     * Filled lazily by getCategories; empty means not built yet.
     */
    private List<String> categories = new ArrayList<>();


    public RankedMessageFinder(Context context) {
        this.context = context;
    }


    public List<String> getCategories() {
        if (categories.isEmpty()) {
            loadCategories();
        }
        return categories;
    }

    private void loadCategories() {
        categories.add(context.getString(R.string.favorite_messages_category));
        categories.add(context.getString(R.string.random_messages_category));
        categories.add(context.getString(R.string.sent_messages_category));
        categories.add(context.getString(R.string.top_ranking_category));
        categories.add(context.getString(R.string.trend_category));


        List<String> allCategories = MessageLoader.getCategories(context);
        // Top ranking is already among the special five, so it is removed to avoid listing it
        // twice. Featured is removed below only during the promotion period; otherwise it stays
        // wherever the loaded list has it.
        allCategories.remove(context.getString(R.string.top_ranking_category));

        if (DateUtils.isInPromotionPeriod()) {
            categories.add(context.getString(R.string.featured_category));
            allCategories.remove(context.getString(R.string.featured_category));
        }
        categories.addAll(allCategories);
    }

    /**
     * findRankedMessages skips these five when searching for messages to match; featured is not
     * among them, so it is searched.
     */
    private boolean isSpecialCategory(String category) {
        return category.equals(context.getString(R.string.sent_messages_category)) ||
                category.equals(context.getString(R.string.random_messages_category)) ||
                category.equals(context.getString(R.string.top_ranking_category)) ||
                category.equals(context.getString(R.string.trend_category)) ||
                category.equals(context.getString(R.string.favorite_messages_category));
    }

    public List<TextMessage> findRankedMessages(List<RankedContent> rankings) {
        List<TextMessage> messages = new ArrayList<>();


        List<String> allCategories = getCategories();
        for (String category : allCategories) {
            if (!isSpecialCategory(category)) {
                List<TextMessage> categoryMessages = MessageLoader.getMessages(context, category);
                for (TextMessage m : categoryMessages) {
                    for (RankedContent r : rankings) {
                        // Each message must carry a rank with a uuid. A match replaces that rank
                        // with the server's, which carries the score used for sorting.
                        if (m.getRank().getUuid().equals(r.getUuid())) {
                            m.setRank(r);
                            messages.add(m);
                            // Returns as soon as the match count equals the number of rankings. If
                            // some rankings never match, every category is scanned; with no
                            // rankings the whole scan runs and an empty list comes back.
                            if (messages.size() == rankings.size()) {
                                sortByScore(messages);
                                return messages;
                            }
                        }
                    }
                }
            }
        }
        sortByScore(messages);
        return messages;
    }



    public void sortByScore(List<TextMessage> messages) {
        Collections.sort(messages, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareRanks((TextMessage) o1, (TextMessage) o2);
            }

            public int compareRanks(TextMessage first, TextMessage second) {
                // The scores are crossed so the sort is descending: scores 3 and 9 give 9 compared
                // to 3, which is positive, so the 9 comes first. Every rank here needs a non-null
                // score.
                Integer score1 = second.getRank().getScore();
                Integer score2 = first.getRank().getScore();
                return score1.compareTo(score2);
            }
        });
    }

    public List<TextMessage> getMessagesForCategory(String category) {
        // Goes straight to MessageLoader, including for categories the finder treats as special.
        return MessageLoader.getMessages(context, category);
    }
}
