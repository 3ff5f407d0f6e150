package coupon.flags;

/**
 * 排序方式
 */
public @interface SortOrder {

    /**
     * 不排序
     */
    int ORDER_NONE = 0;

    /**
     * 升序
     */
    int ORDER_ASC = 1;

    /**
     * 降序
     */
    int ORDER_DESC = 2;

}
