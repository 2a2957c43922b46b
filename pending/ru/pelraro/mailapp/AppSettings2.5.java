package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.List;

/**
 * Each value here is paired with a Set flag, so "never given" can be told apart from "given as
 * null". The flag, not the value, says whether the value was supplied.
 */
public class AppSettings2 implements AppSettings {
    /**
     * Null is the default and also a value a caller may set, so titleSet is what marks whether a
     * title was supplied.
     */
    private String title = null;
    private boolean titleSet = false;
    private boolean routesSet = false;
    private String url = null;
    private boolean urlSet = false;
    private boolean footerSet = false;

    /**
     * Holds one value per option, plus a Set flag for each plain option, and a nested section
     * object for each grouped option. The setters shown only ever set a flag to true, so a flag
     * stays raised once any setter or merge has assigned the option.
     */
    public static class Config implements AppSettings.Config {
        /**
         * Starts as an immutable empty list while option1Set is false. A caller reading it before
         * any set sees an empty list, not null, and cannot add to it; adding throws
         * UnsupportedOperationException.
         */
        private List<AppSettings.Config.Option1Item> option1 = Collections.emptyList();
        private boolean option1Set;
        private boolean option2Set;
        /**
         * This field has no initializer here, and merge calls section3.merge directly, so it must
         * hold an object before merge runs or merge throws NullPointerException.
         */
        private AppSettings.Config.Section3 section3;
        private boolean option4Set;
        private boolean option5Set;
        /**
         * Boxed so that null is a possible value. Together with option6Set this gives four states:
         * unset, set to null, set to true, and set to false.
         */
        private Boolean option6;
        private boolean option6Set;
        private boolean option7Set;
        private boolean option8Set;
        private boolean option9Set;
        private Boolean option10;
        private boolean option10Set;
        private AppSettings.Config.Section11 section11;
        private AppSettings.Config.Section12 section12;
        /**
         * merge dereferences this field directly, like the other section fields, so it must be
         * non-null whenever merge is called.
         */
        private AppSettings.Config.OrderStatus orderStatus;
        private boolean option14Set;
        private AppSettings.Config.Section15 section15;
        private boolean option16Set;
        private boolean option17Set;
        private boolean option18Set;
        private boolean option19Set;
        private boolean option20Set;
        private boolean option21Set;
        private AppSettings.Config.Section22 section22;
        private AppSettings.Config.Section23 section23;
        private boolean option24Set;
        private boolean trustedUrlsSet;
        private boolean option26Set;
        private boolean option27Set;
        private boolean option28Set;
        private AppSettings.Config.Section29 section29;
        private AppSettings.Config.Section30 section30;
        private AppSettings.Config.Section31 section31;
        private AppSettings.Config.Section32 section32;
        private AppSettings.Config.Section33 section33;
        private AppSettings.Config.Section34 section34;
        private AppSettings.Config.Section35 section35;
        private boolean option36Set;
        private boolean option37Set;
        private boolean option38Set;
        private boolean option39Set;
        private boolean option40Set;
        private boolean option41Set;
        private boolean option42Set;
        private boolean option43Set;
        private boolean option44Set;
        private boolean option45Set;
        private AppSettings.Config.Section46 section46;
        private boolean option47Set;
        private boolean option48Set;
        private boolean option49Set;
        private boolean option50Set;
        private boolean option51Set;
        private boolean option52Set;
        private boolean option53Set;
        private boolean option54Set;
        private boolean option55Set;
        private boolean option56Set;
        private boolean option57Set;
        private boolean option58Set;
        private boolean option59Set;
        private boolean option60Set;
        private boolean option61Set;
        private List<AppSettings.Config.Option62Item> option62;
        private boolean option62Set;
        private boolean option63Set;
        private boolean option64Set;
        private boolean option65Set;
        private boolean option66Set;
        private boolean option67Set;
        private boolean option68Set;
        private boolean option69Set;
        private boolean option70Set;
        private boolean option71Set;
        private boolean option72Set;
        private boolean option73Set;
        private boolean option74Set;
        private boolean option75Set;
        private AppSettings.Config.Section76 section76;
        private AppSettings.Config.Section77 section77;
        private AppSettings.Config.Section78 section78;
        private boolean option79Set;
        private boolean option80Set;
        private boolean option81Set;
        private boolean option82Set;
        private boolean option83Set;
        private boolean option84Set;
        private boolean option85Set;
        private boolean option86Set;
        private boolean option87Set;
        private boolean option88Set;
        private boolean option89Set;
        private boolean option90Set;
        private AppSettings.Config.Section91 section91;
        private boolean option92Set;
        private boolean option93Set;
        private boolean option94Set;
        private boolean option95Set;
        private boolean option96Set;
        private boolean option97Set;
        private boolean option98Set;
        private AppSettings.Config.Section99 section99;
        private AppSettings.Config.Section100 section100;
        private boolean option101Set;
        private boolean option102Set;
        private boolean option103Set;
        private boolean option104Set;
        private boolean option105Set;
        private boolean option106Set;
        private boolean option107Set;
        private boolean option108Set;
        private boolean option109Set;
        private AppSettings.Config.Section110 section110;
        private boolean option111Set;
        private boolean option112Set;
        private boolean option113Set;
        private boolean option114Set;
        private boolean option115Set;
        private boolean option116Set;
        private boolean option117Set;
        private boolean option118Set;
        private AppSettings.Config.Section119 section119;
        private AppSettings.Config.Section120 section120;
        private AppSettings.Config.Section121 section121;
        private boolean option122Set;
        private AppSettings.Config.Section123 section123;
        private AppSettings.Config.Section124 section124;
        private boolean option125Set;
        private boolean option126Set;
        private boolean option127Set;
        private AppSettings.Config.Section128 section128;
        private boolean option129Set;
        private boolean option130Set;
        private boolean option131Set;
        private boolean option132Set;
        private AppSettings.Config.Section133 section133;
        private AppSettings.Config.Section134 section134;
        private AppSettings.Config.Section135 section135;
        private boolean option136Set;
        private boolean option137Set;
        private boolean option138Set;
        private boolean option139Set;
        private boolean option140Set;
        private boolean option141Set;
        private boolean option142Set;
        private AppSettings.Config.Section143 section143;
        private boolean option144Set;
        private AppSettings.Config.Section145 section145;
        private AppSettings.Config.Section146 section146;

