/*
 * Builds a mailto intent with a subject and an optional body, wraps it in a chooser titled from a
 * string resource, and starts it through IntentUtils.
 */
package all.in.one.calculator.helpers.feedback;

import android.content.Intent;
import android.net.Uri;

import libs.common.utils.IntentUtils;
import libs.common.utils.ResourceUtils;

/** Writes an e-mail to the app's authors, in the mail app the user chooses. */
public final class FeedbackSender {

    private static final String ADDRESS = "feedback@mail.example";

    private FeedbackSender() {}

    public static void send(int titleRes, String subject, String body) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle e-mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + ADDRESS))
                .putExtra(Intent.EXTRA_SUBJECT, subject);

        // A null body leaves EXTRA_TEXT unset, so the mail opens with no text.
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }

        IntentUtils.start(Intent.createChooser(intent, ResourceUtils.Res.getString(titleRes)));
    }
}
