/*
 * Declares the contract around a mail plate. PlateData supplies the letter's currency, folder,
 * sender, subject, description, message id and payments meta. PlateView shows empty, loading,
 * title, message and expanded or collapsed states, and opens photos, URLs, maps and payment. The
 * plate itself takes click, lifecycle, state save and restore, and refresh calls. The only code is
 * DefaultImpls, which calls openPhotos with a default position.
 */
package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;

import java.util.List;

import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel;

public interface MailPlate {

    public interface PlateData {
        String getCurrency();

        long getFolderId();

        MailPaymentsMeta getMailPaymentsMeta();

        String getSender();

        String getSubject();

        void notifyChanged();

        String getDescription();

        String getMessageId();
    }

    public interface PlateView {
        void bindViewModel(RedesignViewModel redesignViewModel);

        void hideEmpty();

        boolean isExpanded();

        boolean isLoading();

        boolean isVisible();

        void openPhotos(List<String> photos, int position);

        void showFeedback(int messageId);

        void showEmpty();

        void showMessage(String message);

        void showTitle(String title);

        void openUrl(String url);

        void openMap(String geoUrl);

        void expandPlate();

        void collapsePlate();

        boolean canExpandPlate();

        boolean isRedesignedPlateVisible();

        void openPayment();

        final class DefaultImpls {
            /**
             * With mask 2 and position 5 the view gets openPhotos(photos, 0), and with mask 0 it
             * gets position 5. A non-null superCall throws UnsupportedOperationException before
             * the view is called.
             */
            public static void openPhotos$default(PlateView view, List photos, int position, int mask, Object superCall) {
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openPhotos");
                }
                // A set bit 2 in the mask means the position was omitted and defaults to 0
                view.openPhotos(photos, (mask & 2) != 0 ? 0 : position);
            }
        }
    }

    void onMapClicked();

    String buildMapUrl(int width, int height);

    String getAccount();

    PlateView getView();

    boolean isMailFrom(String accountName);

    boolean isPaymentVisible(MailPaymentsMeta meta);

    void onPaymentReceiptClicked();

    void onAttach();

    void onDestroyView();

    void onGooglePayButtonClicked();

    void onSelected();

    /**
     * Takes the link, folder and mail id as arguments, unlike the view's openPayment, which takes
     * none.
     */
    void openPayment(String link, long folderId, String mailId);

    void refresh();

    void onFindOutMoreClicked();

    void saveState(Bundle bundle);

    void restoreState(Bundle bundle);

    void setLoading(boolean isLoading);

    void onPhotoClicked(int index);

    void onRedesignedPayButtonClicked();

    void onPayButtonClicked();

    void onRedesignedReceiptClicked();

    void update();

    void onSaveState(Bundle bundle);

    void onUpdatePaymentStatusClicked();
}
