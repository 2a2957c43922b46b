package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings holder. In the nested Config, most values are paired with a ...Set flag, so a value
 * that was set explicitly can be told apart from a default.
 */
public class AppSettings2 implements AppSettings {
    private String primaryValue = null;
    private boolean primaryValueSet = false;
    private boolean secondaryValueSet = false;
    private String tertiaryValue = null;

    /**
     * Each setter raises its flag before it stores the value, so a value set to null still counts
     * as set. The is...Set methods report the flag, not whether the value is non-null. Fields that
     * no setter has touched keep their initial value, which is null for most object fields here.
     */
    public static class Config implements AppSettings.Config {
        /**
         * This starts as an empty list rather than null. Collections.emptyList() is immutable, so
         * adding to it throws UnsupportedOperationException until a real list is assigned.
         */
        private List<AppSettings.Config.Entry> entries = Collections.emptyList();
        private boolean entriesSet;
        private boolean accentSet;
        private Boolean anchor;
        private boolean targetSet;
        private List<String> bridgeValues;
        private List<AppSettings.Config.TypedValueLists> typedValueLists;
        private boolean cascadeSet;
        private AppSettings.Config.Profile profile;
        private Boolean compass;
        private boolean compassSet;
        private boolean crestSet;
        private Boolean delta;
        private boolean deltaSet;
        private Boolean echo;
        private boolean echoSet;
        private Boolean ember;
        private boolean emberSet;
        private Boolean facet;
        private boolean facetSet;
        private boolean fiberSet;
        private Boolean frame;
        private boolean glyphSet;
        private Boolean harbor;
        private Boolean horizon;
        private boolean horizonSet;
        private boolean keystoneSet;
        private String lantern;
        private List<String> ledgerValues;
        private boolean lumenSet;
        private boolean segmentSet;
        private boolean templateSet;
        private List<AppSettings.Config.Rule> rules;
        private boolean rulesSet;
        private boolean marginSet;
        private Boolean meridian;
        private boolean meridianSet;
        private boolean panelSet;
        private AppSettings.Config.CountedFeature countedFeature;
        private boolean countedFeatureSet;
        private AppSettings.Config.Scheme scheme;
        private AppSettings.Config.Preset preset;
        private boolean presetSet;

        /**
         * Plain holder without set flags. Path, query and codes start as the empty string, while
         * pattern starts as null.
         */
        public static class Filter2 implements AppSettings.Config.Filter2 {

            private String path = "", query = "";

            private Map<String, String> headers = new HashMap<>();

            /**
             * The initializer binds only to codes, so pattern starts as null and codes starts as
             * the empty string.
             */
            private String pattern, codes = "";

            /**
             * This returns the stored map itself, so changes made by the caller show up in this
             * filter.
             */
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            public void setQuery(String query) {
                this.query = query;
            }

            public void setPath(String path) {
                this.path = path;
            }

            /**
             * The caller's map is kept as given, not copied. Passing null makes getHeaders return
             * null.
             */
            public void setHeaders(Map<String, String> headers) {
                this.headers = headers;
            }

            @Override
            public String getCodes() {
                return codes;
            }

            @Override
            public String getPattern() {
                return pattern;
            }

            public void setCodes(String codes) {
                this.codes = codes;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            @Override
            public String getQuery() {
                return query;
            }

            @Override
            public String getPath() {
                return path;
            }
        }

        /**
         * The three lists start as the shared immutable empty list and type starts as null. The
         * setters store the given list references as they are.
         */
        public static class TypedValueLists implements AppSettings.Config.TypedValueLists {
            private String type = null;
            private List<String> primaryValues = Collections.emptyList();
            private List<String> secondaryValues = Collections.emptyList();
            private List<String> extraValues = Collections.emptyList();

            @Override
            public List<String> getSecondaryValues() {
                return secondaryValues;
            }

            @Override
            public List<String> getPrimaryValues() {
                return primaryValues;
            }

            @Override
            public List<String> getExtraValues() {
                return extraValues;
            }

            public void setSecondaryValues(List<String> secondaryValues) {
                this.secondaryValues = secondaryValues;
            }

            public void setExtraValues(List<String> extraValues) {
                this.extraValues = extraValues;
            }

            public void setPrimaryValues(List<String> primaryValues) {
                this.primaryValues = primaryValues;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String getType() {
                return type;
            }
        }

