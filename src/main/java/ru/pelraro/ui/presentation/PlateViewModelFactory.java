/*
 * Turns a Plate into the PlatePresenter.PlateViewModel that a presenter renders, with one
 * createViewModel strategy per subclass of the abstract factory. Each strategy fills a
 * PlateViewModelImpl through its builder. It uses shared helpers that resolve text, button,
 * close-button and background colours, either from a CustomPlateInfo.PlateTheme or from hex
 * strings, and that attach the actions calling back into the presenter. ExtendedPlateFactory reads
 * everything from the plate's CustomPlateInfo, while DefaultPlateFactory and its subclasses derive
 * titles and description from the Plate itself under the Auto theme. EmptyPlateFactory yields no
 * model.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.Set;

import ru.pelraro.config.PlateThemeColors;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.ui.fragments.adapter.GoogleAccountsAdapter;

/*
* предоставляет конктеную фабрику для формирования виев моделей
* */
@SuppressWarnings({"MagicNumber", "ConstantConditions"})
public abstract class PlateViewModelFactory {

    // Mutable holder behind the view-model interface. The factories here write its fields only
    // through PlateViewModelBuilder and read them through the getters, and any field stays null
    // (or unset) when its setter is never called.
    static class PlateViewModelImpl implements PlatePresenter.PlateViewModel {
        private String backgroundImage;

        private ButtonImpl secondaryButton;
        private ButtonImpl primaryButton;
        private PlateTextImpl header;
        private PlateTextImpl text;
        private PlateTextImpl textAccent;

        private CloseButtonImpl closeButton;
        private String imageUrl;
        private String avatar;
        private String type;
        private Drawable image;
        private Integer backgroundColor;

        private CustomPlateInfo.PlateTheme theme;

        /**
         * Creates a fresh model and returns an inner builder bound to it, so each call yields a
         * separate model. build() later hands back that same bound instance rather than a copy, so
         * setters called after build still change it.
         */
        public static PlateViewModelBuilder newBuilder() {
            return new PlateViewModelImpl().new PlateViewModelBuilder();
        }

        @Nullable
        @Override
        public String getAvatar() {
            return avatar;
        }

        /**
         * Unboxes the Integer stored by setBackgroundColor, which ExtendedPlateFactory and
         * DefaultPlateFactory both call with an already resolved colour.
         */
        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * A plate counts as dismissible only when it shows no image of any kind; an avatar, an
         * image URL or a drawable each make this false.
         */
        @Override
        public boolean isDismissible() {
            return PlatePresenter.ImageInfo.NONE == getImageInfo();
        }

        @Nullable
        @Override
        public Drawable getImage() {
            return image;
        }

        /**
         * Picks what the view should draw by fixed priority: a non-empty avatar beats a non-empty
         * URL, which beats a non-null drawable. For example, DefaultPlateFactory always calls
         * setImage, yet a plate that also has an avatar reports AVATAR. Null and "" both count as
         * absent because TextUtils.isEmpty treats them alike.
         */
        @NonNull
        @Override
        public PlatePresenter.ImageInfo getImageInfo() {
            if (!TextUtils.isEmpty(avatar)) {
                return PlatePresenter.ImageInfo.AVATAR;
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                return PlatePresenter.ImageInfo.URL;
            }

            if (image != null) {
                return PlatePresenter.ImageInfo.DRAWABLE;
            }
            return PlatePresenter.ImageInfo.NONE;
        }

        @Nullable
        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Nullable
        @Override
        public String getType() {
            return type;
        }

        @Nullable
        @Override
        public CloseButtonImpl getCloseButton() {
            return closeButton;
        }

        @Nullable
        @Override
        public PlateTextImpl getHeader() {
            return header;
        }

        @Nullable
        @Override
        public ButtonImpl getSecondaryButton() {
            return secondaryButton;
        }

        @Nullable
        @Override
        public ButtonImpl getPrimaryButton() {
            return primaryButton;
        }

        @Nullable
        @Override
        public PlateTextImpl getText() {
            return text;
        }

        /**
         * The body exposed to the view is the textAccent field, not text. ExtendedPlateFactory
         * fills it from CustomPlateInfo.getTextAccent, while DefaultPlateFactory never sets it.
         */
        @Nullable
        @Override
        public PlateTextImpl getBody() {
            return textAccent;
        }

        /**
         * Non-static inner class: each setter writes straight into the enclosing
         * PlateViewModelImpl and returns this for chaining, so nothing is copied at build time.
         */
        class PlateViewModelBuilder {

            PlateViewModelBuilder() {
            }

