package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

public interface AppSettings {
    /**
     * Short names such as flaga, textc and flagd recur in AppSettings, Config and the nested types
     * as unrelated members. Check the receiver type before assuming two calls read the same value.
     */
    boolean flaga();

    Map<String, String> mapb();

    String textc();

    boolean flagd();

    boolean flage();

    boolean flagf();

    String textg();

    /**
     * AppSettings declares no merge method of its own. Merging is declared on Config and its
     * nested settings types.
     */
    Config getConfig();

    boolean flagh();

    String textk();


    /**
     * Config mixes primitive getters, which always yield a value, with boxed Boolean, Integer and
     * Long getters, which may return null. Unboxing a null boxed value into a primitive throws
     * NullPointerException, so check for null or supply a default first. The same split runs
     * through every nested type below.
     */
    interface Config {
        String textA();

        List<String> itemsA0();

        boolean flagA1();

        boolean flagA2();

        AssistantSettings itemA3();

        boolean flagA4();

        boolean flagA5();

        DisplaySettings itemB();

        Boolean flagB0();

        String textB1();

        boolean flagB2();

        boolean flagB3();

        boolean flagB4();

        boolean flagB5();

        Boolean flagC();

        List<String> itemsC0();

        boolean flagC1();

        Integer countC2();

        boolean flagC3();

        Notification2 itemC4();

        boolean flagC5();

        Feature itemD();

        Boolean flagD0();

        FeatureSwitch itemD1();

        boolean flagD2();

        boolean flagD3();

        boolean flagD4();

        Dialog2 itemD5();

        Boolean flagE();

        boolean flagE0();

        Integer countE1();

        boolean flagE2();

        boolean flagE3();

        boolean flagE4();

        boolean flagE5();

        Integer countF();

        /**
         * Slot, like the other list element types in Config, declares no merge method of its own.
         */
        List<Slot> itemsF0();

        boolean flagF1();

        boolean flagF2();

        ShortcutSettings itemF3();

        boolean flagF4();

        boolean flagF5();

        Boolean flagG();

        boolean flagG0();

        Boolean flagG1();

        boolean flagG2();

        boolean flagG3();

        LimitFlag itemG4();

        Banner itemG5();

        Boolean flagH();

        Boolean flagH0();

        Menu2 itemH1();

        boolean flagH2();

        boolean flagH3();

        Boolean flagH4();

        QrLoginSettingsApi itemH5();

        boolean flagI();

        boolean flagI0();

        DataList itemI1();

        boolean flagI2();

        RedesignPaymentPlatesSettings itemI3();

        boolean flagI4();

        Boolean flagI5();

        Proxy2 itemJ();

        Boolean flagJ0();

        Boolean flagJ1();

        ContactsExportSettings itemJ2();

        boolean flagJ3();

        boolean flagJ4();

        boolean flagJ5();

        Boolean flagK();

        boolean flagK0();

        boolean flagK1();

        Boolean flagK2();

        /**
         * DeviceRule and its nested types declare no merge method. The list is exposed as a whole.
         */
        List<DeviceRule> itemsK3();

        boolean flagK4();

        boolean flagK5();

        boolean flagL();

        List<String> itemsL0();

        Long numberL1();

        boolean flagL2();

        Boolean flagL3();

        LimitSetting itemL4();

        Account2 itemL5();

        Boolean flagM();

        Boolean flagM0();

        boolean flagM1();

        String textM2();

        Folder itemM3();

        boolean flagM4();

        boolean flagM5();

        Boolean flagN();

        boolean flagN0();

        ModeApi itemN1();

        boolean flagN2();

        boolean flagN3();

        List<String> itemsN4();

        boolean flagN5();

        String textO();

        boolean flagO0();

        boolean flagO1();

        Boolean flagO2();

        boolean flagO3();

        boolean flagO4();

        Integer countO5();

        Boolean flagP();

        boolean flagP0();

        Range itemP1();

        boolean flagP2();

        boolean flagP3();

        boolean flagP4();

        boolean flagP5();

        CounterSettings itemQ();

        NoticeSettings itemQ0();

        List<String> itemsQ1();

        boolean flagQ2();

        boolean flagQ3();

        boolean flagQ4();

        List<Item> itemsQ5();

        OptionSettings itemR();

        boolean flagR0();

        boolean flagR1();

        RangeRule itemR2();

        boolean flagR3();

        ColorSchemeApi itemR4();

        ShareSettings itemR5();

        Boolean flagS();

        List<PatternRule> itemsS0();

        boolean flagS1();

        RetainSettingsApi itemS2();

        boolean flagS3();

        boolean flagS4();

        boolean flagS5();

        boolean flagT();

        boolean flagT0();

        boolean flagT1();

        BoolSettings itemT2();

        OAuthSettingsApi itemT3();

        Badge itemT4();

        TimeSettingsApi itemT5();

        Boolean flagU();

        boolean flagU0();

        Item2 itemU1();

        boolean flagU2();

        boolean flagU3();

        boolean flagU4();

        Boolean flagV();

        boolean flagV0();

        Boolean flagV1();

        Integer countV2();

        List<CategoryRuleSettings> itemsV3();

        boolean flagV4();

        Integer countW();

        boolean flagW0();

        boolean flagW1();

        Sync itemW2();

        Preference2 itemW3();

        boolean flagW4();

        Boolean flagX();

        boolean flagX0();

        Boolean flagX1();

        boolean flagX2();

        boolean flagX3();

        boolean flagX4();

