/*
 * Maps one row of the ad provider table. The row can point to a banner and to an interstitial
 * through two foreign columns, and it carries the network type, the drawing kind, the placement,
 * the timeout and the day and night colours used to draw the ad. Every enum column is stored by
 * constant name. Parallax images and carousel cards live in child tables whose rows point back
 * here; ORMLite loads both collections eagerly with the provider. Two parallax fields are set only
 * at runtime by callers. equals and hashCode look only at the id and the mediation fields, not at
 * text or colours.
 */
package ru.pelraro.data.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.logic.content.BannerItem;
import ru.pelraro.logic.content.Interstitial;

/**
 * One ad network entry of a banner's (or an interstitial's) mediation list: which network serves
 * the ad, under which placement, and where a click leads.
 */
@DatabaseTable(tableName = AdsProvider.TABLE_NAME)
public class AdsProvider implements BaseColumns, Identifier<Long>, Serializable, BannerItem {

    public static final String TABLE_NAME = "advertising_provider";
    /**
     * Two separate foreign columns for the owner, one for a banner and one for an interstitial.
     */
    public static final String COL_NAME_BANNER = "banner";
    public static final String COL_NAME_INTERSTITIAL = "interstitial";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_BANNER_TYPE = "banner_type";
    public static final String COL_NAME_PLACEMENT_ID = "placement_id";
    public static final String COL_NAME_DELAY_TIMEOUT = "delay_timeout";
    public static final String COL_NAME_CORRELATOR = "correlator";
    /**
     * For a foreign collection this name labels the collection; it is not a column of this table.
     * The image rows themselves live in the parallax image table.
     */
    public static final String COL_NAME_PARALLAX_IMAGES = "parallax_images";
    public static final String COL_NAME_TITLE = "title";
    public static final String COL_NAME_DESCRIPTION = "description";
    public static final String COL_NAME_ICON_URL = "icon_url";
    public static final String COL_NAME_CTA_TITLE = "cta_title";
    public static final String COL_NAME_AGE_RESTRICTIONS = "age_restrictions";
    public static final String COL_NAME_ADVERTISING_LABEL = "advertising_label";
    public static final String COL_NAME_DISCLAIMER_TITLE = "disclaimer_title";
    public static final String COL_NAME_DISCLAIMER_DESCRIPTION = "disclaimer_description";
    public static final String COL_NAME_DEEP_LINK = "deep_link";
    public static final String COL_NAME_TRACK_LINK = "track_link";
    public static final String COL_NAME_EXTERN_ID = "extern_id";
    public static final String COL_NAME_URL_SCHEME = "url_scheme";
    public static final String COL_NAME_BID = "bid";
    public static final String COL_NAME_AD_MARK_TEXT_COLOR = "ad_mark_text_color";
    public static final String COL_NAME_AD_MARK_TEXT_COLOR_NIGHT = "ad_mark_text_color_night";
    public static final String COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE = "ad_mark_text_color_google";
    public static final String COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE_NIGHT = "ad_mark_text_color_google_night";
    public static final String COL_NAME_BG_COLOR = "bg_color";
    public static final String COL_NAME_BG_COLOR_NIGHT = "bg_color_night";
    public static final String COL_NAME_CTA_BORDER_COLOR = "cta_border_color";
    public static final String COL_NAME_CTA_BORDER_COLOR_NIGHT = "cta_border_color_night";
    public static final String COL_NAME_CTA_BTN_BG_COLOR = "cta_btn_bg_color";
    public static final String COL_NAME_CTA_BTN_BG_COLOR_NIGHT = "cta_btn_bg_color_night";
    public static final String COL_NAME_CTA_COLOR = "cta_color";
    public static final String COL_NAME_CTA_COLOR_NIGHT = "cta_color_night";
    public static final String COL_NAME_GOOGLE_AD_LABEL_BG_COLOR = "google_ad_label_bg_color";
    public static final String COL_NAME_GOOGLE_AD_LABEL_BG_COLOR_NIGHT = "google_ad_label_bg_color_night";
    public static final String COL_NAME_PROGRESS_COLOR = "progress_color";
    public static final String COL_NAME_PROGRESS_COLOR_NIGHT = "progress_color_night";
    public static final String COL_NAME_PROGRESS_TEXT_COLOR = "progress_text_color";
    public static final String COL_NAME_PROGRESS_TEXT_COLOR_NIGHT = "progress_text_color_night";
    public static final String COL_NAME_PROGRESS_TEXT_FRAME_COLOR = "progress_text_frame_color";
    public static final String COL_NAME_PROGRESS_TEXT_FRAME_COLOR_NIGHT = "progress_text_frame_color_night";
    public static final String COL_NAME_SNIPPET_TEXT_COLOR = "snippet_text_color";
    public static final String COL_NAME_SNIPPET_TEXT_COLOR_NIGHT = "snippet_text_color_night";
    public static final String COL_NAME_STROKE_COLOR = "stroke_color";
    public static final String COL_NAME_STROKE_COLOR_NIGHT = "stroke_color_night";
    public static final String COL_NAME_SUBJECT_TEXT_COLOR = "subject_text_color";
    public static final String COL_NAME_SUBJECT_TEXT_COLOR_NIGHT = "subject_text_color_night";
    public static final String COL_NAME_RATING = "rating";
    public static final String COL_NAME_CTA_VISIBLE = "cta_visible";
    public static final String COL_NAME_BANNER_ID_EXTRA = "banner_id_extra";
    public static final String COL_NAME_FRAME_THICKNESS_SIZE = "frame_thickness_size";
    public static final String COL_NAME_HIGHLIGHT_AD_LABEL = "highlight_ad_label";
    /**
     * Like the parallax images, this names the card collection. The rows are in the card table,
     * keyed by its provider_id column.
     */
    public static final String COL_NAME_CARDS = "cards";
    /**
     * The class is Serializable, so changing this value makes streams written with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The network that serves the ad. Stored by constant name.
     */
    public enum Type {
        /**
         * Reordering these constants leaves stored rows intact. Renaming a constant makes rows
         * saved under the old name no longer match it.
         */
        MY_TARGET,
        RB_SERVER,
        FACEBOOK,
        MY_TARGET_BIG,
        RB_SERVER_BIG,
        RB_SERVER_CAROUSEL,
        FACEBOOK_BIG,
        GOOGLE_BIG,
        GOOGLE_DFP,
        FLURRY;

