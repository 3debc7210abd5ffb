/*
 * Wraps the version-check reply: BaseResponse carries a VersionData payload holding the newest
 * version and a flag saying whether the update must be forced.
 */
package com.telderix.bolt.viewController.mainPage.update.domain.net;

import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.viewController.mainPage.update.domain.model.LastestVersion;

public class VersionResonse extends BaseResponse<VersionResonse.VersionData> {

    public static class VersionData {
        private LastestVersion lastestVersion;
        /**
         * A primitive, so it reads false unless something sets it.
         */
        private boolean needforceUpdate;

        public LastestVersion getLastestVersion() {
            return lastestVersion;
        }

        public boolean isNeedforceUpdate() {
            return needforceUpdate;
        }
    }
}
