/*
 * Appends the page id to a fixed web address and opens it through IntentUtils.openUrl, which
 * decides the launching context and logs the failure when nothing can open it.
 */
package libs.common.utils;

public final class SocialUtils {

    private SocialUtils() {}

    public static final class Facebook {

        public static void openPage(String pageId) {

            IntentUtils.openUrl("https://www.facebook.com/" + pageId);
        }
    }
}