        /**
         * An enum constant is a single instance, so each type holds exactly one downloader for the
         * life of the process. The empty anonymous body adds nothing to ImageDownloader.
         */
        private final ImageDownloader avatarDownloader = new ImageDownloader() {
        };

        /**
         * How the avatars of this network's ads are fetched; one per type.
         */
        public ImageDownloader getAvatarDownloader() {
            return avatarDownloader;
        }
    }

    /**
     * How the ad is drawn: a native ad, a native ad that opens links in the browser, or a
     * parallax picture.
     */
    public enum BannerType {
        /**
         * Stored by name in the banner_type column, so the same renaming rule applies as for Type.
         */
        NATIVE,
        NATIVE_WEB,
        PARALLAX
    }

    /**
     * Whether Google ad requests share a correlator: a new one per request, or one for the whole
     * process; none is stored as null.
     */
    public enum CorrelatorType {
        /**
         * Also stored by name; a null column reads back as a null field.
         */
        SINGLE_CORRELATOR,
        COMMON_CORRELATOR
    }

    /**
     * Assigned by the database on insert. It stays 0 on a provider built in code that has not been
     * saved.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    /**
     * Without auto refresh, a loaded provider's banner object holds only its id, and its other
     * fields stay unset until the banner is refreshed through its own DAO.
     */
    @DatabaseField(columnName = COL_NAME_BANNER, foreign = true)
    private AdvertisingBanner mBanner;

    /**
     * Same lazy form as the banner field; only the interstitial's id is filled when the provider
     * is loaded.
     */
    @DatabaseField(columnName = COL_NAME_INTERSTITIAL, foreign = true)
    private Interstitial mInterstitial;

    /**
     * ENUM_STRING writes the constant's name and not its ordinal.
     */
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    private Type mType;

    @DatabaseField(columnName = COL_NAME_BANNER_TYPE, dataType = DataType.ENUM_STRING)
    private BannerType mBannerType;

    /**
     * The placement string the network is asked for. It is one of the fields equals compares.
     */
    @DatabaseField(columnName = COL_NAME_PLACEMENT_ID)
    private String mPlacementId;

    @DatabaseField(columnName = COL_NAME_DELAY_TIMEOUT)
    private long mDelayTimeout;

