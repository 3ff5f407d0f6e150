/*
 * Int constants that choose list or grid presentation for a view.
 */
package coupon.flags;

/**
 * 控制View的展示方式
 */
public @interface ViewMode {

    int VIEW_LIST = 1;
    int VIEW_GRID = 2;
}