        Boolean flagY();

        boolean flagY0();

        boolean flagY1();

        boolean flagY2();

        String textY3();

        boolean flagY4();

        ServiceChooserSettings itemZ();

        boolean flagZ0();

        Boolean flagZ1();

        Boolean flagZ2();

        boolean flagZ3();

        boolean flagZ4();

        IntervalSetting itema();

        Boolean flaga0();

        boolean flaga1();

        boolean flaga2();

        AnalyticsSettings itema3();

        boolean flaga4();

        Boolean flaga5();

        FeatureGroup itemb0();

        boolean flagb1();

        Boolean flagb2();

        boolean flagb3();

        Boolean flagb4();

        boolean flagb5();

        Boolean flagc();

        String textc0();

        boolean flagc1();

        boolean flagc2();

        Attachment itemc3();

        ThresholdSettings itemc4();

        Boolean flagc5();

        Boolean flagd();

        String textd0();

        boolean flagd1();

        boolean flagd2();

        boolean flagd3();

        boolean flagd4();

        boolean flagd5();

        List<DomainPattern> itemse();

        Boolean flage0();

        Integer counte1();

        boolean flage2();

        boolean flage3();

        OptionGroup iteme4();

        boolean flage5();

        List<String> itemsf0();

        List<String> itemsf1();

        boolean flagf2();

        boolean flagf3();

        BadgeConfig itemf4();

        boolean flagf5();

        List<TypedList> itemsg();

        Boolean flagg0();

        Panel itemg1();

        boolean flagg2();

        List<ValueGroup> itemsg3();

        boolean flagg4();

        boolean flagg5();

        List<InstalledPackage> getInstalledPackages();

        OrderStatus getOrderStatus();

        Map<String, String> getTrustedUrls();

        List<String> itemsh();

        Boolean flagh0();

        NumericSettings itemh1();

        boolean flagh2();

        boolean flagh3();

        boolean flagh4();

        boolean flagh5();

        Long numberi();

        Boolean flagi0();

        boolean flagi1();

        Boolean flagi2();

        boolean flagi3();

        List<IconLocation> itemsi4();

        boolean flagi5();

        Integer countj();

        Boolean flagj0();

        boolean flagj1();

        boolean flagj2();

        boolean flagj3();

        boolean flagj4();

        boolean flagj5();

        Boolean flagk0();

        List<String> itemsk1();

        ItemPanel itemk2();

        boolean flagk3();

        Boolean flagk4();

        boolean flagk5();

        Boolean flagl();

        String textl0();

        boolean flagl1();

        ToggleSettings iteml2();

        Boolean flagl3();

        List<String> itemsl4();

        boolean flagl5();

        Map<String, String> mapm();

        Boolean flagm0();

        SwitchSettings itemm1();

        boolean flagm2();

        LabelSettings itemm3();

        boolean flagm4();

        String textm5();

        Boolean flagn();

        UrlSettings itemn0();

        boolean flagn1();

        boolean flagn2();

        boolean flagn3();

        ListSettings itemn4();

        List<String> itemsn5();

        Boolean flago();

        Integer counto0();

        FolderItem itemo1();

        boolean flago2();

        boolean flago3();

        ItemHolder itemo4();

        boolean flago5();

        SimpleFeature itemp();

        boolean flagp0();

        boolean flagp1();

        boolean flagp2();

        List<Section> itemsp3();

        boolean flagp4();

        boolean flagp5();

        String textq();

        Boolean flagq0();

        boolean flagq1();

        boolean flagq2();

        boolean flagq3();

        boolean flagq4();

        List<Gallery> itemsq5();

        Integer countr();

        Boolean flagr0();

        boolean flagr1();

        Boolean flagr2();

        boolean flagr3();

        Boolean flagr4();

        Integer countr5();

        Boolean flags0();

        /**
         * mergeFroms1 takes another Config and returns nothing. Its effect is therefore on the
         * receiver or the argument, never a new Config. Most nested settings types declare their
         * own mergeFrom method taking their own type.
         */
        void mergeFroms1(Config other);

        boolean flags2();

        boolean flags3();

        Boolean flags4();

        Boolean flags5();

        Boolean flagt();

        String textt0();

        boolean flagt1();

        boolean flagt2();

        boolean flagt3();

        boolean flagt4();

        boolean flagt5();

        String textu();

        String textu0();

        Boolean flagu1();

        boolean flagu2();

        boolean flagu3();

        boolean flagu4();

        boolean flagu5();

        String textv();

        Integer countv0();

        boolean flagv1();

        boolean flagv2();

        boolean flagv3();

        boolean flagv4();

        boolean flagv5();

        ValueFeature itemw();

        Integer countw0();

        boolean flagw1();

        boolean flagw2();

        boolean flagw3();

        boolean flagw4();

        String textw5();

        CountSettings itemx();

        Integer countx0();

        List<Link> itemsx1();

        boolean flagx2();

        boolean flagx3();

        boolean flagx4();

        boolean flagx5();

        List<Size> itemsy();

        Integer county0();

        boolean flagy1();

        boolean flagy2();

        List<String> itemsy3();

        boolean flagy4();

        boolean flagy5();

        String textz();

        Boolean flagz0();

        boolean flagz1();

        String textz2();

        boolean flagz3();

        boolean flagz4();

        GalleryView itemz5();


        /**
         * Read-only group of strings and string lists with no merge method.
         */
        interface Section {
            String textA();

            List<String> itemsB();

            String textC();

            String textD();

            List<String> itemsE();