    @DatabaseField(columnName = COL_NAME_CORRELATOR, dataType = DataType.ENUM_STRING)
    private CorrelatorType mCorrelatorType;

    @DatabaseField(columnName = COL_NAME_TITLE)
    private String mTitle;

    @DatabaseField(columnName = COL_NAME_DESCRIPTION)
    private String mDescription;

    @DatabaseField(columnName = COL_NAME_ICON_URL)
    private String mIconUrl;

    @DatabaseField(columnName = COL_NAME_CTA_TITLE)
    private String mCtaTitle;

    @DatabaseField(columnName = COL_NAME_AGE_RESTRICTIONS)
    private String mAgeRestrictions;

    @DatabaseField(columnName = COL_NAME_ADVERTISING_LABEL)
    private String mAdvertisingLabel;

    @DatabaseField(columnName = COL_NAME_DISCLAIMER_TITLE)
    private String mDisclaimerTitle;

    @DatabaseField(columnName = COL_NAME_DISCLAIMER_DESCRIPTION)
    private String mDisclaimerDescription;

    @DatabaseField(columnName = COL_NAME_DEEP_LINK)
    private String mDeepLink;

    @DatabaseField(columnName = COL_NAME_TRACK_LINK)
    private String mTrackLink;

    @DatabaseField(columnName = COL_NAME_EXTERN_ID)
    private String mExternId;

    @DatabaseField(columnName = COL_NAME_URL_SCHEME)
    private String mUrlScheme;

    @DatabaseField(columnName = COL_NAME_BID)
    private String mBid;