            public PlateViewModelBuilder setTheme(CustomPlateInfo.PlateTheme theme) {
                PlateViewModelImpl.this.theme = theme;
                return this;
            }

            /**
             * Returns the enclosing model itself; calling build twice gives the same object.
             */
            PlateViewModelImpl build() {
                return PlateViewModelImpl.this;
            }

            public PlateViewModelBuilder setAvatar(String avatar) {
                PlateViewModelImpl.this.avatar = avatar;
                return this;
            }

            public PlateViewModelBuilder setBackgroundColor(Integer backgroundColor) {
                PlateViewModelImpl.this.backgroundColor = backgroundColor;
                return this;
            }

            public PlateViewModelBuilder setBackgroundImage(String backgroundImage) {
                PlateViewModelImpl.this.backgroundImage = backgroundImage;
                return this;
            }

            public PlateViewModelBuilder setCloseButton(CloseButtonImpl closeButton) {
                PlateViewModelImpl.this.closeButton = closeButton;
                return this;
            }

            public PlateViewModelBuilder setImage(Drawable image) {
                PlateViewModelImpl.this.image = image;
                return this;
            }

            public PlateViewModelBuilder setImageUrl(String imageUrl) {
                PlateViewModelImpl.this.imageUrl = imageUrl;
                return this;
            }

            public PlateViewModelBuilder setHeader(PlateTextImpl header) {
                PlateViewModelImpl.this.header = header;
                return this;
            }

            public PlateViewModelBuilder setText(PlateTextImpl text) {
                PlateViewModelImpl.this.text = text;
                return this;
            }

            public PlateViewModelBuilder setTextAccent(PlateTextImpl textAccent) {
                PlateViewModelImpl.this.textAccent = textAccent;
                return this;
            }

            public PlateViewModelBuilder setType(String type) {
                PlateViewModelImpl.this.type = type;
                return this;
            }

            public PlateViewModelBuilder setPrimaryButton(ButtonImpl primaryButton) {
                PlateViewModelImpl.this.primaryButton = primaryButton;
                return this;
            }

            public PlateViewModelBuilder setSecondaryButton(ButtonImpl secondaryButton) {
                PlateViewModelImpl.this.secondaryButton = secondaryButton;
                return this;
            }
        }

        /**
         * Close-button decoration built by closeButton(). fillColor holds the colour from the
         * close resource pair and textColor the colour from the close_cross pair.
         */
        static class CloseButtonImpl implements CloseButton {
            private Decoration.Action action;
            private int textColor;
            private int fillColor;


            public static CloseButtonBuilder newBuilder() {
                return new CloseButtonImpl().new CloseButtonBuilder();
            }

            class CloseButtonBuilder {


                public CloseButtonBuilder setAction(Decoration.Action action) {
                    CloseButtonImpl.this.action = action;
                    return this;
                }

                public CloseButtonBuilder setTextColor(int textColor) {
                    CloseButtonImpl.this.textColor = textColor;
                    return this;
                }

                public CloseButtonBuilder setFillColor(int fillColor) {
                    CloseButtonImpl.this.fillColor = fillColor;
                    return this;
                }

                public CloseButtonImpl build() {
                    return CloseButtonImpl.this;
                }


            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public Decoration.Action getAction() {
                return action;
            }

            @Override
            public int getFillColor() {
                return fillColor;
            }
        }

        /**
         * Titled button decoration built by button(); title, colours and action stay null or 0
         * unless the builder sets them.
         */
        static class ButtonImpl implements TitledButton {

            private String title;
            private Decoration.Action action;
            private int textColor;
            private int fillColor;

            public static ButtonBuilder newBuilder() {
                return new ButtonImpl().new ButtonBuilder();
            }

            class ButtonBuilder {


                public ButtonBuilder setAction(Decoration.Action action) {
                    ButtonImpl.this.action = action;
                    return this;
                }

                /**
                 * Unboxes into the int field; button() passes an already resolved int here.
                 */
                public ButtonBuilder setFillColor(Integer fillColor) {
                    ButtonImpl.this.fillColor = fillColor;
                    return this;
                }

                public ButtonBuilder setTextColor(Integer textColor) {
                    ButtonImpl.this.textColor = textColor;
                    return this;
                }

                public ButtonBuilder setTitle(String title) {
                    ButtonImpl.this.title = title;
                    return this;
                }

                public ButtonImpl build() {
                    return ButtonImpl.this;
                }


            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public Decoration.Action getAction() {
                return action;
            }

            @Override
            public int getFillColor() {
                return fillColor;
            }

            @Override
            public String getTitle() {
                return title;
            }
        }