        // Takes every value that is unset here but set in the other config; nested sections merge themselves.
        @Override
        public void merge(AppSettings.Config other) {
            // This config wins for every plain option it already has. A value comes from other
            // only when this side's flag is false and other reports the option as set. Calling
            // merge(a) and then merge(b) gives a precedence over b, because the first merge raises
            // the flags through the setters.
            if (!option1Set && other.hasOption1()) {
                setOption1(other.getOption1());
            }
            if (!option2Set && other.hasOption2()) {
                setOption2(other.getOption2());
            }
            // Sections are merged regardless of any Set flag, so a section's fields are combined
            // one by one rather than the whole section object being replaced. This line throws
            // NullPointerException if section3 is null.
            section3.merge(other.getSection3());
            if (!option4Set && other.hasOption4()) {
                setOption4(other.getOption4());
            }
            if (!option5Set && other.hasOption5()) {
                setOption5(other.getOption5());
            }
            // Example: this config has never set option6, and other has set it to false. After
            // merge, option6 is false and option6Set is true. If this config had called
            // setOption6(null) beforehand, option6 would stay null and other's false would be
            // ignored.
            if (!option6Set && other.hasOption6()) {
                setOption6(other.getOption6());
            }
            if (!option7Set && other.hasOption7()) {
                setOption7(other.getOption7());
            }
            if (!option8Set && other.hasOption8()) {
                setOption8(other.getOption8());
            }
            if (!option9Set && other.hasOption9()) {
                setOption9(other.getOption9());
            }
            if (!option10Set && other.hasOption10()) {
                setOption10(other.getOption10());
            }
            section11.merge(other.getSection11());
            section12.merge(other.getSection12());
            // Like the section merges, this runs even when this config never received an order
            // status of its own, so orderStatus must already be an object.
            orderStatus.merge(other.getOrderStatus());
            if (!option14Set && other.hasOption14()) {
                setOption14(other.getOption14());
            }
            section15.merge(other.getSection15());
            if (!option16Set && other.hasOption16()) {
                setOption16(other.getOption16());
            }
            if (!option17Set && other.hasOption17()) {
                setOption17(other.getOption17());
            }
            if (!option18Set && other.hasOption18()) {
                setOption18(other.getOption18());
            }
            if (!option19Set && other.hasOption19()) {
                setOption19(other.getOption19());
            }
            if (!option20Set && other.hasOption20()) {
                setOption20(other.getOption20());
            }
            if (!option21Set && other.hasOption21()) {
                setOption21(other.getOption21());
            }
            section22.merge(other.getSection22());
            section23.merge(other.getSection23());
            if (!option24Set && other.hasOption24()) {
                setOption24(other.getOption24());
            }
            // An explicit empty or null trusted URL list set on this config still counts as set.
            // Example: after setTrustedUrls on an empty list, merge keeps the empty list and takes
            // nothing from other.
            if (!trustedUrlsSet && other.hasTrustedUrls()) {
                setTrustedUrls(other.getTrustedUrls());
            }
            if (!option26Set && other.hasOption26()) {
                setOption26(other.getOption26());
            }
            if (!option27Set && other.hasOption27()) {
                setOption27(other.getOption27());
            }
            if (!option28Set && other.hasOption28()) {
                setOption28(other.getOption28());
            }
            section29.merge(other.getSection29());
            section30.merge(other.getSection30());
            section31.merge(other.getSection31());
            section32.merge(other.getSection32());
            section33.merge(other.getSection33());
            section34.merge(other.getSection34());
            section35.merge(other.getSection35());
            if (!option36Set && other.hasOption36()) {
                setOption36(other.getOption36());
            }
            if (!option37Set && other.hasOption37()) {
                setOption37(other.getOption37());
            }
            if (!option38Set && other.hasOption38()) {
                setOption38(other.getOption38());
            }
            if (!option39Set && other.hasOption39()) {
                setOption39(other.getOption39());
            }
            if (!option40Set && other.hasOption40()) {
                setOption40(other.getOption40());
            }
            if (!option41Set && other.hasOption41()) {
                setOption41(other.getOption41());
            }
            if (!option42Set && other.hasOption42()) {
                setOption42(other.getOption42());
            }
            if (!option43Set && other.hasOption43()) {
                setOption43(other.getOption43());
            }
            if (!option44Set && other.hasOption44()) {
                setOption44(other.getOption44());
            }
            if (!option45Set && other.hasOption45()) {
                setOption45(other.getOption45());
            }
            section46.merge(other.getSection46());
            if (!option47Set && other.hasOption47()) {
                setOption47(other.getOption47());
            }
            if (!option48Set && other.hasOption48()) {
                setOption48(other.getOption48());
            }
            if (!option49Set && other.hasOption49()) {
                setOption49(other.getOption49());
            }
            if (!option50Set && other.hasOption50()) {
                setOption50(other.getOption50());
            }
            if (!option51Set && other.hasOption51()) {
                setOption51(other.getOption51());
            }
            if (!option52Set && other.hasOption52()) {
                setOption52(other.getOption52());
            }
            if (!option53Set && other.hasOption53()) {
                setOption53(other.getOption53());
            }
            if (!option54Set && other.hasOption54()) {
                setOption54(other.getOption54());
            }
            if (!option55Set && other.hasOption55()) {
                setOption55(other.getOption55());
            }
            if (!option56Set && other.hasOption56()) {
                setOption56(other.getOption56());
            }
            if (!option57Set && other.hasOption57()) {
                setOption57(other.getOption57());
            }
            if (!option58Set && other.hasOption58()) {
                setOption58(other.getOption58());
            }
            if (!option59Set && other.hasOption59()) {
                setOption59(other.getOption59());
            }
            if (!option60Set && other.hasOption60()) {
                setOption60(other.getOption60());
            }
            if (!option61Set && other.hasOption61()) {
                setOption61(other.getOption61());
            }
            // The setter stores whatever list other returns, so after this step both configs can
            // refer to the same list object. A later change to that list through either config is
            // seen by both.
            if (!option62Set && other.hasOption62()) {
                setOption62(other.getOption62());
            }
            if (!option63Set && other.hasOption63()) {
                setOption63(other.getOption63());
            }
            if (!option64Set && other.hasOption64()) {
                setOption64(other.getOption64());
            }
            if (!option65Set && other.hasOption65()) {
                setOption65(other.getOption65());
            }
            if (!option66Set && other.hasOption66()) {
                setOption66(other.getOption66());
            }
            if (!option67Set && other.hasOption67()) {
                setOption67(other.getOption67());
            }
            if (!option68Set && other.hasOption68()) {
                setOption68(other.getOption68());
            }
            if (!option69Set && other.hasOption69()) {
                setOption69(other.getOption69());
            }
            if (!option70Set && other.hasOption70()) {
                setOption70(other.getOption70());
            }
            if (!option71Set && other.hasOption71()) {
                setOption71(other.getOption71());
            }
            if (!option72Set && other.hasOption72()) {
                setOption72(other.getOption72());
            }
            if (!option73Set && other.hasOption73()) {
                setOption73(other.getOption73());
            }
            if (!option74Set && other.hasOption74()) {
                setOption74(other.getOption74());
            }
            if (!option75Set && other.hasOption75()) {
                setOption75(other.getOption75());
            }
            section76.merge(other.getSection76());
            section77.merge(other.getSection77());
            section78.merge(other.getSection78());
            if (!option79Set && other.hasOption79()) {
                setOption79(other.getOption79());
            }
            if (!option80Set && other.hasOption80()) {
                setOption80(other.getOption80());
            }
            if (!option81Set && other.hasOption81()) {
                setOption81(other.getOption81());
            }
            if (!option82Set && other.hasOption82()) {
                setOption82(other.getOption82());
            }
            if (!option83Set && other.hasOption83()) {
                setOption83(other.getOption83());
            }
            if (!option84Set && other.hasOption84()) {
                setOption84(other.getOption84());
            }
            if (!option85Set && other.hasOption85()) {
                setOption85(other.getOption85());
            }
            if (!option86Set && other.hasOption86()) {
                setOption86(other.getOption86());
            }
            if (!option87Set && other.hasOption87()) {
                setOption87(other.getOption87());
            }
            if (!option88Set && other.hasOption88()) {
                setOption88(other.getOption88());
            }
            if (!option89Set && other.hasOption89()) {
                setOption89(other.getOption89());
            }
            if (!option90Set && other.hasOption90()) {
                setOption90(other.getOption90());
            }
            section91.merge(other.getSection91());
            if (!option92Set && other.hasOption92()) {
                setOption92(other.getOption92());
            }
            if (!option93Set && other.hasOption93()) {
                setOption93(other.getOption93());
            }
            if (!option94Set && other.hasOption94()) {
                setOption94(other.getOption94());
            }
            if (!option95Set && other.hasOption95()) {
                setOption95(other.getOption95());
            }
            if (!option96Set && other.hasOption96()) {
                setOption96(other.getOption96());
            }
            if (!option97Set && other.hasOption97()) {
                setOption97(other.getOption97());
            }
            if (!option98Set && other.hasOption98()) {
                setOption98(other.getOption98());
            }
            section99.merge(other.getSection99());
            section100.merge(other.getSection100());
            if (!option101Set && other.hasOption101()) {
                setOption101(other.getOption101());
            }
            if (!option102Set && other.hasOption102()) {
                setOption102(other.getOption102());
            }
            if (!option103Set && other.hasOption103()) {
                setOption103(other.getOption103());
            }
            if (!option104Set && other.hasOption104()) {
                setOption104(other.getOption104());
            }
            if (!option105Set && other.hasOption105()) {
                setOption105(other.getOption105());
            }
            if (!option106Set && other.hasOption106()) {
                setOption106(other.getOption106());
            }
            if (!option107Set && other.hasOption107()) {
                setOption107(other.getOption107());
            }
            if (!option108Set && other.hasOption108()) {
                setOption108(other.getOption108());
            }
            if (!option109Set && other.hasOption109()) {
                setOption109(other.getOption109());
            }
            section110.merge(other.getSection110());
            if (!option111Set && other.hasOption111()) {
                setOption111(other.getOption111());
            }
            if (!option112Set && other.hasOption112()) {
                setOption112(other.getOption112());
            }
            if (!option113Set && other.hasOption113()) {
                setOption113(other.getOption113());
            }
            if (!option114Set && other.hasOption114()) {
                setOption114(other.getOption114());
            }
            if (!option115Set && other.hasOption115()) {
                setOption115(other.getOption115());
            }
            if (!option116Set && other.hasOption116()) {
                setOption116(other.getOption116());
            }
            if (!option117Set && other.hasOption117()) {
                setOption117(other.getOption117());
            }
            if (!option118Set && other.hasOption118()) {
                setOption118(other.getOption118());
            }
            section119.merge(other.getSection119());
            section120.merge(other.getSection120());
            section121.merge(other.getSection121());
            if (!option122Set && other.hasOption122()) {
                setOption122(other.getOption122());
            }
            section123.merge(other.getSection123());
            section124.merge(other.getSection124());
            if (!option125Set && other.hasOption125()) {
                setOption125(other.getOption125());
            }
            if (!option126Set && other.hasOption126()) {
                setOption126(other.getOption126());
            }
            if (!option127Set && other.hasOption127()) {
                setOption127(other.getOption127());
            }
            section128.merge(other.getSection128());
            if (!option129Set && other.hasOption129()) {
                setOption129(other.getOption129());
            }
            if (!option130Set && other.hasOption130()) {
                setOption130(other.getOption130());
            }
            if (!option131Set && other.hasOption131()) {
                setOption131(other.getOption131());
            }
            if (!option132Set && other.hasOption132()) {
                setOption132(other.getOption132());
            }
            section133.merge(other.getSection133());
            section134.merge(other.getSection134());
            section135.merge(other.getSection135());
            if (!option136Set && other.hasOption136()) {
                setOption136(other.getOption136());
            }
            if (!option137Set && other.hasOption137()) {
                setOption137(other.getOption137());
            }
            if (!option138Set && other.hasOption138()) {
                setOption138(other.getOption138());
            }
            if (!option139Set && other.hasOption139()) {
                setOption139(other.getOption139());
            }
            if (!option140Set && other.hasOption140()) {
                setOption140(other.getOption140());
            }
            if (!option141Set && other.hasOption141()) {
                setOption141(other.getOption141());
            }
            if (!option142Set && other.hasOption142()) {
                setOption142(other.getOption142());
            }
            section143.merge(other.getSection143());
            if (!option144Set && other.hasOption144()) {
                setOption144(other.getOption144());
            }
            section145.merge(other.getSection145());
            section146.merge(other.getSection146());
            if (!option147Set && other.hasOption147()) {
                setOption147(other.getOption147());
            }
            // As with trustedUrls, the installed package list is taken from other only when this
            // config has never set one; an explicitly set empty list blocks the fill.
            if (!installedPackagesSet && other.hasInstalledPackages()) {
                setInstalledPackages(other.getInstalledPackages());
            }
            section149.merge(other.getSection149());
            section150.merge(other.getSection150());
            section151.merge(other.getSection151());
            if (!option152Set && other.hasOption152()) {
                setOption152(other.getOption152());
            }
            if (!option153Set && other.hasOption153()) {
                setOption153(other.getOption153());
            }
            if (!option154Set && other.hasOption154()) {
                setOption154(other.getOption154());
            }
            section155.merge(other.getSection155());
            section156.merge(other.getSection156());
            section157.merge(other.getSection157());
            if (!option158Set && other.hasOption158()) {
                setOption158(other.getOption158());
            }
            section159.merge(other.getSection159());
            section160.merge(other.getSection160());
            section161.merge(other.getSection161());
            section162.merge(other.getSection162());
            section163.merge(other.getSection163());
            section164.merge(other.getSection164());
            section165.merge(other.getSection165());
            section166.merge(other.getSection166());
            section167.merge(other.getSection167());
            section168.merge(other.getSection168());
            if (!option169Set && other.hasOption169()) {
                setOption169(other.getOption169());
            }
            section170.merge(other.getSection170());
            section171.merge(other.getSection171());
            section172.merge(other.getSection172());
            section173.merge(other.getSection173());
            if (!option174Set && other.hasOption174()) {
                setOption174(other.getOption174());
            }
            section175.merge(other.getSection175());
            if (!option176Set && other.hasOption176()) {
                setOption176(other.getOption176());
            }
            section177.merge(other.getSection177());
            section178.merge(other.getSection178());
        }

