package core.app.util.view.banner;

import java.io.Serializable;

/**
 * A content banner: its image, the link it opens and its description for accessibility.
 */
public class BannerItem implements Serializable {

    /** Where a banner is shown. */
    public enum NavigationTarget {
        BANNER
    }

    public String imageName;
    public String link;
    public String description;
    public NavigationTarget target;
}