        /**
         * Text block with a title, a formatted subtitle and a colour. text() returns one even for
         * null input, leaving both strings null and the colour 0.
         */
        static class PlateTextImpl implements TextBlock {
            private String title;
            private String subtitle;
            private int textColor;

            public static PlateTextBuilder newBuilder() {
                return new PlateTextImpl().new PlateTextBuilder();
            }

            /**
             * Returns the value passed to setTextColor, which text() fills with the resolved theme
             * text colour.
             */
            @Override
            public int getTextColor() {
                return textColor;
            }


            class PlateTextBuilder {

                public PlateTextBuilder setSubtitle(String subtitle) {
                    PlateTextImpl.this.subtitle = subtitle;
                    return this;
                }

                public PlateTextBuilder setTitle(String title) {
                    PlateTextImpl.this.title = title;
                    return this;
                }

                public PlateTextBuilder setTextColor(int color) {
                    PlateTextImpl.this.textColor = color;
                    return this;
                }

                PlateTextImpl build() {
                    return PlateTextImpl.this;
                }
            }

            @Nullable
            @Override
            public String getTitle() {
                return title;
            }

            @Nullable
            @Override
            public String getSubtitle() {
                return subtitle;
            }
        }
    }

    // Implementations map a Plate and a Context to a view model. EmptyPlateFactory returns null,
    // so callers must accept a null result.
    public abstract PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context);

    // Wired to the close button by both ExtendedPlateFactory and DefaultPlateFactory; runs the
    // presenter's dismiss callback.
    private static class DismissAction implements PlatePresenter.PlateViewModel.Decoration.Action {
        @Override
        public void execute(PlatePresenter presenter) {
            presenter.onDismiss();
        }
    }

    // Attached to every secondary button; it hides the plate through onHide rather than dismissing
    // it.
    private static class SecondaryAction implements PlatePresenter.PlateViewModel.Decoration.Action {
        @Override
        public void execute(PlatePresenter presenter) {
            presenter.onHide();
        }
    }

    // Attached to every primary button, reporting confirmation to the presenter.
    private static class ConfirmAction implements PlatePresenter.PlateViewModel.Decoration.Action {
        @Override
        public void execute(PlatePresenter presenter) {
            presenter.onConfirmed();
        }
    }

    // Builds the model entirely from the plate's CustomPlateInfo, applying its theme to every
    // colour.
    public static class ExtendedPlateFactory extends PlateViewModelFactory {


        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            PlateViewModelImpl.PlateViewModelBuilder builder = PlateViewModelImpl.newBuilder();
            // getCustomInfo() is dereferenced without a check, so this factory needs a plate that
            // carries custom info.
            CustomPlateInfo info = plate.getCustomInfo();
            builder.setType(plate.getType().name());
            builder.setTheme(info.getTheme());
            builder.setImageUrl(info.getImageUrl());
            builder.setAvatar(info.getAvatar());
            builder.setBackgroundImage(info.getBackgroundImage());
            // A hex colour in the info overrides the theme background; an empty or null string
            // falls back to the theme colour (see backgroundColor()).
            builder.setBackgroundColor(backgroundColor(context, info.getBackgroundColor(), info.getTheme()));
            // primaryButton and secondaryButton return null when the info has no such button,
            // which leaves that slot empty in the model.
            builder.setPrimaryButton(primaryButton(context, info.getPrimaryButton(), new ConfirmAction(), info.getTheme()));
            builder.setSecondaryButton(secondaryButton(context, info.getSecondaryButton(), new SecondaryAction(), info.getTheme()));
            // text() never returns null, so header, text and body are always present, though their
            // strings may be null.
            builder.setHeader(text(context, info.getHeader(),info.getTheme()));
            builder.setText(text(context, info.getText(), info.getTheme()));
            builder.setTextAccent(text(context, info.getTextAccent(), info.getTheme()));
            // This is the only factory that can omit the close button; getCloseButton stays null
            // when the info hides it. No drawable is set here either, so getImageInfo reports
            // AVATAR, URL or NONE.
            if (info.isVisibleCloseButton()) {
                builder.setCloseButton(closeButton(context, new DismissAction(), info.getTheme()));
            }
            return builder.build();
        }
    }

