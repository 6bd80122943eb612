/*
 * Picks a message at random by weight, favoring messages near the top of a supplied list and
 * holding back ones sent recently. Each WeightedEntry updates the shared totalWeight whenever its
 * own weight changes, so chooseWeighted can draw in [0, totalWeight) without summing.
 * reloadEntries must run before pickMessage. It builds the entries once, gives each message a base
 * weight of 1, adds bonus weight by list position and zeroes messages sent within the last 30
 * minutes. Each pick zeroes the chosen message and returns the previous pick to weight 1, so the
 * same message cannot be drawn twice in a row.
 */
package com.sellara.lovemessages.models.messages;

import android.content.Context;

import com.sellara.lovemessages.R;
import com.sellara.lovemessages.controllers.ReadyListener;
import com.sellara.lovemessages.models.beans.TextMessage;
import com.sellara.lovemessages.utils.MessageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class WeightedMessagePicker {
    private List<WeightedEntry> entries = new ArrayList<>();
    /**
     * Last picked entry; set back to weight 1 when the next pick is made.
     */
    private WeightedEntry currentEntry = null;
    /**
     * Sum of all entry weights, kept in step by WeightedEntry's constructor and mutators rather
     * than recomputed.
     */
    private long totalWeight = 0;
    private Random random = new Random();
    private Context context;

    public WeightedMessagePicker(Context context) {
        this.context = context;
    }

    public TextMessage pickMessage() {
        TextMessage current = null;
        boolean isPicked = false;

        // Each rejected message is zeroed, so it cannot be drawn again and later draws move on to
        // others.
        while (!isPicked) {
            current = chooseWeighted(current);
            if (shouldPick(current)) {
                activate(current);
                isPicked = true;
            } else {
                deactivate(current);
            }
        }
        return current;
    }




    public void reloadEntries(List<TextMessage> all, List<TextMessage> recent, ReadyListener readyListener) {
        // Entries are built only on the first call; later calls just notify the listener.
        if (entries.isEmpty()) {
            loadEntries(all, recent);
        }
        readyListener.onReady();
    }

    /**
     * t falls in [0, totalWeight), and the first entry that brings t below 0 wins. With weights 3
     * and 5 (total 8), t of 0–2 picks the first and 3–7 the second. If no entry is reached, the
     * passed-in message comes back unchanged.
     */
    private TextMessage chooseWeighted(TextMessage current) {
        long t = (long) (random.nextDouble() * totalWeight);
        for (WeightedEntry entry : entries) {
            if (entry.getWeight() == 0) {
                continue;
            }
            t -= entry.getWeight();
            if (t < 0) {
                current = entry.getMessage();
                break;
            }
        }
        return current;
    }

    private void loadEntries(List<TextMessage> all, List<TextMessage> recent) {
        // Order matters: every message gets weight 1 first, bonuses go on top, and recent sends
        // are zeroed last so no bonus brings them back.
        addCategoryEntries();
        assignInitialWeights(all);
        deactivateEntries(recent);
    }

    private void addCategoryEntries() {
        List<TextMessage> messages = collectCategoryMessages();

        for (TextMessage message : messages) {
            entries.add(newEntry(message, 1));
        }
    }

    private List<TextMessage> collectCategoryMessages() {
        List<TextMessage> messages = new ArrayList<>();

        List<String> categories = MessageLoader.getCategories(context);

        // These five categories are left out of the base pool. shouldPick rejects three of them
        // again, because entries can also be created from the all list.
        categories.remove(context.getString(R.string.category_ano_novo));
        categories.remove(context.getString(R.string.category_familia));
        categories.remove(context.getString(R.string.category_natal));
        categories.remove(context.getString(R.string.category_termino));
        categories.remove(context.getString(R.string.category_tristes));

        for (String category : categories) {
            List<TextMessage> tempList = MessageLoader.getMessages(context, category);
            messages.addAll(tempList);
        }
        return messages;
    }

    private void assignInitialWeights(List<TextMessage> all) {
        int[] limits = new int[]{5, 25, 50, 100, 200};
        int[] weights = new int[]{10, 8, 6, 4, 2};

        int i = 0;
        int limitIndex = 0;
        // Positions fall into bands: indices 0–5 get +10, 6–25 +8, 26–50 +6, 51–100 +4 and 101–200
        // +2; later messages get no bonus. The band advances only after the message at its limit
        // has been weighted, which is why the first band holds six messages.
        while (i < all.size() && limitIndex < limits.length) {
            addWeight(all.get(i), weights[limitIndex]);
            if (i >= limits[limitIndex]) {
                limitIndex++;
            }
            i++;
        }
    }

    private void deactivateEntries(List<TextMessage> recents) {
        for (TextMessage recent : recents) {
            // Stops at the first message older than 30 minutes or without a timestamp, so it
            // relies on recents being ordered newest first.
            if (isExpired(recent)) {
                break;
            }
            deactivate(recent);
        }
    }

    private void activate(TextMessage message) {
        WeightedEntry entry = findOrCreateEntry(message);
        // Zero weight keeps the picked message out of the next draw. The previous pick returns to
        // weight 1, not to its original position bonus.
        entry.clearWeight();
        if (currentEntry != null) {
            currentEntry.setWeight(1);
        }
        currentEntry = entry;
    }

    private void addWeight(TextMessage message, long weight) {
        WeightedEntry entry = findOrCreateEntry(message);
        entry.addWeight(weight);
    }

    private void deactivate(TextMessage message) {
        WeightedEntry entry = findOrCreateEntry(message);
        entry.clearWeight();
    }

    private WeightedEntry newEntry(TextMessage message, long weight) {
        return new WeightedEntry(message, weight);
    }

    private WeightedEntry findOrCreateEntry(TextMessage message) {
        // Built with weight 0, so creating the lookup leaves totalWeight unchanged. Entries match
        // on message text through WeightedEntry.equals.
        WeightedEntry lookup = newEntry(message, 0);
        WeightedEntry entry;
        if (entries.contains(lookup)) {
            entry = entries.get(entries.indexOf(lookup));
        } else {
            entry = lookup;
            entries.add(entry);
        }
        return entry;
    }

    private boolean shouldPick(TextMessage message) {
        // Categories are compared after trimming and lowercasing, so differences in spacing or
        // case still match.
        if (normalizeCategory(message.getCategory()).equals(normalizeCategory(context.getString(R.string.category_familia)))
                || normalizeCategory(message.getCategory()).equals(normalizeCategory(context.getString(R.string.category_termino)))
                || normalizeCategory(message.getCategory()).equals(normalizeCategory(context.getString(R.string.category_tristes)))) {
            return false;
        }
        return isExpired(message);
    }

    private boolean isExpired(TextMessage message) {
        boolean isExpired;
        if (message.getTimestamp() == null) {
            isExpired = true;
        } else {
            long diff = Calendar.getInstance().getTimeInMillis() - message.getTimestamp();
            // 30 minutes is 1,800,000 ms; a message with no timestamp counts as expired and can be
            // picked.
            isExpired = diff > (30 * 60 * 1000);
        }
        return isExpired;
    }

    private String normalizeCategory(String category) {
        return category.trim().toLowerCase();
    }

    /**
     * Inner class, so its changes reach the outer totalWeight; every weight change has to go
     * through these methods to keep the sum right.
     */
    class WeightedEntry {

        private TextMessage message = null;
        private long weight = 0;

        public WeightedEntry(TextMessage message, long weight) {
            this.message = message;
            this.weight = weight;
            totalWeight += weight;
        }

        public TextMessage getMessage() {
            return message;
        }

        public long getWeight() {
            return weight;
        }

        public void addWeight(long weight) {
            totalWeight += weight;
            this.weight += weight;
        }

        public void clearWeight() {
            totalWeight -= weight;
            weight = 0;
        }

        public void setWeight(long newWeight) {
            // Applies only the difference: going from 8 to 1 subtracts 7 from totalWeight.
            long weightDiff = newWeight - weight;
            totalWeight += weightDiff;
            weight = newWeight;
        }

        @Override
        public boolean equals(Object o) {
            // Entries are equal when their messages have the same text, so messages with identical
            // text share one entry.
            return message.getText().equals(((WeightedEntry) o).getMessage().getText());
        }
    }

}