            List<String> itemsF();
        }


        /**
         * getName and getPackageName are separate strings; nothing in this type ties one to the
         * other.
         */
        interface InstalledPackage {
            String getName();

            String getPackageName();
        }


        /**
         * flagB is boxed and may be null. LocationEntry carries its own string value alongside
         * textA and textB.
         */
        interface IconLocation {
            List<LocationEntry> itemsA();

            Boolean flagB();

            String textC();

            String textD();

            String getIconUrl();

            String getLocation();

            String getName();


            interface LocationEntry {
                String textA();

                String textB();

                String getValue();
            }
        }


        interface CategoryRuleSettings {
            RuleEntry itemA();

            /**
             * These ids are Long. ValueGroup.idsB and ServiceChooserSettings.idsf hold Integer, so
             * moving ids between them needs a narrowing check, because a Long above
             * Integer.MAX_VALUE does not fit.
             */
            List<Long> idsB();


            /**
             * RuleKeys and RuleValues have the same shape, a string plus a string list, but are
             * distinct types and cannot stand in for one another.
             */
            interface RuleEntry {
                RuleKeys itemA();

                RuleValues itemB();


                interface RuleKeys {
                    String textA();

                    List<String> itemsB();
                }


                interface RuleValues {
                    String textA();

                    List<String> itemsB();
                }
            }
        }


        interface DeviceRule {
            List<DeviceRulePattern> itemsA();

            DeviceRuleDetails itemB();

            String getName();


            interface DeviceRulePattern {
                String getName();

                String getPattern();
            }


            /**
             * Every member here is a String, getDevice included. Any numeric or enumerated reading
             * is left to the caller.
             */
            interface DeviceRuleDetails {
                String textA();

                String textB();

                String textC();

                String textD();

                String textE();

                String textF();

                String textG();

                String getDevice();

                String textH();

                String textI();

                String textJ();
            }
        }


        /**
         * countA is boxed and may be null.
         */
        interface Slot {
            Integer countA();

            String textB();

            String getName();
        }


        /**
         * getPattern is returned as a plain String. Compiling or matching it is left to the
         * caller.
         */
        interface PatternRule {
            String textA();

            String textB();

            Map<String, String> mapC();

            String textD();

            String getPattern();
        }


        interface Item {
            String textA();

            String textB();

            List<String> itemsC();

            Map<String, String> mapD();

            String getName();
        }


        /**
         * Parameters are reachable both as the LinkParam list and as the mapB map. These are
         * separate getters, and nothing in this type keeps them in step.
         */
        interface Link {
            List<LinkParam> itemsA();

            Map<String, String> mapB();

            String getName();

            String getUrl();


            interface LinkParam {
                String textA();

                String textB();

                String getValue();
            }
        }


        interface Gallery {
            String textA();

            List<GalleryImage> itemsB();

            String getName();


            interface GalleryImage {
                String getImageUrl();
            }
        }


        /**
         * Height and width are Strings, not numbers. Parse them before any arithmetic and expect
         * NumberFormatException on non-numeric text.
         */
        interface Size {
            Map<String, String> mapA();

            String textB();

            List<String> itemsC();

            String getHeight();

            String getWidth();
        }


        interface TypedList {
            List<String> itemsA();

            List<String> itemsB();

            List<String> itemsC();

            String getType();
        }


        interface ValueGroup {
            String textA();

            /**
             * Integer ids, unlike the Long ids in CategoryRuleSettings and Folder.getFolders.
             */
            List<Integer> idsB();
        }


        interface DomainPattern {
            String textA();

            String getId();

            String getUrl();
        }


        interface AnalyticsSettings {
            /**
             * The letter after mergeFrom differs from type to type (a, A, b, d, s1 and so on), so
             * search for the prefix rather than a fixed method name.
             */
            void mergeFroma(AnalyticsSettings other);

            Boolean flagb();

            boolean flagc();
        }


        interface ShortcutSettings {
            void mergeFromA(ShortcutSettings other);

            boolean flagB();

            String textC();

            List<ShortcutEntry> itemsD();

            boolean flagE();

            Integer countF();

            boolean flagG();


            interface ShortcutEntry {
                String getKey();

                String getType();

                String getValue();
            }
        }


        interface Attachment {
            /**
             * Unlike the Map<String, String> getters elsewhere, each key here maps to a list of
             * strings. An empty list and a missing key are different cases for callers.
             */
            Map<String, List<String>> mapA();

            List<String> itemsB();

            Boolean flagC();

            Boolean flagD();

            boolean flagE();

            Boolean flagF();

            boolean flagG();

            boolean flagH();

            boolean flagI();

            /**
             * DarkoshaSettings has its own mergeFromC, separate from the enclosing mergeFromM.
             */
            DarkoshaSettings itemJ();

            boolean flagK();

            boolean flagL();

            void mergeFromM(Attachment other);

            boolean flagN();

            boolean flagO();

            Boolean flagP();

            /**
             * AttachmentOption has its own mergeFromB, separate from the enclosing mergeFromM.
             */
            AttachmentOption itemQ();


            interface DarkoshaSettings {
                Boolean flagA();

                boolean flagB();

                void mergeFromC(DarkoshaSettings other);

                boolean flagD();

                String textE();

                boolean flagF();

                Boolean flagG();
            }


            interface AttachmentOption {
                List<String> itemsA();

                void mergeFromB(AttachmentOption other);

                String textC();

                Boolean flagD();

                boolean flagE();

                boolean flagF();

