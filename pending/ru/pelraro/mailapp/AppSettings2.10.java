package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Настройки одного приложения.
 */
public class AppSettings2
		implements AppSettings {

	private String title = null;

	private boolean titleSet = false;

	/**
	 * extras starts as an empty mutable HashMap paired with extrasSet false.
	 */
	private Map<String, String> extras = new HashMap<>();

	private boolean extrasSet = false;

	private String url = null;

	private boolean hasLastError = false;

	private String token = null;

	private boolean footerSet = false;

	/**
	 * config starts as a fresh Config with configSet false, so it is non-null from construction.
	 */
	private Config config = new Config();

	private boolean configSet = false;

	/**
	 * Настройки приложения.
	 */
	public static class Config
			implements AppSettings.Config {

		// Значения настроек и флаги их явной установки.
		private List<DomainPattern> domains = Collections.emptyList();

		private boolean domainsSet;

		private List<String> stringList;

		private boolean stringListSet;

		private SectionSettings section;

		private boolean sectionSet;

		/**
		 * The Boolean and Long fields of Config start as null, not false or 0. Unboxing one before
		 * it is assigned throws NullPointerException.
		 */
		private Boolean firstSwitch;

		private boolean firstSwitchSet;

		private Long longValue;

		private boolean longValueSet;

		private Boolean secondSwitch;

		private boolean secondSwitchSet;

		private Boolean thirdSwitch;

		private boolean thirdSwitchSet;

		private Boolean fourthSwitch;

		private boolean fourthSwitchSet;

		private Boolean fifthSwitch;

		private boolean fifthSwitchSet;

		private Boolean sixthSwitch;

		private boolean sixthSwitchSet;

		private PanelSettings panel;

		private boolean panelSet;

		private boolean blockSet;

		private BlockSettings block;

		private Boolean seventhSwitch;

		private Boolean eighthSwitch;

		private List<String> secondStringList;

		private boolean secondStringListSet;

		private List<String> thirdStringList;

		private Boolean ninthSwitch;

		private Boolean tenthSwitch;

		private Boolean eleventhSwitch;

		private boolean eleventhSwitchSet;

		/**
		 * Паттерн доменов с идентификатором и url.
		 */
		public static class Domain
				implements DomainPattern {

			/**
			 * id has no default and stays null until setId. url starts as the empty string.
			 */
			private String id;

			private String url = "";

			/**
			 * The default is a regular expression string. getPattern2 returns it unchanged until
			 * setPattern replaces it, and this class neither compiles nor checks it.
			 */
			private String pattern = "((?:corp\\.)?mail|bk|inbox|list)\\.ru|mail\\.ua";

			/**
			 * Паттерн доменов как строка.
			 * @return {@link String} Паттерн.
			 */
			@Override
			public String getPattern2() {
					return pattern;
				}

			/**
			 * Установить паттерн.
			 * @param pattern - {@link String} Паттерн.
			 */
			public void setPattern(
					String pattern) {
				this.pattern = pattern;
			}

			/**
			 * Возвращает уникальный идентификатор домена.
			 * @return {@link String} Уникальный идентификатор.
			 */
			@Override
			public String getId() {
					return id;
				}

			/**
			 * Установить id.
			 * @param id - {@link String} Уникальный идентификатор домена.
			 */
			public void setId(
					String id) {
				this.id = id;
			}

			/**
			 * Возвращает url.
			 * @return {@link String} URL.
			 */
			@Override
			public String getUrl() {
					return url;
				}

			/**
			 * Установить url.
			 * @param url - {@link String} URL.
			 */
			public void setUrl(
					String url) {
				this.url = url;
			}

		}	// Domain

		/**
		 * Настройка с флагом включения и интервалом в часах.
		 */
		public static class HoursSetting
				implements IntervalSetting {

			/**
			 * enabled defaults to false with its flag false, so the default is indistinguishable
			 * from an explicit false by value alone. isEnabledSet tells them apart.
			 */
			private Boolean enabled = false;

			private boolean enabledSet = false;

			/**
			 * Despite the field name, the value is in hours: 7 * 24 = 168 hours, a seven-day
			 * interval. setDays stores its argument in the same unit.
			 */
			private Integer days = 7 * 24;

			private boolean daysSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getEnabled() {
					return enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean hasLimit() {
					return daysSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getDays() {
					return days;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					IntervalSetting source) {
				// Merge only fills gaps. A value this object set itself always wins. A source
				// value is copied only when the source marks it as set, so the source's defaults
				// never overwrite local defaults. With several sources merged in turn, the first
				// source that set a field provides it. A null source throws NullPointerException
				// at the first flag check.
				if (!enabledSet && source.isEnabledSet()) {
					setEnabled(source.getEnabled());
				}
				// hasLimit reports only whether setDays was called. Until then getDays still
				// returns the default 168, so callers must check hasLimit, not the value, to tell
				// a configured interval from the default.
				if (!daysSet && source.hasLimit()) {
					setDays(source.getDays());
				}
			}

			/**
			 * Установить, включен ли режим.
			 * @param enabled - {@link Boolean} Включен ли режим.
			 */
			public void setEnabled(
					Boolean enabled) {
				// The flag is raised whatever the argument is, so an explicit null counts as set
				// and later merges will not replace it.
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Установить интервал в часах.
			 * @param days - {@link Integer} Время в часах.
			 */
			public void setDays(
					Integer days) {
				this.daysSet = true;
				this.days = days;
			}

		}	// HoursSetting

		/**
		 * Статический класс для числового элемента настройки.
		 */
		public static class BadgeConfigImpl
				implements BadgeConfig {

			private Boolean enabled = false;

			private boolean enabledSet = false;

			/**
			 * count defaults to 3. isCountSet stays false until setCount, so an unconfigured badge
			 * still reports 3 from getCount.
			 */
			private Integer count = 3;

			private boolean countSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isCountSet() {
					return countSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getCount() {
					return count;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					BadgeConfig source) {
				// Same fill-if-unset rule. A source's enabled false is copied only when that
				// source called setEnabled.
				if (!enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				if (!countSet && source.isCountSet()) {
					setCount(source.getCount());
				}
			}

			/**
			 * Установить, включен ли режим.
			 * @param enabled - {@link Boolean} Включен ли режим.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Установить значение.
			 * @param count - {@link Integer} Значение.
			 */
			public void setCount(
					Integer count) {
				this.countSet = true;
				this.count = count;
			}

		}	// BadgeConfigImpl

		/**
		 * Статический класс с набором правил фильтрации.
		 */
		public static class FilterConfigImpl
				implements Badge {

			private FilterRules rules = new FilterRulesImpl();

			private boolean rulesSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public FilterRules getRules() {
					return rules;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isRulesSet() {
					return rulesSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					Badge source) {
				// There is no rulesSet check here. The source rules are always merged field by
				// field into this object's current rules, so rules passed to setRules also receive
				// source values for any list they did not set themselves.
				rules.merge(source.getRules());
			}

			/**
			 * Установить правила фильтрации.
			 * @param rules - {@link FilterRules} Правила фильтрации.
			 */
			public void setRules(
					FilterRules rules) {
				this.rulesSet = true;
				this.rules = rules;
			}

			public static class FilterRulesImpl
					implements FilterRules {

				/**
				 * The default lists come from Collections.emptyList(), which is immutable. Calling
				 * add or remove on a list read before setInbox, setSent or setDrafts throws
				 * UnsupportedOperationException.
				 */
				private List<String> inbox = Collections.emptyList();

				private boolean inboxSet = false;

				private List<String> sent = Collections.emptyList();

				private boolean sentSet = false;

				private List<String> drafts = Collections.emptyList();

				private boolean draftsSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public List<String> getInbox() {
						return inbox;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isInboxSet() {
					return inboxSet;
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public List<String> getSent() {
						return sent;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isSentSet() {
						return sentSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public List<String> getDrafts() {
						return drafts;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isDraftsSet() {
						return draftsSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						FilterRules source) {
					// Each folder list is decided on its own. One source may supply inbox while a
					// later source supplies only sent.
					if (!inboxSet && source.isInboxSet()) {
						setInbox(source.getInbox());
					}
					if (!sentSet && source.isSentSet()) {
						setSent(source.getSent());
					}
					if (!draftsSet && source.isDraftsSet()) {
						setDrafts(source.getDrafts());
					}
				}

				/**
				 * Установить значения для почтового ящика.
				 * @param inbox - {@link List} Значения для почтового ящика.
				 */
				public void setInbox(
						List<String> inbox) {
					this.inboxSet = true;
					// The list reference is stored as given, not copied. After a merge the target
					// and the source hold the same list object, so a later change to it is seen
					// through both.
					this.inbox = inbox;
				}

				/**
				 * Установить значения для папки отправленных сообщений.
				 * @param sent - {@link List} Значения для папки отправленных сообщений.
				 */
				public void setSent(
						List<String> sent) {
					this.sentSet = true;
					this.sent = sent;
				}

				/**
				 * Установить значения для папки черновиков.
				 * @param drafts - {@link List} Значения для папки черновиков.
				 */
				public void setDrafts(
						List<String> drafts) {
					this.draftsSet = true;
					this.drafts = drafts;
				}

			}	// FilterRulesImpl

		}	// FilterConfigImpl

		/**
		 * Статический класс для конфигурации уведомления.
		 */
		public static class NotificationConfigImpl
				implements Toggle {

			/**
			 * Title and message start as empty strings and the three Boolean switches as false.
			 * All five fields are flagged independently, so successive merges can take the title
			 * from one source and the sound from another.
			 */
			private String title = "";

			private boolean titleSet = false;

			private Boolean sound = false;

			private boolean soundSet = false;

			private Boolean vibrate = false;

			private boolean vibrateSet = false;

			private String message = "";

			private boolean messageSet = false;

			private Boolean led = false;

			private boolean ledSet = false;

			public NotificationConfigImpl() {
				super();
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getTitle3() {
					return title;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isTitleSet() {
					return titleSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getSound() {
					return sound;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isSoundSet() {
					return soundSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getVibrate() {
					return vibrate;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isVibrateSet() {
					return vibrateSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getMessage() {
					return message;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isMessageSet() {
					return messageSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getLed() {
					return led;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isLedSet() {
					return ledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					Toggle source) {
				if (!titleSet && source.isTitleSet()) {
					setTitle(source.getTitle3());
				}
				if (!soundSet && source.isSoundSet()) {
					setSound(source.getSound());
				}
				if (!vibrateSet && source.isVibrateSet()) {
					setVibrate(source.getVibrate());
				}
				if (!messageSet && source.isMessageSet()) {
					setMessage(source.getMessage());
				}
				if (!ledSet && source.isLedSet()) {
					setLed(source.getLed());
				}
			}

			/**
			 * Установить заголовок уведомления.
			 * @param title - {@link String} Заголовок уведомления.
			 */
			public void setTitle(
					String title) {
				this.titleSet = true;
				this.title = title;
			}

			/**
			 * Установить, воспроизводить ли звук.
			 * @param sound - {@link Boolean} Воспроизводить ли звук.
			 */
			public void setSound(
					Boolean sound) {
				this.soundSet = true;
				this.sound = sound;
			}

			/**
			 * Установить, воспроизводить ли вибросигнал.
			 * @param vibrate - {@link Boolean} Воспроизводить ли вибросигнал.
			 */
			public void setVibrate(
					Boolean vibrate) {
				this.vibrateSet = true;
				this.vibrate = vibrate;
			}

			/**
			 * Установить текст уведомления.
			 * @param message - {@link String} Текст уведомления.
			 */
			public void setMessage(
					String message) {
				this.messageSet = true;
				this.message = message;
			}

			/**
			 * Установить, зажигать ли индикатор.
			 * @param led - {@link Boolean} Зажигать ли индикатор.
			 */
			public void setLed(
					Boolean led) {
				this.ledSet = true;
				this.led = led;
			}

		}	// NotificationConfigImpl

		/**
		 * Статический класс для конфигурации анимации.
		 */
		public static class AnimationConfigImpl
				implements Tab {

			private Boolean enabled = true;

			private boolean enabledSet = false;

			/**
			 * Start duration, frame rate and delay default to 0. A merge copies a source 0 only
			 * when the source flagged that field as set.
			 */
			private Integer startDuration = 0;

			private boolean startDurationSet = false;

			/**
			 * The default end duration is Integer.MAX_VALUE (2147483647), the largest int, so any
			 * start duration is at or below it until setEndDuration is called. Adding to this
			 * default overflows to a negative number.
			 */
			private Integer endDuration = Integer.MAX_VALUE;

			private boolean endDurationSet = false;

			private Integer frameRate = 0;

			private boolean frameRateSet = false;

			private Integer delay = 0;

			private boolean delaySet = false;

			/**
			 * Merge copies a source type only if the source called setType, so the default "slide"
			 * never travels between objects.
			 */
			private String type = "slide";

			private boolean typeSet = false;

			private TabStyle scroll = new ScrollConfigImpl();

			private boolean scrollSet = false;

			private TabAction transition = new TransitionImpl();

			private boolean transitionSet = false;

			public AnimationConfigImpl() {
				super();
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return this.enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return this.enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getStartDuration() {
					return this.startDuration;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isStartDurationSet() {
					return this.startDurationSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getEndDuration() {
					return this.endDuration;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEndDurationSet() {
					return this.endDurationSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getFrameRate() {
					return this.frameRate;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isFrameRateSet() {
					return this.frameRateSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getDelay() {
					return this.delay;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isDelaySet() {
					return this.delaySet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getType2() {
					return this.type;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isTypeSet() {
					return this.typeSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public TabStyle getScroll() {
					return this.scroll;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isScrollSet() {
					return this.scrollSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public TabAction getTransition() {
					return this.transition;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isTransitionSet() {
					return this.transitionSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					Tab source) {
				if (!this.enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				if (!this.startDurationSet && source.isStartDurationSet()) {
					setStartDuration(source.getStartDuration());
				}
				if (!this.endDurationSet && source.isEndDurationSet()) {
					setEndDuration(source.getEndDuration());
				}
				if (!this.frameRateSet && source.isFrameRateSet()) {
					setFrameRate(source.getFrameRate());
				}
				if (!this.delaySet && source.isDelaySet()) {
					setDelay(source.getDelay());
				}
				if (!this.typeSet && source.isTypeSet()) {
					setType(source.getType2());
				}
				// Nested settings are merged whatever scrollSet and transitionSet say. If
				// setScroll or setTransition installed an object, the source merges into that same
				// object, which the caller that passed it may still hold.
				this.scroll.merge(source.getScroll());
				this.transition.merge(source.getTransition());
			}

			/**
			 * Установить, включена ли анимация.
			 * @param enabled - {@link Boolean} Включена ли анимация.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Установить начальную длительность.
			 * @param duration - {@link Integer} Длительность.
			 */
			public void setStartDuration(
					Integer duration) {
				this.startDurationSet = true;
				this.startDuration = duration;
			}

			/**
			 * Установить конечную длительность.
			 * @param duration - {@link Integer} Длительность.
			 */
			public void setEndDuration(
					Integer duration) {
				this.endDurationSet = true;
				this.endDuration = duration;
			}

			/**
			 * Частота кадров анимации.
			 * @param frameRate - {@link Integer} Частота кадров.
			 */
			public void setFrameRate(
					Integer frameRate) {
				this.frameRateSet = true;
				this.frameRate = frameRate;
			}

			/**
			 * Установить задержку анимации.
			 * @param delay - {@link Integer} Задержка.
			 */
			public void setDelay(
					Integer delay) {
				this.delaySet = true;
				this.delay = delay;
			}

			/**
			 * Установить тип анимации.
			 * @param type - {@link String} Тип анимации.
			 */
			public void setType(
					String type) {
				this.typeSet = true;
				this.type = type;
			}

			/**
			 * Установить настройки скроллинга.
			 * @param scroll - {@link TabStyle} Параметры скроллинга.
			 */
			public void setScroll(
					TabStyle scroll) {
				this.scrollSet = true;
				this.scroll = scroll;
			}

			/**
			 * Установить настройки перехода.
			 * @param transition - {@link TabAction} Параметры перехода.
			 */
			public void setTransition(
					TabAction transition) {
				this.transitionSet = true;
				this.transition = transition;
			}

			public static class TransitionImpl
					implements TabAction {

				/**
				 * The default name "pulsar" is returned until setName runs. Merge never copies a
				 * source's default name, only one the source set explicitly.
				 */
				private String name = "pulsar";

				private boolean nameSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isNameSet() {
						return this.nameSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public String getName3() {
						return this.name;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						TabAction source) {
					if (!this.nameSet && source.isNameSet()) {
						setName(source.getName3());
					}
				}

				/**
				 * Установить имя перехода.
				 * @param name - {@link String} Имя перехода.
				 */
				public void setName(
						String name) {
					this.nameSet = true;
					this.name = name;
				}

			}

			public static class ScrollConfigImpl
					implements TabStyle {

				/**
				 * Scrolling defaults to disabled while both directions default to true. Merge
				 * copies none of these defaults, only values the source set explicitly.
				 */
				private Boolean enabled = false;

				private boolean enabledSet = false;

				private Boolean vertical = true;

				private boolean verticalSet = false;

				private Boolean horizontal = true;

				private boolean horizontalSet = false;

				public ScrollConfigImpl() {
					super();
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isEnabledSet() {
						return this.enabledSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public Boolean getEnabled() {
						return this.enabled;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isVerticalSet() {
						return this.verticalSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public Boolean getVertical() {
						return this.vertical;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isHorizontalSet() {
						return this.horizontalSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public Boolean getHorizontal() {
						return this.horizontal;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						TabStyle source) {
					if (!this.enabledSet && source.isEnabledSet()) {
						setEnabled(source.getEnabled());
					}
					if (!this.verticalSet && source.isVerticalSet()) {
						setVertical(source.getVertical());
					}
					if (!this.horizontalSet && source.isHorizontalSet()) {
						setHorizontal(source.getHorizontal());
					}
				}

				/**
				 * включен ли скроллинг.
				 * @param enabled - {@link Boolean} Включен ли скроллинг.
				 */
				public void setEnabled(
						Boolean enabled) {
					this.enabledSet = true;
					this.enabled = enabled;
				}

				/**
				 * включен ли вертикальный скроллинг.
				 * @param vertical - {@link Boolean} Включен ли вертикальный скроллинг.
				 */
				public void setVertical(
						Boolean vertical) {
					this.verticalSet = true;
					this.vertical = vertical;
				}

				/**
				 * включен ли горизонтальный скроллинг.
				 * @param horizontal - {@link Boolean} Включен ли горизонтальный скроллинг.
				 */
				public void setHorizontal(
						Boolean horizontal) {
					this.horizontalSet = true;
					this.horizontal = horizontal;
				}

			}	// ScrollConfigImpl

		}	// AnimationConfigImpl

		/**
		 * Статический класс для конфигурации режима выделения.
		 */
		public static class SelectionModeImpl
				implements SelectionMode {

			private Boolean enabled = false;

			private boolean enabledSet = false;

			private SelectionOptions options = new SelectionOptionsImpl();

			private boolean optionsSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return this.enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return this.enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isOptionsSet() {
					return this.optionsSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public SelectionOptions getOptions() {
					return this.options;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					SelectionMode source) {
				if (!this.enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				// Options are merged whether or not optionsSet is true. Only the enabled flag
				// above follows the fill-if-unset rule at this level.
				this.options.merge(source.getOptions());
			}

			/**
			 * Включен ли режим выделения.
			 * @param enabled - {@link Boolean} Включен ли режим.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Настройки выделения и действия с выделенным.
			 * @param options - {@link SelectionOptions} SelectionOptions.
			 */
			public void setOptions(
					SelectionOptions options) {
				this.optionsSet = true;
				this.options = options;
			}

			public static class SelectionOptionsImpl
					implements SelectionOptions {

				private SelectAllLabel selectAll = new SelectAllLabelImpl();

				private boolean selectAllSet = false;

				private TextLabel text = new TextLabelImpl();

				private boolean textSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isSelectAllSet() {
						return this.selectAllSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public SelectAllLabel getSelectAll() {
						return this.selectAll;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isTextSet() {
						return this.textSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public TextLabel getText3() {
						return this.text;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						SelectionOptions source) {
					// Both labels always merge into their current objects. This class adds no rule
					// of its own and relies on each label's own flags.
					this.selectAll.merge(source.getSelectAll());
					this.text.merge(source.getText3());
				}

				/**
				 * Настройки кнопки выбрать все.
				 * @param selectAll - {@link SelectAllLabel} Настройки кнопки выбрать все.
				 */
				public void setSelectAll(
						SelectAllLabel selectAll) {
					this.selectAllSet = true;
					this.selectAll = selectAll;
				}

				/**
				 * Настройки кнопки "текст".
				 * @param text - {@link TextLabel} Настройки кнопки "текст".
				 */
				public void setText(
						TextLabel text) {
					this.textSet = true;
					this.text = text;
				}

				public static class SelectAllLabelImpl 
						implements SelectAllLabel {

					/**
					 * The default label is "select_all" here and "just_text" in TextLabelImpl.
					 * values defaults to the immutable empty list in both.
					 */
					private String label = "select_all";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							SelectAllLabel source) {
						// Label and values are merged independently, each only when unset here and
						// set on the source.
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

					/**
					 * Установить значения выделяемых элементов.
					 * @param values - {@link List} Значения.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

				}	// SelectAllLabelImpl

				public static class TextLabelImpl 
						implements TextLabel {

					private String label = "just_text";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							TextLabel source) {
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

					/**
					 * Установить значения выделяемых элементов.
					 * @param values - {@link List} Значения.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

				}	// TextLabelImpl

			}	// SelectionOptionsImpl

		}	// SelectionModeImpl

		/**
		 * Статический класс для конфигурации режима просмотра.
		 */
		public static class ViewModeImpl
				implements ViewMode {

			private Boolean enabled = false;

			private boolean enabledSet = false;

			private ViewOptions options = new ViewOptionsImpl();

			private boolean optionsSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return this.enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return this.enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isOptionsSet() {
					return this.optionsSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public ViewOptions getOptions() {
					return this.options;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					ViewMode source) {
				if (!this.enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				// As in SelectionModeImpl, options are merged unconditionally, and only enabled is
				// guarded by its flag.
				this.options.merge(source.getOptions());
			}

			/**
			 * Включен ли режим просмотра.
			 * @param enabled - {@link Boolean} Включен ли режим.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Установить параметры режима просмотра.
			 * @param options - {@link ViewOptions} Параметры режима просмотра.
			 */
			public void setOptions(
					ViewOptions options) {
				this.optionsSet = true;
				this.options = options;
			}

			public static class ViewOptionsImpl
					implements ViewOptions {

				private SelectAllOption textOption = new SelectAllOptionImpl();

				private boolean textOptionSet = false;

				private TextOption selectAll = new TextOptionImpl();

				private boolean selectAllSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isSelectAllSet() {
						return this.selectAllSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public SelectAllOption getSelectAll() {
						return this.textOption;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isTextOptionSet() {
						return this.textOptionSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public TextOption getTextOption() {
						return this.selectAll;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						ViewOptions source) {
					this.textOption.merge(source.getSelectAll());
					this.selectAll.merge(source.getTextOption());
				}

				/**
				 * Настройки кнопки выбрать все.
				 * @param textOption - {@link SelectAllOption} Настройки кнопки выбрать все.
				 */
				public void setSelectAll(
						SelectAllOption textOption) {
					this.textOptionSet = true;
					this.textOption = textOption;
				}

				/**
				 * Настройки кнопки текст.
				 * @param selectAll - {@link TextOption} Настройки кнопки текст.
				 */
				public void setText(
						TextOption selectAll) {
					this.selectAllSet = true;
					this.selectAll = selectAll;
				}

				public static class SelectAllOptionImpl 
						implements SelectAllOption {

					private String label = "select_all";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							SelectAllOption source) {
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить значения выбора.
					 * @param values - {@link List} Значения выбора.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

				}	// SelectAllOptionImpl

				public static class TextOptionImpl 
						implements TextOption {

					private String label = "just_text";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							TextOption source) {
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить значения выбора.
					 * @param values - {@link List} Значения выбора.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

				}	// TextOptionImpl

			}	// ViewOptionsImpl

		}	// ViewModeImpl

		/**
		 * Статический класс с основным и дополнительным списками событий.
		 */
		public static class EventsImpl
				implements Events {

			/**
			 * Both lists start as immutable empty lists, so they must be replaced through the
			 * setters before they can hold events.
			 */
			private List<String> data = Collections.emptyList();

			private boolean dataSet = false;

			private List<String> extra = Collections.emptyList();

			private boolean extraSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isDataSet() {
					return this.dataSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public List<String> getData() {
					return this.data;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEmpty() {
					return this.extraSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public List<String> getExtra() {
					return this.extra;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					Events source) {
				if (!this.dataSet && source.isDataSet()) {
					setData(source.getData());
				}
				if (!this.extraSet && source.isEmpty()) {
					setExtraItems(source.getExtra());
				}
			}

			/**
			 * Установить события.
			 * @param data - {@link List} Данные.
			 */
			public void setData(
					List<String> data) {
				// The list is stored by reference. A merge leaves target and source sharing it.
				this.dataSet = true;
				this.data = data;
			}

			/**
			 * Установить дополнительные события.
			 * @param extra - {@link List} Данные.
			 */
			public void setExtraItems(
					List<String> extra) {
				this.extraSet = true;
				this.extra = extra;
			}

		}	// EventsImpl

		/**
		 * Описание элемента: имя, заголовок, url, теги и параметры.
		 */

		public static class Descriptor
				implements Item {

			/**
			 * Имя элемента.
			 */
			private String name = "";

			/**
			 * Список тегов.
			 */
			private List<String> tags;

			/**
			 * title and url stay null until their setters run, unlike name, which starts as the
			 * empty string.
			 */
			private String title;

			private String url;

			/**
			 * Параметры элемента.
			 */
			private Map<String, String> params;

			/**
			 * tags starts as the immutable empty list, while params starts as a mutable HashMap.
			 * Entries can be put into getAttributes() of a fresh Descriptor, but tags cannot be
			 * added to without setTags.
			 */
			public Descriptor() {
				super();
				this.tags = Collections.emptyList();
				this.params = new HashMap<>();
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getName() {
					return this.name;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getTitle2() {
					return this.title;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getUrl2() {
					return this.url;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public List<String> getTags() {
					return this.tags;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Map<String, String> getAttributes() {
					return this.params;
				}

			/**
			 * Задать имя.
			 * @param name - {@link String} Имя.
			 */
			public void setName(
					String name) {
				this.name = name;
			}

			/**
			 * Задать заголовок.
			 * @param title - {@link String} заголовок.
			 */
			public void setTitle(
					String title) {
				this.title = title;
			}

			/**
			 * Задать ссылку.
			 * @param url - {@link String} Ссылка.
			 */
			public void setUrl(
					String url) {
				this.url = url;
			}

			/**
			 * Задать список тегов.
			 * @param tags - {@link List} Список тегов.
			 */
			public void setTags(
					List<String> tags) {
				// Descriptor keeps no set flags and has no merge. Each setter replaces the
				// reference, storing it without a copy.
				this.tags = tags;
			}

			/**
			 * Задать параметры.
			 * @param params - {@link Map} Параметры.
			 */
			public void setParams(
					Map<String, String> params) {
				this.params = params;
			}

		}	// Descriptor

	}	// Config

}	// AppSettings2
