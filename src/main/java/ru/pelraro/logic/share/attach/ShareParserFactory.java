package ru.pelraro.logic.share.attach;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.ShareParametersParser;

/**
 * Parsers of the intents that open the letter screen from outside: text and files shared to the
 * app (SEND, SEND_MULTIPLE) and mailto links (SENDTO, VIEW). The recipients come from EXTRA_EMAIL
 * and the mailto address, the copies from EXTRA_CC and the mailto cc, the subject and the body from
 * EXTRA_SUBJECT and EXTRA_TEXT or the mailto's own, the files from the intent's
 * data or clip items. A failure is kept as the parameters' parsing exception.
 */
public final class ShareParserFactory {

    private ShareParserFactory() {
    }

    public static ShareParametersParser from(Context context) {
        return createSharingParser(context);
    }

    public static ShareParametersParser createSharingParser(Context context) {
        return new IntentParser(context.getApplicationContext(), true);
    }

    /**
     * As the sharing parser, leaving the recipients to the screen (the account's own address).
     */
    public static ShareParametersParser createMailToMyselfParser(Context context) {
        return new IntentParser(context.getApplicationContext(), false);
    }

    private static final class IntentParser implements ShareParametersParser {

        private final Context context;
        private final boolean withRecipients;

        IntentParser(Context context, boolean withRecipients) {
            this.context = context;
            this.withRecipients = withRecipients;
        }

        @Override
        public NewMailParameters parse(Intent intent) {
            NewMailParameters.Builder builder = new NewMailParameters.Builder();
            try {
                List<String> to = new ArrayList<>();
                List<String> cc = new ArrayList<>();
                String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
                String body = intent.getStringExtra(Intent.EXTRA_TEXT);
                Uri data = intent.getData();
                if (data != null && MailTo.isMailTo(data.toString())) {
                    MailTo mailTo = MailTo.parse(data.toString());
                    if (!TextUtils.isEmpty(mailTo.getTo())) {
                        to.addAll(Arrays.asList(mailTo.getTo().split(",")));
                    }
                    if (!TextUtils.isEmpty(mailTo.getCc())) {
                        cc.addAll(Arrays.asList(mailTo.getCc().split(",")));
                    }
                    if (TextUtils.isEmpty(subject)) {
                        subject = mailTo.getSubject();
                    }
                    if (TextUtils.isEmpty(body)) {
                        body = mailTo.getBody();
                    }
                }
                String[] emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
                if (emails != null) {
                    to.addAll(Arrays.asList(emails));
                }
                String[] copies = intent.getStringArrayExtra(Intent.EXTRA_CC);
                if (copies != null) {
                    cc.addAll(Arrays.asList(copies));
                }
                if (withRecipients) {
                    builder.setTo(to);
                    builder.setCc(cc);
                }
                builder.setSubject(subject);
                builder.setBody(body);
                loadAttachments(builder, intent);
            } catch (RuntimeException e) {
                builder.setParsingException(e);
            }
            return builder.build();
        }

        /**
         * Streams given as EXTRA_STREAM go into the clip data, as the platform does when it starts
         * an activity with SEND or SEND_MULTIPLE, so the clip items handler reads them.
         */
        private static void moveStreamsToClipData(Intent intent) {
            if (intent.getClipData() != null || !intent.hasExtra(Intent.EXTRA_STREAM)) {
                return;
            }
            List<Uri> streams = new ArrayList<>();
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                List<Uri> extras = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (extras != null) {
                    streams.addAll(extras);
                }
            } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri) {
                streams.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            }
            ClipData clipData = null;
            for (Uri stream : streams) {
                if (clipData == null) {
                    clipData = ClipData.newRawUri(null, stream);
                } else {
                    clipData.addItem(new ClipData.Item(stream));
                }
            }
            if (clipData != null) {
                intent.setClipData(clipData);
            }
        }

        private void loadAttachments(NewMailParameters.Builder builder, Intent intent) {
            moveStreamsToClipData(intent);
            AttachHandler[] handlers = {
                    new MultipleAttachmentHandler(builder, context),
                    new SingleAttachmentHandler(builder, context)
            };
            for (AttachHandler handler : handlers) {
                if (handler.handle(intent)) {
                    return;
                }
            }
        }
    }
}