                boolean flagG();
            }
        }


        interface FeatureSwitch {
            boolean flaga();

            void mergeFromb(FeatureSwitch other);

            boolean flagc();

            boolean flagd();

            Boolean flage();

            /**
             * Boxed Long that may be null.
             */
            Long numberf();

            boolean flagg();

            Boolean flagh();

            /**
             * Every isEnabled in this file returns a boxed Boolean, so it may be null. Writing "if
             * (x.isEnabled())" unboxes it and throws NullPointerException when it is null.
             * Boolean.TRUE.equals(x.isEnabled()) treats null as false.
             */
            Boolean isEnabled();
        }


        interface DataList {
            boolean flaga();

            List<String> itemsb();

            boolean flagc();

            void mergeFromd(DataList other);

            List<String> getData();
        }


        interface DisplaySettings {
            Boolean flagA();

            Boolean flagB();

            boolean flagC();

            Boolean flagD();

            boolean flagE();

            boolean flagF();

            Boolean flagG();

            Integer counta();

            List<String> itemsb();

            Boolean flagc();

            void mergeFromd(DisplaySettings other);

            List<String> itemse();

            String textf();

            boolean flagg();

            boolean flagh();

            Boolean flagi();

            boolean flagj();

            boolean flagk();

            boolean flagl();

            boolean flagm();

            boolean flagn();

            String texto();

            Boolean flagp();

            List<String> itemsq();

            Boolean flagr();

            boolean flags();

            boolean flagt();

            boolean flagu();

            Boolean flagv();

            String textw();

            boolean flagx();

            boolean flagy();

            boolean flagz();
        }


        interface Panel {
            Details itema();

            boolean flagb();

            void mergeFromc(Panel other);


            /**
             * Details has its own mergeFroms, apart from Panel.mergeFromc. Its Entry is unrelated
             * to the Entry types under Menu2.
             */
            interface Details {
                boolean flaga();

                boolean flagb();

                List<String> itemsc();

                boolean flagd();

                boolean flage();

                String textf();

                Boolean flagg();

                List<String> itemsh();

                List<String> itemsi();

                boolean flagj();

                boolean flagk();

                boolean flagl();

                boolean flagm();

                boolean flagn();

                List<Entry> itemso();

                Boolean flagp();

                List<String> itemsq();

                String textr();

                void mergeFroms(Details other);


                interface Entry {
                    String texta();

                    String textb();

                    String textc();
                }
            }
        }


        interface IntervalSetting {
            Integer counta();

            void mergeFromb(IntervalSetting other);

            boolean flagc();

            Boolean flagd();

            boolean flage();
        }


        interface OptionGroup {
            boolean flaga();

            String textb();

            boolean flagc();

            void mergeFromd(OptionGroup other);

            boolean flage();

            boolean flagf();

            Boolean flagg();

            Boolean flagh();

            Boolean flagi();

            Boolean flagj();

            boolean flagk();

            boolean flagl();

            boolean flagm();

            boolean flagn();

            List<String> itemso();

            Boolean flagp();

            Boolean flagq();

            Boolean flagr();

            boolean flags();

            Boolean flagt();

            boolean flagu();

            Integer countv();

            Boolean flagw();

            boolean flagx();

            boolean flagy();
        }


        interface FolderItem {
            Boolean flaga();

            boolean flagb();

            Boolean flagc();

            boolean flagd();

            boolean flage();

            boolean flagf();

            Boolean flagg();

            Boolean flagh();

            void mergeFromi(FolderItem other);
        }


        interface ContactsExportSettings {
            boolean flaga();

            Boolean flagb();

            Boolean flagc();

            boolean flagd();

            boolean flage();

            void mergeFromf(ContactsExportSettings other);

            boolean flagg();

            Integer counth();

            Boolean isEnabled();
        }


        interface LimitSetting {
            Integer counta();

            boolean flagb();

            Map<String, String> mapc();

            void mergeFromd(LimitSetting other);

            boolean flage();
        }


        interface GalleryView {
            List<Long> idsa();

            String textb();

            boolean flagc();

            void mergeFromd(GalleryView other);

            boolean flage();
        }


        interface Sync {
            boolean flaga();

            void mergeFromb(Sync other);

            /**
             * Options carries its own mergeFromg, separate from Sync.mergeFromb.
             */
            Options itemc();


            interface Options {
                boolean flaga();

                Integer countb();

                boolean flagc();

                Integer countd();

                Boolean flage();

                Boolean flagf();

                void mergeFromg(Options other);

                boolean flagh();

                boolean flagi();

                List<String> itemsj();

                Integer countk();

                boolean flagl();

                boolean flagm();
            }
        }


        interface BadgeConfig {
            boolean flaga();

            void mergeFromb(BadgeConfig other);

            boolean flagc();

            Integer countd();

            Boolean isEnabled();
        }


        interface AssistantSettings {
            boolean flaga();

            boolean flagb();

            Boolean flagc();

            boolean flagd();

            Boolean flage();

            boolean flagf();

            void mergeFromg(AssistantSettings other);

            Boolean flagh();

            boolean flagi();

            Boolean isEnabled();

            Integer countj();
        }


        interface SwitchSettings {
            boolean flaga();

            boolean flagb();

            Boolean flagc();

            Boolean flagd();

            Boolean flage();

            Boolean flagf();

            boolean flagg();

            void mergeFromh(SwitchSettings other);

            boolean flagi();
        }


        interface Menu2 {
            boolean flaga();

