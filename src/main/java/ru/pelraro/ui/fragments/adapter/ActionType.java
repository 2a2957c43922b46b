/*
 * Pairs each ad click kind with two behaviours. doAction chooses which ActionCallbacks method runs
 * and returns its result: open for a plain click, openDeepLink for a deep-link click. getTracker
 * chooses the AdsManager tracker for the location type: the banner tracker for both banner
 * constants and the card tracker for both card constants. Every constant overrides both abstract
 * methods, so callers dispatch on the enum value instead of branching on it.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;

public enum ActionType {
	ON_BANNER_CLICK {
		@Override
		public <T> T doAction(ActionCallbacks<T> callback) {
			return callback.open();
		}

      @Override
      public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
         return adsManager.getBannerTracker(type);
      }
   },
	ON_BANNER_DEEP_LINK_CLICK {
		@Override
		public <T> T doAction(ActionCallbacks<T> callback) {
			return callback.openDeepLink();
		}

      @Override
      public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
         return adsManager.getBannerTracker(type);
      }
   },
	ON_CARD_CLICK {
		@Override
		public <T> T doAction(ActionCallbacks<T> callback) {
			return callback.open();
		}

      @Override
      public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
         return adsManager.getCardTracker(type);
      }
   },
	ON_CARD_DEEP_LINK_CLICK {
		@Override
		public <T> T doAction(ActionCallbacks<T> callback) {
			return callback.openDeepLink();
		}

      @Override
      public AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type) {
         return adsManager.getCardTracker(type);
      }
   };

	public abstract <T> T doAction(ActionCallbacks<T> callback);
	public abstract AdsTracker<? extends AdsTracker<?>> getTracker(AdsManager adsManager, AdLocation.Type type);

	/**
	 * The caller implements these two methods; whatever T the chosen method returns is passed back
	 * unchanged by doAction.
	 */
	public interface ActionCallbacks<T> {
		T open();
		T openDeepLink();
	}
}
