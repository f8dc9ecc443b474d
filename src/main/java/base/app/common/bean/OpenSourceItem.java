package base.app.common.bean;

public class OpenSourceItem {
    public String name;
    public String author;
    public String description;
    public String license;
    public String url;

    public OpenSourceItem(String name, String author, String description, String license, String url) {
        this.name = name;
        this.author = author;
        this.description = description;
        this.license = license;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getLicense() {
        return license;
    }

    public String getUrl() {
        return url;
    }
}
