/*
 * Shop status with a title, a message and an array of ButtonLabels. Each ButtonLabels holds a
 * name, a uri, a url and a closePage flag.
 */
package com.telderix.bolt.domain.model;

public class ShopStatus {
    private String title;
    private String message;
    private ButtonLabels[] buttonLabels;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ButtonLabels[] getButtonLabels() {
        return buttonLabels;
    }

    public static class ButtonLabels {
        private String name;
        /**
         * uri and url are both kept, and this class does not choose between them.
         */
        private String uri;
        private String url;
        /**
         * closePage is a primitive boolean, so it reads false when unset.
         */
        private boolean closePage;

        public String getName() {
            return name;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl() {
            return url;
        }

        public boolean isClosePage() {
            return closePage;
        }
    }
}
