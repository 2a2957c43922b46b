/*
 * Builds the quoted header text placed above a forwarded or replied letter. Both builders start
 * with two of the formatter's line breaks and take the date from formatDate. Addresses and the
 * subject pass through the formatter, so separators and values match whichever formatter is
 * supplied.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.format.DateFormat;

import com.my.mail.R;

import java.util.Date;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Writes the header quoted above a forwarded or replied message, each value passed through the
 * formatter of the editor it goes into.
 */
public class ActionCallbackWrapper {
    private final Context mContext;
    private final HeaderFormatter mFormatter;

    public ActionCallbackWrapper(Context context, HeaderFormatter formatter) {
        mContext = context;
        mFormatter = formatter;
    }

    public String createForwardHeader(MailMessageContent message) {
        String newLine = mFormatter.newLineSequence();
        StringBuilder header = new StringBuilder()
                .append(newLine).append(newLine)
                .append(mContext.getString(R.string.forward_header_title)).append(newLine)
                .append(line(R.string.header_from, mFormatter.formatAddress(message.getFrom())))
                .append(line(R.string.header_to, mFormatter.formatAddress(message.getTo())));
        // The CC line is added only when CC is present and not empty. The From, To, Date and
        // Subject lines are always written, even when their value is empty.
        if (message.getCC() != null && !message.getCC().isEmpty()) {
            header.append(line(R.string.header_cc, mFormatter.formatAddress(message.getCC())));
        }
        return header.append(line(R.string.header_date, formatDate(message)))
                .append(line(R.string.header_subject, mFormatter.formatSubject(message.getSubject())))
                .append(newLine)
                .toString();
    }

    public String createReplyHeader(MailMessageContent message) {
        String newLine = mFormatter.newLineSequence();
        return newLine + newLine + mContext.getString(R.string.reply_header, formatDate(message),
                mFormatter.formatAddress(message.getFrom())) + newLine;
    }

    private String line(int labelRes, String value) {
        // A null value leaves only the label and a space before the line break; for example, a
        // null subject gives the subject label, a space, then newLineSequence.
        return mContext.getString(labelRes) + " " + (value == null ? "" : value) + mFormatter.newLineSequence();
    }

    private String formatDate(MailMessageContent message) {
        // getDate is read as milliseconds since the epoch. The date is written as the long date
        // followed by the time, both in the device's locale and 12- or 24-hour setting.
        Date date = new Date(message.getDate());
        return DateFormat.getLongDateFormat(mContext).format(date) + " " + DateFormat.getTimeFormat(mContext).format(date);
    }
}
