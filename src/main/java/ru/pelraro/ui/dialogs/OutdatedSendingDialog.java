/*
 * Tells the user that queued mails have waited too long to send, and asks whether to send or
 * delete them. The count comes from the arguments and the period from the app configuration. Each
 * button calls SendMailService, dismisses the dialog and logs the choice to analytics. The dialog
 * is not cancelable, so one of the two buttons must be chosen.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.ui.bottomsheet2.AppAlertDialog;

public class OutdatedSendingDialog extends BaseDialog {

	public static OutdatedSendingDialog newInstance(int outdatedMailsCount) {
		OutdatedSendingDialog dialog = new OutdatedSendingDialog();
		Bundle b = new Bundle();
		b.putInt("extra_outdated_mails_count", outdatedMailsCount);
		dialog.setArguments(b);
		return dialog;
	}

	private String getMessageText() {
		int outdatedCount = getOutdatedCount();
		int outdatedDays = getOutdatedDays();
		// Each number both picks the plural form and fills the format argument. For example, count
		// 3 and 2 days give the "3 mails" phrase, a space, the "2 days" phrase and a final period.
		return getResources().getQuantityString(R.plurals.outdated_mail_sendings, outdatedCount, outdatedCount) + " " + getResources().getQuantityString(R.plurals.outdated_days, outdatedDays, outdatedDays) + '.';
	}

	private int getOutdatedCount() {
		return getArguments().getInt("extra_outdated_mails_count");
	}

	private int getOutdatedDays() {
		// The configured period is treated as seconds, and toDays truncates: 129600 s (1.5 days)
		// gives 1.
		return (int) TimeUnit.SECONDS.toDays(ConfigurationRepository.from(getContext()).getConfiguration().getOutdatedSendingPeriod());
	}

	private void discardOutdatedMails() {
		SendMailService.discardOutdated(getContext());
		dismiss();
		// The analytics label is "discard" here and "send" in sendOutdatedMails.
		MailAppDependencies.analytics(getContext()).outdateSendingConfirmationAction("discard");
	}

	private void sendOutdatedMails() {
		SendMailService.sendOutdated(getContext());
		dismiss();
		MailAppDependencies.analytics(getContext()).outdateSendingConfirmationAction("send");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, back or a tap outside could close the dialog with the outdated mails
		// neither sent nor deleted.
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AppAlertDialog.Builder builder = new AppAlertDialog.Builder(getContext());
		builder.setTitle(R.string.outdated_mail_sending);
		builder.setMessage(getMessageText());
		builder.setPositiveButton(R.string.send_outdated, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendOutdatedMails();
			}
		});
		builder.setNegativeButton(R.string.delete_outdated, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				discardOutdatedMails();
			}
		});
		// The helper's built dialog is unwrapped, because onCreateDialog must return a platform
		// Dialog.
		return builder.create().getDialog();
	}
}
