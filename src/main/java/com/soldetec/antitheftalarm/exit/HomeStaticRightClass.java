package com.soldetec.antitheftalarm.exit;

/**
 * One app of the promo strip's right list; it holds the same fields as a left one.
 */
public class HomeStaticRightClass extends HomeStaticLeftClass {
}
