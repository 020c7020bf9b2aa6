package com.soldetec.antitheftalarm.exit;

/**
 * One app of the promo strip's left list.
 */
public class HomeStaticLeftClass {
    /**
     * These are plain public fields with no checks. Each is null until assigned.
     */
    public String app_name;
    public String app_pakage_name;
    public String app_icon_url;
}
