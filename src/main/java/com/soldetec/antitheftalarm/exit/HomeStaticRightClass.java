package com.soldetec.antitheftalarm.exit;

/**
 * One app of the promo strip's right list.
 */
public class HomeStaticRightClass {
    public String app_name;
    public String app_pakage_name;
    public String app_icon_url;
}
