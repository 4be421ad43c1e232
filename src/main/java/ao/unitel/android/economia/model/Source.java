/*
 * Serializable holder for a news source's display text and link. News.getPubinfo reads its text.
 */
package ao.unitel.android.economia.model;

import java.io.Serializable;

/**
 * Representes the news source metainformation.
 */
public class Source implements Serializable {

    private static final long serialVersionUID = 2176408120180840999L;

    public String text;

    public String link;

}
