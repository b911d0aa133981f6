/*
 * Holds a custom message as a type string plus a nested content object carrying an action, data
 * and display string. All fields start null and are plain references, and nothing validates the
 * type or ties it to the content.
 */
package com.velnenia.model;

public class CustomMessage {


    private String CustomType;
    private CustomMsgContent CustomContent;

    public String getCustomType() {
        return CustomType;
    }

    public void setCustomType(String customType) {
        CustomType = customType;
    }

    public CustomMsgContent getCustomContent() {
        return CustomContent;
    }

    public void setCustomContent(CustomMsgContent customContent) {
        CustomContent = customContent;
    }

    /**
     * Static nested class, so it can be created without a CustomMessage and attached later through
     * setCustomContent.
     */
    public static class CustomMsgContent {
        private String ContentAction;
        private String ContentData;
        private String ContentString;

        public String getContentString() {
            return ContentString;
        }

        public void setContentString(String contentString) {
            ContentString = contentString;
        }

        public String getContentAction() {
            return ContentAction;
        }

        public void setContentAction(String contentAction) {
            ContentAction = contentAction;
        }

        public String getContentData() {
            return ContentData;
        }

        public void setContentData(String contentData) {
            ContentData = contentData;
        }
    }
}
