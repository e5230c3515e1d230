package cn.garrotro.brisavan.sport.bean;

/**
 * One page link from the server (read by Gson): the key it is cached under and its url.
 */
public class UrlLinkBean {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
