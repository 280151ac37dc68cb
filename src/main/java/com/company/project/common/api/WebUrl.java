/*
 * Plain holder for one webHtml string, with a getter and setter.
 */
package com.company.project.common.api;

public class WebUrl {
    private String webHtml;

    public String getWebHtml() {
        return webHtml;
    }

    public void setWebHtml(String webHtml) {
        this.webHtml = webHtml;
    }
}
