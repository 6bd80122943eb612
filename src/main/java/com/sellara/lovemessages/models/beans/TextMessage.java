/*
 * Holds one text message with its metadata and exposes it to the shared data-sharing base class as
 * a "text" item. Its data is the formatted string from toString. Its collection is the category,
 * and its description is the rank's uuid or a prefix of the text. Equality and ordering both use
 * the text alone, so two messages with the same text but different categories or ranks are equal
 * and compare as 0. toJson turns the object into JSON with Gson.
 */
package com.sellara.lovemessages.models.beans;

import br.com.sellara.standardlibrary.models.ranked_content.RankedContent;
import br.com.sellara.standardlibrary.models.sharing.DataSharing;

import com.google.gson.Gson;

public class TextMessage extends DataSharing implements  Comparable<TextMessage>  {

    private static final long serialVersionUID = -2590872476995493691L;

    private String category 		= null;
    private String text 			= null;
    private String author           = null;
    private String title            = null;
    /**
     * Boxed, so it stays null until a timestamp is set.
     */
    private Long timestamp          = null;
    private boolean opened          = false;
    private RankedContent rank      = null;
    private boolean favorite;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setAuthor(String author){
        this.author = author;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOpened(boolean isOpened){
        this.opened = isOpened;
    }

    public boolean wasOpened(){
        return this.opened;
    }

    public RankedContent getRank(){
        return this.rank;
    }

    public void setRank(RankedContent rank){
        this. rank = rank;
    }

    public void setFavorite(boolean isFavorite) {
        this.favorite = isFavorite;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    /**
     * A new Gson instance is built on each call, and it writes the fields by reflection.
     */
    public String toJson(){
        return new Gson().toJson(this, TextMessage.class);
    }

    @Override
    public boolean equals(Object object) {
        // Only the text is compared, and the argument's text must be set because it is
        // dereferenced.
        boolean sameSame = false;

        if (!(object instanceof TextMessage)) {
            // Go to end
        } else {
            TextMessage tm = (TextMessage)object;
            sameSame = tm.getText().equals(getText());
        }
        return sameSame;
    }

    @Override
    public int compareTo(TextMessage other) {
        // Plain case-sensitive String ordering on the text, consistent with equals since both look
        // only at text.
        return text.compareTo(other.getText());
    }

    @Override
    public String toString() {
        // Example: text hi, author A and title T give T, a newline, then "hi" (A). With neither
        // author nor title, the bare text is returned.
        String toReturn = text;
        if(author!=null){
            toReturn = "\"" + text + "\" (" + author + ")";
        }
        if(title!=null){
            toReturn = title + ":\n" + toReturn;
        }
        return toReturn;
    }

    @Override
    public Object getData() {
        return toString();
    }

    @Override
    public String getDescription() {
        // Uses the rank's uuid when a rank is set. Otherwise it uses at most the first 30
        // characters of the text, so a 45-character text gives its first 30. With no text it falls
        // back to "empty". Parsed messages always carry a rank, so they take the first branch.
        return (rank!=null ? rank.getUuid() : (getText() != null ? (getText().length() > 30 ? getText().substring(0, 30) : getText()) : "empty"));
    }

    @Override
    public String getCollection() {
        // Null for messages built without a category, such as the onboarding message.
        return category;
    }

    @Override
    public String getType() {
        return "text";
    }

    @Override
    public String getSubType() {
        return "none";
    }
}