        /**
         * Until set, mode reads "none" and ids reads as an empty list, but both flags stay false.
         * A merge can therefore still replace these defaults.
         */
        public static class ModeSettings implements AppSettings.Config.ModeSettings {
            private String mode = "none";
            private boolean modeSet = false;
            private List<Long> ids = Collections.emptyList();
            private boolean idsSet = false;

            @Override
            public List<Long> getIds() {
                return ids;
            }

            @Override
            public String getMode() {
                return mode;
            }

            @Override
            public boolean isIdsSet() {
                return idsSet;
            }

            /** Takes over the values the other instance has set and this one has not. */
            @Override
            public void mergeFrom(AppSettings.Config.ModeSettings other) {
                // Values already set here win, and only the gaps are filled. Example: this
                // instance has mode "a" set and ids unset, and other has mode "b" and ids [1, 2]
                // set; the result is mode "a" with ids [1, 2]. Going through the setters marks the
                // taken values as set here, so a later merge from a third instance cannot
                // overwrite them. A null other throws NullPointerException.
                if (!modeSet && other.isModeSet()) {
                    setMode(other.getMode());
                }
                if (!idsSet && other.isIdsSet()) {
                    // The other instance's list object is shared, not copied, so later changes to
                    // it are seen by both.
                    setIds(other.getIds());
                }
            }

            @Override
            public boolean isModeSet() {
                return modeSet;
            }

            /**
             * Passing null still counts as set, so a later merge will not replace it.
             */
            public void setIds(List<Long> ids) {
                idsSet = true;
                this.ids = ids;
            }

            public void setMode(String mode) {
                modeSet = true;
                this.mode = mode;
            }
        }

        /**
         * Defaults are disabled and a count of 3, and neither is marked as set until its setter
         * runs.
         */
        public static class CountedFeature implements AppSettings.Config.CountedFeature {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer count = 3;
            private boolean countSet = false;

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            /** Takes over the values the other instance has set and this one has not. */
            @Override
            public void mergeFrom(AppSettings.Config.CountedFeature other) {
                // Example: this instance has count 5 set and enabled unset, and other has enabled
                // TRUE and count 7 set. After the merge, enabled is TRUE and count stays 5.
                if (!enabledSet && other.isEnabledSet()) {
                    // If the other instance holds null here, the null is copied and still counts
                    // as set on this side.
                    setEnabled(other.isEnabled());
                }
                if (!countSet && other.isCountSet()) {
                    setCount(other.getCount());
                }
            }

            @Override
            public boolean isCountSet() {
                return countSet;
            }

            /**
             * This returns Integer, not int. It is null after setCount(null), and auto-unboxing it
             * would then throw NullPointerException.
             */
            @Override
            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                countSet = true;
                this.count = count;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            /**
             * This returns Boolean, not boolean. It is null after setEnabled(null), so using it
             * directly in a condition would throw NullPointerException.
             */
            @Override
            public Boolean isEnabled() {
                return enabled;
            }
        }

        /**
         * The same set-flag rule applied to a single value that defaults to false.
         */
        public static class SimpleToggle implements AppSettings.Config.SimpleToggle {
            private Boolean value = Boolean.FALSE;
            private boolean valueSet = false;

            @Override
            public Boolean getValue() {
                return value;
            }

            @Override
            public boolean isValueSet() {
                return valueSet;
            }

            /** Takes over the value if the other instance has set it and this one has not. */
            @Override
            public void mergeFrom(AppSettings.Config.SimpleToggle other) {
                // A value set here wins even when it is null. The other value is taken only if
                // this one was never set.
                if (!valueSet && other.isValueSet()) {
                    setValue(other.getValue());
                }
            }

            public void setValue(Boolean value) {
                valueSet = true;
                this.value = value;
            }
        }

        /**
         * As with every setter in this class, the flag goes up even for null. This lets a caller
         * record an explicit null that stays distinct from a value never set.
         */
        public void setEcho(Boolean value) {
            echoSet = true;
            echo = value;
        }

        public void setRules(List<AppSettings.Config.Rule> list) {
            rulesSet = true;
            rules = list;
        }

        public void setMeridian(Boolean value) {
            meridianSet = true;
            meridian = value;
        }

