/*
 * Holds one entry of the app list, with fields fixed at construction and no setters.
 */
package remoteapps;

/**
 * One promoted app from the app list: its name, the address of its image and its store link.
 */
public class AppInfo {

    private String name;
    private String image;
    private String url;

    public AppInfo(String name, String image, String url) {
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
