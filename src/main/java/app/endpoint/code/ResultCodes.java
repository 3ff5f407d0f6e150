/*
 * Business code constants 0, 1 and 2, implicitly public static final.
 */
package app.endpoint.code;

/**
 * 业务码配置
 */
public interface ResultCodes {
    int valueZero = 0;
    int valueOne = 1;
    int valueTwo = 2;
}
