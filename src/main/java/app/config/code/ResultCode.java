/*
 * Declares four int constants holding the values zero through three.
 */
package app.config.code;

public interface ResultCode {

    public static final int codeZero =0;
    public static final int codeOne =1;
    public static final int codeTwo =2;
    public static final int codeThree =3;
}