    // Yields no model for any plate.
    public static class EmptyPlateFactory extends PlateViewModelFactory {


        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            return null;
        }
    }

    // Builds a model from the Plate's own getters, using the Auto theme and buttons that carry
    // only a title.
    public static class DefaultPlateFactory extends PlateViewModelFactory {


        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            // These styled buttons carry only a title. Their fill colour stays empty, so button()
            // falls back to the theme colours and computes a contrasting text colour.
            final CustomPlateInfo.StyledButton primaryButon = new CustomPlateInfo.StyledButton();
            primaryButon.setTitle(plate.getPrimaryButtonTitle(context));
            final CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getSecondaryButtonTitle(context));
            return buildViewModel(plate, context, primaryButon, secondaryButton);
        }


        /**
         * Shared by the subclasses, which change only the button titles or the description; image,
         * avatar, colours and close button are filled the same way for all of them. Header and
         * body are never set here, so getHeader and getBody return null for these plates.
         */
        public PlatePresenter.PlateViewModel buildViewModel(Plate plate, Context context, CustomPlateInfo.StyledButton primaryButton, CustomPlateInfo.StyledButton secondaryButton) {
            PlateViewModelImpl.PlateViewModelBuilder builder = PlateViewModelImpl.newBuilder();
            final CustomPlateInfo.PlateTheme theme = CustomPlateInfo.PlateTheme.Auto;
            final CustomPlateInfo.TextInfo body = new CustomPlateInfo.TextInfo();
            // The description comes from the overridable buildDescription, the hook that
            // GooglePlateFactory and AppLabelPlateFactory replace.
            body.setText(buildDescription(plate, context));


            builder.setType(plate.getType().name());
            builder.setText(text(context,body, theme));
            // Image from the plate's drawable resource. Given getImageInfo's priority, it is shown
            // only when neither an avatar nor an image URL is set.
            builder.setImage(context.getResources().getDrawable(plate.getDrawableRes()));
            builder.setImageUrl(plate.getImageUrl());
            // Passing null forces the Auto-theme background.
            builder.setBackgroundColor(backgroundColor(context, null, theme));
            builder.setAvatar(plate.getAvatar());
            builder.setPrimaryButton(primaryButton(context, primaryButton, new ConfirmAction(), theme));
            builder.setSecondaryButton(secondaryButton(context, secondaryButton, new SecondaryAction(), theme));
            // Unlike ExtendedPlateFactory, this path always attaches the close button.
            builder.setCloseButton(closeButton(context, new DismissAction(), theme));
            return builder.build();
        }

        protected String buildDescription(Plate plate, Context context) {
            return plate.getDescription(context);

        }

    }

    // Same as DefaultPlateFactory except for the description, which depends on how many accounts
    // GoogleAccountsAdapter reports.
    public static class GooglePlateFactory extends DefaultPlateFactory {
        @Override
        protected String buildDescription(Plate plate, Context context) {
            // With exactly one entry, the single-account string is formatted with that entry. With
            // zero or several entries, the multiple-account string is used with no argument.
            final Set<String> accounts = GoogleAccountsAdapter.getGoogleAccounts(context);
            return accounts.size() == 1 ? context.getString(R.string.add_google_plate_text_single, accounts.iterator().next())
                    : context.getString(R.string.add_google_plate_text_multiple);
        }
    }

    // Differs from DefaultPlateFactory in two ways: it takes the primary title from a string
    // resource id, and it formats the description resource with the app label string.
    public static class AppLabelPlateFactory extends DefaultPlateFactory {
        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            final CustomPlateInfo.StyledButton primaryButon = new CustomPlateInfo.StyledButton();
            primaryButon.setTitle(context.getString(plate.getPrimaryButtonTitleRes()));
            final CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getSecondaryButtonTitle(context));
            return buildViewModel(plate, context, primaryButon, secondaryButton);
        }

        @Override
        protected String buildDescription(Plate plate, Context context) {
            return context.getString(plate.getDescriptionRes(), context.getString(R.string.app_label_mail));

        }
    }

    // Applies Rec. 709 luma weights to the RGB channels, ignoring alpha. The test 1 -
    // intensity/255 < 0.5 means any intensity above 127.5 gets black text. For example, white
    // (255,255,255) gives 255 and black text, grey 128 gives 0.498 and black, and grey 127 gives
    // about 0.502 and white. The colour 0x2196F3 (33,150,243) gives about 131.8, so it also gets
    // black text.
    private Integer contrastTextColor(Context context, Integer backgroundColor) {
        // luma of the fill: black text on light fills, white text on dark ones
        final double intensity = (0.2126 * (float) Color.red(backgroundColor)) +
                (0.7152 * (float) Color.green(backgroundColor)) +
                (0.0722 * (float) Color.blue(backgroundColor));


        return (1.0 - intensity / 255.0 < 0.5) ? ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_black) :
                ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_white);
    }



    // Primary and secondary buttons differ only in the light/dark colour-resource pair handed to
    // PlateThemeColors; everything else goes through button().
    public PlateViewModelImpl.ButtonImpl primaryButton(Context context, CustomPlateInfo.StyledButton button,
                                                       PlatePresenter.PlateViewModel.Decoration.Action action,
                                                       CustomPlateInfo.PlateTheme plateTheme) {
        final PlateThemeColors themeColorResolver = new PlateThemeColors(plateTheme, R.color.leeloo_plate_btn_primary_light, R.color.leeloo_plate_btn_primary_dark);
        return button(context, button, action, themeColorResolver);
    }

    public PlateViewModelImpl.ButtonImpl secondaryButton(Context context, CustomPlateInfo.StyledButton button, PlatePresenter.PlateViewModel.Decoration.Action action, CustomPlateInfo.PlateTheme plateTheme) {
        final PlateThemeColors themeColorResolver = new PlateThemeColors(plateTheme, R.color.leeloo_plate_btn_secondary_light, R.color.leeloo_plate_btn_secondary_dark);
        return button(context, button, action, themeColorResolver);
    }

    // Always returns a PlateTextImpl. A null textInfo yields one with null title and subtitle and
    // colour 0. Otherwise the title is the raw text, the subtitle is the formatted text, and the
    // colour is the theme text colour.
    public PlateViewModelImpl.PlateTextImpl text(Context context, CustomPlateInfo.TextInfo textInfo, CustomPlateInfo.PlateTheme plateTheme) {
        final PlateViewModelImpl.PlateTextImpl.PlateTextBuilder builder = PlateViewModelImpl.PlateTextImpl.newBuilder();
        if (textInfo != null) {
            final PlateThemeColors textColor = new PlateThemeColors(plateTheme, R.color.leeloo_plate_text_light, R.color.leeloo_plate_text_dark);
            builder.setTitle(textInfo.getText());
            builder.setSubtitle(textInfo.getFormattedText());
            builder.setTextColor(textColor.resolveColor(context));
        }
        return builder.build();
    }


    // Both colours are resolved for the same theme: the fill from the close pair and the text
    // colour from the close_cross pair.
    public PlateViewModelImpl.CloseButtonImpl closeButton(Context context, PlatePresenter.PlateViewModel.Decoration.Action action, CustomPlateInfo.PlateTheme plateTheme) {
        final PlateViewModelImpl.CloseButtonImpl.CloseButtonBuilder builder = PlateViewModelImpl.CloseButtonImpl.newBuilder();
        builder.setAction(action);
        final PlateThemeColors closeColors = new PlateThemeColors(plateTheme, R.color.leeloo_plate_btn_close_light, R.color.leeloo_plate_btn_close_dark);
        final PlateThemeColors crossColors = new PlateThemeColors(plateTheme, R.color.leeloo_plate_btn_close_cross_light, R.color.leeloo_plate_btn_close_cross_dark);
        builder.setFillColor(closeColors.resolveColor(context));
        builder.setTextColor(crossColors.resolveColor(context));
        return builder.build();
    }

    // An empty or null string selects the theme background. Any other value goes to
    // Color.parseColor, which accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException on anything it cannot read; for example, "#FF0000" gives
    // 0xFFFF0000.
    public Integer backgroundColor(Context context, String backgroundColor, CustomPlateInfo.PlateTheme plateTheme) {
        return TextUtils.isEmpty(backgroundColor) ? new PlateThemeColors(plateTheme, R.color.leeloo_plate_background_light, R.color.leeloo_plate_background_dark).resolveColor(context) :
                Color.parseColor(backgroundColor);
    }


    // Returns null for a null button, so optional buttons drop out of the model.
    public PlateViewModelImpl.ButtonImpl button(Context context, CustomPlateInfo.StyledButton button, PlatePresenter.PlateViewModel.Decoration.Action action, PlateThemeColors colors) {
        if (button != null) {
            final PlateViewModelImpl.ButtonImpl.ButtonBuilder builder = PlateViewModelImpl.ButtonImpl.newBuilder();
            // A non-empty hex fill on the button wins over the theme colour. Either way, the text
            // colour is then derived from the fill by contrastTextColor, not taken from the theme.
            final int fillColor = !TextUtils.isEmpty(button.getFillColor()) ? Color.parseColor(button.getFillColor()) : colors.resolveColor(context);
            builder.setFillColor(fillColor);
            builder.setTextColor(contrastTextColor(context, fillColor));
            builder.setTitle(button.getTitle());
            builder.setAction(action);
            return builder.build();
        }
        return null;
    }

}