            void mergeFromb(Menu2 other);

            List<MenuItem> itemsc();

            boolean flagd();

            Boolean isEnabled();


            interface MenuItem {
                Primary itema();

                Secondary itemb();

                String getName();


                /**
                 * Primary.Entry and Secondary.Entry declare identical getters but are separate
                 * types. A helper written for one will not accept the other.
                 */
                interface Primary {
                    List<Entry> itemsa();


                    interface Entry {
                        String texta();

                        String textb();

                        String textc();

                        String textd();

                        String getName();
                    }
                }


                interface Secondary {
                    List<Entry> itemsa();


                    interface Entry {
                        String texta();

                        String textb();

                        String textc();

                        String textd();

                        String getName();
                    }
                }
            }
        }


        interface OptionSettings {
            Boolean flaga();

            boolean flagb();

            void mergeFromc(OptionSettings other);
        }


        interface SimpleFeature {
            boolean flaga();

            boolean flagb();

            boolean flagc();

            void mergeFromd(SimpleFeature other);

            String texte();

            Boolean flagf();

            Boolean isEnabled();
        }


        interface RangeRule {
            boolean flaga();

            boolean flagb();

            List<RangeEntry> itemsc();

            void mergeFromd(RangeRule other);

            Boolean isEnabled();


            /**
             * getMin and getMax are boxed and may each be null, and nothing in the type requires
             * min to be no greater than max. The same holds for Dialog2.RangeElement and
             * Screen.RangeField.
             */
            interface RangeEntry {
                Integer counta();

                String textb();

                Integer countc();

                String textd();

                Integer getMax();

                Integer getMin();

                String getName();
            }
        }


        interface CountSettings {
            Integer counta();

            boolean flagb();

            Integer countc();

            boolean flagd();

            void mergeFrome(CountSettings other);
        }


        interface ToggleSettings {
            boolean flaga();

            Boolean flagb();

            Boolean flagc();

            Boolean flagd();

            boolean flage();

            boolean flagf();

            String textg();

            String texth();

            boolean flagi();

            Boolean isEnabled();

            boolean flagj();

            boolean flagk();

            Integer countl();

            boolean flagm();

            void mergeFromn(ToggleSettings other);
        }


        interface Item2 {
            boolean flaga();

            void mergeFromb(Item2 other);

            boolean flagc();

            String textd();

            String getItemId();
        }


        interface NumericSettings {
            boolean flaga();

            boolean flagb();

            boolean flagc();

            boolean flagd();

            void mergeFrome(NumericSettings other);

            Integer countf();

            Integer countg();

            Integer counth();

            Integer counti();

            Boolean isEnabled();

            boolean flagj();

            Integer countk();

            boolean flagl();

            boolean flagm();

            Integer countn();
        }


        interface LimitFlag {
            boolean flaga();

            Integer countb();

            Integer countc();

            boolean flagd();

            void mergeFrome(LimitFlag other);

            boolean flagf();

            Boolean isEnabled();
        }


        interface ValueFeature {
            boolean flaga();

            Integer countb();

            void mergeFromc(ValueFeature other);

            String textd();

            boolean flage();

            boolean flagf();

            Boolean isEnabled();
        }


        interface Badge {
            /**
             * Lists has its own mergeFromd, separate from Badge.mergeFromc.
             */
            Lists itema();

            boolean flagb();

            void mergeFromc(Badge other);


            interface Lists {
                boolean flaga();

                List<String> itemsb();

                List<String> itemsc();

                void mergeFromd(Lists other);

                boolean flage();

                List<String> itemsf();

                boolean flagg();
            }
        }


        interface LabelSettings {
            boolean flaga();

            boolean flagb();

            Boolean flagc();

            boolean flagd();

            String texte();

            String textf();

            void mergeFromg(LabelSettings other);

            boolean flagh();

            Boolean flagi();

            Boolean flagj();

            boolean flagk();
        }


        interface FeatureGroup {
            boolean flaga();

            String textb();

            Integer countc();

            void mergeFromd(FeatureGroup other);

            boolean flage();

            boolean flagf();

            boolean flagg();

            boolean flagh();

            boolean flagi();

            Boolean isEnabled();

            boolean flagj();

            Integer countk();

            /**
             * FlagOptions and TextOption each declare their own merge method, apart from
             * FeatureGroup.mergeFromd.
             */
            FlagOptions iteml();

            TextOption itemm();

            Integer countn();

            boolean flago();

            Integer countp();


            interface TextOption {
                String texta();

                boolean flagb();

                void mergeFromc(TextOption other);
            }


            interface FlagOptions {
                Boolean flaga();

                Boolean flagb();

                Boolean flagc();

                boolean flagd();

                void mergeFrome(FlagOptions other);

                boolean flagf();

                boolean flagg();
            }
        }


        interface ShareSettings {
            boolean flaga();

            void mergeFromb(ShareSettings other);

            Details itemc();

            boolean flagd();

            Boolean isEnabled();


            /**
             * This Details, First and Second share simple names with NoticeSettings.Details,
             * Panel.Details and Preference2.Details, yet all are distinct types. Qualify the outer
             * type when importing or declaring variables.
             */
            interface Details {
                void mergeFroma(Details other);

                First itemb();

                boolean flagc();

                boolean flagd();

                Second iteme();


                interface Second {
                    String texta();

                    boolean flagb();

                    List<String> itemsc();

                    void mergeFromd(Second other);

                    boolean flage();
                }


                interface First {
                    String texta();

                    boolean flagb();