        /**
         * Returns true once setOption42 or merge has assigned option42, even when the assigned
         * value was null. A caller must not take true to mean a non-null value.
         */
        @Override
        public boolean hasOption42() {
            return option42Set;
        }

        /**
         * This answers only whether section34 was set. merge ignores this flag and merges
         * section34 regardless.
         */
        @Override
        public boolean hasSection34() {
            return section34Set;
        }

        /**
         * May be null even when hasOption111 is true. Unboxing the result straight into a boolean
         * throws NullPointerException in that case.
         */
        @Override
        public Boolean getOption111() {
            return option111;
        }

        @Override
        public Boolean getOption8() {
            return option8;
        }

        /**
         * Replaces the whole section object rather than merging into it. Passing null leaves
         * section11 null, and the next merge then throws NullPointerException when it reaches
         * section11.
         */
        public void setSection11(AppSettings.Config.Section11 value) {
            section11Set = true;
            section11 = value;
        }

        /**
         * Stores the caller's list as given, without copying, and marks option62 as set even when
         * value is null. A later merge then keeps this list instead of other's.
         */
        public void setOption62(List<AppSettings.Config.Option62Item> value) {
            option62Set = true;
            option62 = value;
        }

        /**
         * A null value still raises option126Set, so merge will not fill option126 from another
         * config afterwards.
         */
        public void setOption126(Boolean value) {
            option126Set = true;
            option126 = value;
        }

