/*
 * Checks which visitor method each advertising content info calls and what data it passes along.
 * Recorder turns each visit into a string, so a single assertion can compare the sender email and
 * the list size together.
 */
package ru.pelraro.data.cmd.database;

import static org.junit.Assert.assertEquals;

import java.util.Collection;

import org.junit.Test;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class BannersAdvertisingContentInfoTest {

    private static class Recorder implements AdvertisingContentInfo.Visitor<String> {
        @Override
        public String visitBanners(AdLocation adLocation, Collection<String> virtualEmails,
                Collection<MailItemTransactionCategory> categories, String senderEmail,
                Advertising.MailListSize mailListSize) {
            return "banners " + senderEmail + " " + mailListSize.getWidth() + "x" + mailListSize.getHeight();
        }

        @Override
        public String visitInterstitial(AdLocation adLocation) {
            return "interstitial " + adLocation.getType();
        }
    }

    @Test
    public void bannersCarryParticipantsAndAPortraitSize() {
        AdLocation location = AdLocation.withType(AdLocation.Type.MESSAGE);
        // The landscape call with 1920, 1080 and the portrait call with 1080, 1920 both reach the
        // visitor as width 1080 and height 1920. The email given to withParticipants arrives as
        // the sender email.
        assertEquals("banners a@b.c 1080x1920", new BannersAdvertisingContentInfo(location).withParticipants("a@b.c")
                .withMailListSize(1920, 1080, BannersAdvertisingContentInfo.ScreenOrientation.LANDSCAPE)
                .accept(new Recorder()));
        // Without withParticipants the sender email is null.
        assertEquals("banners null 1080x1920", new BannersAdvertisingContentInfo(location)
                .withMailListSize(1080, 1920, BannersAdvertisingContentInfo.ScreenOrientation.PORTRAIT)
                .accept(new Recorder()));
    }

    @Test
    public void interstitialVisitsItsLocation() {
        // An interstitial goes to visitInterstitial with its location, here of type READ.
        assertEquals("interstitial " + AdLocation.Type.READ,
                new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.READ)).accept(new Recorder()));
    }
}