        /**
         * This replaces the whole object and keeps the caller's reference. It does not combine
         * with the previous object; field-by-field combining is what CountedFeature.mergeFrom
         * does.
         */
        public void setCountedFeature(AppSettings.Config.CountedFeature countedFeature) {
            countedFeatureSet = true;
            this.countedFeature = countedFeature;
        }

        /**
         * Null until assigned, unlike entries, which starts as an empty list.
         */
        @Override
        public List<String> getBridgeValues() {
            return bridgeValues;
        }

        @Override
        public List<String> getLedgerValues() {
            return ledgerValues;
        }

        @Override
        public boolean isMarginSet() {
            return marginSet;
        }

        @Override
        public boolean isCrestSet() {
            return crestSet;
        }

        /**
         * Null until setCountedFeature runs. The defaults of CountedFeature apply only once an
         * instance has been supplied.
         */
        @Override
        public AppSettings.Config.CountedFeature getCountedFeature() {
            return countedFeature;
        }

        @Override
        public boolean isTemplateSet() {
            return templateSet;
        }

        public void setHorizon(Boolean value) {
            horizonSet = true;
            horizon = value;
        }

        public void setEmber(Boolean value) {
            emberSet = true;
            ember = value;
        }

        public void setPreset(AppSettings.Config.Preset value) {
            presetSet = true;
            preset = value;
        }

        public void setDelta(Boolean value) {
            deltaSet = true;
            delta = value;
        }

        @Override
        public List<AppSettings.Config.TypedValueLists> getTypedValueLists() {
            return typedValueLists;
        }

        /**
         * Boolean rather than boolean, and null until assigned.
         */
        @Override
        public Boolean getAnchor() {
            return anchor;
        }

        @Override
        public AppSettings.Config.Scheme getScheme() {
            return scheme;
        }

        @Override
        public boolean isLumenSet() {
            return lumenSet;
        }

        @Override
        public List<AppSettings.Config.Section> getSections() {
            return sections;
        }

        @Override
        public boolean isBlockSet() {
            return blockSet;
        }

        @Override
        public boolean isPolicySet() {
            return policySet;
        }

        public void setReef(Boolean value) {
            reefSet = true;
            reef = value;
        }

        public void setVector(Boolean value) {
            vectorSet = true;
            vector = value;
        }

        public void setCoral(Boolean coral) {
            coralSet = true;
            this.coral = coral;
        }

        public void setCompass(Boolean value) {
            compassSet = true;
            compass = value;
        }

        @Override
        public List<AppSettings.Config.InstalledPackage> getInstalledPackages() {
            return installedPackages;
        }

        @Override
        public AppSettings.Config.OrderStatus getOrderStatus() {
            return orderStatus;
        }

        @Override
        public Map<String, String> getTrustedUrls() {
            return trustedUrls;
        }

        @Override
        public List<String> getSentinelValues() {
            return sentinelValues;
        }

        @Override
        public Boolean getDune() {
            return dune;
        }

        @Override
        public AppSettings.Config.Policy getPolicy() {
            return policy;
        }

        @Override
        public boolean isTargetSet() {
            return targetSet;
        }

        @Override
        public boolean isGlyphSet() {
            return glyphSet;
        }

        @Override
        public boolean isSavannaSet() {
            return savannaSet;
        }

        @Override
        public boolean isFiltersSet() {
            return filtersSet;
        }

        public void setTemplate(AppSettings.Config.Template template) {
            templateSet = true;
            this.template = template;
        }

        public void setSignal(String value) {
            signalSet = true;
            signal = value;
        }

        public void setSections(List<AppSettings.Config.Section> list) {
            sectionsSet = true;
            sections = list;
        }

        public void setMesa(Boolean value) {
            mesaSet = true;
            mesa = value;
        }

        @Override
        public Long getOrbit() {
            return orbit;
        }

        @Override
        public Boolean getPulse() {
            return pulse;
        }

        @Override
        public boolean isQuasarSet() {
            return quasarSet;
        }

        @Override
        public Boolean getBloom() {
            return bloom;
        }

        @Override
        public boolean isGalaxyValuesSet() {
            return galaxyValuesSet;
        }

        @Override
        public List<AppSettings.Config.Rule> getRules() {
            return rules;
        }

        @Override
        public boolean isSummitSet() {
            return summitSet;
        }

        public void setQuartz(Boolean value) {
            quartzSet = true;
            quartz = value;
        }