        @Override
        public Boolean getOption58() {
            return option58;
        }

        @Override
        public String getOption41() {
            return option41;
        }

        @Override
        public boolean hasOption122() {
            return option122Set;
        }

        @Override
        public boolean hasSection143() {
            return section143Set;
        }

        @Override
        public boolean hasOption64() {
            return option64Set;
        }

        @Override
        public boolean hasOption16() {
            return option16Set;
        }

        @Override
        public boolean hasOption63() {
            return option63Set;
        }

        /**
         * Null is accepted and counts as set. Callers reading getOption142 must handle null, not
         * just a missing value.
         */
        public void setOption142(Integer option142) {
            option142Set = true;
            this.option142 = option142;
        }

        public void setOption141(Boolean option141) {
            option141Set = true;
            this.option141 = option141;
        }

        public void setOption127(Boolean value) {
            option127Set = true;
            option127 = value;
        }

        @Override
        public String getOption19() {
            return option19;
        }

        @Override
        public String getOption43() {
            return option43;
        }

        @Override
        public Boolean getOption64() {
            return option64;
        }

        @Override
        public boolean hasSection167() {
            return section167Set;
        }

        @Override
        public boolean hasOption101() {
            return option101Set;
        }

        @Override
        public boolean hasOption18() {
            return option18Set;
        }