    /**
     * All colour fields from here on are plain strings with a night variant next to each. The
     * Google ad mark and the Google ad label have pairs of their own. This class neither parses
     * nor checks any of them.
     */
    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR)
    private String mAdMarkTextColor;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_NIGHT)
    private String mAdMarkTextColorNight;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE)
    private String mAdMarkTextColorGoogle;

    @DatabaseField(columnName = COL_NAME_AD_MARK_TEXT_COLOR_GOOGLE_NIGHT)
    private String mAdMarkTextColorGoogleNight;

    @DatabaseField(columnName = COL_NAME_BG_COLOR)
    private String mBgColor;

    @DatabaseField(columnName = COL_NAME_BG_COLOR_NIGHT)
    private String mBgColorNight;

    @DatabaseField(columnName = COL_NAME_CTA_BORDER_COLOR)
    private String mCtaBorderColor;

    @DatabaseField(columnName = COL_NAME_CTA_BORDER_COLOR_NIGHT)
    private String mCtaBorderColorNight;

    @DatabaseField(columnName = COL_NAME_CTA_BTN_BG_COLOR)
    private String mCtaBtnBgColor;

    @DatabaseField(columnName = COL_NAME_CTA_BTN_BG_COLOR_NIGHT)
    private String mCtaBtnBgColorNight;

    @DatabaseField(columnName = COL_NAME_CTA_COLOR)
    private String mCtaColor;

    @DatabaseField(columnName = COL_NAME_CTA_COLOR_NIGHT)
    private String mCtaColorNight;

    @DatabaseField(columnName = COL_NAME_GOOGLE_AD_LABEL_BG_COLOR)
    private String mGoogleAdLabelBgColor;

    @DatabaseField(columnName = COL_NAME_GOOGLE_AD_LABEL_BG_COLOR_NIGHT)
    private String mGoogleAdLabelBgColorNight;

    @DatabaseField(columnName = COL_NAME_PROGRESS_COLOR)
    private String mProgressColor;

    @DatabaseField(columnName = COL_NAME_PROGRESS_COLOR_NIGHT)
    private String mProgressColorNight;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_COLOR)
    private String mProgressTextColor;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_COLOR_NIGHT)
    private String mProgressTextColorNight;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_FRAME_COLOR)
    private String mProgressTextFrameColor;

    @DatabaseField(columnName = COL_NAME_PROGRESS_TEXT_FRAME_COLOR_NIGHT)
    private String mProgressTextFrameColorNight;

    @DatabaseField(columnName = COL_NAME_SNIPPET_TEXT_COLOR)
    private String mSnippetTextColor;

    @DatabaseField(columnName = COL_NAME_SNIPPET_TEXT_COLOR_NIGHT)
    private String mSnippetTextColorNight;

    @DatabaseField(columnName = COL_NAME_STROKE_COLOR)
    private String mStrokeColor;

    @DatabaseField(columnName = COL_NAME_STROKE_COLOR_NIGHT)
    private String mStrokeColorNight;

    @DatabaseField(columnName = COL_NAME_SUBJECT_TEXT_COLOR)
    private String mSubjectTextColor;

    @DatabaseField(columnName = COL_NAME_SUBJECT_TEXT_COLOR_NIGHT)
    private String mSubjectTextColorNight;

    /**
     * Primitive columns such as rating, cta visibility, highlight and frame thickness have no
     * null. An object built in code without those values holds 0 or false.
     */
    @DatabaseField(columnName = COL_NAME_RATING)
    private double mRating;

    @DatabaseField(columnName = COL_NAME_CTA_VISIBLE)
    private boolean mCtaVisible;

    /**
     * Boxed, so that an absent value can stay null.
     */
    @DatabaseField(columnName = COL_NAME_BANNER_ID_EXTRA)
    private Long mBannerIdExtra;

    @DatabaseField(columnName = COL_NAME_HIGHLIGHT_AD_LABEL)
    private boolean mAdLabelHighlighted;

    @DatabaseField(columnName = COL_NAME_FRAME_THICKNESS_SIZE)
    private int mFrameThicknessSize;

    /**
     * eager loads every parallax row of this provider as soon as the provider is read, so
     * getParallaxImages needs no open connection later.
     */
    @ForeignCollectionField(columnName = COL_NAME_PARALLAX_IMAGES, eager = true)
    private Collection<AdsParallaxImage> mParallaxImages;

    /**
     * Also eager. Unlike the parallax images, this field gets no empty list in the constructor, so
     * on a provider built in code it stays null; getCards covers that case.
     */
    @ForeignCollectionField(columnName = COL_NAME_CARDS, eager = true)
    private Collection<AdsCard> mCards;

    /**
     * transient and not annotated, so the chosen portrait image is neither a column nor part of
     * the serialized form. It is null again after deserialization.
     */
    private transient AdsParallaxImage mCurrentParallaxPortraitImage;

    /**
     * Same as the portrait field, for landscape.
     */
    private transient AdsParallaxImage mCurrentParallaxLandscapeImage;

    public AdsProvider() {
        // Only the parallax images start out empty. When ORMLite loads a row it sets this field to
        // its eager collection.
        mParallaxImages = new ArrayList<>();
    }

    public Type getType() {
        return mType;
    }

    public BannerType getBannerType() {
        return mBannerType;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * Milliseconds to wait for the ad before its slot is hidden.
     */
    public long getDelayTimeout() {
        return mDelayTimeout;
    }

    public CorrelatorType getAdvertizingCorrelator() {
        // Null when no correlator type was stored.
        return mCorrelatorType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getCtaTitle() {
        return mCtaTitle;
    }

    public String getAgeRestrictions() {
        return mAgeRestrictions;
    }

    public String getAdvertisingLabel() {
        return mAdvertisingLabel;
    }

    public String getDisclaimerTitle() {
        return mDisclaimerTitle;
    }

    public String getDisclaimerDescription() {
        return mDisclaimerDescription;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public String getTrackLink() {
        return mTrackLink;
    }

    public String getExternId() {
        return mExternId;
    }

    public String getUrlScheme() {
        return mUrlScheme;
    }

    public String getBid() {
        return mBid;
    }

    public String getAdMarkTextColor() {
        return mAdMarkTextColor;
    }

    public String getAdMarkTextColorNight() {
        return mAdMarkTextColorNight;
    }

    public String getAdMarkTextColorGoogle() {
        return mAdMarkTextColorGoogle;
    }

    public String getAdMarkTextColorGoogleNight() {
        return mAdMarkTextColorGoogleNight;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getBgColorNight() {
        return mBgColorNight;
    }

    public String getCtaBorderColor() {
        return mCtaBorderColor;
    }

    public String getCtaBorderColorNight() {
        return mCtaBorderColorNight;
    }

    public String getCtaBtnBgColor() {
        return mCtaBtnBgColor;
    }

    public String getCtaBtnBgColorNight() {
        return mCtaBtnBgColorNight;
    }

    public String getCtaColor() {
        return mCtaColor;
    }

    public String getCtaColorNight() {
        return mCtaColorNight;
    }

    public String getGoogleAdLabelBgColor() {
        return mGoogleAdLabelBgColor;
    }

    public String getGoogleAdLabelBgColorNight() {
        return mGoogleAdLabelBgColorNight;
    }

    public String getProgressColor() {
        return mProgressColor;
    }

    public String getProgressColorNight() {
        return mProgressColorNight;
    }

    public String getProgressTextColor() {
        return mProgressTextColor;
    }

    public String getProgressTextColorNight() {
        return mProgressTextColorNight;
    }

    public String getProgressTextFrameColor() {
        return mProgressTextFrameColor;
    }

    public String getProgressTextFrameColorNight() {
        return mProgressTextFrameColorNight;
    }

    public String getSnippetTextColor() {
        return mSnippetTextColor;
    }

    public String getSnippetTextColorNight() {
        return mSnippetTextColorNight;
    }

    public String getStrokeColor() {
        return mStrokeColor;
    }

    public String getStrokeColorNight() {
        return mStrokeColorNight;
    }

    public String getSubjectTextColor() {
        return mSubjectTextColor;
    }

    public String getSubjectTextColorNight() {
        return mSubjectTextColorNight;
    }

    public double getRating() {
        return mRating;
    }

    public boolean isCtaVisible() {
        return mCtaVisible;
    }

    /**
     * The banner id the ad server knows this ad under, or null.
     */
    public Long getBannerIdExtra() {
        return mBannerIdExtra;
    }

    /**
     * Whether the ad mark of the banner is shown highlighted.
     */
    public boolean isAdLabelHighlighted() {
        return mAdLabelHighlighted;
    }

    /**
     * The banner frame's thickness in pixels.
     */
    public int getFrameThicknessSize() {
        return mFrameThicknessSize;
    }

    /**
     * The banner whose mediation list holds this provider (null for an interstitial's).
     */
    @Override
    public AdvertisingBanner getBanner() {
        return mBanner;
    }

    /**
     * The cards of a carousel banner, in the order they were stored (none for other banners).
     */
    public List<AdsCard> getCards() {
        // Copies into a new list on every call, so the caller may change the result without
        // touching the stored collection. A provider whose card collection is null, for example
        // one built in code, yields an empty list.
        return mCards == null ? new ArrayList<AdsCard>() : new ArrayList<>(mCards);
    }

    public Collection<AdsParallaxImage> getParallaxImages() {
        // Unlike getCards, this returns the live collection: the constructor's list, or the one
        // ORMLite loaded.
        return mParallaxImages;
    }

    public void setCurrentParallaxPortraitImage(AdsParallaxImage image) {
        // Holds the caller's chosen portrait image for this provider instance only.
        mCurrentParallaxPortraitImage = image;
    }

    public void setCurrentParallaxLandscapeImage(AdsParallaxImage image) {
        // Holds the caller's chosen landscape image; like the portrait one, it is not saved.
        mCurrentParallaxLandscapeImage = image;
    }

    /**
     * Equal providers are the same stored row serving the same network, kind and placement; the
     * owner doesn't count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Matches on exact class, so an instance of a subclass never equals an AdsProvider.
        if (o == null || AdsProvider.class != o.getClass()) {
            return false;
        }
        AdsProvider that = (AdsProvider) o;
        // Title, links, colours and the owner are ignored. Two unsaved providers both have id 0
        // and are equal when type, banner type, correlator, placement and timeout all match. For
        // example, two rows with id 5, MY_TARGET and NATIVE, the same placement and timeout 3000
        // are equal even if their titles differ.
        return mId == that.mId
                && mDelayTimeout == that.mDelayTimeout
                && mType == that.mType
                && mBannerType == that.mBannerType
                && mCorrelatorType == that.mCorrelatorType
                && Objects.equals(mPlacementId, that.mPlacementId);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares. Both methods have to change together,
        // or equal providers could land in different hash buckets.
        return Objects.hash(mId, mType, mBannerType, mCorrelatorType, mPlacementId, mDelayTimeout);
    }

    @Override
    public Long getId() {
        // The primitive id is boxed, so the result is never null.
        return mId;
    }

    @Override
    public void setId(Long id) {
        // Passing null throws NullPointerException when it is unboxed.
        mId = id;
    }
}