                    boolean flagc();

                    List<String> itemsd();

                    void mergeFrome(First other);
                }
            }
        }


        interface NoticeSettings {
            boolean flaga();

            void mergeFromb(NoticeSettings other);

            boolean flagc();

            Details itemd();

            Boolean isEnabled();


            /**
             * itema returns Second and itemd returns First, so the getter letters do not follow
             * the First/Second order. ShareSettings.Details uses itemb for First and iteme for
             * Second.
             */
            interface Details {
                Second itema();

                void mergeFromb(Details other);

                boolean flagc();

                First itemd();

                boolean flage();


                interface Second {
                    String texta();

                    boolean flagb();

                    List<String> itemsc();

                    boolean flagd();

                    void mergeFrome(Second other);
                }


                interface First {
                    String texta();

                    boolean flagb();

                    void mergeFromc(First other);

                    boolean flagd();

                    List<String> itemse();
                }
            }
        }


        interface CounterSettings {
            boolean flaga();

            void mergeFromb(CounterSettings other);

            Boolean flagc();

            Integer countd();

            boolean flage();

            boolean flagf();

            Integer countg();
        }


        interface Folder {
            Boolean flaga();

            Boolean flagb();

            boolean flagc();

            boolean flagd();

            boolean flage();

            boolean flagf();

            boolean flagg();

            /**
             * Folder ids are Long. getStatus returns a nested type with its own mergeFromd.
             */
            List<Long> getFolders();

            Status getStatus();

            boolean flagh();

            Boolean flagi();

            Boolean flagj();

            void mergeFromk(Folder other);


            interface Status {
                String texta();

                boolean flagb();

                boolean flagc();

                void mergeFromd(Status other);

                boolean flage();

                String textf();

                String textg();

                String texth();

                boolean flagi();
            }
        }


        interface BoolSettings {
            Boolean flaga();

            boolean flagb();

            Boolean flagc();

            boolean flagd();

            void mergeFrome(BoolSettings other);
        }


        interface Proxy2 {
            boolean flaga();

            Integer countb();

            String textc();

            String textd();

            Boolean flage();

            boolean flagf();

            boolean flagg();

            /**
             * getProxyHost is a plain String. countb is boxed and may be null.
             */
            String getProxyHost();

            boolean flagh();

            boolean flagi();

            Boolean isEnabled();

            boolean flagj();

            boolean flagk();

            void mergeFroml(Proxy2 other);

            String textm();
        }


        interface Account2 {
            boolean flaga();

            boolean flagb();

            boolean flagc();

            Boolean flagd();

            /**
             * This getter keeps the get prefix, unlike the other text getters in Account2.
             */
            String gettexte();

            boolean flagf();

            String textg();

            boolean flagh();

            String texti();

            boolean flagj();

            boolean flagk();

            String textl();

            String textm();

            String textn();

            boolean flago();

            Boolean flagp();

            void mergeFromq(Account2 other);
        }


        interface Notification2 {
            boolean flaga();

            boolean flagb();

            Boolean flagc();

            boolean flagd();

            Boolean flage();

            String textf();

            boolean flagg();

            boolean flagh();

            String texti();

            void mergeFromj(Notification2 other);

            String textk();

            List<String> itemsl();

            List<String> itemsm();

            boolean flagn();

            List<String> itemso();

            Boolean flagp();

            boolean flagq();

            boolean flagr();

            Boolean flags();

            boolean flagt();

            String textu();

            boolean flagv();

            boolean flagw();

            String textx();

            boolean flagy();
        }


        interface Feature {
            boolean flaga();

            String textb();

            boolean flagc();

            boolean flagd();

            Boolean flage();

            void mergeFromf(Feature other);

            Integer countg();

            boolean flagh();

            boolean flagi();

            Boolean flagj();

            Boolean flagk();
        }


        interface Range {
            Integer counta();

            boolean flagb();

            boolean flagc();

            Integer countd();

            Integer counte();

            boolean flagf();

            boolean flagg();

            Integer counth();

            Integer counti();

            Integer countj();

            Integer countk();

            boolean flagl();

            boolean flagm();

            void mergeFromn(Range other);

            boolean flago();
        }


        interface TimeSettingsApi {
            String texta();

            Integer countb();

            Boolean flagc();

            void mergeFromd(TimeSettingsApi other);

            boolean flage();

            boolean flagf();

            boolean flagg();
        }


        interface ListSettings {
            Boolean flaga();

            List<String> itemsb();

            void mergeFromc(ListSettings other);

            boolean flagd();

            boolean flage();

            List<String> itemsf();

            List<String> itemsg();

            boolean flagh();

            boolean flagi();
        }


        interface UrlSettings {
            Boolean flaga();

            boolean flagb();

            String textc();

            boolean flagd();

            boolean flage();

            void mergeFromf(UrlSettings other);

            Integer countg();

            String getUrl();

            boolean flagh();

            Integer counti();

            boolean flagj();

            boolean flagk();

            Boolean flagl();

            boolean flagm();

            Boolean flagn();
        }


        interface Banner {
            boolean flaga();

            boolean flagb();

            void mergeFromc(Banner other);

            Boolean flagd();

            boolean flage();

            List<SizeEntry> itemsf();

            List<Creative> itemsp0();


            /**
             * As with Size, height and width come back as Strings and need parsing before use as
             * numbers.
             */
            interface Creative {
                List<String> itemsa();

                String textb();

                Map<String, String> mapc();

                String getHeight();

                String getWidth();
            }