        @Override
        public boolean hasOption56() {
            return option56Set;
        }

        public void setOption87(Boolean option87) {
            option87Set = true;
            this.option87 = option87;
        }

        /**
         * A null argument marks section163 as set but leaves the field null, which merge then
         * dereferences when it reaches section163.
         */
        public void setSection163(AppSettings.Config.Section163 section163) {
            section163Set = true;
            this.section163 = section163;
        }

        /**
         * Setting null is how a caller records "explicitly no value" for option6 while still
         * stopping merge from filling it from another config.
         */
        public void setOption6(Boolean value) {
            option6Set = true;
            option6 = value;
        }

        @Override
        public String getOption45() {
            return option45;
        }

        @Override
        public Integer getOption21() {
            return option21;
        }

        @Override
        public boolean hasOption109() {
            return option109Set;
        }

        @Override
        public boolean hasSection119() {
            return section119Set;
        }

        @Override
        public boolean hasSection128() {
            return section128Set;
        }

        @Override
        public boolean hasOption1() {
            return option1Set;
        }

        @Override
        public boolean hasOption26() {
            return option26Set;
        }

        public void setOption69(Integer value) {
            option69Set = true;
            option69 = value;
        }

        public void setSection23(AppSettings.Config.Section23 value) {
            section23Set = true;
            section23 = value;
        }

