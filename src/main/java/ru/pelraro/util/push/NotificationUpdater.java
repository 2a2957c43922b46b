package ru.pelraro.util.push;

/**
 * The kinds of mail notifications and the buttons they may carry, under the names the push
 * configuration uses.
 */
public interface NotificationUpdater {

    enum PushMessageType {
        SINGLE_MESSAGE("single_message");

        private final String configurationName;

        PushMessageType(String configurationName) {
            this.configurationName = configurationName;
        }

        public String getConfigurationName() {
            return configurationName;
        }
    }

    enum PushAction {
        REPLY("reply");

        private final String configurationName;

        PushAction(String configurationName) {
            this.configurationName = configurationName;
        }

        public String getConfigurationName() {
            return configurationName;
        }
    }
}