            interface SizeEntry {
                List<Param> itemsa();

                String getSize();


                interface Param {
                    String getKey();

                    String getValue();
                }
            }
        }


        /**
         * itemsa holds Element values and itemse holds Screen values. Element kinds are told apart
         * through accept rather than instanceof.
         */
        interface Dialog2 {
            List<Element> itemsa();

            boolean flagb();

            void mergeFromc(Dialog2 other);

            boolean flagd();

            List<Screen> itemse();


            interface IndexElement extends Element {
                Integer countc();

                Integer countd();

                Integer getIndex();
            }


            /**
             * Dialog2.Element is the same interface the sibling types extend as Element;
             * qualifying it changes nothing.
             */
            interface ChoiceElement extends Dialog2.Element {
                List<Option> itemsi();


                interface Option {
                    String texta();

                    String textb();

                    String getValue();
                }
            }


            interface ValueElement extends Element {
                String getValue();
            }


            interface NumberListElement extends Element {
                Integer countb();

                Integer countg();

                List<Integer> idsj();
            }


            interface TextElement extends Element {
                String textb();

                String texte();
            }


            /**
             * getMin and getMax may be null independently of each other. texta and textf are
             * separate strings with no link to the bounds in this type.
             */
            interface RangeElement extends Element {
                String texta();

                String textf();

                Integer getMax();

                Integer getMin();
            }


            /**
             * Element has six subtypes with one Visitor method each. Adding a subtype means adding
             * a Visitor method, and every existing Visitor implementation then stops compiling
             * until it handles the new kind.
             */
            interface Element {
                // Dispatches to the visitor method matching the element kind.
                <T> T accept(Visitor<T> visitor);


                /**
                 * The method order here differs from Screen.Field.Visitor. The two are unrelated
                 * generic interfaces, so one class must implement both explicitly to serve
                 * elements and fields.
                 */
                interface Visitor<T> {
                    T visitValue(ValueElement element);

                    T visitChoice(ChoiceElement element);

                    T visitRange(RangeElement element);

                    T visitIndex(IndexElement element);

                    T visitText(TextElement element);

                    T visitNumberList(NumberListElement element);
                }
            }


            /**
             * itemi is the PrimaryButton and itemg the SecondaryButton. The close button comes
             * from getCloseButton. Each button nests its own Action, AppIntent and WebTarget
             * types.
             */
            interface Screen {
                String textb();

                String textc();

                String textd();

                String texte();

                String textf();

                SecondaryButton itemg();

                CloseButton getCloseButton();

                String getHeader();

                String getId();

                String getImage();

                List<Statistic> getStatistics();

                String getText();

                String getType();

                String texth();

                PrimaryButton itemi();

                List<Field> itemsj();


                interface IndexField extends Field {
                    Integer countc();

                    Integer countd();

                    Integer getIndex();
                }


                interface ChoiceField extends Field {
                    List<ChoiceField.Option> itemsh();


                    interface Option {
                        String texta();

                        String textb();

                        String getValue();
                    }
                }


                interface ValueField extends Field {
                    String getValue();
                }


                interface NumberListField extends Field {
                    Integer countb();

                    Integer countg();

                    List<Integer> idsi();
                }


                interface TextField extends Field {
                    String textb();

                    String texte();
                }


                /**
                 * Same shape as Dialog2.RangeElement but a separate type. Bounds are boxed
                 * Integers that may be null.
                 */
                interface RangeField extends Field {
                    String texta();

                    String textf();

                    Integer getMax();

                    Integer getMin();
                }


                /**
                 * Field mirrors Dialog2.Element with the same six kinds, but every type is
                 * independent. ChoiceField exposes options through itemsh, while ChoiceElement
                 * uses itemsi. NumberListField uses idsi, while NumberListElement uses idsj.
                 */
                interface Field {
                    // Dispatches to the visitor method matching the field kind.
                    <T> T accept(Visitor<T> visitor);


                    interface Visitor<T> {
                        T visitValue(ValueField field);

                        T visitText(TextField field);

                        T visitRange(RangeField field);

                        T visitChoice(ChoiceField field);

                        T visitNumberList(NumberListField field);

                        T visitIndex(IndexField field);
                    }
                }


                interface Statistic {
                    String getType();

                    String getUrl();
                }


                interface CloseButton {
                    Action itema();


                    /**
                     * Here itema returns WebTarget and itemb returns AppIntent. That is the
                     * reverse of PrimaryButton.Action and SecondaryButton.Action, where itema is
                     * AppIntent. Code copied between button kinds by getter letter will fail to
                     * compile or read the wrong target.
                     */
                    interface Action {
                        WebTarget itema();

                        AppIntent itemb();

                        String getAction();


                        interface AppIntent {
                            String texta();

                            String textb();

                            /**
                             * Each list element is its own string map, and the list may hold
                             * several of them. The same shape appears in all three AppIntent
                             * types.
                             */
                            List<Map<String, String>> itemsc();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }


                        interface WebTarget {
                            Boolean flaga();

                            String getUrl();
                        }
                    }
                }


                interface PrimaryButton {
                    Action itema();

                    String getColor();

                    String getTitle();


                    /**
                     * itema returns AppIntent and itemb returns WebTarget, the same as
                     * SecondaryButton.Action and the reverse of CloseButton.Action.
                     */
                    interface Action {
                        AppIntent itema();

                        WebTarget itemb();

                        String getAction();


                        interface AppIntent {
                            String texta();

                            String textb();