        public void setOption131(Boolean option131) {
            option131Set = true;
            this.option131 = option131;
        }

        /**
         * Returns the live section object, not a copy, so changes made through the returned
         * section show up in this config and are seen by later merges.
         */
        @Override
        public AppSettings.Config.Section135 getSection135() {
            return section135;
        }

        @Override
        public Integer getOption140() {
            return option140;
        }

        @Override
        public boolean hasOption114() {
            return option114Set;
        }

        @Override
        public boolean hasOption142() {
            return option142Set;
        }

        @Override
        public boolean hasSection33() {
            return section33Set;
        }

        @Override
        public boolean hasSection165() {
            return section165Set;
        }

        @Override
        public String getOption47() {
            return option47;
        }

        public void setSection165(AppSettings.Config.Section165 section165) {
            section165Set = true;
            this.section165 = section165;
        }

        public void setSection164(AppSettings.Config.Section164 section164) {
            section164Set = true;
            this.section164 = section164;
        }

        public void setSection35(AppSettings.Config.Section35 value) {
            section35Set = true;
            section35 = value;
        }

        @Override
        public AppSettings.Config.Section150 getSection150() {
            return section150;
        }

        @Override
        public Integer getOption142() {
            return option142;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this config.
         */
        @Override
        public List<AppSettings.Config.Option60Item> getOption60() {
            return option60;
        }

        @Override
        public boolean hasSection123() {
            return section123Set;
        }

        @Override
        public boolean hasSection178() {
            return section178Set;
        }

        @Override
        public boolean hasOption54() {
            return option54Set;
        }

        @Override
        public boolean hasSection100() {
            return section100Set;
        }

        public void setOption43(String value) {
            option43Set = true;
            option43 = value;
        }

        public void setOption152(Boolean value) {
            option152Set = true;
            option152 = value;
        }

        public void setOption41(String value) {
            option41Set = true;
            option41 = value;
        }

        @Override
        public List<AppSettings.Config.Option36Item> getOption36() {
            return option36;
        }

        @Override
        public Integer getOption93() {
            return option93;
        }

        @Override
        public boolean hasOption112() {
            return option112Set;
        }

        @Override
        public boolean hasOption174() {
            return option174Set;
        }

        /**
         * The list is returned as stored, so whatever list was last set, or taken over by merge,
         * is what callers receive and can modify.
         */
        @Override
        public List<String> getOption70() {
            return option70;
        }

        @Override
        public boolean hasOption53() {
            return option53Set;
        }

        @Override
        public boolean hasOption113() {
            return option113Set;
        }

        public void setOption7(Boolean value) {
            option7Set = true;
            option7 = value;
        }

        public void setSection166(AppSettings.Config.Section166 section166) {
            section166Set = true;
            this.section166 = section166;
        }

        public void setSection15(AppSettings.Config.Section15 value) {
            section15Set = true;
            section15 = value;
        }

        @Override
        public String getOption108() {
            return option108;
        }

        @Override
        public Boolean getOption66() {
            return option66;
        }

        @Override
        public boolean hasOption52() {
            return option52Set;
        }

        @Override
        public String getOption24() {
            return option24;
        }

        @Override
        public boolean hasOption2() {
            return option2Set;
        }

        @Override
        public boolean hasOption50() {
            return option50Set;
        }

        @Override
        public AppSettings.Config.Section163 getSection163() {
            return section163;
        }

        public void setSection12(AppSettings.Config.Section12 value) {
            section12Set = true;
            section12 = value;
        }

        /**
         * Like the other section setters, this replaces the section wholesale, while merge only
         * fills gaps inside it. Setting a section and then merging keeps the new object and fills
         * its unset fields from other.
         */
        public void setSection123(AppSettings.Config.Section123 value) {
            section123Set = true;
            section123 = value;
        }

        public void setOption75(Boolean value) {
            option75Set = true;
            option75 = value;
        }
    }
}
