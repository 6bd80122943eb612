/*
 * Holds fixed public strings: a store link, a page link, a contact address and the package names
 * of other apps.
 */
package br.com.sellara.standardlibrary;

public class SellaraConstants {
    public static final String SELLARA_STORE = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";

    public final static String FACEBOOK_PAGE = "https://www.facebook.com/examplestudio";

    public final static String EMAIL = "support@studio.example";

    /**
     * These are Android application ids of other apps. Because they are plain strings, a mistyped
     * id is not caught at compile time.
     */
    public final static String GIFIT_PACKAGE = "br.com.sellara.giffunnyshare";
    public final static String JOKE_WAPP_PACKAGE = "com.sellara.piadascurtasadultostopbr";
    public final static String MESSAGES_WAPP_PACKAGE = "com.sellara.messages";
    public final static String LOVE_MESSAGES_WAPP_PACKAGE = "com.sellara.lovemessages";
    public final static String IMAGE_MESSAGES_WAPP_PACKAGE = "com.sellara.messagescards";
    public final static String VIDEOS_FUNNY_WAPP_PACKAGE = "com.sellara.whatsappvideosdownload";
    public final static String SOUNDS_MEME_WAPP_PACKAGE = "com.sellara.sonswhatsapp";

}
