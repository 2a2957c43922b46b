/*
 * Re-exports the app's logo drawables as int resource ids. Each field is copied from the
 * R.drawable field of the same name. The values are plain resource ids, so they can go wherever
 * the platform takes a drawable id, and resolving one needs the app's resources.
 */
package ru.pelraro.resources;

import com.my.mail.R;

/**
 * Logos of the mail services one can sign in to.
 */
public final class DrawableIds {
    /**
     * Fields run in alphabetical order. Adding one needs a drawable file of exactly that name
     * under res/drawable; otherwise R.drawable has no such field and the build fails.
     */
    public final static int logo_126com = R.drawable.logo_126com;
    public final static int logo_163com = R.drawable.logo_163com;
    public final static int logo_alice = R.drawable.logo_alice;
    public final static int logo_aol = R.drawable.logo_aol;
    public final static int logo_arcor = R.drawable.logo_arcor;
    public final static int logo_bol = R.drawable.logo_bol;
    public final static int logo_btinternet = R.drawable.logo_btinternet;
    public final static int logo_docomo = R.drawable.logo_docomo;
    public final static int logo_exchange = R.drawable.logo_exchange;
    public final static int logo_free = R.drawable.logo_free;
    public final static int logo_freenet = R.drawable.logo_freenet;
    public final static int logo_gmx = R.drawable.logo_gmx;
    public final static int logo_google = R.drawable.logo_google;
    public final static int logo_hotmail = R.drawable.logo_hotmail;
    public final static int logo_i_ua = R.drawable.logo_i_ua;
    public final static int logo_ig = R.drawable.logo_ig;
    public final static int logo_laposte = R.drawable.logo_laposte;
    public final static int logo_libero = R.drawable.logo_libero;
    public final static int logo_live = R.drawable.logo_live;
    public final static int logo_mynet = R.drawable.logo_mynet;
    public final static int logo_orange = R.drawable.logo_orange;
    public final static int logo_outlook = R.drawable.logo_outlook;
    /**
     * Each field name matches its drawable file name as it stands, so renaming the file means
     * renaming the R reference here too.
     */
    public final static int logo_primary = R.drawable.logo_primary;
    public final static int logo_qip = R.drawable.logo_qip;
    public final static int logo_qq = R.drawable.logo_qq;
    public final static int logo_rambler = R.drawable.logo_rambler;
    public final static int logo_rogers = R.drawable.logo_rogers;
    public final static int logo_secondary = R.drawable.logo_secondary;
    public final static int logo_shaw = R.drawable.logo_shaw;
    public final static int logo_sina = R.drawable.logo_sina;
    public final static int logo_tonline = R.drawable.logo_tonline;
    public final static int logo_tutby = R.drawable.logo_tutby;
    public final static int logo_ukrnet = R.drawable.logo_ukrnet;
    public final static int logo_virgilio = R.drawable.logo_virgilio;
    public final static int logo_webde = R.drawable.logo_webde;
    public final static int logo_wppl = R.drawable.logo_wppl;
    public final static int logo_yahoo = R.drawable.logo_yahoo;
    public final static int logo_yahoo_jp = R.drawable.logo_yahoo_jp;
    public final static int logo_yandex = R.drawable.logo_yandex;
    public final static int logo_yeah = R.drawable.logo_yeah;
}