                            List<Map<String, String>> itemsc();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }


                        interface WebTarget {
                            Boolean flaga();

                            String getUrl();
                        }
                    }
                }


                interface SecondaryButton {
                    Action itema();

                    String getColor();

                    String getTitle();


                    /**
                     * itema returns AppIntent and itemb returns WebTarget, the same as
                     * PrimaryButton.Action. These are still separate nested types, so a value of
                     * one cannot be passed where another is expected.
                     */
                    interface Action {
                        AppIntent itema();

                        WebTarget itemb();

                        String getAction();


                        interface AppIntent {
                            String texta();

                            String textb();

                            List<Map<String, String>> itemsc();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }


                        interface WebTarget {
                            Boolean flaga();

                            String getUrl();
                        }
                    }
                }
            }
        }


        /**
         * Getter letters here mix cases, for example itemI, flagL and itemS next to flaga.
         * Details, ListOptions and Toggle each carry their own merge method.
         */
        interface Preference2 {
            Details itemI();

            Boolean flagL();

            Boolean flaga();

            ListOptions itemb();

            void mergeFromc(Preference2 other);

            boolean flagd();

            boolean flage();

            boolean flagf();

            String textg();

            boolean flagh();

            boolean flagi();

            boolean flagj();

            Boolean flagk();

            String textl();

            boolean flagm();

            String textn();

            boolean flago();

            boolean flagp();

            Boolean flagq();

            boolean flagr();

            Toggle itemS();


            interface ListOptions {
                boolean flaga();

                Boolean flagb();

                boolean flagc();

                List<String> itemsd();

                void mergeFrome(ListOptions other);

                List<String> itemsf();

                boolean flagg();
            }


            interface Toggle {
                boolean flaga();

                Boolean flagb();

                void mergeFromc(Toggle other);
            }


            interface Details {
                boolean flaga();

                boolean flagb();

                boolean flagc();

                Boolean flagd();

                boolean flage();

                Boolean flagf();

                boolean flagg();

                boolean flagh();

                Boolean flagi();

                Boolean isEnabled();

                void mergeFromj(Details other);

                String textk();

                String textl();

                Boolean flagm();

                boolean flagn();
            }
        }


        interface OAuthSettingsApi {
            Boolean flaga();

            boolean flagb();

            Boolean flagc();

            boolean flagd();

            boolean flage();

            Boolean flagf();

            void mergeFromg(OAuthSettingsApi other);

            String texth();

            boolean flagi();

            boolean flagj();

            Boolean flagk();

            Boolean flagl();

            boolean flagm();
        }


        interface QrLoginSettingsApi {
            boolean flaga();

            boolean flagb();

            void mergeFromc(QrLoginSettingsApi other);

            Boolean flagd();

            String texte();

            boolean flagf();

            Boolean flagg();

            Boolean flagh();

            boolean flagi();
        }


        interface RetainSettingsApi {
            boolean flaga();

            Integer countb();

            Integer countc();

            List<String> itemsd();

            boolean flage();

            void mergeFromf(RetainSettingsApi other);

            boolean flagg();
        }


        interface ThresholdSettings {
            boolean flaga();

            String textb();

            Integer countc();

            boolean flagd();

            boolean flage();

            Boolean flagf();

            boolean flagg();

            Long numberh();

            boolean flagi();

            Boolean isEnabled();

            void mergeFromj(ThresholdSettings other);

            Integer countk();

            boolean flagl();
        }


        interface ItemHolder {
            boolean flaga();

            Integer countb();

            Boolean flagc();

            Boolean flagd();

            boolean flage();

            String textf();

            boolean flagg();

            Boolean flagh();

            boolean flagi();

            List<String> itemsj();

            boolean flagk();

            boolean flagl();

            void mergeFromm(ItemHolder other);

            List<String> itemsn();

            boolean flago();

            boolean flagp();

            List<String> itemsq();
        }


        interface RedesignPaymentPlatesSettings {
            boolean flaga();

            Integer countb();

            boolean flagc();

            Boolean flagd();

            boolean flage();

            String textf();

            boolean flagg();

            boolean flagh();

            String texti();

            List<String> itemsj();

            void mergeFromk(RedesignPaymentPlatesSettings other);
        }


        interface ServiceChooserSettings {
            boolean flaga();

            Integer countb();

            boolean flagc();

            Boolean flagd();

            boolean flage();

            /**
             * Integer ids. Elements of the list are boxed and may be null, which throws when
             * unboxed.
             */
            List<Integer> idsf();

            Integer countg();

            boolean flagh();

            void mergeFromi(ServiceChooserSettings other);

            Boolean isEnabled();

            boolean flagj();
        }


        /**
         * Only isEnabled is boxed here, so it alone may be null.
         */
        interface OrderStatus {
            boolean flaga();

            void mergeFromb(OrderStatus other);

            Boolean isEnabled();
        }


        interface ItemPanel {
            void mergeFroma(ItemPanel other);

            boolean flagb();

            Boolean flagc();

            String textd();

            boolean flage();

            Boolean flagf();

            boolean flagg();
        }


        interface ColorSchemeApi {
            boolean flaga();

            boolean flagb();

            void mergeFromc(ColorSchemeApi other);

            String textd();

            boolean flage();

            String textf();

            Boolean isEnabled();
        }


        interface ModeApi {
            boolean flaga();

            void mergeFromb(ModeApi other);

            String textc();

            boolean flagd();

            String texte();

            boolean flagf();

            Boolean isEnabled();
        }
    }
}