        public void setVariant(AppSettings.Config.Variant value) {
            variantSet = true;
            variant = value;
        }

        public void setTypedValueLists(List<AppSettings.Config.TypedValueLists> list) {
            typedValueListsSet = true;
            typedValueLists = list;
        }

        public void setDescriptor(AppSettings.Config.Descriptor descriptor) {
            descriptorSet = true;
            this.descriptor = descriptor;
        }

        @Override
        public Integer getNebula() {
            return nebula;
        }

        @Override
        public Boolean getValley() {
            return valley;
        }

        @Override
        public boolean isPrismSet() {
            return prismSet;
        }

        @Override
        public boolean isAccentSet() {
            return accentSet;
        }

        @Override
        public boolean isRiverSet() {
            return riverSet;
        }

        @Override
        public boolean isChannelSet() {
            return channelSet;
        }

        @Override
        public boolean isCometSet() {
            return cometSet;
        }

        public void setRipple(Boolean value) {
            rippleSet = true;
            ripple = value;
        }

        public void setSimpleToggle(AppSettings.Config.SimpleToggle value) {
            simpleToggleSet = true;
            simpleToggle = value;
        }

        public void setSpec(AppSettings.Config.Spec value) {
            specSet = true;
            spec = value;
        }

        public void setListing(AppSettings.Config.Listing value) {
            listingSet = true;
            listing = value;
        }

        public void setWaveValues(List<String> waveValues) {
            waveValuesSet = true;
            this.waveValues = waveValues;
        }

        @Override
        public Boolean getMeteor() {
            return meteor;
        }

        @Override
        public List<String> getWaveValues() {
            return waveValues;
        }

        @Override
        public AppSettings.Config.Target getTarget() {
            return target;
        }

        @Override
        public boolean isVectorSet() {
            return vectorSet;
        }

        @Override
        public Boolean getEstuary() {
            return estuary;
        }

        @Override
        public boolean isFjordSet() {
            return fjordSet;
        }

        public void setComponent(AppSettings.Config.Component value) {
            componentSet = true;
            component = value;
        }

        public void setCrater(Boolean value) {
            craterSet = true;
            crater = value;
        }

        public void setExtension(AppSettings.Config.Extension extension) {
            extensionSet = true;
            this.extension = extension;
        }

        public void setTundra(Boolean tundra) {
            tundraSet = true;
            this.tundra = tundra;
        }

        @Override
        public Boolean getPlateau() {
            return plateau;
        }

        @Override
        public String getEclipse() {
            return eclipse;
        }

        @Override
        public boolean isLagoonSet() {
            return lagoonSet;
        }

        @Override
        public AppSettings.Config.Component getComponent() {
            return component;
        }

        @Override
        public Boolean getRelay() {
            return relay;
        }

        @Override
        public List<String> getGalaxyValues() {
            return galaxyValues;
        }

        @Override
        public boolean isQuartzSet() {
            return quartzSet;
        }

        public void setChannel(AppSettings.Config.Channel value) {
            channelSet = true;
            channel = value;
        }

        public void setNova(Boolean value) {
            novaSet = true;
            nova = value;
        }

        public void setVolcano(Boolean volcano) {
            volcanoSet = true;
            this.volcano = volcano;
        }

        public void setSlot(AppSettings.Config.Slot value) {
            slotSet = true;
            slot = value;
        }

        @Override
        public Map<String, String> getSpireMap() {
            return spireMap;
        }

        @Override
        public Boolean getGlyph() {
            return glyph;
        }

        @Override
        public AppSettings.Config.Panel getPanel() {
            return panel;
        }

        @Override
        public boolean isEquinoxSet() {
            return equinoxSet;
        }

        @Override
        public AppSettings.Config.Segment getSegment() {
            return segment;
        }

        @Override
        public boolean isTrustedUrlsSet() {
            return trustedUrlsSet;
        }

        @Override
        public String getVertex() {
            return vertex;
        }

        public void setBlock(AppSettings.Config.Block block) {
            blockSet = true;
            this.block = block;
        }

        public void setNode(AppSettings.Config.Node value) {
            nodeSet = true;
            node = value;
        }

        public void setCliff(Boolean cliff) {
            cliffSet = true;
            this.cliff = cliff;
        }

        @Override
        public Boolean getAurora() {
            return aurora;
        }

        @Override
        public AppSettings.Config.Detail getDetail() {
            return detail;
        }

