/*
 * Maps the order status codes 0, 1, 2, 4, 9 and 10 to constants, and each constant to a Chinese
 * label.
 */
package com.melrinia.kyorder.model;

public enum CourseOrderStatEnum {
    ALL(0),
    FINISHPAY(1),
    WAITPAY(2),
    DONE(4),
    CLOSED(9),
    MONEYBACK(10);

    int value;

    CourseOrderStatEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over values(). An unknown code such as 3 returns ALL, so it cannot be told
     * apart from a real 0.
     */
    public static CourseOrderStatEnum getEnum(int value) {
        for (CourseOrderStatEnum cose : CourseOrderStatEnum.values()) {
            if (cose.getValue() == value) {
                return cose;
            }
        }
        return CourseOrderStatEnum.ALL;
    }

    /**
     * Switching on a null argument throws NullPointerException. Every current constant has a case,
     * so the default only gives "" for a constant added later without one.
     */
    public static String getDescription(CourseOrderStatEnum mEnum) {
        String description;
        switch (mEnum) {
            case ALL:
                description = "全部";
                break;
            case FINISHPAY:
                description = "已付款";
                break;
            case WAITPAY:
                description = "待付款";
                break;
            case DONE:
                description = "已完成";
                break;
            case CLOSED:
                description = "已关闭";
                break;
            case MONEYBACK:
                description = "已退款";
                break;
            default:
                description = "";
                break;
        }
        return description;
    }
}