        @Override
        public boolean isShoreSet() {
            return shoreSet;
        }

        @Override
        public boolean isPulsarSet() {
            return pulsarSet;
        }

        @Override
        public boolean isVistaSet() {
            return vistaSet;
        }

        @Override
        public AppSettings.Config.Source getSource() {
            return source;
        }

        @Override
        public List<String> getPeakValues() {
            return peakValues;
        }

        public void setElement(AppSettings.Config.Element element) {
            elementSet = true;
            this.element = element;
        }

        public void setAtlas(Boolean value) {
            atlasSet = true;
            atlas = value;
        }

        public void setHarbor(Boolean harbor) {
            harborSet = true;
            this.harbor = harbor;
        }

        @Override
        public Boolean getQuasar() {
            return quasar;
        }

        @Override
        public Integer getGlacier() {
            return glacier;
        }

        @Override
        public AppSettings.Config.Parameter getParameter() {
            return parameter;
        }

        @Override
        public boolean isStarSet() {
            return starSet;
        }

        @Override
        public boolean isGlacierSet() {
            return glacierSet;
        }

        @Override
        public AppSettings.Config.Property getProperty() {
            return property;
        }

        @Override
        public boolean isExtensionSet() {
            return extensionSet;
        }

        public void setEquinox(Boolean value) {
            equinoxSet = true;
            equinox = value;
        }

        public void setAttributes(List<AppSettings.Config.Attribute> list) {
            attributesSet = true;
            attributes = list;
        }

        public void setPlateau(Boolean plateau) {
            plateauSet = true;
            this.plateau = plateau;
        }

        @Override
        public AppSettings.Config.Slot getSlot() {
            return slot;
        }

        @Override
        public boolean isAnchorSet() {
            return anchorSet;
        }

        @Override
        public boolean isTempestSet() {
            return tempestSet;
        }

        @Override
        public boolean isTandemSet() {
            return tandemSet;
        }

        @Override
        public List<AppSettings.Config.Criterion> getCriteria() {
            return criteria;
        }

        @Override
        public boolean isIslandSet() {
            return islandSet;
        }

        @Override
        public boolean isPrairieSet() {
            return prairieSet;
        }

        public void setSource(AppSettings.Config.Source value) {
            sourceSet = true;
            source = value;
        }

        public void setKeystone(Integer keystone) {
            keystoneSet = true;
            this.keystone = keystone;
        }

        public void setDune(Boolean value) {
            duneSet = true;
            dune = value;
        }

        @Override
        public String getZenith() {
            return zenith;
        }

        @Override
        public Boolean getDelta() {
            return delta;
        }

        @Override
        public boolean isCanopySet() {
            return canopySet;
        }

        @Override
        public boolean isEclipseSet() {
            return eclipseSet;
        }

        @Override
        public boolean isFiberSet() {
            return fiberSet;
        }

        @Override
        public boolean isPulseSet() {
            return pulseSet;
        }

        @Override
        public List<AppSettings.Config.Group> getGroups() {
            return groups;
        }

        public void setBreeze(Boolean value) {
            breezeSet = true;
            breeze = value;
        }

        public void setNexusValues(List<String> values) {
            nexusValuesSet = true;
            nexusValues = values;
        }

        public void setUnit(AppSettings.Config.Unit value) {
            unitSet = true;
            unit = value;
        }

        @Override
        public Integer getGeyser() {
            return geyser;
        }

        @Override
        public Boolean getOasis() {
            return oasis;
        }

        @Override
        public boolean isOasisSet() {
            return oasisSet;
        }

        @Override
        public Boolean getEmber() {
            return ember;
        }

        @Override
        public boolean isTideSet() {
            return tideSet;
        }

        @Override
        public Boolean getBrook() {
            return brook;
        }

        @Override
        public Integer getRidge() {
            return ridge;
        }

        public void setVertex(String value) {
            vertexSet = true;
            vertex = value;
        }

        public void setLagoon(Boolean value) {
            lagoonSet = true;
            lagoon = value;
        }

        public void setAurora(Boolean value) {
            auroraSet = true;
            aurora = value;
        }

        public void setCanyon(Boolean canyon) {
            canyonSet = true;
            this.canyon = canyon;
        }

        @Override
        public Boolean getSolstice() {
            return solstice;
        }
    }
}
